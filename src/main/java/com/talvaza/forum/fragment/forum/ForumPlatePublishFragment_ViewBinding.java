/*
 * ButterKnife binder for the publish-list fragment: the constructor finds the rv_content
 * pull-refresh list in the given root view and assigns it to the fragment, and unbind sets that
 * field back to null.
 */
package com.talvaza.forum.fragment.forum;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;

public class ForumPlatePublishFragment_ViewBinding implements Unbinder {
    private ForumPlatePublishFragment target;

    @UiThread
    public ForumPlatePublishFragment_ViewBinding(ForumPlatePublishFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", QfPullRefreshRecycleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumPlatePublishFragment target = this.target;
        // A second unbind call fails here, because the first one nulled the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
    }
}
