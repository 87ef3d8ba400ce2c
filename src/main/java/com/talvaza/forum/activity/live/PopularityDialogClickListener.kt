/*
 * Click handler for the popularity dialog's buy button that closes that dialog and then opens the
 * activity's gift dialog.
 */
package com.talvaza.forum.activity.live

import android.view.View
import com.talvaza.forum.wedgit.dialog.live.BottomPopularityDialog

class PopularityDialogClickListener(
    private val dialog: BottomPopularityDialog,
    private val action: ShowPopularityDialogAction
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        action.activity.showGiftDialog()
    }
}
