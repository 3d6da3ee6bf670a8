/*
 * Once a listener is set, each SMS-received broadcast is turned into one string and handed to it.
 * The string joins the bodies of all message parts carried by the intent.
 */
package com.ralvera.ime.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the text of each received SMS to the listener, the parts of a long message joined.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    public interface MessageListener {
        void OnReceived(String message);
    }

    private MessageListener mMessageListener;

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are dropped, and so are messages that arrive before a listener is set;
        // nothing is queued.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction()) || mMessageListener == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long SMS arrives as several parts in one intent; appending them in order rebuilds the
        // text with no separator.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        mMessageListener.OnReceived(body.toString());
    }
}
