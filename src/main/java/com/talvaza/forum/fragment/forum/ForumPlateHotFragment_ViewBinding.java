/*
 * Binds and unbinds the rv_content field of ForumPlateHotFragment; the constructor looks the view
 * up by id and casts it, and unbind nulls both the target reference and the field.
 */
package com.talvaza.forum.fragment.forum;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;

import butterknife.internal.Utils;

public class ForumPlateHotFragment_ViewBinding implements Unbinder {
    private ForumPlateHotFragment target;

    @UiThread
    public ForumPlateHotFragment_ViewBinding(ForumPlateHotFragment target, View source) {
        this.target = target;

        // The lookup fails if no view with this id is present or if it is not a
        // QfPullRefreshRecycleView.
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'",
                QfPullRefreshRecycleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumPlateHotFragment target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling rv_content is what the fragment's network callbacks test for before they use the
        // list.
        target.rv_content = null;
    }
}
