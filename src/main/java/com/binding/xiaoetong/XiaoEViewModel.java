/*
 * Holds the shop screen's title as LiveData, empty until a caller sets it; the binding's observer
 * copies each value into the title view.
 */
package com.binding.xiaoetong;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talvaza.forum.base.databinding.BaseViewModel;

/** The shop screen's model: the page title the layout's top bar shows. */
public class XiaoEViewModel extends BaseViewModel {
    public final MutableLiveData<String> title = new MutableLiveData<>();

    public XiaoEViewModel(@NonNull Application application) {
        super(application);
    }
}
