/*
 * Closes the claim confirmation dialog when its cancel button is tapped, without sending any claim
 * request; ReceiveClickListener attaches it to the dialog it builds.
 */
package com.talvaza.forum.activity.My.adapter;

import android.view.View;

import app.ui.ConfirmDialog2;

public class CancelClickListener implements android.view.View.OnClickListener {
    public final ConfirmDialog2 dialog;
    public final ReceiveClickListener receiveClickListener;

    public CancelClickListener(ReceiveClickListener receiveClickListener, ConfirmDialog2 dialog) {
        this.receiveClickListener = receiveClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
