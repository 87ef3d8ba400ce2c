/*
 * Callable action that shows the popularity bottom dialog, creating it once and keeping it on the
 * activity for reuse.
 */
package com.talvaza.forum.activity.live

import com.talvaza.forum.wedgit.dialog.live.BottomPopularityDialog

class ShowPopularityDialogAction(
    val activity: LookLiveActivity
) : () -> Unit {

    override fun invoke() {
        // The dialog is built only on first use, with the live data id or 0 when that id is
        // missing; later calls reuse it.
        if (activity.popularityDialog == null) {
            activity.popularityDialog = BottomPopularityDialog(
                activity.mContext,
                1,
                activity.liveBean?.data?.id ?: 0,
                activity.liveBean?.data?.user?.avatar,
                activity.liveBean?.data?.user?.username
            )
            activity.popularityDialog?.getBuyButton()?.setOnClickListener(
                PopularityDialogClickListener(activity.popularityDialog!!, this)
            )
        }
        activity.popularityDialog?.apply {
            reload()
            show()
        }
    }
}
