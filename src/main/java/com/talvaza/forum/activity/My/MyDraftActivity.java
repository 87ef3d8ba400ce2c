package com.talvaza.forum.activity.My;

import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.fragment.WaitForPublishDraftFragment;
import com.talvaza.forum.base.BaseActivity;

/**
 * The draft box: drafts kept on this phone (not sent yet, or sending failed) and posts the server
 * refused ("publish failed"), reached from the editors' draft button and from the upload
 * service's "go to drafts" dialog.
 */
public class MyDraftActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        // The drafts kept on this phone; the server's "publish failed" list (PublishFailDraftFragment)
        // joins as a second tab once the editor it opens (NewForumPublish2Activity) is in the build.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_draft_container, new WaitForPublishDraftFragment()).commitNow();
        }
    }

    @Override
    public void setAppTheme() {
    }
}
