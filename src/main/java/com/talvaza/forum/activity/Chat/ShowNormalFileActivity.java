/*
 * Shows one received chat file as a single line with its name and byte size, and a tap hands the
 * local copy to another app for viewing. The body comes from the "msgbody" extra. The view is
 * built before that extra is checked, so a missing body leaves an empty line with no tap action.
 */
package com.talvaza.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hyphenate.chat.EMNormalFileMessageBody;
import com.talvaza.forum.base.BaseActivity;

import java.io.File;

/**
 * A file sent in a chat (extra msgbody, the file body): its name and size; a tap opens the local
 * copy with whatever app views it.
 */
public class ShowNormalFileActivity extends BaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        final EMNormalFileMessageBody body = getIntent().getParcelableExtra("msgbody");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        root.addView(name);
        setContentView(root);
        if (body == null) return;
        name.setText(body.getFileName() + " (" + body.getFileSize() + " B)");
        name.setOnClickListener(v -> {
            // A tap does nothing when there is no local path or the file is not on disk.
            if (body.getLocalUrl() != null && new File(body.getLocalUrl()).exists()) {
                File file = new File(body.getLocalUrl());
                // "report.PDF" gives "pdf". A name without a dot gives the whole name, because
                // lastIndexOf returns -1 and -1 + 1 is 0.
                String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // An extension that MimeTypeMap does not know gives a null type, and the content
                // URI still carries the file.
                intent.setDataAndType(FileProvider.getUriForFile(this, "com.talvaza.forum.fileprovider", file),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no installed app accepts the intent, the tap does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
            }
        });
    }

    @Override
    public void setAppTheme() {
    }
}
