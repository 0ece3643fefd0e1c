package com.jalralin.collagemaker;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application: keeps the process-wide context, the main thread's id and a main-thread handler
 * for the code that has no context of its own.
 */
public class CollageMakerApplication extends Application {

    public static CollageMakerApplication instance;
    public static Context appContext;
    /** The same context, under the name the Kotlin callers use. */
    public static Context context;
    public static int mainThreadId;
    public static int sMainThreadId;
    public static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        mainThreadId = android.os.Process.myTid();
        sMainThreadId = mainThreadId;
        mainHandler = new Handler(Looper.getMainLooper());
        unnamed.Tracker.init(this);
    }

    public static CollageMakerApplication getInstance() {
        return instance;
    }

    public static CollageMakerApplication get() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /** The same context, under the name that the purchase checks call. */
    public static Context a() {
        return appContext;
    }
}
