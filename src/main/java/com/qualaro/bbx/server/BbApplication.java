package com.qualaro.bbx.server;

import android.app.Application;

import app.main.AppController;

/**
 * The application: sets up every module once, on the main thread, before any screen opens.
 */
public class BbApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppController.setContext(this);
        AppController.init(this);
    }
}
