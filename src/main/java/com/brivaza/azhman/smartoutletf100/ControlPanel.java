/*
 * Shows and controls the six sockets of one outlet device that is driven by text messages; the
 * device row is chosen by the name passed in the launching intent. getDataByName copies the row's
 * socket states, timer ranges and pre-timer states into static fields, and CheckStatus draws each
 * socket as either a switch or a timer icon. Every command goes out as an SMS through one of
 * several send methods, each of which registers a sent receiver and a delivered receiver matched
 * by a per-activity token. Only a successful sent result updates the screen, the database or the
 * preferences. The static switchAction flag must be false while this code sets switches itself, or
 * the change listeners would send a new command.
 */
package com.brivaza.azhman.smartoutletf100;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.azhman.smartoutletf100.util.MakeTime;
import com.brivaza.azhman.smartoutletf100.util.MakeTimeForListMain;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.suke.widget.SwitchButton;

import java.util.UUID;

public class ControlPanel extends AppCompatActivity {


    /**
     * Menu entries of the settings dialog. SettingDialog binds them afresh each time it builds
     * that dialog, so they always point at the views of the newest instance.
     */
    TextView tempItemSetting, lcdItemSetting, simcardItemSetting, voltagItemSetting, timerItemSetting, deleteDeviceItemSetting, clockItemSetting, editItemSetting, addUserItemSetting, deleteUserItemSetting, notificationsItemSetting, reportItemSetting, returnFactoryItemSetting;
    ImageView setting, power, closeSettingDialog, dialogWatingImg;
    View settingClick;
    TextView title, dialogWatingTextView;
    /**
     * Each dialog field is reassigned whenever its builder method runs. dialogWating is replaced
     * on every showWatingMessage call, and receivers, endSending and Error act on whichever
     * instance is current when they run, not the one that existed at send time.
     */
    Dialog dialogSetting, dialogEdit, doneDialog, dialogWating, dialogAllOnOff, dialogNotification, dialogeLCD;
    ImageView back;
    EditText editname;
    EditText editphonenumber;
    ImageButton call, onLcd, offLcd, onNotification, offNotification;
    Button on, off;
    ImageView imgTimerP1, imgTimerP2, imgTimerP3, imgTimerP4, imgTimerP5, imgTimerP6;


    SpinKitView spinKitViewDialog;

    /**
     * Preferences file keyed by device name. After a notification command is sent, its value is
     * "ON" or "OFF", and onCreate reads it back into notification.
     */
    SharedPreferences sharedpreferences;


