package app.common2

import android.app.Activity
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
        // Null activities are skipped, so the stack never holds null entries.
        if (activity != null) activityStack?.add(activity)
    }

    /**
     * 退出所有已打开的Activity
     */
    fun finishAll() {
        if (activityStack == null) return
        for (activity in activityStack!!) {
            activity.finish()
        }
        // Clearing after finishing means a second finishAll call finishes nothing again.
        activityStack?.clear()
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
    }

}
