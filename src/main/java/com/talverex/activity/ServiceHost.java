/*
 * Exposes a PaopaoService binder and its hosting Activity to code that needs both.
 */
package com.talverex.activity;

import android.app.Activity;

import com.galnebex.talverex.service.PaopaoService;

public interface ServiceHost {
    PaopaoService.PaopaoBinder getService();

    Activity getActivity();
}
