/*
 * Backs a RecyclerView with a list of items that all share one row layout. onCreateViewHolder
 * inflates mLayoutResId and builds a holder, and onBindViewHolder passes that holder and the item
 * at its position to the subclass's convert. The holder type is found by reflection from the
 * concrete adapter's generic superclass, so a subclass declared as FooAdapter extends
 * BaseQuickAdapter<Item, FooHolder> gets FooHolder rows without overriding anything. mContext is
 * filled in only once the first row has been created.
 */
package com.qianfanyun.qfui.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The maker's quick adapter: one row layout, the items in mData, each row bound in convert. Rows
 * are made with the holder class named as the second type argument (a constructor taking the view).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public Context mContext;
    /**
     * The caller's list is kept as is, not copied, so changes made through getData or the original
     * list show only after a notify call; null becomes a new empty list, so getItemCount never
     * sees null.
     */
    public List<T> mData;
    protected int mLayoutResId;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(@NonNull K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        return createBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = holderClass(getClass());
        try {
            // Only a constructor taking exactly one View matches; a non-static inner holder class
            // has an extra outer-instance parameter, so it falls through to the catch.
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as no matching constructor, an abstract class or a
            // constructor that throws, yields a plain BaseViewHolder.
            return (K) new BaseViewHolder(view);
        }
    }

    private static Class<?> holderClass(Class<?> type) {
        // Walks from the concrete adapter class upward. At each level only type arguments written
        // as real classes count, so a type variable such as an unresolved K is skipped, and when
        // nothing is found the base holder is used.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return BaseViewHolder.class;
    }
}
