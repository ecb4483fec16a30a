package com.brivaza.azhman.smartoutletf100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Looper;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** The device's side of an SMS: what the app sent, and the network's answer to it. */
final class Sms {

    /**
     * Null until an SMS is sent after the last clear(), so text() and answer() then throw a
     * NullPointerException.
     */
    static ShadowSmsManager.TextSmsParams last() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Forgets the last SMS: the shadow outlives a test. */
    static void clear() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    static String text() {
        return last().getText();
    }

    /** Answers the last SMS with a result code (Activity.RESULT_OK or an SmsManager error). */
    static void answer(Activity activity, int resultCode) throws PendingIntent.CanceledException {
        // Fires the app's sent PendingIntent as the network would; idling the main looper runs the
        // app's receiver before the caller checks the outcome.
        last().getSentIntent().send(activity, resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ok(Activity activity) throws PendingIntent.CanceledException {
        answer(activity, Activity.RESULT_OK);
    }

    /** How many receivers still wait for an SMS result sent with this action. */
    static long receivers(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.getIntentFilter().hasAction(action)).count();
    }
}
