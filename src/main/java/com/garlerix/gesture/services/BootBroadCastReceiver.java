/*
 * Starts the gesture service whenever this receiver gets a broadcast, whatever its action, unless
 * the start_on_boot preference holds something other than "1"; a missing preference counts as "1".
 */
package com.garlerix.gesture.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlerix.gesture.common.DebugFlags;
import com.garlerix.gesture.common.PrefsManager;
import com.garlerix.gesture.settings.ServiceUtil;

public class BootBroadCastReceiver extends BroadcastReceiver
{
   @Override
   public void onReceive(Context context, Intent intent)
    {
       DebugFlags.logDebug("BootBroadCastReceiver", String.valueOf(intent.getAction()));
       String startAtBoot = PrefsManager.getInstance(context).getString("start_on_boot", "1");
       if(startAtBoot.equals("1")) {
    	   DebugFlags.logDebug("BootBroadCastReceiver", "startService");
    	   ServiceUtil.startService(context);
       }
    }
}
