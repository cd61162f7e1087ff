/*
 * Supplies game rows to a ListView. Each row is inflated from view_item_game once and carries an
 * ItemViewHolder as its tag, and the holder rebinds the row whenever the list recycles it for
 * another position. Row ids are the positions themselves.
 */
package com.du.gamefree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.du.gamefree.R;
import com.du.gamefree.app.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Game rows of the recommendation and category lists. Each page passed to setItems is appended, so
 * getItems holds every game loaded so far, in list order; it is null until the first page.
 */
public class PackageListAdapter extends BaseAdapter {

    private List<GameInfo> items = null;
    private Context context = null;

    public PackageListAdapter(Context context) {
        this.context = context;
    }

    public List<GameInfo> getItems() {
        return this.items;
    }

    /**
     * Pages are only ever appended, never replaced. A null or empty page still creates the list
     * and triggers a redraw, so getItems is non-null after any call.
     */
    public void setItems(List page) {
        if (this.items == null) {
            this.items = new ArrayList<GameInfo>();
        }
        if (page != null) {
            this.items.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (this.items == null ? 0 : this.items.size());
    }

    @Override
    public Object getItem(int position) {
        // Positions must stay below getCount; before the first setItems, items is null.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;

        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.view_item_game, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so this cast
            // holds for rows made by this adapter.
            holder = (ItemViewHolder) view.getTag();
        }

        holder.bind(this.items.get(position));
        return view;
    }
}