    Cursor cursor;
    DataBaseHelper dataBaseHelper;
    public static String NAME = "NAME";
    public static String DEVICEPHONE = "DEVICEPHONE";
    /**
     * These are static, so they outlive a single instance and are read by the anonymous receivers
     * after the method that sent the SMS has returned. Socket statuses hold "ON", "OFF" or "T"
     * (timer running). Timers hold a range in HH:MM-HH:MM form or "OFF". The beforeTimer values
     * hold a socket's state from before its timer and are reset to "0" once that timer is
     * cancelled.
     */
    public static String mtime, name, type, devicephonenumber, myphonenumber, meess, status1, status2, status3, status4, status5, status6, beforeTimerStatus1, beforeTimerStatus2, beforeTimerStatus3, beforeTimerStatus4, beforeTimerStatus5, beforeTimerStatus6, timer1, timer2, timer3, timer4, timer5, timer6;
    /**
     * switchAction gates every switch change listener. While it is false, setChecked calls made by
     * this code redraw a switch without sending an SMS. notification is a Boolean object and stays
     * null until onCreate assigns it.
     */
    public static Boolean switchAction = true, notification;
    /**
     * messagetype holds the socket number whose timer is being cancelled, or "NONE" after an
     * all-on/all-off command. typp tells the menu sent receiver whether success means deleting the
     * device ("D") or nothing further ("N").
     */
    public static String messagetype, typp;
    SwitchButton switchButton1, switchButton2, switchButton3, switchButton4, switchButton5, switchButton6;
    SharedPreferences.Editor editor;
    /**
     * The random token is put on every status PendingIntent and checked by isOwnSmsStatus.
     * Receivers therefore skip SMS_SENT and SMS_DELIVERED broadcasts that do not carry this
     * instance's token.
     */
    private static final String EXTRA_SMS_TOKEN = "smsToken";
    private final String smsToken = UUID.randomUUID().toString();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_panel);

        dataBaseHelper = new DataBaseHelper(this);
        // Views must be bound before getDataByName and CheckStatus, because those set the views'
        // text, visibility and checked state.
        findById();

        Intent intent = getIntent();
        name = intent.getStringExtra(NAME);
        // If no row matches the name, getDataByName logs the exception and leaves the static
        // fields as they were. CheckStatus then draws those earlier values.
        getDataByName(name);
        title.setText(name);

        // CheckStatus runs before SetonClick registers the listeners, so its setChecked calls here
        // cannot send an SMS.
        CheckStatus();
        SetonClick();
        sharedpreferences = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);

        // When the key exists, any stored value other than "ON" turns notifications off. When the
        // key is missing, notification keeps its earlier value. getString throws if the stored
        // value is not a string; the catch then writes "OK" under the name and treats
        // notifications as on.
        try {
            if (sharedpreferences.contains(name)) {
                String s = sharedpreferences.getString(name, "ON");
                if (s.equals("ON")) {
                    notification = true;
                } else {
                    notification = false;
                }
            }
        } catch (Exception e) {
            editor = sharedpreferences.edit();
            editor.putString(name, "OK");
            editor.apply();
            notification = true;
        }
    }

    private void SetonClick() {
        back.setOnClickListener(view -> finish());
        // Reloads the row, stores the current time from MakeTimeForListMain in the database and
        // shows it in a toast, then opens the dialer prefilled with the device number. ACTION_DIAL
        // only fills in the number; the user still places the call.
        call.setOnClickListener(view -> {
            getDataByName(name);
            MakeTimeForListMain startDate = new MakeTimeForListMain();
            Toast.makeText(getApplicationContext(), startDate.start(), Toast.LENGTH_LONG).show();
            dataBaseHelper.updateTime(name, startDate.start());
            dialContactPhone(devicephonenumber);
        });
        power.setOnClickListener(view -> checkAllOnOffForTimer());
        settingClick.setOnClickListener(view -> SettingDialog());

        // Each listener ignores isChecked and sends the command opposite to the stored status, so
        // the stored status decides what is sent, not the switch position. While switchAction is
        // false, programmatic setChecked calls pass through without sending anything.
        switchButton1.setOnCheckedChangeListener((view, isChecked) -> {
            if (switchAction) {
                DO(status1, "1");
            }
        });
        switchButton2.setOnCheckedChangeListener((view, isChecked) -> {
            if (switchAction) {
                DO(status2, "2");
            }
        });
        switchButton3.setOnCheckedChangeListener((view, isChecked) -> {
            if (switchAction) {
                DO(status3, "3");
            }
        });
        switchButton4.setOnCheckedChangeListener((view, isChecked) -> {
            if (switchAction) {
                DO(status4, "4");
            }
        });
        switchButton5.setOnCheckedChangeListener((view, isChecked) -> {
            if (switchAction) {
                DO(status5, "5");
            }
        });
        switchButton6.setOnCheckedChangeListener((view, isChecked) -> {
            if (switchAction) {
                DO(status6, "6");
            }
        });


        // A timer icon is visible only when that socket's status is "T", so a tap on it reaches
        // DO's "T" case and opens the timer-cancel confirmation.
        imgTimerP1.setOnClickListener(v -> DO(status1, "1"));
        imgTimerP2.setOnClickListener(v -> DO(status2, "2"));
        imgTimerP3.setOnClickListener(v -> DO(status3, "3"));
        imgTimerP4.setOnClickListener(v -> DO(status4, "4"));
        imgTimerP5.setOnClickListener(v -> DO(status5, "5"));
        imgTimerP6.setOnClickListener(v -> DO(status6, "6"));

    }

    /**
     * For each socket, "T" hides the switch and shows the timer icon. Any other status hides the
     * icon and shows the switch, checked only for exactly "ON". This needs getDataByName to have
     * filled all six statuses first.
     */
    public void CheckStatus() {
        if (status1.equals("T")) {
            imgTimerP1.setVisibility(View.VISIBLE);
            switchButton1.setVisibility(View.INVISIBLE);
        } else {
            imgTimerP1.setVisibility(View.INVISIBLE);
            switchButton1.setVisibility(View.VISIBLE);
            switchButton1.setChecked(status1.equals("ON"));
        }
        if (status2.equals("T")) {
            imgTimerP2.setVisibility(View.VISIBLE);
            switchButton2.setVisibility(View.INVISIBLE);
        } else {
            imgTimerP2.setVisibility(View.INVISIBLE);
            switchButton2.setVisibility(View.VISIBLE);
            switchButton2.setChecked(status2.equals("ON"));
        }
        if (status3.equals("T")) {
            imgTimerP3.setVisibility(View.VISIBLE);
            switchButton3.setVisibility(View.INVISIBLE);
        } else {
            imgTimerP3.setVisibility(View.INVISIBLE);
            switchButton3.setVisibility(View.VISIBLE);
            switchButton3.setChecked(status3.equals("ON"));
        }
        if (status4.equals("T")) {
            imgTimerP4.setVisibility(View.VISIBLE);
            switchButton4.setVisibility(View.INVISIBLE);
        } else {
            switchButton4.setChecked(status4.equals("ON"));
            imgTimerP4.setVisibility(View.INVISIBLE);
            switchButton4.setVisibility(View.VISIBLE);
        }
        if (status5.equals("T")) {
            imgTimerP5.setVisibility(View.VISIBLE);
            switchButton5.setVisibility(View.INVISIBLE);
        } else {
            switchButton5.setChecked(status5.equals("ON"));
            imgTimerP5.setVisibility(View.INVISIBLE);
            switchButton5.setVisibility(View.VISIBLE);
        }
        if (status6.equals("T")) {
            imgTimerP6.setVisibility(View.VISIBLE);
            switchButton6.setVisibility(View.INVISIBLE);
        } else {
            switchButton6.setChecked(status6.equals("ON"));
            imgTimerP6.setVisibility(View.INVISIBLE);
            switchButton6.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Toggles a socket by sending the opposite command. With socket "3", status "ON" sends "3OFF"
     * and "OFF" sends "3ON", while "T" asks before cancelling the timer. Any other status value
     * sends nothing.
     */
    public void DO(String status, String socket) {
        switch (status) {
            case "ON":
                SendSmsSwitch(devicephonenumber, "OFF", socket);
                break;

            case "OFF":
                SendSmsSwitch(devicephonenumber, "ON", socket);
                break;
            case "T":
                MessageTimerStatus(socket);
                break;
        }

    }

    /**
     * Sends ALLON or ALLOFF from the all-on/off dialog. A successful sent result updates every
     * switch and the database through setAllstatus. Any failure code closes the waiting dialog and
     * shows the error alert, leaving the stored states unchanged.
     */
    private void SendSMS(String phoneNumber, String message) {

        // doneDialog stays null until Done has run once. The resulting exception is caught here,
        // so sending still continues.
        try {
            doneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "NONE" records that this send cancels no socket timer. meess keeps the text being sent.
        messagetype = "NONE";
        meess = message;

        showWatingMessage();


        // Both PendingIntents come from smsStatusIntent and carry this activity's token, which the
        // isOwnSmsStatus checks below expect.
        PendingIntent sentPI = smsStatusIntent("SMS_SENT");

        PendingIntent deliveredPI = smsStatusIntent("SMS_DELIVERED");

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                // Each branch that acts also unregisters this receiver, so one send produces at
                // most one reaction to its sent result.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        unregisterReceiver(this);
                        // Listeners are muted before setAllstatus flips all six switches.
                        // setAllstatus turns them back on 1500 ms later.
                        ControlPanel.switchAction = false;
                        endSendingAll();
                        setAllstatus(message);
                        break;

                    // All the listed failure codes, and any code not listed, fall through to the
                    // same cleanup and error alert.
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

                    case SmsManager.RESULT_ERROR_NO_SERVICE:

                    case SmsManager.RESULT_ERROR_NULL_PDU:

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        unregisterReceiver(this);

                        dialogWating.dismiss();
                        Error();

                        break;
                }
            }
        }, new IntentFilter("SMS_SENT"));

        //---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                // The screen was already updated on the sent result. A delivery report only
                // removes this receiver, and RESULT_CANCELED also shows the error alert.
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        unregisterReceiver(this);
                        break;

                    case Activity.RESULT_CANCELED:
                        Error();
                        unregisterReceiver(this);
                        break;

                }
            }
        }, new IntentFilter("SMS_DELIVERED"));

        // The message is sent only after both receivers are registered, so the status broadcasts
        // always find a listener.
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);


    }

    /**
     * Cancels one socket's timer by resending the whole six-slot timer table with that slot
     * zeroed. tmsg is the socket number "1" to "6" and becomes messagetype, which the receivers
     * below read after this method has returned.
     */
    private void SendSMSTimer(String phoneNumber, String message, String tmsg) {

        try {
            doneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        messagetype = tmsg;
        meess = message;

        showWatingMessage();

        // A timer stored as "OFF" is sent as the empty range "00:00-00:00", so every slot in the
        // message keeps the same HH:MM-HH:MM shape.
        String time1 = timer1.equals("OFF") ? "00:00-00:00" : timer1,
                time2 = timer2.equals("OFF") ? "00:00-00:00" : timer2,
                time3 = timer3.equals("OFF") ? "00:00-00:00" : timer3,
                time4 = timer4.equals("OFF") ? "00:00-00:00" : timer4,
                time5 = timer5.equals("OFF") ? "00:00-00:00" : timer5,
                time6 = timer6.equals("OFF") ? "00:00-00:00" : timer6;

        // Listeners stay muted from here until a sent or delivered result arrives. The switch the
        // sent receiver redraws therefore sends no new command.
        switchAction = false;
        // For socket numbers "1" to "6", the message passed in is replaced. Example with tmsg "2",
        // timer1 "08:00-09:00" and every other timer "OFF":
        // "TP108:00-09:00TP200:00-00:00TP300:00-00:00TP400:00-00:00TP500:00-00:00TP600:00-00:00".
        switch (messagetype) {
            case "1":
                meess = "TP1" + "00:00-00:00" + "TP2" + time2 + "TP3" + time3 + "TP4" + time4 + "TP5" + time5 + "TP6" + time6;
                break;
            case "2":
                meess = "TP1" + time1 + "TP2" + "00:00-00:00" + "TP3" + time3 + "TP4" + time4 + "TP5" + time5 + "TP6" + time6;
                break;
            case "3":
                meess = "TP1" + time1 + "TP2" + time2 + "TP3" + "00:00-00:00" + "TP4" + time4 + "TP5" + time5 + "TP6" + time6;
                break;
            case "4":
                meess = "TP1" + time1 + "TP2" + time2 + "TP3" + time3 + "TP4" + "00:00-00:00" + "TP5" + time5 + "TP6" + time6;
                break;
            case "5":
                meess = "TP1" + time1 + "TP2" + time2 + "TP3" + time3 + "TP4" + time4 + "TP5" + "00:00-00:00" + "TP6" + time6;
                break;
            case "6":
                meess = "TP1" + time1 + "TP2" + time2 + "TP3" + time3 + "TP4" + time4 + "TP5" + time5 + "TP6" + "00:00-00:00";
                break;
        }


        PendingIntent sentPI = smsStatusIntent("SMS_SENT");

        PendingIntent deliveredPI = smsStatusIntent("SMS_DELIVERED");

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        endSending();
                        // The cancelled slot's timer is stored as "OFF".
                        // Integer.parseInt(messagetype) - 1 maps "1".."6" to indexes 0..5 of the
                        // pre-timer array. A saved "OFF" restores "OFF", and any other saved
                        // value, including "0", restores "ON".
                        dataBaseHelper.updateTimer(name, "OFF", messagetype);
                        // the socket goes back to its state from before the timer, as its switch shows below
                        String beforeTimerStatus = new String[]{beforeTimerStatus1, beforeTimerStatus2, beforeTimerStatus3, beforeTimerStatus4, beforeTimerStatus5, beforeTimerStatus6}[Integer.parseInt(messagetype) - 1];
                        dataBaseHelper.updatePrizStatus(name, beforeTimerStatus.equals("OFF") ? "OFF" : "ON", messagetype);
                        // The slot's switch returns with the restored state, and its timer icon is
                        // removed from the layout (GONE, not INVISIBLE). Its saved pre-timer value
                        // is reset to "0", while the other five are written back unchanged.
                        if (messagetype.equals("1")) {
                            switchButton1.setChecked(!beforeTimerStatus1.equals("OFF"));
                            switchButton1.setVisibility(View.VISIBLE);
                            imgTimerP1.setVisibility(View.GONE);
                            dataBaseHelper.updateBeforeTimerStatus(name, "0", beforeTimerStatus2, beforeTimerStatus3, beforeTimerStatus4, beforeTimerStatus5, beforeTimerStatus6);
                        } else if (messagetype.equals("2")) {
                            switchButton2.setChecked(!beforeTimerStatus2.equals("OFF"));
                            switchButton2.setVisibility(View.VISIBLE);
                            imgTimerP2.setVisibility(View.GONE);
                            dataBaseHelper.updateBeforeTimerStatus(name, beforeTimerStatus1, "0", beforeTimerStatus3, beforeTimerStatus4, beforeTimerStatus5, beforeTimerStatus6);
                        } else if (messagetype.equals("3")) {
                            switchButton3.setChecked(!beforeTimerStatus3.equals("OFF"));
                            switchButton3.setVisibility(View.VISIBLE);
                            imgTimerP3.setVisibility(View.GONE);
                            dataBaseHelper.updateBeforeTimerStatus(name, beforeTimerStatus1, beforeTimerStatus2, "0", beforeTimerStatus4, beforeTimerStatus5, beforeTimerStatus6);
                        } else if (messagetype.equals("4")) {
                            switchButton4.setChecked(!beforeTimerStatus4.equals("OFF"));
                            switchButton4.setVisibility(View.VISIBLE);
                            imgTimerP4.setVisibility(View.GONE);
                            dataBaseHelper.updateBeforeTimerStatus(name, beforeTimerStatus1, beforeTimerStatus2, beforeTimerStatus3, "0", beforeTimerStatus5, beforeTimerStatus6);
                        } else if (messagetype.equals("5")) {
                            switchButton5.setChecked(!beforeTimerStatus5.equals("OFF"));
                            switchButton5.setVisibility(View.VISIBLE);
                            imgTimerP5.setVisibility(View.GONE);
                            dataBaseHelper.updateBeforeTimerStatus(name, beforeTimerStatus1, beforeTimerStatus2, beforeTimerStatus3, beforeTimerStatus4, "0", beforeTimerStatus6);
                        } else {
                            switchButton6.setChecked(!beforeTimerStatus6.equals("OFF"));
                            switchButton6.setVisibility(View.VISIBLE);
                            imgTimerP6.setVisibility(View.GONE);
                            dataBaseHelper.updateBeforeTimerStatus(name, beforeTimerStatus1, beforeTimerStatus2, beforeTimerStatus3, beforeTimerStatus4, beforeTimerStatus5, "0");
                        }
                        unregisterReceiver(this);
                        // Listeners come back only after the switch has been set. The row is then
                        // reloaded, so the static status for this slot stops reading "T" and DO
                        // toggles it normally.
                        switchAction = true;
                        getDataByName(name);

                        break;

                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

                    case SmsManager.RESULT_ERROR_NO_SERVICE:

                    case SmsManager.RESULT_ERROR_NULL_PDU:

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    // On any failure code, the alert is shown and listeners are re-enabled. The
                    // database and the timer icon stay as they were, so the socket still shows its
                    // timer.
                    default:
                        Error();
                        unregisterReceiver(this);
                        switchAction = true;

                        break;
                }
            }
        }, new IntentFilter("SMS_SENT"));

        //---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                // A delivery report also re-enables listeners, whether it reports success or
                // cancellation. This covers the case where no sent branch did so.
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        unregisterReceiver(this);
                        switchAction = true;

                        break;

                    case Activity.RESULT_CANCELED:
                        Error();
                        unregisterReceiver(this);
                        switchAction = true;

                        break;

                }
            }
        }, new IntentFilter("SMS_DELIVERED"));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, meess, sentPI, deliveredPI);


    }

    /**
     * Builds a broadcast PendingIntent limited to this app's package and tagged with the token.
     * Every call uses request code 0 with FLAG_UPDATE_CURRENT, so intents with the same action
     * resolve to one shared PendingIntent whose extras are refreshed. FLAG_IMMUTABLE stops the
     * sender from filling in extras; the receivers only need the result code and the token.
     */
    private PendingIntent smsStatusIntent(String action) {
        Intent intent = new Intent(action)
                .setPackage(getPackageName())
                .putExtra(EXTRA_SMS_TOKEN, smsToken);
        return PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns false for a null intent, for a missing token and for a token from another instance.
     */
    private boolean isOwnSmsStatus(Intent intent) {
        return intent != null && smsToken.equals(intent.getStringExtra(EXTRA_SMS_TOKEN));
    }

    private void dialContactPhone(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * Copies the first row for the given name into the static fields that CheckStatus, DO, the
     * timer message and the menu items read. Any exception is logged and ignored, leaving earlier
     * values in place; examples are no matching row, where moveToFirst finds nothing, or a missing
     * column.
     */
    public void getDataByName(String name) {
        try {
            cursor = dataBaseHelper.getData(name);
            dataBaseHelper.getReadableDatabase();
            dataBaseHelper.getWritableDatabase();
            cursor.moveToFirst();
            type = cursor.getString(cursor.getColumnIndex("type"));
            devicephonenumber = cursor.getString(cursor.getColumnIndex("devicephonenumber"));
            myphonenumber = cursor.getString(cursor.getColumnIndex("myphonenumber"));
            status1 = cursor.getString(cursor.getColumnIndex("statusone"));
            status2 = cursor.getString(cursor.getColumnIndex("statustwo"));
            status3 = cursor.getString(cursor.getColumnIndex("statusthree"));
            status4 = cursor.getString(cursor.getColumnIndex("statusfour"));
            status5 = cursor.getString(cursor.getColumnIndex("statusfive"));
            status6 = cursor.getString(cursor.getColumnIndex("statussix"));
            beforeTimerStatus1 = cursor.getString(cursor.getColumnIndex("statussecone"));
            beforeTimerStatus2 = cursor.getString(cursor.getColumnIndex("statussectwo"));
            beforeTimerStatus3 = cursor.getString(cursor.getColumnIndex("statussecthree"));
            beforeTimerStatus4 = cursor.getString(cursor.getColumnIndex("statussecfour"));
            beforeTimerStatus5 = cursor.getString(cursor.getColumnIndex("statussecfive"));
            beforeTimerStatus6 = cursor.getString(cursor.getColumnIndex("statussecsex"));
            timer1 = cursor.getString(cursor.getColumnIndex("timerone"));
            timer2 = cursor.getString(cursor.getColumnIndex("timertwo"));
            timer3 = cursor.getString(cursor.getColumnIndex("timerthree"));
            timer4 = cursor.getString(cursor.getColumnIndex("timerfour"));
            timer5 = cursor.getString(cursor.getColumnIndex("timerfive"));
            timer6 = cursor.getString(cursor.getColumnIndex("timersix"));
            cursor.close();

        } catch (Exception e) {
            Log.d("loggg", "ignored :   " + e);
        }
    }

    /**
     * Binds only main-screen views. Views inside dialogs are looked up when each dialog is built.
     */
    public void findById() {
        title = findViewById(R.id.texttiltlepanel);
        back = findViewById(R.id.imageViewback);
        setting = findViewById(R.id.setting);
        settingClick = findViewById(R.id.viewasetting);
        power = findViewById(R.id.power);
        call = findViewById(R.id.call);

        switchButton1 = findViewById(R.id.switch_buttonP1);
        switchButton2 = findViewById(R.id.switch_buttonP2);
        switchButton3 = findViewById(R.id.switch_buttonP3);
        switchButton4 = findViewById(R.id.switch_buttonP4);
        switchButton5 = findViewById(R.id.switch_buttonP5);
        switchButton6 = findViewById(R.id.switch_buttonP6);

        imgTimerP1 = findViewById(R.id.imageViewTimerSetP1);
        imgTimerP2 = findViewById(R.id.imageViewTimerSetP2);
        imgTimerP3 = findViewById(R.id.imageViewTimerSetP3);
        imgTimerP4 = findViewById(R.id.imageViewTimerSetP4);
        imgTimerP5 = findViewById(R.id.imageViewTimerSetP5);
        imgTimerP6 = findViewById(R.id.imageViewTimerSetP6);

    }

    /**
     * Applies a successful ALLON or ALLOFF; any value other than "ALLON" is treated as ALLOFF. The
     * sent receiver has already set switchAction false, so these setChecked calls send nothing.
     * ALLOFF also clears every stored timer. Both branches show all six switches in place of timer
     * icons.
     */
    public void setAllstatus(String status) {
        if (status.equals("ALLON")) {
            dialogAllOnOff.dismiss();
            switchButton1.setChecked(true);
            switchButton2.setChecked(true);
            switchButton3.setChecked(true);
            switchButton4.setChecked(true);
            switchButton5.setChecked(true);
            switchButton6.setChecked(true);
            dataBaseHelper.updateAllPrizStatus(name, "ON");
            invisibleTimer();
        } else {
            dialogAllOnOff.dismiss();
            switchButton1.setChecked(false);
            switchButton2.setChecked(false);
            switchButton3.setChecked(false);
            switchButton4.setChecked(false);
            switchButton5.setChecked(false);
            switchButton6.setChecked(false);
            dataBaseHelper.updateAllPrizStatus(name, "OFF");
            dataBaseHelper.updateTimerFromAllSwitch(name, "OFF");
            invisibleTimer();
        }
        // Reloading the row keeps the static statuses in line with what was just written. Until
        // the 1500 ms delay ends, toggling a switch sends nothing.
        getDataByName(name);
        new Handler().postDelayed(() -> switchAction = true, 1500);
    }

    private void invisibleTimer() {
        imgTimerP1.setVisibility(View.INVISIBLE);
        switchButton1.setVisibility(View.VISIBLE);
        imgTimerP2.setVisibility(View.INVISIBLE);
        switchButton2.setVisibility(View.VISIBLE);
        imgTimerP3.setVisibility(View.INVISIBLE);
        switchButton3.setVisibility(View.VISIBLE);
        imgTimerP4.setVisibility(View.INVISIBLE);
        switchButton4.setVisibility(View.VISIBLE);
        imgTimerP5.setVisibility(View.INVISIBLE);
        switchButton5.setVisibility(View.VISIBLE);
        imgTimerP6.setVisibility(View.INVISIBLE);
        switchButton6.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the edit dialog, prefilled from a fresh read of the row rather than from the static
     * fields. On save, an empty name gives error "1". Otherwise a phone value shorter than 11
     * characters, including an empty one, gives error "2". Anything else updates the row.
     */
    public void dialogEdit() {

        dialogEdit = new Dialog(this, android.R.style.Theme_Dialog);
        dialogEdit.setContentView(R.layout.edit_dialog);
        dialogEdit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogEdit.setCancelable(true);
        dialogEdit.setCanceledOnTouchOutside(true);

        Cursor cur = dataBaseHelper.getData(name);
        dataBaseHelper.getReadableDatabase();
        cur.moveToFirst();
        String phoneN = cur.getString(cur.getColumnIndex("devicephonenumber"));
        String nameN = cur.getString(cur.getColumnIndex("name"));
        cur.close();

        editname = dialogEdit.findViewById(R.id.editTextEditName);
        editphonenumber = dialogEdit.findViewById(R.id.editTextEditPhone);
        editname.setText(nameN);
        editphonenumber.setText(phoneN);

        Button button = dialogEdit.findViewById(R.id.buttonDoneEdit);
        button.setOnClickListener(v -> {
            String eName = editname.getText().toString();
            String ePone = editphonenumber.getText().toString();
            // The non-short-circuit | evaluates both tests. An empty name is reported first, and
            // an empty phone in this branch always fails the length check below, because its
            // length is 0.
            if (eName.equals("") | ePone.equals("")) {
                if (eName.equals("")) {

                    ErrorEdit("1");
                } else {
                    if (ePone.length() < 11) {
                        ErrorEdit("2");
                    } else {
                        // The update is keyed by the old name. name then switches to the new one,
                        // so later reloads, menu actions and preference keys use the new name.
                        dataBaseHelper.update(name,eName, ePone);

                        name = eName;

                        getDataByName(eName);
                        title.setText(eName);
                        Done();
                        dialogEdit.dismiss();
                        // The success dialog closes itself after 1500 ms unless the user has
                        // already dismissed it.
                        new Handler().postDelayed(() -> {
                            if (doneDialog.isShowing()) {
                                doneDialog.dismiss();
                            }
                        }, 1500);
                    }

                }
            } else {
                if (ePone.length() < 11) {
                    ErrorEdit("2");
                } else {
                    dataBaseHelper.update(name, eName, ePone);
                    name = eName;
                    getDataByName(eName);
                    title.setText(eName);
                    Done();
                    dialogEdit.dismiss();
                    new Handler().postDelayed(() -> {
                        if (doneDialog.isShowing()) {
                            doneDialog.dismiss();
                        }
                    }, 1500);

                }

            }

        });


        dialogEdit.show();
    }

    /**
     * Opened only when no socket runs a timer (see checkAllOnOffForTimer). Both buttons go through
     * SendSMS. The dialog is dismissed in setAllstatus after a successful send and stays open
     * after a failure.
     */
    public void AskForALLoffOrALLOn() {
        dialogAllOnOff = new Dialog(this, android.R.style.Theme_Dialog);
        dialogAllOnOff.setCancelable(true);
        dialogAllOnOff.setContentView(R.layout.all_off_or_on);
        dialogAllOnOff.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAllOnOff.show();

        on = dialogAllOnOff.findViewById(R.id.On);
        on.setOnClickListener(view -> SendSMS(devicephonenumber, "ALLON"));

        off = dialogAllOnOff.findViewById(R.id.Off);
        off.setOnClickListener(view -> SendSMS(devicephonenumber, "ALLOFF"));

    }

    /**
     * Confirms deleting the device. For type "1", the device is first told by SMS to drop the
     * user's number, and the local row is removed only after that SMS is reported sent. For any
     * other type, the row is removed at once with no SMS.
     */
    public void AskForDelete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("پیام");
        builder.setMessage(R.string.deletethis);
        builder.setIcon(R.drawable.ic_delete_black_24dp);

        builder.setPositiveButton("بله", (dialogInterface, i) -> {
            if (type.equals("1")) {
                // Keeps the last 10 characters of the stored user number and prefixes +98. For
                // example, "01234567890" becomes "+981234567890", so the message is
                // "DEL+981234567890". A stored number shorter than 10 characters makes substring
                // throw.
                String myt = "+98" + myphonenumber.substring(myphonenumber.length() - 10);
                String mess = "DEL" + myt;
                showWatingMessage();
                typp = "D";
                SendSMSForMenu(devicephonenumber, mess, typp);
                dialogInterface.cancel();

            } else {
                Done();
                dataBaseHelper.deleteDevice(name);
                finish();
            }
        });
        builder.setNegativeButton("خیر", (dialogInterface, i) -> dialogInterface.cancel());

        builder.show();
    }

    /**
     * Confirms cancelling a socket's timer. On yes, SendSMSTimer replaces the turn+"ON" text with
     * the full timer table before sending.
     */
    public void MessageTimerStatus(String turn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("با انجام این عمل ، تایمر قرار داده شده بر روی این پریز لغو می شود، آیا مایل به انجام این  عملیات هستید؟");
        builder.setPositiveButton("بله", (dialog, which) -> SendSMSTimer(devicephonenumber, turn + "ON", turn));
        builder.setNegativeButton("خیر", (dialogInterface, i) -> dialogInterface.cancel());
        builder.show();
    }

    /**
     * event is the socket number passed by SendSmsSwitch and status is the command that was sent.
     * "D" deletes the device and closes the screen; anything else updates that socket.
     */
    public void checkforsend(String event, String status) {
        if (event.equals("D")) {
            dataBaseHelper.deleteDevice(name);
            finish();
        } else {
            setTheStatus(status, event);
        }
    }

    /**
     * Stores a command confirmed as sent. "ON" or "OFF" sets the matching switch, the static
     * status and the database row. A socket outside "1" to "6" still writes the database but
     * changes no switch. Any other status deletes the device, and only when socket is "D".
     */
    public void setTheStatus(String status, String socket) {
        if (status.equals("ON")) {
            if (socket.equals("1")) {
                switchButton1.setChecked(true);
                // Updating the static status makes the next tap on this socket send the opposite
                // command through DO.
                status1 = status;
            } else if (socket.equals("2")) {
                switchButton2.setChecked(true);
                status2 = status;
            } else if (socket.equals("3")) {
                switchButton3.setChecked(true);
                status3 = status;
            } else if (socket.equals("4")) {
                switchButton4.setChecked(true);
                status4 = status;
            } else if (socket.equals("5")) {
                switchButton5.setChecked(true);
                status5 = status;
            } else if (socket.equals("6")) {
                switchButton6.setChecked(true);
                status6 = status;
            }
            Log.d("log", status + "----" + socket);
            dataBaseHelper.updatePrizStatus(name, status, socket);
        } else if (status.equals("OFF")) {
            if (socket.equals("1")) {
                switchButton1.setChecked(false);
                status1 = status;
            } else if (socket.equals("2")) {
                switchButton2.setChecked(false);
                status2 = status;
            } else if (socket.equals("3")) {
                switchButton3.setChecked(false);
                status3 = status;
            } else if (socket.equals("4")) {
                switchButton4.setChecked(false);
                status4 = status;
            } else if (socket.equals("5")) {
                switchButton5.setChecked(false);
                status5 = status;
            } else if (socket.equals("6")) {
                switchButton6.setChecked(false);
                status6 = status;
            }
            Log.d("log", status + "----" + socket);
            dataBaseHelper.updatePrizStatus(name, status, socket);
        } else {
            if (socket.equals("D")) {
                dataBaseHelper.deleteDevice(name);
                finish();
            }
        }
    }

    /**
     * "1" selects the empty-field message; any other value selects the length message.
     */
    public void ErrorEdit(String w) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("خطا");
        builder.setIcon(R.drawable.ic_close_black_24dp);
        if (w.equals("1")) {
            builder.setMessage(R.string.emptyfeild);
        } else {
            builder.setMessage(R.string.errorlength);
        }
        builder.setPositiveButton("اصلاح اطلاعات", (dialogInterface, i) -> dialogInterface.cancel());

        builder.show();
    }

    /**
     * Factory reset, reachable only for type "1" from the settings dialog. Accepting opens the
     * waiting dialog and sends "RESET"; all cleanup waits for the sent result in SendSMSforReset.
     * There is no negative button, so the dialog closes by back or an outside tap.
     */
    public void resetMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("هشدار");
        builder.setMessage(R.string.reset);
        builder.setPositiveButton("قبول میکنم", (dialogInterface, i) -> {
            showWatingMessage();
            SendSMSforReset(devicephonenumber, "RESET");
        });
        builder.show();
    }

    /**
     * Shared sender for the delete, clock and report commands. It does not open the waiting dialog
     * itself: each caller runs showWatingMessage first, and endSending and the failure branches
     * depend on that dialog existing.
     */
    private void SendSMSForMenu(String phoneNumber, String message, String typee) {

        try {
            doneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        meess = message;
        typp = typee;
        PendingIntent sentPI = smsStatusIntent("SMS_SENT");

        PendingIntent deliveredPI = smsStatusIntent("SMS_DELIVERED");

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {
                    case Activity.RESULT_OK:

                        endSending();
                        // typp is read when the result arrives. A delete removes the device row
                        // and the rows tied to the user's number, then closes the screen after
                        // 3200 ms. "N" only marks the waiting dialog done.
                        if (typp.equals("D")) {
                            dataBaseHelper.deleteDevice(name);
                            dataBaseHelper.deleteWhlieReseting(myphonenumber);
                            new Handler().postDelayed(() -> finish(), 3200);
                        }
                        unregisterReceiver(this);
                        break;

                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);
                        break;

                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);
                        break;

                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);
                        break;

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;
                }
            }
        }, new IntentFilter("SMS_SENT"));

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {

                    case Activity.RESULT_OK:

                        unregisterReceiver(this);

                        break;

                    case Activity.RESULT_CANCELED:

                        unregisterReceiver(this);

                        break;

                }
            }
        }, new IntentFilter("SMS_DELIVERED"));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);


    }

    /**
     * LCD on/off. Success marks the waiting dialog done and closes the LCD dialog. Failure leaves
     * the LCD dialog open under the error alert, so the user can try again.
     */
    private void SendSMSforLCD(String phoneNumber, String message) {


        try {
            doneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PendingIntent sentPI = smsStatusIntent("SMS_SENT");

        PendingIntent deliveredPI = smsStatusIntent("SMS_DELIVERED");

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        unregisterReceiver(this);
                        endSending();
                        dialogeLCD.dismiss();
                        break;

                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;

                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;

                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;
                }
            }
        }, new IntentFilter("SMS_SENT"));

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {

                    case Activity.RESULT_OK:

                        unregisterReceiver(this);

                        break;

                    case Activity.RESULT_CANCELED:

                        unregisterReceiver(this);

                        break;

                }
            }
        }, new IntentFilter("SMS_DELIVERED"));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);


    }

    /**
     * Notification on/off. Success saves the choice under the device name: "OFF" only for
     * STORYOFF, "ON" for anything else. onCreate reads that value. Failure leaves the saved value
     * unchanged.
     */
    private void SendSMSforNotification(String phoneNumber, String message) {

        try {
            doneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }


        PendingIntent sentPI = smsStatusIntent("SMS_SENT");

        PendingIntent deliveredPI = smsStatusIntent("SMS_DELIVERED");

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        endSending();

                        if (message.equals("STORYOFF")) {
                            editor = sharedpreferences.edit();
                            dialogNotification.dismiss();
                            editor.putString(name, "OFF");
                            editor.apply();
                        } else {
                            editor = sharedpreferences.edit();
                            dialogNotification.dismiss();
                            editor.putString(name, "ON");
                            editor.apply();
                        }
                        unregisterReceiver(this);
                        break;

                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        dialogWating.dismiss();
                        unregisterReceiver(this);
                        Error();
                        break;

                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        dialogWating.dismiss();
                        unregisterReceiver(this);
                        Error();
                        break;

                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        dialogWating.dismiss();
                        unregisterReceiver(this);
                        Error();
                        break;

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        dialogWating.dismiss();
                        unregisterReceiver(this);
                        Error();
                        break;
                }
            }
        }, new IntentFilter("SMS_SENT"));

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {

                    case Activity.RESULT_OK:

                        unregisterReceiver(this);

                        break;

                    case Activity.RESULT_CANCELED:

                        unregisterReceiver(this);

                        break;

                }
            }
        }, new IntentFilter("SMS_DELIVERED"));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);


    }

    /**
     * Factory reset. Success closes the settings dialog, deletes the device row and the rows tied
     * to the user's number, and after 3200 ms closes the waiting dialog and the screen. Failure
     * changes nothing locally.
     */
    private void SendSMSforReset(String phoneNumber, String message) {

        try {
            doneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }


        PendingIntent sentPI = smsStatusIntent("SMS_SENT");

        PendingIntent deliveredPI = smsStatusIntent("SMS_DELIVERED");

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {

                    case Activity.RESULT_OK:

                        endSending();
                        dialogSetting.dismiss();
                        dataBaseHelper.deleteDevice(name);
                        dataBaseHelper.deleteWhlieReseting(myphonenumber);
                        unregisterReceiver(this);
                        new Handler().postDelayed(() -> {
                            dialogWating.dismiss();
                            finish();
                        }, 3200);

                        break;

                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;

                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;

                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        dialogWating.dismiss();
                        Error();
                        unregisterReceiver(this);

                        break;
                }
            }
        }, new IntentFilter("SMS_SENT"));

        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {

                    case Activity.RESULT_OK:

                        unregisterReceiver(this);

                        break;

                    case Activity.RESULT_CANCELED:

                        unregisterReceiver(this);

                        break;

                }
            }
        }, new IntentFilter("SMS_DELIVERED"));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);


    }

    /**
     * Each call builds a new success dialog, and its reference replaces doneDialog. The send
     * methods dismiss that dialog before starting a new command.
     */
    public void Done() {

        doneDialog = new Dialog(this, android.R.style.Theme_Dialog);
        doneDialog.setCancelable(true);
        doneDialog.setCanceledOnTouchOutside(true);
        doneDialog.setContentView(R.layout.successful_dialog);
        doneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneDialog.show();


    }

    /**
     * The waiting dialog cannot be closed by the user. Its spinner, text and image views are kept
     * for endSending and endSendingAll, which swap the spinner for the done image.
     */
    public void showWatingMessage() {

        dialogWating = new Dialog(this, android.R.style.Theme_Dialog);
        dialogWating.setContentView(R.layout.wating_dialog);
        dialogWating.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWating.setCancelable(false);
        dialogWating.setCanceledOnTouchOutside(false);
        dialogWating.show();
        dialogWatingTextView = dialogWating.findViewById(R.id.textView54);
        spinKitViewDialog = dialogWating.findViewById(R.id.spin_kit);
        dialogWatingImg = dialogWating.findViewById(R.id.imageView8);

        // If no result has closed the dialog after 15000 ms, it is dismissed here, so a missing
        // status broadcast cannot leave the screen blocked.
        new Handler().postDelayed(() -> {
            if (dialogWating.isShowing()) {
                dialogWating.dismiss();
            }
        }, 15000);
    }

    /**
     * Builds the settings menu afresh on each open. Admin-only items (delete user, voltage, reset,
     * clock, temperature, report) re-read the type column at click time; add user uses the cached
     * type. Edit, delete, timer, SIM card, notification and LCD are open to every type, with
     * delete branching on type internally.
     */
    public void SettingDialog() {

        dialogSetting = new Dialog(this, android.R.style.Theme_Dialog);
        dialogSetting.setContentView(R.layout.dialog_setting_control_panel);
        dialogSetting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSetting.setCancelable(true);
        dialogSetting.setCanceledOnTouchOutside(true);

        closeSettingDialog = dialogSetting.findViewById(R.id.buttonExit);
        editItemSetting = dialogSetting.findViewById(R.id.EditItem);
        deleteDeviceItemSetting = dialogSetting.findViewById(R.id.deleteItem);
        addUserItemSetting = dialogSetting.findViewById(R.id.addItem);
        deleteUserItemSetting = dialogSetting.findViewById(R.id.deletUserItem);
        notificationsItemSetting = dialogSetting.findViewById(R.id.notificationItem);
        voltagItemSetting = dialogSetting.findViewById(R.id.voltItem);
        returnFactoryItemSetting = dialogSetting.findViewById(R.id.returnFactoryItem);
        timerItemSetting = dialogSetting.findViewById(R.id.timerItem);
        clockItemSetting = dialogSetting.findViewById(R.id.clockItem);
        simcardItemSetting = dialogSetting.findViewById(R.id.simcardItem);
        tempItemSetting = dialogSetting.findViewById(R.id.tempItem);
        lcdItemSetting = dialogSetting.findViewById(R.id.lcdItem);
        reportItemSetting = dialogSetting.findViewById(R.id.reportItem);

        dialogSetting.show();

        closeSettingDialog.setOnClickListener(view -> dialogSetting.dismiss());
        editItemSetting.setOnClickListener(view -> dialogEdit());

        deleteDeviceItemSetting.setOnClickListener(view -> AskForDelete());

        addUserItemSetting.setOnClickListener(view -> {
            // Only type "1" unlocks this item. Other types see a snackbar instead, and most such
            // branches also close the settings dialog.
            if (type.equals("1")) {
                Intent intent = new Intent(this, SetUser.class);
                intent.putExtra(NAME, name);
                startActivity(intent);
            } else {
                dialogSetting.dismiss();
                Snackbar.make(findViewById(android.R.id.content), "تنها مدیر دستگاه قادر به دسترسی به این قسمت است", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        deleteUserItemSetting.setOnClickListener(view -> {
            String cType;
            Cursor c = dataBaseHelper.getData(name);
            dataBaseHelper.getReadableDatabase();
            c.moveToFirst();
            cType = c.getString(c.getColumnIndex("type"));
            c.close();

            if (cType.equals("1")) {
                Intent intent = new Intent(this, ClientListName.class);
                intent.putExtra(DEVICEPHONE, devicephonenumber);
                startActivity(intent);
            } else {
                dialogSetting.dismiss();
                Snackbar.make(findViewById(android.R.id.content), "تنها مدیر دستگاه قادر به دسترسی به این قسمت است", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }


        });
        notificationsItemSetting.setOnClickListener(view -> NOTIFICATION());
        voltagItemSetting.setOnClickListener(view -> {
            String cType;
            Cursor c = dataBaseHelper.getData(name);
            dataBaseHelper.getReadableDatabase();
            c.moveToFirst();
            cType = c.getString(c.getColumnIndex("type"));
            c.close();

            if (cType.equals("1")) {
                Intent intent = new Intent(this, Vol.class);
                intent.putExtra(NAME, name);
                startActivity(intent);
            } else {
                Snackbar.make(findViewById(android.R.id.content), "تنها مدیر دستگاه قادر به دسترسی به این قسمت است", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        });

        returnFactoryItemSetting.setOnClickListener(view -> {
            String cType;
            Cursor c = dataBaseHelper.getData(name);
            dataBaseHelper.getReadableDatabase();
            c.moveToFirst();
            cType = c.getString(c.getColumnIndex("type"));
            c.close();

            if (cType.equals("1")) {
                resetMessage();
            } else {
                dialogSetting.dismiss();
                Snackbar.make(findViewById(android.R.id.content), "تنها مدیر دستگاه قادر به دسترسی به این قسمت است", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        });

        timerItemSetting.setOnClickListener(view -> {
            Intent intent = new Intent(this, Timer.class);
            intent.putExtra(NAME, name);
            startActivity(intent);
        });
        clockItemSetting.setOnClickListener(view -> {
            String cType;
            Cursor c = dataBaseHelper.getData(name);
            dataBaseHelper.getReadableDatabase();
            c.moveToFirst();
            cType = c.getString(c.getColumnIndex("type"));
            c.close();

            if (cType.equals("1")) {
                showWatingMessage();
                // Sends "CLOK" followed by the text MakeTime.set() returns. typp "N" means success
                // only marks the waiting dialog done.
                MakeTime t = new MakeTime();
                mtime = t.set();
                String message = "CLOK" + mtime;
                typp = "N";
                SendSMSForMenu(devicephonenumber, message, typp);
            } else {
                dialogSetting.dismiss();
                Snackbar.make(findViewById(android.R.id.content), "تنها مدیر دستگاه قادر به دسترسی به این قسمت است", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }


        });
        simcardItemSetting.setOnClickListener(view -> {
            Intent intent = new Intent(this, Charge.class);
            intent.putExtra(DEVICEPHONE, devicephonenumber);
            startActivity(intent);
        });
        tempItemSetting.setOnClickListener(view -> {
            String cType;
            Cursor c = dataBaseHelper.getData(name);
            dataBaseHelper.getReadableDatabase();
            c.moveToFirst();
            cType = c.getString(c.getColumnIndex("type"));
            c.close();

            if (cType.equals("1")) {
                Intent intent = new Intent(this, Temperature.class);
                intent.putExtra(NAME, name);
                startActivity(intent);
            } else {
                dialogSetting.dismiss();
                Snackbar.make(findViewById(android.R.id.content), "تنها مدیر دستگاه قادر به دسترسی به این قسمت است", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        lcdItemSetting.setOnClickListener(view -> LCD());
        reportItemSetting.setOnClickListener(view -> {
            String cType;
            Cursor c = dataBaseHelper.getData(name);
            dataBaseHelper.getReadableDatabase();
            c.moveToFirst();
            cType = c.getString(c.getColumnIndex("type"));
            c.close();

            if (cType.equals("1")) {
                showWatingMessage();
                // The report request is the fixed text "REP", also with typp "N".
                String message = "REP";
                typp = "N";
                SendSMSForMenu(devicephonenumber, message, typp);
            } else {
                Snackbar.make(findViewById(android.R.id.content), "تنها مدیر دستگاه قادر به دسترسی به این قسمت است", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

        });

    }

    /**
     * Shows an alert whose only button closes it. It also dismisses the current waiting dialog, so
     * a failure always ends the wait even in receivers that did not dismiss it themselves.
     */
    public void Error() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("خطا");
        builder.setMessage(R.string.error);
        builder.setIcon(R.drawable.ic_close_black_24dp);
        builder.setPositiveButton("تلاش مجدد", (dialogInterface, i) -> dialogInterface.cancel());
        builder.show();
        dialogWating.dismiss();
    }

    /**
     * Switches the waiting dialog to its done state and dismisses it after 4000 ms without
     * checking whether it is still showing. showWatingMessage must have run earlier, because the
     * three views come from it.
     */
    public void endSending() {
        dialogWatingTextView.setText("");
        spinKitViewDialog.setVisibility(View.INVISIBLE);
        dialogWatingImg.setVisibility(View.VISIBLE);
        Log.d("log", "start counting");
        new Handler().postDelayed(() -> {
                    dialogWating.dismiss();
                    Log.d("log", " dialogWating dismiss");
                }
                , 4000);
    }

    /**
     * Same done state as endSending, but used for all-on/all-off. It dismisses after 2000 ms and
     * only if the dialog is still showing.
     */
    public void endSendingAll() {
        dialogWatingTextView.setText("");
        spinKitViewDialog.setVisibility(View.INVISIBLE);
        dialogWatingImg.setVisibility(View.VISIBLE);

        new Handler().postDelayed(() -> {
            if (dialogWating.isShowing()) {
                dialogWating.dismiss();
            }
        }, 2000);


    }

    /**
     * Each button sends before opening the waiting dialog. This works because the sent broadcast
     * is delivered on the main thread after the click handler returns, by which time dialogWating
     * exists.
     */
    public void NOTIFICATION() {
        dialogNotification = new Dialog(this, android.R.style.Theme_Dialog);
        dialogNotification.setCancelable(true);
        dialogNotification.setContentView(R.layout.notification);
        dialogNotification.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogNotification.show();

        onNotification = dialogNotification.findViewById(R.id.notificationOn);
        offNotification = dialogNotification.findViewById(R.id.notificationOff);

        onNotification.setOnClickListener(view -> {
            SendSMSforNotification(devicephonenumber, "STORYON");
            showWatingMessage();
        });
        offNotification.setOnClickListener(view -> {
            SendSMSforNotification(devicephonenumber, "STORYOFF");
            showWatingMessage();
        });

    }

    /**
     * Same send-then-wait order as NOTIFICATION. The LCD dialog stays open until a successful sent
     * result closes it.
     */
    public void LCD() {
        dialogeLCD = new Dialog(this, android.R.style.Theme_Dialog);
        dialogeLCD.setCancelable(true);
        dialogeLCD.setContentView(R.layout.lcd);
        dialogeLCD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogeLCD.show();

        onLcd = dialogeLCD.findViewById(R.id.lcdOn);
        offLcd = dialogeLCD.findViewById(R.id.lcdOff);

        onLcd.setOnClickListener(view -> {
            SendSMSforLCD(devicephonenumber, "LCDON");
            showWatingMessage();
        });
        offLcd.setOnClickListener(view -> {
            SendSMSforLCD(devicephonenumber, "LCDOFF");
            showWatingMessage();
        });
    }

    /**
     * Sends a single-socket command formed as socket + smsBody, such as "4ON". On a sent result of
     * RESULT_OK, checkforsend stores smsBody as the new status. Each failure code logs its name,
     * closes the wait and shows the error alert.
     */
    private void SendSmsSwitch(String phoneNumber, String smsBody, String socket) {

        showWatingMessage();
        PendingIntent sentPI = smsStatusIntent("SMS_SENT");

        PendingIntent deliveredPI = smsStatusIntent("SMS_DELIVERED");

        //---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Log.d("log", "SMS SENT");
                        unregisterReceiver(this);
                        Log.d("log", "unregister Receiver");
                        endSending();
                        // The stored status changes only here, after the SMS is reported sent, so
                        // a failed send leaves statusN as it was.
                        checkforsend(socket, smsBody);
                        break;

                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Log.d("log", "RESULT_ERROR_GENERIC_FAILURE");
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();
                        break;

                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Log.d("log", "RESULT_ERROR_NO_SERVICE");
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();
                        break;

                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Log.d("log", "RESULT_ERROR_NULL_PDU");
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();
                        break;

                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                    default:
                        Log.d("log", "RESULT_ERROR_RADIO_OFF");
                        unregisterReceiver(this);
                        dialogWating.dismiss();
                        Error();
                        break;
                }
            }
        }, new IntentFilter("SMS_SENT"));

        //---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                if (!isOwnSmsStatus(arg1)) {
                    return;
                }
                switch (getResultCode()) {

                    case Activity.RESULT_OK:
                        unregisterReceiver(this);
                        Log.d("log", "RESULT_OK - deliverd");
                        break;

                    case Activity.RESULT_CANCELED:
                        Log.d("log", "RESULT_CANCELED");
                        Error();
                        unregisterReceiver(this);
                        break;

                }
            }
        }, new IntentFilter("SMS_DELIVERED"));

        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phoneNumber, null, socket + smsBody,
                sentPI, deliveredPI);


    }

    /**
     * Runs after onCreate and whenever the screen returns, for example from the Timer screen. It
     * reloads the row and redraws every socket with listeners muted, then re-enables them after
     * 1000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switchAction = false;
        getDataByName(name);
        CheckStatus();
        new Handler().postDelayed(() -> switchAction = true, 1000);
    }

    /**
     * All-on/all-off is refused while any socket status is "T". A toast asks the user to turn the
     * timers off first, and the dialog opens only when all six statuses are something else.
     */
    private void checkAllOnOffForTimer() {
        if (status1.equals("T") || status2.equals("T") || status3.equals("T") || status4.equals("T") || status5.equals("T") || status6.equals("T")) {
            Toast.makeText(getApplicationContext(), "ابتدا تایمر ها را خاموش کنید", Toast.LENGTH_LONG).show();
        } else {
            AskForALLoffOrALLOn();
        }
    }

}
