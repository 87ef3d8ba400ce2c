/*
 * Click handler that closes the live exit dialog and then starts the activity's floating view with
 * its application context.
 */
package com.talvaza.forum.activity.live

import android.view.View
import app.ui.LiveExitDialog

class DialogDismissAndContextClickListener(
    private val dialog: LiveExitDialog,
    private val activity: LookLiveActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.startFloatingView(activity.mContext.applicationContext)
    }
}
