package com.torvaren.variety.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the activation code from the shop's SMS and sends it to the login screen as the
 * "SmsBroadcast" broadcast with the extra "code".
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final Pattern SHOP_CODE = Pattern.compile("Variety\\D*(\\d+)");

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = SHOP_CODE.matcher(smsMessage.getMessageBody());
            if (matcher.find()) {
                Intent codeIntent = new Intent("SmsBroadcast");
                codeIntent.putExtra("code", matcher.group(1));
                context.sendBroadcast(codeIntent);
            }
        }
    }
}
