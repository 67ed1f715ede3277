/*
 * Records the running application in a static field, then runs the parent onCreate, so getInstance
 * already works during startup.
 */
package com.galnebex.talverex.application;

public final class MyApplication_
    extends MyApplication    {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static void setInstance(MyApplication instance) {
        MyApplication_.instance = instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        init();
        super.onCreate();
    }

    private void init() {
    }

}
