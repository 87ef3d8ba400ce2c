/*
 * Lists red packets in a DialogFragment built in code, one tappable text row for each packet
 * copied in by showPackets. A tap passes the packet's envelope id, packet id, source and scheme to
 * UserProfileRequest.openRedPacket. When the server reports success, the row's text changes and
 * its click listener is removed. Only onSuc changes a row, so any other reply leaves it unchanged
 * and still tappable.
 */
package com.talvaza.forum.wedgit.dialog.RedPacketDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.my.OpenRedPacketEntity;
import com.talvaza.forum.entity.RedPacketJsEntity;

import java.util.ArrayList;
import java.util.List;

import app.user.request.UserProfileRequest;

/**
 * Lists red packets by name and source; tapping one opens it on the server (evnelope consume) and
 * the row then says it was opened.
 */
public class OpenRedPacketDialog extends DialogFragment {
    /**
     * Holds a copy of the caller's list, so later changes to that list do not alter the rows.
     * onCreateView reads it, so showPackets must fill it before the view is built.
     */
    private final List<RedPacketJsEntity> packets = new ArrayList<>();

    public void showPackets(List<RedPacketJsEntity> packets, FragmentManager fragmentManager, String tag) {
        // Clearing first means a second call to showPackets replaces the packets rather than
        // appending duplicates.
        this.packets.clear();
        this.packets.addAll(packets);
        show(fragmentManager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (RedPacketJsEntity packet : packets) {
            TextView row = new TextView(requireContext());
            row.setText(packet.getPacketName() + " " + packet.getSource());
            // Each listener captures its own packet and row, so the callback updates exactly the
            // row that was tapped.
            row.setOnClickListener(v -> open(packet, row));
            list.addView(row);
        }
        return list;
    }

    private void open(RedPacketJsEntity packet, TextView row) {
        new UserProfileRequest().openRedPacket(packet.getUser_envelope_id(), packet.getPacketId(), packet.getSource(), packet.getScheme(),
                new QfCallback<BaseEntity<OpenRedPacketEntity.RedPacketContentEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<OpenRedPacketEntity.RedPacketContentEntity> entity) {
                        row.setText(packet.getPacketName() + " 已打开");
                        // Removing the listener stops a second open request for a packet that is
                        // already opened.
                        row.setOnClickListener(null);
                    }
                });
    }
}
