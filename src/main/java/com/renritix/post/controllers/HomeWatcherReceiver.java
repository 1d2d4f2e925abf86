/*
 * Logs the reason extra of each ACTION_CLOSE_SYSTEM_DIALOGS broadcast and ignores other actions;
 * it changes no state, so registering it only produces log lines.
 */
package com.renritix.post.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听Home键和最近任务键（ACTION_CLOSE_SYSTEM_DIALOGS）
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            Log.i("HomeWatcherReceiver", "reason: " + intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY));
        }
    }
}
