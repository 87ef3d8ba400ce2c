/*
 * Holds the web screen's top-bar type as LiveData, starting at 0; setClassify switches it between
 * 0 and 1.
 */
package com.binding.webview;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talvaza.forum.base.databinding.BaseViewModel;

/**
 * The web screen's top-bar model: type 0 shows the "classify" top bar, 1 the "mini program" one
 * (the layout binds the visibility of each bar to it).
 */
public class SystemWebViewViewModel extends BaseViewModel {
    public final MutableLiveData<Integer> type = new MutableLiveData<>(0);

    public SystemWebViewViewModel(@NonNull Application application) {
        super(application);
    }

    public void setClassify(boolean classify) {
        type.setValue(classify ? 0 : 1);
    }

    public int getType() {
        // Unboxes the current value. It starts at 0 and setClassify only ever stores 0 or 1, so no
        // null reaches the unboxing through this class.
        return type.getValue();
    }
}
