/*
 * Handles the confirm button of the dialog built by ReceiveClickListener: it has that listener's
 * view holder claim the red packet by its user envelope id, then closes the dialog.
 */
package com.talvaza.forum.activity.My.adapter;

import android.view.View;

import app.ui.ConfirmDialog2;

public class ConfirmClickListener implements View.OnClickListener {

    public final ConfirmDialog2 dialog;
    public final ReceiveClickListener receiveClickListener;

    public ConfirmClickListener(ReceiveClickListener receiveClickListener, ConfirmDialog2 dialog) {
        this.receiveClickListener = receiveClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RedPacketListViewHolder.receiveRedPacket(receiveClickListener.holder, receiveClickListener.redPacket.getUser_envelope_id());
        dialog.dismiss();
    }
}
