/*
 * Feeds a list of Data to a ListView, drawing each row in the list_user layout with the device
 * name in the name field and the last-contact time in the phone field.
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
    shows the name and the last contact time of each device in the home list
 */

public class MyCustomAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private final ArrayList<Data> list;

    public MyCustomAdapter(Context context, ArrayList<Data> devicelist) {
        this.list = devicelist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Data getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its texts are set again; a row is inflated only when
        // none is passed in.
        if (view == null) {
            view = inflater.inflate(R.layout.list_user, null);
        }
        ((TextView) view.findViewById(R.id.textViewName)).setText(list.get(i).getName());
        ((TextView) view.findViewById(R.id.textViewPhone)).setText(list.get(i).getTime());
        return view;
    }
}
