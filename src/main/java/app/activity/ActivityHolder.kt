/*
 * Holds a single XiaoETongActivity reference that callers can read through the getter or replace
 * through the public property.
 */
package app.activity

import com.talvaza.forum.activity.XiaoETongActivity

class ActivityHolder {
    var activity: XiaoETongActivity
    constructor(activity: XiaoETongActivity){
        this.activity = activity
    }

    fun getCurrentActivity(): XiaoETongActivity {
        return activity
    }

}
