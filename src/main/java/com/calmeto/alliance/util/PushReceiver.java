/*
 * Forwards JPush custom messages as a broadcast on a different action, copying every extra of the
 * incoming intent. Any other push action is ignored.
 */
package com.calmeto.alliance.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push client's custom messages and hands them on to the open message centre.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with other actions or with no extras are dropped, so putExtras is never handed
        // null.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && intent.getExtras() != null) {
            Intent message = new Intent("com.calmeto.liker.MESSAGE_RECEIVED_ACTION");
            message.putExtras(intent.getExtras());
            // The second argument of sendBroadcast is a receiver permission, so only receivers
            // holding that permission get the forwarded message.
            context.sendBroadcast(message,
                    AtestUtil.mB("42$99&#&31!$21!$!!007%&5$8168407823&!%#3077143!&23!\"%723\"!$6$&$$9\"&8911!\"07\"1%198&$932&2%\"&%4$17"));
        }
    }
}
