/*
 * Lets a screen's helpers reach its PaopaoService binder and its Activity through one interface.
 */
package com.talverex.activity;

import android.app.Activity;

import com.galnebex.talverex.service.PaopaoService;

/**
 * A screen that hands its PaopaoService binder and itself to the helpers it creates.
 */
public interface ActivityHost {
    PaopaoService.PaopaoBinder getServiceBinder();

    Activity getHostActivity();
}
