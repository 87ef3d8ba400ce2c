/*
 * Shows thread types as text chips built in code, coloured by each TypesBean's isSelect flag. A
 * tap makes the tapped type the only selected one, redraws the row and passes its typeid to the
 * listener. The selection lives in the beans, so it survives rebinding.
 */
package com.talvaza.forum.newforum.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.wangjing.dbhelper.model.TypesBean;

import java.util.List;

/** The board's thread types as a row of chips; one can be chosen, and its typeid is handed on. */
public class TypesBeanAdapter extends RecyclerView.Adapter<TypesBeanAdapter.ChipHolder> {
    private final List<TypesBean> types;
    private final GetDataListener<Integer> listener;

    public TypesBeanAdapter(List<TypesBean> types, GetDataListener<Integer> listener) {
        this.types = types;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // 8dp in pixels; e.g. density 2 gives 16 px at the sides and 8 px top and bottom.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(pad, pad / 2, pad, pad / 2);
        chip.setGravity(Gravity.CENTER);
        return new ChipHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        TypesBean type = types.get(position);
        holder.chip.setText(type.getTypename());
        holder.chip.setSelected(type.isSelect());
        holder.chip.setTextColor(holder.chip.getResources().getColor(type.isSelect() ? R.color.color_0072ff : android.R.color.darker_gray));
        holder.chip.setOnClickListener(v -> {
            for (TypesBean other : types) {
                // Compares by reference, so exactly one bean ends up selected even if two have
                // equal fields. Tapping the selected chip again keeps it selected and calls the
                // listener again.
                other.setSelect(other == type);
            }
            notifyDataSetChanged();
            listener.getData(type.getTypeid());
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ChipHolder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
