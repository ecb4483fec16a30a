/*
 * Feeds a list of DataPermission to a ListView, drawing each row in the list_user layout with the
 * user name and a fixed text for whether that user has access.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/*
    shows each user of a device and whether it has the permission
 */

public class PermissionAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private final ArrayList<DataPermission> list;

    public PermissionAdapter(Context context, ArrayList<DataPermission> permissionlist) {
        this.list = permissionlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DataPermission getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_user, null);
        }
        ((TextView) view.findViewById(R.id.textViewName)).setText(list.get(i).getName());
        ((TextView) view.findViewById(R.id.textViewPhone)).setText(list.get(i).getPermission().equals("*") ? "دارای دسترسی" : "بدون دسترسی");
        return view;
    }
}
