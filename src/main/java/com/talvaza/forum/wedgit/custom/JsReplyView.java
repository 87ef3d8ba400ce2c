/*
 * show stores the config and the web view on the instance before showing, and the send button
 * built in onCreateDialog reads them. Blank or whitespace-only input only shows a toast and keeps
 * the box open. Otherwise the text goes to the page through FunctionCallback when both the config
 * and the web view are set, and the box closes in either case.
 */
package com.talvaza.forum.wedgit.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.JsReplyData;
import com.talvaza.forum.js.FunctionCallback;

/**
 * The bottom reply box a web page opens (ReplyConfig not full-screen): the text typed is sent to
 * the page's callback as a JsReplyData (code 1), and the box closes.
 */
public class JsReplyView extends DialogFragment {
    /**
     * Set only by show; when either is null, send skips the callback and just closes the box.
     */
    private ReplyConfig config;
    private WebView webView;

    public void show(FragmentManager manager, ReplyConfig config, WebView webView) {
        this.config = config;
        this.webView = webView;
        show(manager, "js_reply");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_js_reply);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity places the box at the foot of the screen instead of in the centre.
            window.setGravity(Gravity.BOTTOM);
        }
        final EditText input = dialog.findViewById(R.id.et_js_reply);
        dialog.findViewById(R.id.tv_js_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    Toast.makeText(requireContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                JsReplyData data = new JsReplyData();
                // The text is sent untrimmed; trim is used only for the emptiness check.
                data.content = text;
                if (config != null && webView != null) {
                    FunctionCallback.callBackJsComment(webView, 1, data, config.callBackName);
                }
                dismiss();
            }
        });
        return dialog;
    }
}
