/*
 * Collects a receive code for one envelope and sends it with the envelope id to
 * confirmEnvelopeReceive. The dialog must be opened through showForEnvelope, because confirm reads
 * the id from the arguments. On success a RedPacketEvent with status 5 goes out on the app bus and
 * the dialog closes. Any other answer shows the server's text and leaves the dialog open.
 */
package com.talvaza.forum.wedgit.dialog.RedPacketDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;

import app.core.base.event.packet.RedPacketEvent;
import app.network.RetrofitClient;
import app.network.api.UserApi;

/**
 * Asks for the receive code of a packet that needs one, and confirms the receipt with it
 * (evnelope/confirm-receive); on success the packet is announced as received (status 5).
 */
public class CheckCodeDialog extends DialogFragment {
    /** The packet's id is kept in the arguments, which a recreate (rotation) restores. */
    public void showForEnvelope(int userEnvelopeId, FragmentManager fragmentManager, String tag) {
        Bundle args = new Bundle();
        args.putInt("user_envelope_id", userEnvelopeId);
        setArguments(args);
        show(fragmentManager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText code = new EditText(requireContext());
        code.setHint("请输入领取码");
        TextView confirm = new TextView(requireContext());
        confirm.setText("确定");
        // The text is read at tap time and sent as typed. No check for an empty code is made here.
        confirm.setOnClickListener(v -> confirm(code.getText().toString()));
        root.addView(code);
        root.addView(confirm);
        return root;
    }

    private void confirm(String code) {
        // requireArguments throws when the dialog was shown without showForEnvelope.
        int userEnvelopeId = requireArguments().getInt("user_envelope_id");
        RetrofitClient.getInstance().create(UserApi.class).confirmEnvelopeReceive(userEnvelopeId, code)
                .enqueue(new QfCallback<BaseEntity<String>>() {
                    @Override
                    public void onSuc(BaseEntity<String> entity) {
                        RedPacketEvent event = new RedPacketEvent();
                        event.setEnvelopeId(userEnvelopeId);
                        event.setStatus(5);
                        // Listeners on the app bus receive the envelope id with status 5.
                        MyApplication.getBus().post(event);
                        // dismissAllowingStateLoss is used because the answer may arrive after the
                        // state is saved.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onOtherRet(BaseEntity<String> entity, int ret) {
                        // The getContext check skips the toast when the dialog is gone. Otherwise
                        // the dialog stays open for another try.
                        if (getContext() != null) Toast.makeText(getContext(), entity.getText(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
