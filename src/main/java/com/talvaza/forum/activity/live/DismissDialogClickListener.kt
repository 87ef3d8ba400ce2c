/*
 * Click handler that only dismisses the given live exit dialog and ignores the clicked view.
 */
package com.talvaza.forum.activity.live

import android.view.View
import app.ui.LiveExitDialog

class DismissDialogClickListener(
    private val dialog: LiveExitDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
