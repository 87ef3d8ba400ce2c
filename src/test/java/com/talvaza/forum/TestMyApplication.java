/*
 * Test application: Robolectric calls its lifecycle hooks around each test. Before a test it does
 * nothing; after one it removes every root view that WindowManagerGlobal still holds.
 */
package com.talvaza.forum;

import android.view.WindowManagerGlobal;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app under test (robolectric.properties): after each test the windows it left open are
 * removed, as they go with a phone's process, so that a picture arriving after the test draws in
 * none of them during the next test (Robolectric has released their canvases by then).
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // Passing true for immediate detaches each root at once instead of posting the removal
            // to a looper that may not run again.
            windows.removeView(windows.getRootView(name), true);
        }
    }
}
