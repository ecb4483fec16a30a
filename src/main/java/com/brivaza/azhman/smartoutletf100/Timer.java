/*
 * Edits and sends the six outlet timers of one device. It reads the device's phone number, its
 * timers and its statuses from DataBaseHelper by the name passed in the Intent, and shows each
 * timer as hour and minute fields that its switch shows or hides. A tap on a time area opens a
 * 24-hour picker that writes two-digit values back into the fields. The set button gathers all six
 * timers into one SMS to the device number. Only when the sent broadcast reports success are the
 * timers and statuses written back to the database. State flows through public static fields
 * shared by these methods, so onCreate must bind views, load data and fill the fields before any
 * listener runs.
 */
package com.brivaza.azhman.smartoutletf100;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.SpinKitView;
import com.suke.widget.SwitchButton;

/**
 * Single screen whose methods pass state through the static fields below rather than through
 * parameters, so the order in which onCreate calls them matters.
 */
public class Timer extends AppCompatActivity {



    /**
     * Picker in the dialog that is open now; each SetTimerDialog call replaces it, and the confirm
     * listener reads whichever one is current.
     */
    TimePicker timePicker ;

    /**
     * Each holds either "OFF" or an "HH:MM-HH:MM" range such as "08:30-17:05". They are loaded by
     * getDataByName, parsed by setTimerInEditText, rebuilt by getTimes_and_send and saved only in
     * the SMS-sent receiver.
     */
    public static String timer1,timer2,timer3,timer4,timer5,timer6;

    /**
     * Status an outlet had before its timer was switched on. getTimes_and_send updates it only
     * while the current status is not "T", so a repeated send never overwrites it with "T".
     */
    public static String beforeTimerStatus1, beforeTimerStatus2, beforeTimerStatus3,beforeTimerStatus4,beforeTimerStatus5,beforeTimerStatus6;

    /**
     * Per-outlet status. getTimes_and_send sets "T" for a checked switch, the switch listener
     * turns "T" into "OFF", and any other value is kept as loaded from the database.
     */
    public static String status1, status2, status3,status4,status5,status6;

    /**
     * name is the row key used both to load the data and to save results; devicenumber is the SMS
     * destination read from that row.
     */
    public static  String name,devicenumber;

    /**
     * Hour and minute parts for outlet 1, copied from the text fields when its switch is on, or
     * "00" each when it is off. They feed the SMS pack.
     */
    public static String p1hhfromstring,p1mmfromstring,p1hhtostring,p1mmtostring;
    /**
     * Same four parts for outlet 2.
     */
    public static String p2hhfromstring,p2mmfromstring,p2hhtostring,p2mmtostring;
    /**
     * Same four parts for outlet 3.
     */
    public static String p3hhfromstring,p3mmfromstring,p3hhtostring,p3mmtostring;
    /**
     * Same four parts for outlet 4.
     */
    public static String p4hhfromstring,p4mmfromstring,p4hhtostring,p4mmtostring;
    /**
     * Same four parts for outlet 5.
     */
    public static String p5hhfromstring,p5mmfromstring,p5hhtostring,p5mmtostring;
    /**
     * Same four parts for outlet 6.
     */
    public static String p6hhfromstring,p6mmfromstring,p6hhtostring,p6mmtostring;


    /**
     * Time-picker dialog, created anew on every tap of a time area.
     */
    Dialog dialog;
    /**
     * Confirm image inside the picker dialog; its click copies the chosen time into the fields.
     */
    ImageView SetTimerPickerDialog;


    /**
     * Two-digit hour and minute fields for each outlet's start and end. They are both the display
     * and the only source of the values that get sent.
     */
    TextView p1hhfrom,p1mmfrom;
    TextView p1hhto,p1mmto;
    TextView p2hhfrom,p2mmfrom;
    TextView p2hhto,p2mmto;
    TextView p3hhfrom,p3mmfrom;
    TextView p3hhto,p3mmto;
    TextView p4hhfrom,p4mmfrom;
    TextView p4hhto,p4mmto;
    TextView p5hhfrom,p5mmfrom;
    TextView p5hhto,p5mmto;
    TextView p6hhfrom,p6mmfrom;
    TextView p6hhto,p6mmto;

    /**
     * One switch per outlet. Its checked state decides whether that outlet is sent with real times
     * or with zeros and "OFF".
     */
    SwitchButton CP1,CP2,CP3,CP4,CP5,CP6;

    ImageView back;

    /**
     * Arrow images shown between the start and end times; hidden together with the fields.
     */
    ImageView arrow1,arrow2,arrow3,arrow4,arrow5,arrow6;

    /**
     * Colon separators between hour and minute, shown and hidden with their row.
     */
    TextView dot1from,dot1to,dot2from,dot2to,dot3from,dot3to,dot4from,dot4to,dot5from,dot5to,dot6from,dot6to;

    /**
     * Tappable areas that open the picker for a start or end time, but only while the matching
     * switch is checked.
     */
    View P1_from,P1_to,P2_from,P2_to,P3_from,P3_to,P4_from,P4_to,P5_from,P5_to,P6_from,P6_to;

    Button settimer;


    DataBaseHelper dataBaseHelper;

    /**
     * Waiting dialog shown while the SMS is pending; closed by endSending on success or by the
     * failure branch of the sent receiver.
     */
    Dialog dialogWating;

    /**
     * Views looked up inside the waiting dialog; endSending needs them to swap the spinner for the
     * done image.
     */
    TextView dialogWatingTextView;
    SpinKitView spinKitViewDialog;
    ImageView dialogwatingimg;

    /**
     * Whole SMS body: six 14-character packs, 84 characters when every field holds two digits.
     */
    public static String finalPack;



