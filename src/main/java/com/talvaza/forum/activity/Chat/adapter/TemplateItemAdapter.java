/*
 * Lists the settings of a template service push, one unstyled TextView for each setting, reading
 * name, a full-width colon, then value. setData copies the given list and redraws all rows.
 */
package com.talvaza.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.entity.chat.service.ServicePushTemplateEntity;

import java.util.ArrayList;
import java.util.List;

/** The name: value lines of a service push template message. */
public class TemplateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ServicePushTemplateEntity.Setting> data = new ArrayList<>();

    public TemplateItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ServicePushTemplateEntity.Setting> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The TextView is bare, with no padding. The holder needs no fields, because binding reads
        // itemView.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // String concatenation prints a null name or value as the text null. For example, name
        // Status and value Done give Status：Done.
        ServicePushTemplateEntity.Setting item = data.get(position);
        ((TextView) holder.itemView).setText(item.getName() + "：" + item.getValue());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
