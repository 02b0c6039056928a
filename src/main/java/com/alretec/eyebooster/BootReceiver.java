/*
 * A broadcast receiver whose constructor and onReceive both do nothing with what they receive.
 */
package com.alretec.eyebooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
