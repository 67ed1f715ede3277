/*
 * Wraps a DubbingModule so that each get() call runs provideProjectPlayerControl again and returns
 * its result, or throws NullPointerException if that result is null. The static create method is a
 * shorthand for the constructor.
 */
package com.duanqu.qupai.editor.dubbing;

import a.a.d_2;

import com.duanqu.qupai.media.android.ProjectPlayerControl;

public final class DubbingModule_ProvideProjectPlayerControlFactory implements d_2<ProjectPlayerControl> {
  private final DubbingModule module;

  public DubbingModule_ProvideProjectPlayerControlFactory(DubbingModule module) {
    // The assert runs only when assertions are enabled. Otherwise a null module fails later, at
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ProjectPlayerControl get() {  
    ProjectPlayerControl provided = module.provideProjectPlayerControl();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static d_2<ProjectPlayerControl> create(DubbingModule module) {  
    return new DubbingModule_ProvideProjectPlayerControlFactory(module);
  }
}