    /**
     * Cursor over the device row; it is closed at the end of getDataByName once every value has
     * been copied out.
     */
    Cursor cursor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);



        dataBaseHelper = new DataBaseHelper(this);
        // Device name passed in by the caller under ControlPanel.NAME; it is the key for the
        // database read and for both later writes.
        name = getIntent().getStringExtra(ControlPanel.NAME);
        // Views must be bound first, because getDataByName's results are applied to them straight
        // away by setTimerInEditText.
        findById();

        // Loads the static timer and status fields, which setTimerInEditText then parses;
        // reversing these two calls would parse stale or null values.
        getDataByName(name);
        setTimerInEditText();

        back.setOnClickListener(v -> finish());

        // Pressing set shows the waiting dialog and disables the button, so a second tap cannot
        // start another send while one is pending. The sent receiver or Error enables it again.
        settimer.setOnClickListener(v -> {

            showWatingMessage();

            settimer.setBackgroundResource(R.drawable.button_disable);

            settimer.setEnabled(false);

            // Waiting label shown on the button until a result comes back.
            settimer.setText("لطفا صبر کنید . . .");

            getTimes_and_send();
        });

        // Switch listeners are attached only after setTimerInEditText has called setChecked.
        // Loading the screen therefore fires no listener and does not turn a loaded "T" status
        // into "OFF".
        switchClick();

        timeDialogOnClick();


    }

    /**
     * Registers the twelve time-area click handlers. Each one opens the picker only while its
     * outlet's switch is on, prefilled with the current field text. That text must be a plain
     * integer, because SetTimerDialog parses it.
     */
    public void timeDialogOnClick(){


        P1_from.setOnClickListener(v -> {

            if (CP1.isChecked()){

                // Uses the fixed fallback values only when the field reference itself is null;
                // otherwise it takes the shown text.
                String hh2 = p1hhfrom == null ? "23" : p1hhfrom.getText().toString();

                String mm2 = p1mmfrom == null ? "12" : p1mmfrom.getText().toString();

                // The position string tells the dialog's confirm button which pair of fields to
                // overwrite.
                SetTimerDialog("P1_from",hh2,mm2);
            }
        });

        // End time of outlet 1. It reads the fields directly, without a fallback.
        P1_to.setOnClickListener(v -> {

            if (CP1.isChecked()){


                String hh1 = p1hhto.getText().toString();

                String mm1 = p1mmto.getText().toString();

                SetTimerDialog("P1_to",hh1,mm1);

            }
        });

        // Start time of outlet 2; the same pattern repeats for every remaining area.
        P2_from.setOnClickListener(v -> {

            if (CP2.isChecked()){

                String hh2 = p2hhfrom.getText().toString();

                String mm2 = p2mmfrom.getText().toString();

                SetTimerDialog("P2_from",hh2,mm2);

            }
        });

        // End time of outlet 2.
        P2_to.setOnClickListener(v -> {

            if (CP2.isChecked()){

                String hh1 = p2hhto.getText().toString();

                String mm1 = p2mmto.getText().toString();

                SetTimerDialog("P2_to",hh1,mm1);

            }
        });

        // Start time of outlet 3.
        P3_from.setOnClickListener(v -> {

            if (CP3.isChecked()){


                String hh2 = p3hhfrom.getText().toString();

                String mm2 = p3mmfrom.getText().toString();

                SetTimerDialog("P3_from",hh2,mm2);

            }
        });

        // End time of outlet 3.
        P3_to.setOnClickListener(v -> {

            if (CP3.isChecked()){

                String hh1 = p3hhto.getText().toString();

                String mm1 = p3mmto.getText().toString();

                SetTimerDialog("P3_to",hh1,mm1);

            }
        });

        // Start time of outlet 4.
        P4_from.setOnClickListener(v -> {

            if (CP4.isChecked()){


                String hh2 = p4hhfrom.getText().toString();

                String mm2 = p4mmfrom.getText().toString();

                SetTimerDialog("P4_from",hh2,mm2);

            }
        });
        // End time of outlet 4.
        P4_to.setOnClickListener(v -> {

            if (CP4.isChecked()){

                String hh1 = p4hhto.getText().toString();

                String mm1 = p4mmto.getText().toString();

                SetTimerDialog("P4_to",hh1,mm1);

            }
        });
        // Start time of outlet 5.
        P5_from.setOnClickListener(v -> {

            if(CP5.isChecked()){


                String hh2 = p5hhfrom.getText().toString();

                String mm2 = p5mmfrom.getText().toString();

                SetTimerDialog("P5_from",hh2,mm2);

            }
        });

        // End time of outlet 5.
        P5_to.setOnClickListener(v -> {

            if (CP5.isChecked()){

                String hh1 = p5hhto.getText().toString();

                String mm1 = p5mmto.getText().toString();

                SetTimerDialog("P5_to",hh1,mm1);

            }
        });

        // Start time of outlet 6.
        P6_from.setOnClickListener(v -> {

            if (CP6.isChecked()){


                String hh2 = p6hhfrom.getText().toString();

                String mm2 = p6mmfrom.getText().toString();

                SetTimerDialog("P6_from",hh2,mm2);

            }
        });

        // End time of outlet 6.
        P6_to.setOnClickListener(v -> {

            if (CP6.isChecked()){

                String hh1 = p6hhto.getText().toString();

                String mm1 = p6mmto.getText().toString();

                SetTimerDialog("P6_to",hh1,mm1);

            }
        });


    }

    /**
     * Builds the timer strings and statuses in memory and sends them. It does not write the
     * database, which happens only in the sent receiver on success. For each outlet a checked
     * switch copies the four fields, forms "HH:MM-HH:MM" and marks the status "T". An unchecked
     * switch uses "00" parts and timer "OFF", and leaves the status as the switch listener set it.
     * status1 to status6 must be non-null here, since equals is called on them.
     */
    public void getTimes_and_send(){


        //--------------------------------------------------------------------------------------------------------------------------------->Timer 1

        if (CP1.isChecked()){

            // Reads the fields as shown; the picker has already zero-padded them, so they are two
            // characters each.
            p1hhfromstring = p1hhfrom.getText().toString();
            p1mmfromstring = p1mmfrom.getText().toString();

            p1hhtostring = p1hhto.getText().toString();
            p1mmtostring = p1mmto.getText().toString();

            // Example: fields 08, 30, 17, 05 give timer1 "08:30-17:05".
            timer1 = p1hhfromstring + ":" + p1mmfromstring + "-" + p1hhtostring + ":" + p1mmtostring;

            // Records the pre-timer status only on the first switch to "T"; on a repeated send the
            // status is already "T" and the saved one is kept.
            if (!status1.equals("T")){
                beforeTimerStatus1 = status1;
            }

            status1 = "T";

        }else {

            //it is for the time out and dont have any timer for this outlet


            p1hhfromstring = "00";
            // Zero times still go into the pack, so every outlet keeps a fixed-width slot in the
            // SMS.
            p1mmfromstring = "00";

            p1hhtostring = "00";
            p1mmtostring = "00";

            // "OFF" is the value setTimerInEditText checks for to show the switch unchecked the
            // next time the screen opens.
            timer1 = "OFF";
        }

        //--------------------------------------------------------------------------------------------------------------------------------->Timer 2

        if (CP2.isChecked()){

            // Outlet 2 follows the same steps as outlet 1.
            p2hhfromstring = p2hhfrom.getText().toString();
            p2mmfromstring = p2mmfrom.getText().toString();

            p2hhtostring = p2hhto.getText().toString();
            p2mmtostring = p2mmto.getText().toString();

            timer2 = p2hhfromstring + ":" + p2mmfromstring + "-" + p2hhtostring + ":" + p2mmtostring;

            // Keeps outlet 2's earlier status unless it is already "T".
            if (!status2.equals("T")){
                beforeTimerStatus2 = status2;
            }
            status2 = "T";


        }else {

            //it is for the time out and dont have any timer for this outlet


            p2hhfromstring = "00";
            p2mmfromstring = "00";

            p2hhtostring = "00";
            p2mmtostring = "00";

            // Outlet 2 is saved as "OFF" and sent with zeros.
            timer2 = "OFF";
        }

        //--------------------------------------------------------------------------------------------------------------------------------->Timer 3

        if (CP3.isChecked()){

            // Outlet 3 follows the same steps.
            p3hhfromstring = p3hhfrom.getText().toString();
            p3mmfromstring = p3mmfrom.getText().toString();

            p3hhtostring = p3hhto.getText().toString();
            p3mmtostring = p3mmto.getText().toString();

            timer3 = p3hhfromstring + ":" + p3mmfromstring + "-" + p3hhtostring + ":" + p3mmtostring;

            // Keeps outlet 3's earlier status unless it is already "T".
            if (!status3.equals("T")){
                beforeTimerStatus3 = status3;
            }
            status3 = "T";

        }else {

            //it is for the time out and dont have any timer for this outlet


            p3hhfromstring = "00";
            p3mmfromstring = "00";

            p3hhtostring = "00";
            p3mmtostring = "00";

            timer3 = "OFF";
        }

        //--------------------------------------------------------------------------------------------------------------------------------->Timer 4

        if (CP4.isChecked()){


            // Outlet 4 follows the same steps.
            p4hhfromstring = p4hhfrom.getText().toString();
            p4mmfromstring = p4mmfrom.getText().toString();

            p4hhtostring = p4hhto.getText().toString();
            p4mmtostring = p4mmto.getText().toString();

            timer4 = p4hhfromstring + ":" + p4mmfromstring + "-" + p4hhtostring + ":" + p4mmtostring;

            // Keeps outlet 4's earlier status unless it is already "T".
            if (!status4.equals("T")){
                beforeTimerStatus4 = status4;
            }
            status4 = "T";

        }else {

            //it is for the time out and dont have any timer for this outlet


            p4hhfromstring = "00";
            p4mmfromstring = "00";

            p4hhtostring = "00";
            p4mmtostring = "00";

            timer4 = "OFF";
        }

        //--------------------------------------------------------------------------------------------------------------------------------->Timer 5

        if (CP5.isChecked()){


            // Outlet 5 follows the same steps.
            p5hhfromstring = p5hhfrom.getText().toString();
            p5mmfromstring = p5mmfrom.getText().toString();

            p5hhtostring = p5hhto.getText().toString();
            p5mmtostring = p5mmto.getText().toString();

            timer5 = p5hhfromstring + ":" + p5mmfromstring + "-" + p5hhtostring + ":" + p5mmtostring;

            // Keeps outlet 5's earlier status unless it is already "T".
            if (!status5.equals("T")){
                beforeTimerStatus5 = status5;
            }
            status5 = "T";

        }else {

            //it is for the time out and dont have any timer for this outlet

            p5hhfromstring = "00";
            p5mmfromstring = "00";

            p5hhtostring = "00";
            p5mmtostring = "00";

            timer5 = "OFF";
        }

        //--------------------------------------------------------------------------------------------------------------------------------->Timer 6

        if (CP6.isChecked()){


            // Outlet 6 follows the same steps.
            p6hhfromstring = p6hhfrom.getText().toString();
            p6mmfromstring = p6mmfrom.getText().toString();

            p6hhtostring = p6hhto.getText().toString();
            p6mmtostring = p6mmto.getText().toString();

            timer6 = p6hhfromstring + ":" + p6mmfromstring + "-" + p6hhtostring + ":" + p6mmtostring;

            // Keeps outlet 6's earlier status unless it is already "T".
            if (!status6.equals("T")){
                beforeTimerStatus6 = status6;
            }
            status6 = "T";


        }else {

            //it is for the time out and dont have any timer for this outlet


            p6hhfromstring = "00";
            p6mmfromstring = "00";

            p6hhtostring = "00";
            p6mmtostring = "00";

            timer6 = "OFF";
        }



        //--------------------------------------------------------------------------------------------------------------------------------->Build the SMS pack

        String pack1 = "TP1" + p1hhfromstring + ":" + p1mmfromstring + "-" + p1hhtostring + ":" + p1mmtostring;

        // Each pack is "TP" plus the outlet number followed by the range, always the same shape
        // whether the outlet is on or off.
        String pack2 = "TP2" + p2hhfromstring + ":" + p2mmfromstring + "-" + p2hhtostring + ":" + p2mmtostring;

        String pack3 = "TP3" + p3hhfromstring + ":" +p3mmfromstring + "-" + p3hhtostring + ":" + p3mmtostring;

        String pack4 = "TP4" + p4hhfromstring + ":" + p4mmfromstring + "-" + p4hhtostring + ":" + p4mmtostring;

        String pack5 = "TP5" + p5hhfromstring + ":" + p5mmfromstring + "-" + p5hhtostring + ":" + p5mmtostring;

        String pack6 = "TP6" + p6hhfromstring + ":" + p6mmfromstring + "-" + p6hhtostring + ":" + p6mmtostring;

        // Example: only outlet 1 on, from 08:30 to 17:05, gives
        // "TP108:30-17:05TP200:00-00:00TP300:00-00:00…TP600:00-00:00", six 14-character packs
        // totalling 84 characters.
        finalPack =  pack1+pack2+pack3+pack4+pack5+pack6;

        // Sending is asynchronous; this returns at once, and the outcome arrives through the
        // broadcast receivers registered in SendSMS.
        SendSMS(devicenumber,finalPack);

    }

    /**
     * Copies the first row returned for name into the static fields. The row must exist, because
     * the result of moveToFirst is not checked before the reads. A missing row or column makes
     * getString fail.
     */
    public void getDataByName(String name){

        cursor = dataBaseHelper.getData(name);
        dataBaseHelper.getReadableDatabase();
        dataBaseHelper.getWritableDatabase();
        cursor.moveToFirst();
                // Destination number used by getTimes_and_send.
                devicenumber = cursor.getString(cursor.getColumnIndex("devicephonenumber"));
                // Stored timers, each "OFF" or "HH:MM-HH:MM", later parsed by setTimerInEditText.
                timer1       = cursor.getString(cursor.getColumnIndex("timerone"));
                timer2       = cursor.getString(cursor.getColumnIndex("timertwo"));
                timer3       = cursor.getString(cursor.getColumnIndex("timerthree"));
                timer4       = cursor.getString(cursor.getColumnIndex("timerfour"));
                timer5       = cursor.getString(cursor.getColumnIndex("timerfive"));
                timer6       = cursor.getString(cursor.getColumnIndex("timersix"));
                // Current statuses; getTimes_and_send and the switch listeners call equals on
                // them, so they must not be null.
                status1      = cursor.getString(cursor.getColumnIndex("statusone"));
                status2      = cursor.getString(cursor.getColumnIndex("statustwo"));
                status3      = cursor.getString(cursor.getColumnIndex("statusthree"));
                status4      = cursor.getString(cursor.getColumnIndex("statusfour"));
                status5      = cursor.getString(cursor.getColumnIndex("statusfive"));
                status6      = cursor.getString(cursor.getColumnIndex("statussix"));


                // Saved pre-timer statuses, read from the "statussec…" columns; the outlet 6
                // column name is used as it stands.
                beforeTimerStatus1 = cursor.getString(cursor.getColumnIndex("statussecone"));
                beforeTimerStatus2 = cursor.getString(cursor.getColumnIndex("statussectwo"));
                beforeTimerStatus3 = cursor.getString(cursor.getColumnIndex("statussecthree"));
                beforeTimerStatus4 = cursor.getString(cursor.getColumnIndex("statussecfour"));
                beforeTimerStatus5 = cursor.getString(cursor.getColumnIndex("statussecfive"));
                beforeTimerStatus6 = cursor.getString(cursor.getColumnIndex("statussecsex"));
                // Closed only after every value has been copied, since the strings are read from
                // the open cursor.
                cursor.close();
    }

    /**
     * Sets each switch and the visibility of each row from the loaded timer strings, and splits
     * non-"OFF" values into the four fields. A non-"OFF" value must contain both "-" and ":".
     * Otherwise indexOf returns -1 and substring throws.
     */
    public void setTimerInEditText(){


        //------------------------------------------------------------------------------------------------------> SetTimerOne

           if (timer1.equals("OFF")){

               // Unchecking the switch here does not touch status1, because switch listeners are
               // attached later in onCreate.
               CP1.setChecked(false);

                // INVISIBLE rather than GONE keeps the row's layout space, so the other rows do
                // not shift.
                p1hhfrom.setVisibility(View.INVISIBLE);
                p1mmfrom.setVisibility(View.INVISIBLE);
                p1hhto.setVisibility(View.INVISIBLE);
                p1mmto.setVisibility(View.INVISIBLE);
                p1mmfrom.setVisibility(View.INVISIBLE);
               arrow1.setVisibility(View.INVISIBLE);
               dot1to.setVisibility(View.INVISIBLE);
               dot1from.setVisibility(View.INVISIBLE);

           }else{

               // A stored range means the timer is active, so the switch starts checked.
               CP1.setChecked(true);

                p1hhfrom.setVisibility(View.VISIBLE);
                p1mmfrom.setVisibility(View.VISIBLE);
                p1hhto.setVisibility(View.VISIBLE);
                p1mmto.setVisibility(View.VISIBLE);
                p1mmfrom.setVisibility(View.VISIBLE);
               arrow1.setVisibility(View.VISIBLE);
               dot1to.setVisibility(View.VISIBLE);
               dot1from.setVisibility(View.VISIBLE);

               // Example "07:15-22:40": indexOf("-") is 5, so the start part is "07:15".
               String fullTimerFrom = timer1.substring(0,timer1.indexOf("-"));

               // Splits at the colon: "07" before it and "15" after it.
               String hhfrom = fullTimerFrom.substring(0,fullTimerFrom.indexOf(":"));
               String mmfrom = fullTimerFrom.substring(fullTimerFrom.lastIndexOf(":") + 1);

               // Everything after the last "-", here "22:40", is the end part.
               String fullTimerTo = timer1.substring(timer1.lastIndexOf("-") + 1);

               // Gives "22" and "40" for the end fields.
               String hhto = fullTimerTo.substring(0,fullTimerTo.indexOf(":"));
               String mmto = fullTimerTo.substring(fullTimerTo.lastIndexOf(":") + 1);

               p1hhfrom.setText(hhfrom);
               p1mmfrom.setText(mmfrom);

               p1hhto.setText(hhto);
               p1mmto.setText(mmto);

           }

        //------------------------------------------------------------------------------------------------------> SetTimerTwo

        if (timer2.equals("OFF")){

            // Outlet 2 follows the same rule: "OFF" unchecks the switch and hides the row.
            CP2.setChecked(false);

            p2hhfrom.setVisibility(View.INVISIBLE);
            p2mmfrom.setVisibility(View.INVISIBLE);
            p2hhto.setVisibility(View.INVISIBLE);
            p2mmto.setVisibility(View.INVISIBLE);
            p2mmfrom.setVisibility(View.INVISIBLE);
            arrow2.setVisibility(View.INVISIBLE);
            dot2to.setVisibility(View.INVISIBLE);
            dot2from.setVisibility(View.INVISIBLE);

        }else{

            CP2.setChecked(true);

            p2hhfrom.setVisibility(View.VISIBLE);
            p2mmfrom.setVisibility(View.VISIBLE);
            p2hhto.setVisibility(View.VISIBLE);
            p2mmto.setVisibility(View.VISIBLE);
            p2mmfrom.setVisibility(View.VISIBLE);
            arrow2.setVisibility(View.VISIBLE);
            dot2to.setVisibility(View.VISIBLE);
            dot2from.setVisibility(View.VISIBLE);

            // Same split as outlet 1: start part before "-", then hour and minute around ":".
            String fullTimerFrom = timer2.substring(0,timer2.indexOf("-"));

            String hhfrom = fullTimerFrom.substring(0,fullTimerFrom.indexOf(":"));
            String mmfrom = fullTimerFrom.substring(fullTimerFrom.lastIndexOf(":") + 1);

            String fullTimerTo = timer2.substring(timer2.lastIndexOf("-") + 1);

            String hhto = fullTimerTo.substring(0,fullTimerTo.indexOf(":"));
            String mmto = fullTimerTo.substring(fullTimerTo.lastIndexOf(":") + 1);

            p2hhfrom.setText(hhfrom);
            p2mmfrom.setText(mmfrom);

            p2hhto.setText(hhto);
            p2mmto.setText(mmto);

        }

        //------------------------------------------------------------------------------------------------------> SetTimerThree

        if (timer3.equals("OFF")){

            // Outlet 3 follows the same rule.
            CP3.setChecked(false);

            p3hhfrom.setVisibility(View.INVISIBLE);
            p3mmfrom.setVisibility(View.INVISIBLE);
            p3hhto.setVisibility(View.INVISIBLE);
            p3mmto.setVisibility(View.INVISIBLE);
            p3mmfrom.setVisibility(View.INVISIBLE);
            arrow3.setVisibility(View.INVISIBLE);
            dot3to.setVisibility(View.INVISIBLE);
            dot3from.setVisibility(View.INVISIBLE);

        }else{

            CP3.setChecked(true);

            p3hhfrom.setVisibility(View.VISIBLE);
            p3mmfrom.setVisibility(View.VISIBLE);
            p3hhto.setVisibility(View.VISIBLE);
            p3mmto.setVisibility(View.VISIBLE);
            p3mmfrom.setVisibility(View.VISIBLE);
            arrow3.setVisibility(View.VISIBLE);
            dot3to.setVisibility(View.VISIBLE);
            dot3from.setVisibility(View.VISIBLE);

            // Same split for outlet 3.
            String fullTimerFrom = timer3.substring(0,timer3.indexOf("-"));

            String hhfrom = fullTimerFrom.substring(0,fullTimerFrom.indexOf(":"));
            String mmfrom = fullTimerFrom.substring(fullTimerFrom.lastIndexOf(":") + 1);

            String fullTimerTo = timer3.substring(timer3.lastIndexOf("-") + 1);

            String hhto = fullTimerTo.substring(0,fullTimerTo.indexOf(":"));
            String mmto = fullTimerTo.substring(fullTimerTo.lastIndexOf(":") + 1);

            p3hhfrom.setText(hhfrom);
            p3mmfrom.setText(mmfrom);

            p3hhto.setText(hhto);
            p3mmto.setText(mmto);

        }

        //------------------------------------------------------------------------------------------------------> SetTimerFour

        if (timer4.equals("OFF")){

            // Outlet 4 follows the same rule.
            CP4.setChecked(false);

            p4hhfrom.setVisibility(View.INVISIBLE);
            p4mmfrom.setVisibility(View.INVISIBLE);
            p4hhto.setVisibility(View.INVISIBLE);
            p4mmto.setVisibility(View.INVISIBLE);
            p4mmfrom.setVisibility(View.INVISIBLE);
            arrow4.setVisibility(View.INVISIBLE);
            dot4to.setVisibility(View.INVISIBLE);
            dot4from.setVisibility(View.INVISIBLE);

        }else{

            CP4.setChecked(true);

            p4hhfrom.setVisibility(View.VISIBLE);
            p4mmfrom.setVisibility(View.VISIBLE);
            p4hhto.setVisibility(View.VISIBLE);
            p4mmto.setVisibility(View.VISIBLE);
            p4mmfrom.setVisibility(View.VISIBLE);
            arrow4.setVisibility(View.VISIBLE);
            dot4to.setVisibility(View.VISIBLE);
            dot4from.setVisibility(View.VISIBLE);

            // Same split for outlet 4.
            String fullTimerFrom = timer4.substring(0,timer4.indexOf("-"));

            String hhfrom = fullTimerFrom.substring(0,fullTimerFrom.indexOf(":"));
            String mmfrom = fullTimerFrom.substring(fullTimerFrom.lastIndexOf(":") + 1);

            String fullTimerTo = timer4.substring(timer4.lastIndexOf("-") + 1);

            String hhto = fullTimerTo.substring(0,fullTimerTo.indexOf(":"));
            String mmto = fullTimerTo.substring(fullTimerTo.lastIndexOf(":") + 1);

            p4hhfrom.setText(hhfrom);
            p4mmfrom.setText(mmfrom);

            p4hhto.setText(hhto);
            p4mmto.setText(mmto);

        }

        //------------------------------------------------------------------------------------------------------> SetTimerFive

        if (timer5.equals("OFF")){

            // Outlet 5 follows the same rule.
            CP5.setChecked(false);

            p5hhfrom.setVisibility(View.INVISIBLE);
            p5mmfrom.setVisibility(View.INVISIBLE);
            p5hhto.setVisibility(View.INVISIBLE);
            p5mmto.setVisibility(View.INVISIBLE);
            p5mmfrom.setVisibility(View.INVISIBLE);
            arrow5.setVisibility(View.INVISIBLE);
            dot5to.setVisibility(View.INVISIBLE);
            dot5from.setVisibility(View.INVISIBLE);

        }else{

            CP5.setChecked(true);

            p5hhfrom.setVisibility(View.VISIBLE);
            p5mmfrom.setVisibility(View.VISIBLE);
            p5hhto.setVisibility(View.VISIBLE);
            p5mmto.setVisibility(View.VISIBLE);
            p5mmfrom.setVisibility(View.VISIBLE);
            arrow5.setVisibility(View.VISIBLE);
            dot5to.setVisibility(View.VISIBLE);
            dot5from.setVisibility(View.VISIBLE);

            // Same split for outlet 5.
            String fullTimerFrom = timer5.substring(0,timer5.indexOf("-"));

            String hhfrom = fullTimerFrom.substring(0,fullTimerFrom.indexOf(":"));
            String mmfrom = fullTimerFrom.substring(fullTimerFrom.lastIndexOf(":") + 1);

            String fullTimerTo = timer5.substring(timer5.lastIndexOf("-") + 1);

            String hhto = fullTimerTo.substring(0,fullTimerTo.indexOf(":"));
            String mmto = fullTimerTo.substring(fullTimerTo.lastIndexOf(":") + 1);

            p5hhfrom.setText(hhfrom);
            p5mmfrom.setText(mmfrom);

            p5hhto.setText(hhto);
            p5mmto.setText(mmto);

        }

        //------------------------------------------------------------------------------------------------------> SetTimerSix

        if (timer6.equals("OFF")){

            // Outlet 6 follows the same rule.
            CP6.setChecked(false);

            p6hhfrom.setVisibility(View.INVISIBLE);
            p6mmfrom.setVisibility(View.INVISIBLE);
            p6hhto.setVisibility(View.INVISIBLE);
            p6mmto.setVisibility(View.INVISIBLE);
            p6mmfrom.setVisibility(View.INVISIBLE);
            arrow6.setVisibility(View.INVISIBLE);
            dot6to.setVisibility(View.INVISIBLE);
            dot6from.setVisibility(View.INVISIBLE);

        }else{

            CP6.setChecked(true);

            p6hhfrom.setVisibility(View.VISIBLE);
            p6mmfrom.setVisibility(View.VISIBLE);
            p6hhto.setVisibility(View.VISIBLE);
            p6mmto.setVisibility(View.VISIBLE);
            p6mmfrom.setVisibility(View.VISIBLE);
            arrow6.setVisibility(View.VISIBLE);
            dot6to.setVisibility(View.VISIBLE);
            dot6from.setVisibility(View.VISIBLE);

            // Same split for outlet 6.
            String fullTimerFrom = timer6.substring(0,timer6.indexOf("-"));

            String hhfrom = fullTimerFrom.substring(0,fullTimerFrom.indexOf(":"));
            String mmfrom = fullTimerFrom.substring(fullTimerFrom.lastIndexOf(":") + 1);

            String fullTimerTo = timer6.substring(timer6.lastIndexOf("-") + 1);

            String hhto = fullTimerTo.substring(0,fullTimerTo.indexOf(":"));
            String mmto = fullTimerTo.substring(fullTimerTo.lastIndexOf(":") + 1);

            p6hhfrom.setText(hhfrom);
            p6mmfrom.setText(mmfrom);

            p6hhto.setText(hhto);
            p6mmto.setText(mmto);

        }

    }

    /**
     * Binds every view from activity_timer, using layout ids as they stand. It must run before any
     * other method here touches a view.
     */
    public void findById(){

        // Back image; onCreate makes it close the screen.
        back = findViewById(R.id.imageViewback);

        p1hhfrom = findViewById(R.id.editTextp1hhfrom);
        p1mmfrom = findViewById(R.id.editTextp1mmfrom);


        p1hhto = findViewById(R.id.editTextp1hhto);

        p1mmto = findViewById(R.id.editTextp1mmto);


        p2hhfrom = findViewById(R.id.editTextp2hhfrom);
        p2mmfrom = findViewById(R.id.editTextp2mmfrom);


        p2hhto = findViewById(R.id.editTextp2hhto);

        p2mmto = findViewById(R.id.editTextp2mmto);

        p3hhfrom = findViewById(R.id.editTextp3hhfrom);
        p3mmfrom = findViewById(R.id.editTextp3mmfrom);


        p3hhto = findViewById(R.id.editTextp3hhto);

        p3mmto = findViewById(R.id.editTextp3mmto);

        p4hhfrom = findViewById(R.id.editTextp4hhfrom);


        p4hhto = findViewById(R.id.editTextp4hhto);

        p4mmfrom = findViewById(R.id.editTextp4mmfrom);
        p4mmto = findViewById(R.id.editTextp4mmto);

        p5hhfrom = findViewById(R.id.editTextp5hhfrom);
        p5mmfrom = findViewById(R.id.editTextp5mmfrom);


        p5hhto = findViewById(R.id.editTextp5hhto);

        p5mmto = findViewById(R.id.editTextp5mmto);

        p6hhfrom = findViewById(R.id.editTextp6hhfrom);
        p6mmfrom = findViewById(R.id.editTextp6mmfrom);


        p6hhto = findViewById(R.id.editTextp6hhto);

        p6mmto = findViewById(R.id.editTextp6mmto);
        //-----------------------------------------------------------------------------------
        settimer = findViewById(R.id.setTimerbutton);
        //---------------------------------------------------------------------------------> find switches
        CP1 = findViewById(R.id.switch_buttonP1);

        CP2 = findViewById(R.id.switch_buttonP2);

        CP3 = findViewById(R.id.switch_buttonP3);

        CP4 = findViewById(R.id.switch_buttonP4);

        CP5 = findViewById(R.id.switch_buttonP5);

        CP6 = findViewById(R.id.switch_buttonP6);

        //----------------------------------------------------------------------------------> find times layout
        P1_from = findViewById(R.id.viewTimeP1_from);
        // Start and end areas come in pairs per outlet, in the same order as the fields.
        P1_to = findViewById(R.id.viewTimeP1_to);

        P2_from = findViewById(R.id.viewTimeP2_from);
        P2_to = findViewById(R.id.viewTimeP2_to);

        P3_from = findViewById(R.id.viewTimeP3_from);
        P3_to = findViewById(R.id.viewTimeP3_to);

        P4_from = findViewById(R.id.viewTimeP4_from);
        P4_to = findViewById(R.id.viewTimeP4_to);

        P5_from = findViewById(R.id.viewTimeP5_from);
        P5_to = findViewById(R.id.viewTimeP5_to);

        P6_from = findViewById(R.id.viewTimeP6_from);
        P6_to = findViewById(R.id.viewTimeP6_to);


        //---------------------------------------------------------------------------------------> find arrow from and to
        arrow1 = findViewById(R.id.imageView) ;
        // Arrow images for outlets 2 to 6, by their layout ids.
        arrow2 = findViewById(R.id.imagsadeView);
        arrow3 = findViewById(R.id.imaasgsadeView);
        arrow4 = findViewById(R.id.imsaasgeView);
        arrow5 = findViewById(R.id.imsageView);
        arrow6 = findViewById(R.id.imsagyeView);

        //---------------------------------------------------------------------------------------> find dots

        dot1from = findViewById(R.id.textViewsdfdsfdf45);
        // Separator views for each outlet's start and end times.
        dot1to = findViewById(R.id.textViewsfdf45);

        dot2from = findViewById(R.id.texfdsfdf45);
        dot2to = findViewById(R.id.textVasdiewsfdf45);

        dot3from = findViewById(R.id.texfdeesfdf45);
        dot3to = findViewById(R.id.te5);

        dot4from = findViewById(R.id.texeesfdf45);
        dot4to = findViewById(R.id.t4se5);

        dot5from = findViewById(R.id.texeefdf45);
        dot5to = findViewById(R.id.t3tse5);

        dot6from = findViewById(R.id.texeefdf46);
        dot6to = findViewById(R.id.t3tse6);
    }

    /**
     * Attaches a listener to each switch that shows or hides that outlet's row. When a switch is
     * turned off it also changes a "T" status to "OFF". Turning a switch back on leaves the status
     * alone; getTimes_and_send sets "T" again at the next send.
     */
    public void switchClick(){

        CP1.setOnCheckedChangeListener((view, isOn) -> {

            //when selected switch is on

            if (isOn){

                // Shows the row so the stored or picked times can be seen and tapped.
                p1hhfrom.setVisibility(View.VISIBLE);
                p1mmfrom.setVisibility(View.VISIBLE);
                p1hhto.setVisibility(View.VISIBLE);
                p1mmto.setVisibility(View.VISIBLE);
                p1mmfrom.setVisibility(View.VISIBLE);
                arrow1.setVisibility(View.VISIBLE);
                dot1to.setVisibility(View.VISIBLE);
                dot1from.setVisibility(View.VISIBLE);


            }else {

                p1hhfrom.setVisibility(View.INVISIBLE);
                p1mmfrom.setVisibility(View.INVISIBLE);
                p1hhto.setVisibility(View.INVISIBLE);
                p1mmto.setVisibility(View.INVISIBLE);
                p1mmfrom.setVisibility(View.INVISIBLE);
                arrow1.setVisibility(View.INVISIBLE);
                dot1to.setVisibility(View.INVISIBLE);
                dot1from.setVisibility(View.INVISIBLE);
                // Only an active-timer status is replaced; any other status is kept, so a value
                // other than "T" survives switching off.
                if (status1.equals("T")){

                    status1 = "OFF";
                }

            }

        });

        // Outlet 2 behaves like outlet 1.
        CP2.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked){

                p2hhfrom.setVisibility(View.VISIBLE);
                p2mmfrom.setVisibility(View.VISIBLE);
                p2hhto.setVisibility(View.VISIBLE);
                p2mmto.setVisibility(View.VISIBLE);
                p2mmfrom.setVisibility(View.VISIBLE);
                arrow2.setVisibility(View.VISIBLE);
                dot2to.setVisibility(View.VISIBLE);
                dot2from.setVisibility(View.VISIBLE);
            } else {

                p2hhfrom.setVisibility(View.INVISIBLE);
                p2mmfrom.setVisibility(View.INVISIBLE);
                p2hhto.setVisibility(View.INVISIBLE);
                p2mmto.setVisibility(View.INVISIBLE);
                p2mmfrom.setVisibility(View.INVISIBLE);
                arrow2.setVisibility(View.INVISIBLE);
                dot2to.setVisibility(View.INVISIBLE);
                dot2from.setVisibility(View.INVISIBLE);
                // Clears outlet 2's active-timer status when its switch goes off.
                if (status2.equals("T")){

                    status2 = "OFF";
                }

            }

        });

        // Outlet 3 behaves like outlet 1.
        CP3.setOnCheckedChangeListener((view, isOn) -> {

            //when selected switch is on

            if (isOn){

                p3hhfrom.setVisibility(View.VISIBLE);
                p3mmfrom.setVisibility(View.VISIBLE);
                p3hhto.setVisibility(View.VISIBLE);
                p3mmto.setVisibility(View.VISIBLE);
                p3mmfrom.setVisibility(View.VISIBLE);
                arrow3.setVisibility(View.VISIBLE);
                dot3to.setVisibility(View.VISIBLE);
                dot3from.setVisibility(View.VISIBLE);

            }else {

                p3hhfrom.setVisibility(View.INVISIBLE);
                p3mmfrom.setVisibility(View.INVISIBLE);
                p3hhto.setVisibility(View.INVISIBLE);
                p3mmto.setVisibility(View.INVISIBLE);
                p3mmfrom.setVisibility(View.INVISIBLE);
                arrow3.setVisibility(View.INVISIBLE);
                dot3to.setVisibility(View.INVISIBLE);
                dot3from.setVisibility(View.INVISIBLE);
                // Clears outlet 3's active-timer status.
                if (status3.equals("T")){

                    status3 = "OFF";
                }
            }

        });

        // Outlet 4 behaves like outlet 1.
        CP4.setOnCheckedChangeListener((view, isOn) -> {

            //when selected switch is on

            if (isOn){

                p4hhfrom.setVisibility(View.VISIBLE);
                p4mmfrom.setVisibility(View.VISIBLE);
                p4hhto.setVisibility(View.VISIBLE);
                p4mmto.setVisibility(View.VISIBLE);
                p4mmfrom.setVisibility(View.VISIBLE);
                arrow4.setVisibility(View.VISIBLE);
                dot4to.setVisibility(View.VISIBLE);
                dot4from.setVisibility(View.VISIBLE);

            }else {

                p4hhfrom.setVisibility(View.INVISIBLE);
                p4mmfrom.setVisibility(View.INVISIBLE);
                p4hhto.setVisibility(View.INVISIBLE);
                p4mmto.setVisibility(View.INVISIBLE);
                p4mmfrom.setVisibility(View.INVISIBLE);
                arrow4.setVisibility(View.INVISIBLE);
                dot4to.setVisibility(View.INVISIBLE);
                dot4from.setVisibility(View.INVISIBLE);
                // Clears outlet 4's active-timer status.
                if (status4.equals("T")){

                    status4 = "OFF";
                }
            }

        });

        // Outlet 5 behaves like outlet 1.
        CP5.setOnCheckedChangeListener((view, isOn) -> {

            //when selected switch is on

            if (isOn){

                p5hhfrom.setVisibility(View.VISIBLE);
                p5mmfrom.setVisibility(View.VISIBLE);
                p5hhto.setVisibility(View.VISIBLE);
                p5mmto.setVisibility(View.VISIBLE);
                p5mmfrom.setVisibility(View.VISIBLE);
                arrow5.setVisibility(View.VISIBLE);
                dot5to.setVisibility(View.VISIBLE);
                dot5from.setVisibility(View.VISIBLE);

            }else {

                p5hhfrom.setVisibility(View.INVISIBLE);
                p5mmfrom.setVisibility(View.INVISIBLE);
                p5hhto.setVisibility(View.INVISIBLE);
                p5mmto.setVisibility(View.INVISIBLE);
                p5mmfrom.setVisibility(View.INVISIBLE);
                arrow5.setVisibility(View.INVISIBLE);
                dot5to.setVisibility(View.INVISIBLE);
                dot5from.setVisibility(View.INVISIBLE);
                // Clears outlet 5's active-timer status.
                if (status5.equals("T")){

                    status5 = "OFF";
                }
            }

        });

        // Outlet 6 behaves like outlet 1.
        CP6.setOnCheckedChangeListener((view, isOn) -> {

            //when selected switch is on

            if (isOn){

                p6hhfrom.setVisibility(View.VISIBLE);
                p6mmfrom.setVisibility(View.VISIBLE);
                p6hhto.setVisibility(View.VISIBLE);
                p6mmto.setVisibility(View.VISIBLE);
                p6mmfrom.setVisibility(View.VISIBLE);
                arrow6.setVisibility(View.VISIBLE);
                dot6to.setVisibility(View.VISIBLE);
                dot6from.setVisibility(View.VISIBLE);

            }else {

                p6hhfrom.setVisibility(View.INVISIBLE);
                p6mmfrom.setVisibility(View.INVISIBLE);
                p6hhto.setVisibility(View.INVISIBLE);
                p6mmto.setVisibility(View.INVISIBLE);
                p6mmfrom.setVisibility(View.INVISIBLE);
                arrow6.setVisibility(View.INVISIBLE);
                dot6to.setVisibility(View.INVISIBLE);
                dot6from.setVisibility(View.INVISIBLE);
                // Clears outlet 6's active-timer status.
                if (status6.equals("T")){

                    status6 = "OFF";
                }
            }

        });
    }

    /**
     * Sends one SMS and reacts to its sent and delivered broadcasts. Both receivers are registered
     * before sendTextMessage, so a result that arrives quickly is not missed. The sent receiver
     * removes itself on any result; the delivery receiver removes itself on RESULT_OK or
     * RESULT_CANCELED.
     */
    private void SendSMS(String phoneNumber, String message){

        // SmsManager fires this intent, carrying the send outcome, through the receiver on the
        // "SMS_SENT_TIMER" action.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT_TIMER"), 0);

        // Fired by SmsManager when the carrier reports delivery; handled by the second receiver.
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this,0, new Intent("SMS_DELIVERED_TIMER"), 0);

        //-------------------------------------------------------------------------> BroadcastReceiver when message sent!

        registerReceiver(new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context arg0, Intent arg1)
            {
                // The result code here is the send outcome that SmsManager attached to the
                // broadcast.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:

                        // Unregistering first means a later broadcast on this action reaches only
                        // the receiver of a newer send.
                        unregisterReceiver(this);

                        // Swaps the spinner for the done image and closes the waiting dialog after
                        // a delay.
                        endSending();

                        settimer.setBackgroundResource(R.drawable.button_theme);

                        settimer.setEnabled(true);

                        // Puts the default label back on the button.
                        settimer.setText("ثبت و آغاز تایمر");

                        // Persists the in-memory timers and statuses only after a successful send;
                        // a failed send leaves the stored row unchanged.
                        dataBaseHelper.insertTimerTimeinMainTable(name,timer1,timer2,timer3,timer4,timer5,timer6,status1,status2,status3,status4,status5,status6);

                        // Saves the pre-timer statuses that getTimes_and_send captured.
                        dataBaseHelper.updateBeforeTimerStatus(name,beforeTimerStatus1,beforeTimerStatus2,beforeTimerStatus3,beforeTimerStatus4,beforeTimerStatus5,beforeTimerStatus6);

                        break;

                    // Every listed failure and any unknown code share the default branch.
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                    default:

                        unregisterReceiver(this);

                        // Error shows the alert and resets the button; the waiting dialog must
                        // still be closed here, since endSending is not called on this path.
                        Error();

                        //-------------------------------------------------------> close wating dialog

                        dialogWating.dismiss();

                        //-------------------------------------------------------> set button default

                        settimer.setBackgroundResource(R.drawable.button_theme);

                        settimer.setEnabled(true);



                        break;
                }
            }
        }, new IntentFilter("SMS_SENT_TIMER"));

        //-------------------------------------------------------------------------> BroadcastReceiver when message delivered!

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The delivery result arrives later than the sent result; a success here needs no
                // UI change, since the sent receiver has already reset the screen.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:

                        unregisterReceiver(this);

                        break;

                    case Activity.RESULT_CANCELED:

                        unregisterReceiver(this);

                        // Shows the error alert, which also resets the button.
                        Error();

                        // This call runs after Error and so replaces the background Error just
                        // set.
                        settimer.setBackgroundResource(R.drawable.button);

                        settimer.setEnabled(true);

                        break;
                }
            }
        }, new IntentFilter("SMS_DELIVERED_TIMER"));

        //--------------------------------------------------------------------------> SEND SMS

        SmsManager smsManager = SmsManager.getDefault();

        // A null service-centre address uses the default one. The 84-character pack fits in a
        // single text message, so one sent and one delivered broadcast are expected.
        smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

    }

    /**
     * Shows an error alert and returns the set button to its enabled default look and label, so
     * the user can try again. It does not close the waiting dialog; callers that need that do it
     * themselves.
     */
    public void Error(){

        //--------------------------------------------------------> create AlertDialog

        AlertDialog.Builder builder = new AlertDialog.Builder(Timer.this);
        builder.setTitle("خطا");
        builder.setMessage(R.string.error);
        builder.setIcon(R.drawable.ic_close_black_24dp);

        //--------------------------------------------------------> set button default
        settimer.setBackgroundResource(R.drawable.button_theme);

        settimer.setEnabled(true);

        settimer.setText("ثبت و آغاز تایمر");

        // The retry button only closes the alert; the user has to press set again.
        builder.setPositiveButton("تلاش مجدد", (dialog, which) -> dialog.cancel());

        builder.show();

    }

    /**
     * Opens a 24-hour picker preset to hh:mm. Confirming writes the chosen time, zero-padded to
     * two digits, into the fields that timerPosition names. hh and mm must be plain integers, or
     * Integer.parseInt throws NumberFormatException before the dialog is shown.
     */
    public void SetTimerDialog(final String timerPosition , String hh , String mm){

        dialog = new Dialog(Timer.this);
        dialog.setContentView(R.layout.time_picker);
        // Transparent window background so only the custom layout's shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Cancelling or touching outside closes the dialog without changing any field.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        timePicker = dialog.findViewById(R.id.timerpicker);
        // 24-hour mode gives hours 0 to 23, matching the HH values sent in the pack.
        timePicker.setIs24HourView(true);

        SetTimerPickerDialog = dialog.findViewById(R.id.setTimePicker);

        int hourOfDay = Integer.parseInt(hh);
        int minute = Integer.parseInt(mm);

        // Below API 23 the older setCurrentHour and setCurrentMinute methods are used; from API 23
        // on, setHour and setMinute are used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            timePicker.setCurrentHour(hourOfDay);
            timePicker.setCurrentMinute(minute);
        } else {
            timePicker.setHour(hourOfDay);
            timePicker.setMinute(minute);
        }

        SetTimerPickerDialog.setOnClickListener(v -> {

            String min;
            String hour;

            // The position chosen in timeDialogOnClick selects the target fields; each case reads
            // the picker the same way.
            switch (timerPosition) {
                case "P1_from":

                    // Pads single digits: minute 5 becomes "05" and hour 13 stays "13", keeping
                    // each pack at a fixed width.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());
                    }else{

                        // Same padding using the getters for older API levels.
                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Outlet 1 start fields take the picked time, then the dialog closes.
                    p1mmfrom.setText(min);
                    p1hhfrom.setText(hour);

                    dialog.dismiss();

                    break;
                case "P1_to":

                    // Outlet 1 end time, with the same padding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());
                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 1's end fields.
                    p1mmto.setText(min);
                    p1hhto.setText(hour);

                    dialog.dismiss();

                    break;
                case "P2_from":

                    // Outlet 2 start time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 2's start fields.
                    p2mmfrom.setText(min);
                    p2hhfrom.setText(hour);

                    dialog.dismiss();

                    break;
                case "P2_to":

                    // Outlet 2 end time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 2's end fields.
                    p2mmto.setText(min);
                    p2hhto.setText(hour);

                    dialog.dismiss();

                    break;
                case "P3_from":

                    // Outlet 3 start time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 3's start fields.
                    p3mmfrom.setText(min);
                    p3hhfrom.setText(hour);

                    dialog.dismiss();

                    break;
                case "P3_to":

                    // Outlet 3 end time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 3's end fields.
                    p3mmto.setText(min);
                    p3hhto.setText(hour);

                    dialog.dismiss();

                    break;
                case "P4_from":

                    // Outlet 4 start time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 4's start fields.
                    p4mmfrom.setText(min);
                    p4hhfrom.setText(hour);

                    dialog.dismiss();

                    break;
                case "P4_to":

                    // Outlet 4 end time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 4's end fields.
                    p4mmto.setText(min);
                    p4hhto.setText(hour);

                    dialog.dismiss();

                    break;
                case "P5_from":

                    // Outlet 5 start time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 5's start fields.
                    p5mmfrom.setText(min);
                    p5hhfrom.setText(hour);

                    dialog.dismiss();

                    break;
                case "P5_to":

                    // Outlet 5 end time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 5's end fields.
                    p5mmto.setText(min);
                    p5hhto.setText(hour);

                    dialog.dismiss();

                    break;
                case "P6_from":

                    // Outlet 6 start time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 6's start fields.
                    p6mmfrom.setText(min);
                    p6hhfrom.setText(hour);

                    dialog.dismiss();

                    break;
                case "P6_to":

                    // Outlet 6 end time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        min = timePicker.getMinute() < 10 ? "0" + timePicker.getMinute() : String.valueOf(timePicker.getMinute());

                        hour = timePicker.getHour() < 10 ? "0" + timePicker.getHour() : String.valueOf(timePicker.getHour());

                    }else{

                        min = timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : String.valueOf(timePicker.getCurrentMinute());

                        hour = timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : String.valueOf(timePicker.getCurrentHour());

                    }

                    // Writes outlet 6's end fields.
                    p6mmto.setText(min);
                    p6hhto.setText(hour);

                    dialog.dismiss();

                    break;
                default:
                    // An unknown position changes no field and leaves the dialog open.
                    break;
            }
        });
        // Shown only after the picker is preset and the confirm listener is attached.
        dialog.show();
    }

    /**
     * Creates and shows a new waiting dialog for each send. It then looks up the views that
     * endSending later changes, so this must run before endSending.
     */
    public void showWatingMessage(){

        dialogWating = new Dialog(this,android.R.style.Theme_Dialog);
        dialogWating.setContentView(R.layout.wating_dialog);
        dialogWating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, by back or by an outside touch, while the send is
        // pending; only the sent receiver's paths close it.
        dialogWating.setCancelable(false);
        dialogWating.setCanceledOnTouchOutside(false);

        dialogWating.show();
        dialogWatingTextView = dialogWating.findViewById(R.id.textView54);
        spinKitViewDialog = dialogWating.findViewById(R.id.spin_kit);
        dialogwatingimg = dialogWating.findViewById(R.id.imageView8);

    }

    /**
     * Success feedback: clears the text, hides the spinner and shows the done image. It then
     * dismisses the dialog 1500 ms later. The Handler uses the looper of the calling thread, here
     * the main thread where the receiver runs.
     */
    public void endSending(){

        dialogWatingTextView.setText("");
        spinKitViewDialog.setVisibility(View.INVISIBLE);
        dialogwatingimg.setVisibility(View.VISIBLE);

        Handler handler=new Handler();

        handler.postDelayed(() -> {
            dialogWating.dismiss();
        },1500);

    }

    /**
     * Calls finish after the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
