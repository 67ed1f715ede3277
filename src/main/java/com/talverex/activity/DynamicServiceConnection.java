/*
 * Stores the PaopaoService binder in DynamicViewActivity's serviceBinder field while the service
 * is connected, and clears it when the connection drops.
 */
package com.talverex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galnebex.talverex.service.PaopaoService;

/**
 * Keeps DynamicViewActivity's PaopaoService binder while the service is connected.
 */
class DynamicServiceConnection implements ServiceConnection {

    private final DynamicViewActivity host;

    DynamicServiceConnection(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the bound service to return a PaopaoBinder.
        host.serviceBinder = (PaopaoService.PaopaoBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so the screen's code that uses serviceBinder has to allow for
        // null.
        host.serviceBinder = null;
    }
}
