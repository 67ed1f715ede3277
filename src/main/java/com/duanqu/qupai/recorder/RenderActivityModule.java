/*
 * Supplies the RenderProgressActivity it was given as the Context. It also supplies that
 * activity's _ClipManager field as the ProjectConnection.
 */
package com.duanqu.qupai.recorder;

import a.e;
import a.f;

import android.content.Context;

import com.duanqu.qupai.project.ProjectConnection;

@e
class RenderActivityModule {

    private final RenderProgressActivity _Activity;

    public RenderActivityModule(RenderProgressActivity activity) {
        _Activity = activity;
    }

    @f
    Context provideContext(){
        return _Activity;
    }

    @f
    ProjectConnection provideProjectConnection() { return _Activity._ClipManager; }

}
