/*
 * Wraps a RenderActivityModule so that each get() calls provideProjectConnection again and returns
 * its result. A null result throws NullPointerException. The static create method is a shorthand
 * for the constructor.
 */
package com.duanqu.qupai.recorder;

import a.a.d_2;

import com.duanqu.qupai.project.ProjectConnection;

public final class RenderActivityModule_ProvideProjectConnectionFactory implements d_2<ProjectConnection> {
  private final RenderActivityModule module;

  public RenderActivityModule_ProvideProjectConnectionFactory(RenderActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProjectConnection get() {  
    // Never cached: every get() asks the module again, so the result reflects the activity's field
    // at the time of the call.
    ProjectConnection provided = module.provideProjectConnection();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static d_2<ProjectConnection> create(RenderActivityModule module) {  
    return new RenderActivityModule_ProvideProjectConnectionFactory(module);
  }
}
