/*
 * Shows a list of PoiItem addresses in a RecyclerView with a single checked row. Each bound row
 * stores its position as its view tag. A click reads the tag back, makes that row the only checked
 * one by redrawing the list, then reports the position to the OnAddressSelectedListener if one is
 * set. setItems swaps the data and clears the selection, and a null list counts as empty.
 */
package com.mirotix.matrix.modules.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.bridge.Layouts;
import app.bridge.ViewIds;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private Context context;
    private List<PoiItem> items;
    private OnAddressSelectedListener listener;
    /**
     * Index of the checked row; -1 means none is checked, since no bound position can equal it.
     */
    private int selectedPosition = -1;

    public AddressAdapter(Context context, List<PoiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The list is kept by reference as passed, and any old selection is dropped because its index
     * may not fit the new data.
     */
    public void setItems(List<PoiItem> items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(Layouts.item_address_info, parent, false));
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder viewHolder, int position) {
        // The tag is rewritten on every bind, so a recycled view reports the position it currently
        // shows rather than an earlier one.
        viewHolder.itemView.setTag(position);

        PoiItem item = items.get(position);
        if (position == selectedPosition) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        viewHolder.titleView.setText(item.getTitle());
        // Province, city, district and snippet are joined with no separator, and a null part
        // appears as the text null.
        viewHolder.messageView.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onAddressSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TextView messageView;
        CheckBox checkBox;

        public AddressViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tv_title);
            messageView = itemView.findViewById(ViewIds.tv_message);
            checkBox = itemView.findViewById(ViewIds.checkBox);
        }
    }
}
