/*
 * Keeps a list of live activities so the app can find the top one or finish some or all of them.
 * track() installs a fresh stack as the singleton and registers lifecycle callbacks that push each
 * activity when it is created and remove it when it is destroyed. getInstance() creates a stack
 * with no callbacks only if none exists yet, so activities reach it only through push().
 */
package app.common2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

class ActivityStack
/**
 * @Description 管理Activity的堆栈，添加，获取，结束等
 */
{

    private var activityStack: Stack<Activity>? = Stack()

    fun push(activity: Activity?) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        if (activity != null) activityStack?.add(activity)
    }

    /**
     * 退出所有已打开的Activity
     */
    fun finishAll() {
        if (activityStack == null) return
        // Each tracked activity is asked to finish, then the list is emptied at once instead of
        // waiting for each destroy callback.
        for (activity in activityStack!!) {
            activity.finish()
        }
        activityStack?.clear()
    }

    /** The last pushed activity still on the stack, or null. */
    fun getTopActivity(): Activity? = if (activityStack.isNullOrEmpty()) null else activityStack!!.lastElement()

    /** Finishes and removes every activity of the given class. */
    fun finishActivity(cls: Class<*>) {
        // filter copies the matches into a new list, so removing from the stack inside forEach
        // does not disturb the loop; the class must match exactly, so subclasses are kept.
        activityStack?.filter { it.javaClass == cls }?.forEach {
            it.finish()
            activityStack?.remove(it)
        }
    }

    companion object {

        private var instance: ActivityStack? = null

        /**
         * 返回单例，首次调用时创建
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ActivityStack? {
            if (instance == null) {
                instance = ActivityStack()
            }
            return instance
        }

        /** Called by MyApplication at the app's start: its activities are pushed as they are created. */
        @JvmStatic
        fun track(app: Application) {
            val stack = ActivityStack()
            instance = stack
            app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    stack.push(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    stack.activityStack?.remove(activity)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }
    }

}
