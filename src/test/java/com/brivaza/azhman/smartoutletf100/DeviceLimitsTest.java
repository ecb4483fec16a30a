/*
 * Checks the screens that ControlPanel's settings open for timers, temperature and voltage limits
 * and the SIM charge. Each test seeds one admin device, opens its panel and takes the intent the
 * chosen settings item started, then builds that screen from it. The screens send their command to
 * the device phone, and the tests read the stored values only after Sms.ok answers the send. The
 * timer and voltage tests first answer with an error, to check that the button is enabled again
 * for a resend.
 */
package com.brivaza.azhman.smartoutletf100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.shawnlin.numberpicker.NumberPicker;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Timers, temperature and voltage limits, and the SIM charge, opened from ControlPanel. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLimitsTest {

    /**
     * Same application context as the screens, so it reads the rows they write.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Seeds kitchen, opens its panel and taps one settings item, returning the intent of the
     * screen that item started; each test calls it once, since a second call would store kitchen
     * again.
     */
    private Intent fromSettings(int item) {
        DataBaseHelperTest.addDevice(db, "kitchen", "09120000001", "09350000001", "1");
        ControlPanel panel = Robolectric.buildActivity(ControlPanel.class,
                new Intent().putExtra(ControlPanel.NAME, "kitchen")).setup().get();
        panel.findViewById(R.id.viewasetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return shadowOf(panel).getNextStartedActivity();
    }

    private String column(String column) {
        Cursor c = db.getData("kitchen");
        c.moveToFirst();
        return c.getString(c.getColumnIndex(column));
    }

    /**
     * Opens the time picker for one field, sets the hour and minute, and confirms with the
     * dialog's set button.
     */
    private static void pick(Timer timer, int view, int hour, int minute) {
        timer.findViewById(view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timerpicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.setTimePicker).performClick();
    }

    @Test
    public void timerSendsTheSixWindowsAndStoresThem() throws Exception {
        Intent intent = fromSettings(R.id.timerItem);
        Timer timer = Robolectric.buildActivity(Timer.class, intent).setup().get();
        ((SwitchButton) timer.findViewById(R.id.switch_buttonP1)).toggle();
        ((SwitchButton) timer.findViewById(R.id.switch_buttonP4)).toggle();
        shadowOf(Looper.getMainLooper()).idle();
        pick(timer, R.id.viewTimeP1_from, 8, 0);
        pick(timer, R.id.viewTimeP1_to, 9, 30);
        pick(timer, R.id.viewTimeP4_from, 7, 15);
        pick(timer, R.id.viewTimeP4_to, 23, 5);
        timer.findViewById(R.id.setTimerbutton).performClick();

        assertEquals("09350000001", Sms.last().getDestinationAddress());
        // Each socket sends TP, its number and a from-to window; switched-off sockets send
        // 00:00-00:00, and both parts are padded to two digits, so 7 and 15 give 07:15 and 23 and
        // 5 give 23:05.
        assertEquals("TP108:00-09:30TP200:00-00:00TP300:00-00:00TP407:15-23:05TP500:00-00:00TP600:00-00:00", Sms.text());
        // any other failure, such as the sending limit, gives the button back too
        Sms.answer(timer, SmsManager.RESULT_ERROR_LIMIT_EXCEEDED);
        assertTrue(timer.findViewById(R.id.setTimerbutton).isEnabled());
        // The failed send also leaves no SMS_SENT_TIMER receiver registered.
        assertEquals(0, Sms.receivers("SMS_SENT_TIMER"));
        timer.findViewById(R.id.setTimerbutton).performClick();
        Sms.ok(timer);
        // Stored after success: socket one's window, OFF for the unused socket two, T as socket
        // four's status with its earlier ON kept in statussecfour, and socket two's status left
        // ON.
        assertEquals("08:00-09:30", column("timerone"));
        assertEquals("OFF", column("timertwo"));
        assertEquals("T", column("statusfour"));
        assertEquals("ON", column("statussecfour"));
        assertEquals("ON", column("statustwo"));

        // A new Timer screen reloads the saved windows: switch four on, switch two off and the
        // to-time split into 23 and 05.
        timer = Robolectric.buildActivity(Timer.class, intent).setup().get();
        assertTrue(((SwitchButton) timer.findViewById(R.id.switch_buttonP4)).isChecked());
        assertFalse(((SwitchButton) timer.findViewById(R.id.switch_buttonP2)).isChecked());
        assertEquals("23", ((TextView) timer.findViewById(R.id.editTextp4hhto)).getText().toString());
        assertEquals("05", ((TextView) timer.findViewById(R.id.editTextp4mmto)).getText().toString());
    }

    @Test
    public void temperatureRefusesAFirstAboveTheSecondAndMarksNegatives() throws Exception {
        Sms.clear();
        Temperature temperature = Robolectric.buildActivity(Temperature.class, fromSettings(R.id.tempItem)).setup().get();
        NumberPicker temp1 = temperature.findViewById(R.id.temp1);
        NumberPicker temp2 = temperature.findViewById(R.id.temp2);
        // The pickers start from the stored limits, 0 and 40.
        assertEquals(0, temp1.getValue());
        assertEquals(40, temp2.getValue());

        // A lower limit of 50 above the upper 40 is refused with an alert and nothing is sent.
        temp1.setValue(50);
        temperature.findViewById(R.id.settemp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(Sms.last());

        temp1.setValue(-5);
        temp2.setValue(30);
        temperature.findViewById(R.id.settemp).performClick();
        assertEquals("09350000001", Sms.last().getDestinationAddress());
        // A negative lower limit is sent without its sign and marked by a trailing $, so -5 and 30
        // give TEMP5-30$, while the row keeps -5.
        assertEquals("TEMP5-30$", Sms.text());
        Sms.ok(temperature);
        assertEquals("-5", column("temp1"));
        assertEquals("30", column("temp2"));
    }

    @Test
    public void voltageOutside160To280IsRefusedAndAGoodRangeIsSentAndStored() throws Exception {
        Sms.clear();
        Vol vol = Robolectric.buildActivity(Vol.class, fromSettings(R.id.voltItem)).setup().get();
        EditText one = vol.findViewById(R.id.one);
        EditText two = vol.findViewById(R.id.two);
        // The field starts from the stored vol1.
        assertEquals("180", one.getText().toString());
        // 150 is below 160 and 290 above 280, so neither tap sends anything.
        one.setText("150");
        vol.findViewById(R.id.setvol).performClick();
        one.setText("190");
        two.setText("290");
        vol.findViewById(R.id.setvol).performClick();
        assertNull(Sms.last());

        two.setText("260");
        ((EditText) vol.findViewById(R.id.timetxt)).setText("30");
        vol.findViewById(R.id.setvol).performClick();
        assertEquals("09350000001", Sms.last().getDestinationAddress());
        // The command joins both limits and the time field: 190, 260 and 30 give
        // VOLT190-260TIME30.
        assertEquals("VOLT190-260TIME30", Sms.text());
        // A no-service failure enables the button again for a resend.
        Sms.answer(vol, SmsManager.RESULT_ERROR_NO_SERVICE);
        assertTrue(vol.findViewById(R.id.setvol).isEnabled());
        vol.findViewById(R.id.setvol).performClick();
        Sms.ok(vol);
        // After both the sent and the delivered answers, neither receiver is left registered and
        // the three values are stored.
        Sms.last().getDeliveryIntent().send(vol, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Sms.receivers("SMS_SENT") + Sms.receivers("SMS_DELIVERED"));
        assertEquals("190", column("vol1"));
        assertEquals("260", column("vol2"));
        assertEquals("30", column("timevol"));
    }

    @Test
    public void chargeSendsTheCodeToChargeOrAskTheBalance() throws Exception {
        Charge charge = Robolectric.buildActivity(Charge.class, fromSettings(R.id.simcardItem)).setup().get();
        // Both buttons start disabled and are tapped only once their field has text.
        assertFalse(charge.findViewById(R.id.buttonSendCharg).isEnabled());
        assertFalse(charge.findViewById(R.id.buttonDetectSharg).isEnabled());

        ((EditText) charge.findViewById(R.id.editTextSendCharg)).setText("123456789");
        charge.findViewById(R.id.buttonSendCharg).performClick();
        assertEquals("09350000001", Sms.last().getDestinationAddress());
        // A charge code is sent after a { and a balance code after a }, both to the device phone.
        assertEquals("{123456789", Sms.text());
        Sms.ok(charge);

        ((EditText) charge.findViewById(R.id.editTextDetectCharg)).setText("*140#");
        charge.findViewById(R.id.buttonDetectSharg).performClick();
        assertEquals("}*140#", Sms.text());
    }
}
