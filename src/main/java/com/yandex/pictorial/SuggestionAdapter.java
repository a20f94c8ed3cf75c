/*
 * Shows suggestion strings in a RecyclerView as white one-line rows and reports a tapped string to
 * a listener. onCreateViewHolder inflates the platform's simple list item, onBindViewHolder sets
 * each row's text and click handler, and setItems replaces the whole list and rebinds every row.
 */
package com.yandex.pictorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldarel.android.p1.R;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    public List items;
    public final OnSuggestionSelectedListener listener;

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SuggestionViewHolder(View view) {
            super(view);
            // The text1 id belongs to the simple_list_item_1 layout inflated in
            // onCreateViewHolder.
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            this.textView = textView;
            textView.setTextColor(view.getContext().getColor(R.color.white));
        }
    }

    public interface OnSuggestionSelectedListener {
        void onSuggestionSelected(String str);
    }

    public SuggestionAdapter(List list, OnSuggestionSelectedListener onSuggestionSelectedListener) {
        this.items = list;
        this.listener = onSuggestionSelectedListener;
    }

    public final void onItemClick(String str, View view) {
        this.listener.onSuggestionSelected(str);
    }

    public void setItems(List list) {
        this.items = list;
        // The list is replaced as a whole, so every visible row is rebound without diffing.
        notifyDataSetChanged();
    }

    public void bindSuggestion(SuggestionViewHolder suggestionViewHolder, int i) {
        // Every element must be a String, or this cast throws.
        String str = (String) this.items.get(i);
        suggestionViewHolder.textView.setText(str);
        // Rows are recycled, so the handler is set again on each bind and captures that position's
        // current string.
        suggestionViewHolder.itemView.setOnClickListener(view -> onItemClick(str, view));
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SuggestionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_1, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        try {
            List list = this.items;
            // A null or empty list counts as zero, and any Throwable is logged and also yields
            // zero.
            return (list != null && !list.isEmpty()) ? this.items.size() : 0;
        } catch (Throwable e) {
            Logger.error("SuggestionAdapter", "getItemCount", e);
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSuggestion((SuggestionViewHolder) viewHolder, i);
    }
}
