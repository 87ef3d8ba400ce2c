/*
 * Keeps the application and a list of live activities, filled by the lifecycle callbacks that init
 * registers. Created activities are appended, destroyed ones are removed, and the resumed one is
 * tracked until it pauses. The query methods read this list to find the newest or the foreground
 * activity, whether a class is alive, and whether a main screen exists.
 */
package shared.toolkit.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application and its stack of live activities, kept from the lifecycle callbacks that
 * {@link #init(Application)} registers.
 */
public final class AppContext {
    private static final String MAIN_TAB = "MainTabActivity";
    private static Application app;
    private static final List<Activity> stack = new ArrayList<>();
    private static Activity resumed;
    /**
     * Starts empty, and after that always holds the class name of the activity paused most
     * recently.
     */
    private static String lastActivityName = "";

    private AppContext() {
    }

    /**
     * Call this once: each call clears the state but registers one more set of callbacks, so a
     * second call would add every activity twice.
     */
    public static void init(Application application) {
        app = application;
        stack.clear();
        resumed = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                stack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lastActivityName = activity.getClass().getName();
                // The check stops a late pause of an older activity from clearing one that resumed
                // after it.
                if (resumed == activity) {
                    resumed = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                stack.remove(activity);
            }
        });
    }

    /**
     * All four getters return the same Application, and null before init.
     */
    public static Application getApplication() {
        return app;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static Context getApplicationContext() {
        return app;
    }

    /** The newest activity still alive, or null. */
    /** The live activities, oldest first (a copy). */
    public static List<Activity> getActivities() {
        return new ArrayList<>(stack);
    }

    /**
     * Newest means most recently created, which need not be the activity in front.
     */
    public static Activity getTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activity in the foreground, else the newest alive. */
    public static Activity getCurrentActivity() {
        return resumed != null ? resumed : getTopActivity();
    }

    public static String getLastActivityName() {
        return lastActivityName;
    }

    public static boolean hasActivity(Class<?> cls) {
        for (Activity a : stack) {
            // isInstance is used, so subclasses of cls also count.
            if (cls.isInstance(a)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityInStack(Class<?> cls) {
        return hasActivity(cls);
    }

    private static boolean mainTabInStack() {
        for (Activity a : stack) {
            // Matching is by simple class name, so subclasses do not count, while any class with
            // that simple name does.
            if (MAIN_TAB.equals(a.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True whenever a main screen is alive in the list, whether or not it is in front.
     */
    public static boolean isMainTabVisible() {
        return mainTabInStack();
    }

    /** True when no main screen is alive, so a screen closing last should open it. */
    public static boolean shouldOpenMainTab() {
        return !mainTabInStack();
    }

    /** 1 when no main screen is alive, else 0. */
    public static int getMode() {
        // The list is read again on each call; nothing is cached.
        return mainTabInStack() ? 0 : 1;
    }

    /** 1 when no main screen is alive, else 0. */
    public static int getLoginState() {
        return getMode();
    }
}
