/*
 * Decides how a red packet in the list is claimed when its confirm control is tapped. A packet
 * whose real code is 0 gets a confirm/cancel dialog, and its buttons are routed to
 * ConfirmClickListener and CancelClickListener. Any other real code opens a check-code dialog for
 * the envelope instead.
 */
package com.talvaza.forum.activity.My.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvaza.forum.entity.my.RedPacketListEntity;
import com.talvaza.forum.wedgit.dialog.RedPacketDialog.CheckCodeDialog;

import app.ui.ConfirmDialog2;
import shared.toolkit.util.AppContext;

public class ReceiveClickListener implements View.OnClickListener {
    public final RedPacketListViewHolder holder;
    public final RedPacketListEntity.RedPacketEntity redPacket;
    public final Context context;

    public ReceiveClickListener(RedPacketListViewHolder holder, RedPacketListEntity.RedPacketEntity redPacket, Context context) {
        this.holder = holder;
        this.redPacket = redPacket;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (redPacket.getReal_code() == 0) {
            ConfirmDialog2 dialog = new ConfirmDialog2(context);
            dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, dialog));
            dialog.getConfirmButton().setOnClickListener(new ConfirmClickListener(this, dialog));
            // The title reads "Notice" and the message asks the user to confirm the claim, warning
            // that it cannot be changed afterwards.
            dialog.showConfirm("提示", "确认领取？一旦确认，无法修改", "确定", "取消");
        } else {
            CheckCodeDialog dialog = new CheckCodeDialog();
            // The check-code dialog is hosted on the current foreground activity, not on the
            // stored context, so that activity must be a FragmentActivity for the cast to succeed.
            dialog.showForEnvelope(redPacket.getUser_envelope_id(), ((FragmentActivity) AppContext.getCurrentActivity()).getSupportFragmentManager(), "list");
        }
    }
}
