/*
 * Subclass that sets the application field from MyApplication_.getInstance() on every onReceive
 * and only then delegates, so the parent can read the current user.
 */
package com.prinovik.android.utils;

import android.content.Context;
import android.content.Intent;

import com.galnebex.talverex.application.MyApplication_;

public final class PushDemoReceiver_
    extends PushDemoReceiver
{

    private Context context_;

    private void init_() {
        application = MyApplication_.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context_ = context;
        init_();
        super.onReceive(context, intent);
    }

}
