/*
 * Shows a help list of twelve topics, each opening a dialog with its explanation. onCreateView
 * pairs the parallel name and icon arrays into DataForHelp items, adds a header and a footer to
 * the ListView and binds adapterForHelp. A tapped row calls showMessage with a title, a
 * string-resource body and an icon. The header takes list position 0, so the topic at array index
 * i sits at position i+1.
 */
package com.brivaza.azhman.smartoutletf100.mainFragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivaza.azhman.smartoutletf100.DataForHelp;
import com.brivaza.azhman.smartoutletf100.R;
import com.brivaza.azhman.smartoutletf100.adapterForHelp;

import java.util.ArrayList;

public class Help_fragment extends Fragment {


    ListView listView;
    ArrayList<DataForHelp> arraylist=new ArrayList<>();
    adapterForHelp adapterForHelp;
    String[] name;
    int[] icon;
    ImageView iconImageview;
    Dialog dialog;
    TextView textView,title;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.help_fragment,container,false);

        listView=view.findViewById(R.id.listViewMain);

        name=new String[] {"تعریف مدیر","تعریف کاربر","حذف دستگاه یا کاربران","ویرایش اطلاعات","گزارشگیری","تایمر","تنظییمات دما","تنظیمات ولتاژ","تنظیم ساعت دستگاه","شارژ سیم کارت دستگاه","کنترل LCD","بازگشت به حالت کارخانه"};// name of each item put it here and relative icons for items change them in drawable folder
        icon=new int[]{R.drawable.ic_add_admin_blu,R.drawable.ic_add_user_blu,R.drawable.ic_delete_item_blu,R.drawable.ic_edit_blu,R.drawable.ic_report_icon_blu,R.drawable.ic_timer_icon_blu,R.drawable.ic_thermometer_lines_blu,R.drawable.ic_lightning_bolt_blu,R.drawable.ic_round_access_time_24_blu,R.drawable.ic_round_sim_card_24_blu,R.drawable.ic_lcd_icon_blu,R.drawable.ic_reset_factory_blu};

        // The list is a field that outlives the view, so without clearing, a second onCreateView
        // would append a second set of twelve items.
        arraylist.clear();
        // Bounding by both lengths keeps the pairing in range if the two arrays ever differ in
        // size; today both hold 12, giving 12 items.
        for(int i=0;i<name.length && i<icon.length;i++){

            DataForHelp data=new DataForHelp(name[i],icon[i]);
            arraylist.add(data);

        }



       // These are inflated without a parent and passed straight to the ListView.
       View v = getLayoutInflater().inflate(R.layout.headerview, null);
       View v1 = getLayoutInflater().inflate(R.layout.footerview, null);

       // Adding the header shifts every data row down by one position, which the click positions
       // below rely on.
       listView.addHeaderView(v);
       listView.addFooterView(v1);

        // Built after the header and footer are added, so the ListView wraps this adapter around
        // the extra rows.
        adapterForHelp=new adapterForHelp(getActivity(),arraylist);
        listView.setAdapter(adapterForHelp);

        listView.setOnItemClickListener((parent, view1, position, id) -> {

            // Position 1 is the first topic (array index 0) and position 12 the last. The header
            // (0) and the footer (13 = 1 header + 12 items) match no case, so tapping them does
            // nothing.
            switch (position){
                case 1:
                    // Each case passes a topic title, a body from string resources, and the icon
                    // named like the row's icon but without the _blu suffix.
                    showMessage("تعریف مدیر",getResources().getString(R.string.admin),R.drawable.ic_add_admin);
                    break;
                case 2:
                    showMessage("تعریف کاربر",getResources().getString(R.string.user),R.drawable.ic_add_user);
                    break;
                case 3:
                    showMessage("حذف دستگاه یا کاربران",getResources().getString(R.string.delete),R.drawable.ic_delete_item);
                    break;
                case 4:
                    showMessage("ویرایش اطلاعات",getResources().getString(R.string.edit),R.drawable.ic_edit);
                    break;
                case 5:
                    showMessage("گزارشگیری",getResources().getString(R.string.reportt),R.drawable.ic_report_icon);
                    break;
                case 6:
                    showMessage("تایمر",getResources().getString(R.string.timerr),R.drawable.ic_timer_icon);
                    break;
                case 7:
                    showMessage("تنظیمات دما",getResources().getString(R.string.temp),R.drawable.ic_thermometer_lines);
                    break;
                case 8:
                    showMessage("تنظیمات ولتاژ",getResources().getString(R.string.voltage),R.drawable.ic_lightning_bolt);
                    break;
                case 9:
                    showMessage("تنظیمات ساعت دستگاه",getResources().getString(R.string.time),R.drawable.ic_round_access_time_24);
                    break;
                case 10:
                    showMessage("شارژ سیم کارت دستگاه",getResources().getString(R.string.chargg),R.drawable.ic_round_sim_card_24);
                    break;
                case 11:
                    showMessage("کنترل LCD",getResources().getString(R.string.lcd),R.drawable.ic_lcd_icon);
                    break;
                case 12:
                    showMessage("بازگشت به حالت کارخانه",getResources().getString(R.string.reset),R.drawable.ic_reset_factory);
                    break;


            }



        });

        return view;
    }
    /**
     * A new Dialog is built on every call and replaces the previous reference in the field. The
     * text and image views are looked up from that dialog only after setContentView, since before
     * it they do not exist.
     */
    public void showMessage(String title1,String text,int icon){
        dialog=new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.setContentView(R.layout.help_dialog);
        // A transparent window background leaves only the help_dialog layout's own drawing visible
        // behind the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The dialog closes on back press or on a touch outside it.
        dialog.setCanceledOnTouchOutside(true);
        textView =dialog.findViewById(R.id.textViewH);
        title =dialog.findViewById(R.id.textViewT);
        iconImageview = dialog.findViewById(R.id.imageviewicon);




        title.setText(title1);
        textView.setText(text);

        // The icon is set as the view's background, so it scales to the ImageView's bounds.
        iconImageview.setBackgroundResource(icon);
        dialog.show();
    }
}
