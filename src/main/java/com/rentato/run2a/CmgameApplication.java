/*
 * Loads the native library megjb when the application is created.
 */
package com.rentato.run2a;

import android.app.Application;

public class CmgameApplication extends Application {

    @Override
    public void onCreate() {
        //加载本地库
        System.loadLibrary("megjb");
    }
}
