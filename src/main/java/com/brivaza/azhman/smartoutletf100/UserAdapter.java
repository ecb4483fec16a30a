/*
 * Binds a list of DataUser entries to list_user rows, showing each name and phone. Recycled row
 * views keep their TextViews in a ViewHolder tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.brivaza.azhman.smartoutletf100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
    shows the name and phone of each user in a ListView
        holds the views of each item
 */

public class UserAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context mcontext;
    /**
     * list is the caller's own list, so changes to it show up in getCount and getView. dataUser is
     * a separate copy taken at construction.
     */
    private List<DataUser> list=null;
    private ArrayList<DataUser> dataUser;

    public UserAdapter(Context context,List<DataUser> devicelist)
    {
        mcontext=context;
        this.list=devicelist;
        inflater=LayoutInflater.from(mcontext);
        this.dataUser=new ArrayList<DataUser>();
        this.dataUser.addAll(devicelist);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DataUser getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    private class ViewHolder{
        TextView Tname;
        TextView TPhone;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // holds the views of each item
        if(view==null){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.list_user,null);
            holder.Tname=view.findViewById(R.id.textViewName);
            holder.TPhone=view.findViewById(R.id.textViewPhone);
            view.setTag(holder);
        }
        else {
            holder=(ViewHolder)view.getTag();
        }
        // settings elements of listview
        holder.Tname.setText(list.get(i).getName());
        holder.TPhone.setText(list.get(i).getPhone());

        return view;
    }
}
