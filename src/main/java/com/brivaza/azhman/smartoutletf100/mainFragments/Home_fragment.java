package com.brivaza.azhman.smartoutletf100.mainFragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivaza.azhman.smartoutletf100.ControlPanel;
import com.brivaza.azhman.smartoutletf100.Data;
import com.brivaza.azhman.smartoutletf100.DataBaseHelper;
import com.brivaza.azhman.smartoutletf100.MyCustomAdapter;
import com.brivaza.azhman.smartoutletf100.NewOutlet;
import com.brivaza.azhman.smartoutletf100.R;
import com.brivaza.azhman.smartoutletf100.SetAdmin;

import java.util.ArrayList;

public class Home_fragment extends Fragment {

    ListView listView ;
    /**
     * Intent extra key under which the clicked device name is passed to ControlPanel.
     */
    public static String  NAME = "NAME";
    Dialog dialog;
    /**
     * Static, so it holds the last clicked name across all instances.
     */
    public static String name;
    ArrayList<Data> data = new ArrayList<>();
    DataBaseHelper dataBaseHelper;
    MyCustomAdapter myCustomAdapter=null;
    LayoutInflater layoutInflater;
    TextView empty1,empty2;
    ImageButton imageButton;
    ImageView emptyImage;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflating home fragment which is first fragment in main page
        View view =inflater.inflate(R.layout.home_fragment,container,false);

        imageButton=view.findViewById(R.id.imageButtonAdd); // finding buttons or textviews
        emptyImage=view.findViewById(R.id.emptyImage);
        empty1=view.findViewById(R.id.textViewEmpty1);
        empty2=view.findViewById(R.id.textViewEmpty2);
        listView=view.findViewById(R.id.listViewMain);

        layoutInflater = getLayoutInflater();
        ViewGroup footer = (ViewGroup) layoutInflater.inflate(R.layout.footer_layout, listView, false);
        // The footer is added as not selectable, so tapping it never reaches the item click
        // listener and its cast to Data.
        listView.addFooterView(footer, null, false);


        dataBaseHelper = new DataBaseHelper(getActivity()); // getting object of database to show added item in lsit view


        // A non-zero result shows the list and hides the empty state; INVISIBLE keeps the hidden
        // views' space in the layout. This branch is repeated in onResume, and both must stay in
        // step.
        if(dataBaseHelper.DetectEmptyContacts()!=0){/* checking if there is an item in database  and if is there
         showing the list view view page if there is not empty view page*/
            listView.setVisibility(View.VISIBLE);
            empty1.setVisibility(View.INVISIBLE);
            empty2.setVisibility(View.INVISIBLE);
            emptyImage.setVisibility(View.INVISIBLE);



            data = dataBaseHelper.getAllCotacts();
            myCustomAdapter = new MyCustomAdapter(getActivity(),data); // making custom adapter and sending the object to it and show it in list view
            listView.setAdapter(myCustomAdapter);
        }
        else { // if there is not any added item showing the empty view page to add new item
            listView.setVisibility(View.INVISIBLE);
            empty1.setVisibility(View.VISIBLE);
            empty2.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);

        }

        // There is no header, so position indexes the adapter directly.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // if user clicks on an item we should take us to the control panel to control the added device
            // here we detect user click place means on which item user clicked so we find that item and it's position

            name = ((Data)parent.getItemAtPosition(position)).getName(); // taking the clicked item's name
            Intent intent = new Intent(getActivity(),ControlPanel.class);
            intent.putExtra(NAME,name);
            startActivity(intent);



        });
        imageButton.setOnClickListener(view12 -> newDeviceAndItem()); // when user click on circle button we should show the user dialog window to choose a action

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the database here makes records added in the activities opened from the
        // dialog appear on return; on first display this runs right after onCreateView, so the
        // list is loaded twice.
        if(dataBaseHelper.DetectEmptyContacts()!=0){
            listView.setVisibility(View.VISIBLE);
            empty1.setVisibility(View.INVISIBLE);
            empty2.setVisibility(View.INVISIBLE);
            emptyImage.setVisibility(View.INVISIBLE);


            data = dataBaseHelper.getAllCotacts();
            myCustomAdapter = new MyCustomAdapter(getActivity(),data);
            myCustomAdapter.notifyDataSetChanged();
            listView.setAdapter(myCustomAdapter);
        }
        else {
            listView.setVisibility(View.INVISIBLE);
            empty1.setVisibility(View.VISIBLE);
            empty2.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);

        }
    }

    public void newDeviceAndItem(){
        dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.message_floatingbutton_mainactivity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The lookups happen after setContentView at 379; before it, the buttons would not be
        // found.
        Button btn1 = dialog.findViewById(R.id.button1);
        Button btn2 = dialog.findViewById(R.id.button2);
        btn1.setOnClickListener(view -> {
            // Dismissing first means the dialog is not still open when the user comes back.
            dialog.dismiss();

            startActivity(new Intent(getActivity(), NewOutlet.class));
        });

        btn2.setOnClickListener(view -> {
            dialog.dismiss();

            startActivity(new Intent(getActivity(), SetAdmin.class));
        });
    }
}
