/*
 * Shows PoiItem search results in a RecyclerView, marks one row checked and colours the first
 * match of the search keyword inside each title. updateItems replaces the results and the keyword
 * together and preselects the first row. Tapping a row moves the check there and reports the index
 * to the OnAddressSelectedListener. Row layout and click handling mirror the plain address
 * adapter.
 */
package com.mirotix.matrix.modules.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.bridge.Layouts;
import app.bridge.ViewIds;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class SearchAddressAdapter extends RecyclerView.Adapter<SearchAddressAdapter.SearchAddressViewHolder> {
    private Context context;
    private List<PoiItem> items;
    private OnAddressSelectedListener listener;
    /**
     * An empty keyword turns highlighting off and shows titles unchanged.
     */
    private String keyword = "";
    private int selectedPosition = -1;

    public SearchAddressAdapter(Context context, List<PoiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void updateItems(List<PoiItem> items, String keyword) {
        // Index 0 is checked even when the new list is empty, in which case no row matches it.
        selectedPosition = 0;
        this.keyword = keyword;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SearchAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchAddressViewHolder(LayoutInflater.from(context).inflate(Layouts.item_address_info, parent, false));
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SearchAddressViewHolder viewHolder, int position) {
        // The tag is set again on each bind, so recycled views report their current position to
        // the click handler.
        viewHolder.itemView.setTag(position);

        PoiItem item = items.get(position);
        if (position == selectedPosition) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        String title = item.getTitle();
        if (TextUtils.isEmpty(keyword)) {
            viewHolder.titleView.setText(title);
        } else {
            try {
                // Only the first occurrence is coloured. For title abcab and keyword ab,
                // keywordStart is 0 and the length is 2, so the pieces are empty, ab and cab, and
                // the second ab stays plain.
                if (title != null && title.contains(keyword)) {
                    int keywordStart = title.indexOf(keyword);
                    int keywordLength = keyword.length();
                    // Each piece is HTML-escaped on its own, so markup in the title cannot break
                    // the inserted font tag. For "ab<c" with keyword "b" the result is "a" +
                    // coloured "b" + "&lt;c".
                    String preTitle = TextUtils.htmlEncode(title.substring(0, keywordStart));
                    String rearTitle = TextUtils.htmlEncode(title.substring(keywordStart + keywordLength, title.length()));
                    String matchedKeyword = TextUtils.htmlEncode(title.substring(keywordStart, keywordStart + keywordLength));
                    // The matched text is wrapped in a font tag that Html.fromHtml turns into a
                    // colour span.
                    matchedKeyword = "<font color=#19ad19>" + matchedKeyword + "</font>";
                    Spanned spanned = Html.fromHtml(preTitle + matchedKeyword + rearTitle);
                    viewHolder.titleView.setText(spanned);
                } else {
                    viewHolder.titleView.setText(title);
                }
            }catch(Exception ex){
                ex.printStackTrace();
                viewHolder.titleView.setText(title);
            }

        }

        // Same unseparated join of province, city, district and snippet as the plain address list.
        viewHolder.messageView.setText(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check moves by redrawing every row before the listener is told.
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

    static class SearchAddressViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView messageView;
        CheckBox checkBox;

        public SearchAddressViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.tv_title);
            messageView = itemView.findViewById(ViewIds.tv_message);
            checkBox = itemView.findViewById(ViewIds.checkBox);

        }
    }
}
