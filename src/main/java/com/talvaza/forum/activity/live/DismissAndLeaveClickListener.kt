/*
 * Click handler that closes the live exit dialog and then calls exitLive(true) on the watching
 * activity.
 */
package com.talvaza.forum.activity.live

import android.view.View
import app.ui.LiveExitDialog

class DismissAndLeaveClickListener(
    private val dialog: LiveExitDialog,
    private val activity: LookLiveActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.exitLive(true)
    }
}
