/*
 * Feeds a list of DataForHelp items to a ListView, with each row showing an item's name and its
 * icon drawable from the list_help layout. Rows are recycled through a ViewHolder stored in the
 * view's tag, so view lookups run only when a row is first inflated.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class adapterForHelp extends BaseAdapter {
    LayoutInflater inflater;
    Context mContext;
    private final List<DataForHelp> dataForHelp;

    public adapterForHelp(Context context, List<DataForHelp> dataForHelp) {
        this.mContext = context;
        this.dataForHelp = dataForHelp;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataForHelp.size();
    }

    @Override
    public DataForHelp getItem(int position) {
        return dataForHelp.get(position);
    }

    /**
     * The item id is simply the row position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means a new row must be inflated and its holder attached. Otherwise the
        // recycled row's holder is reused and only its contents are rebound.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_help, null);
            holder.name = view.findViewById(R.id.textViewHelp);
            holder.icon = view.findViewById(R.id.imageviewicon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Capture position and set to the TextViews
        holder.name.setText(dataForHelp.get(i).getName());
        // Capture position and set to the ImageView
        holder.icon.setBackgroundResource(dataForHelp.get(i).getIcon());
        return view;
    }

    /**
     * Caches a row's text and image views so getView can rebind them without searching the layout
     * again.
     */
    public static class ViewHolder {
        TextView name;
        ImageView icon;
    }
}
