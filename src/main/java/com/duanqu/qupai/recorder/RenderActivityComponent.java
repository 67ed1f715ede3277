/*
 * Declares inject as the entry point for RenderProgressActivity. Its a_2 annotation lists the
 * modules and VideoSessionClient, and DaggerRenderActivityComponent implements this method.
 */
package com.duanqu.qupai.recorder;

import a.a_2;

import com.duanqu.qupai.dagger.PerFragment;
import com.duanqu.qupai.editor.ProjectClientModule;
import com.duanqu.qupai.engine.session.VideoSessionClient;

@a_2(
        a = {RenderActivityModule.class, ProjectClientModule.class},
        b = {VideoSessionClient.class}
)

@PerFragment
abstract class RenderActivityComponent {

    abstract void inject(RenderProgressActivity activity);

}
