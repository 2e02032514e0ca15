/*
 * On the discovery-finished broadcast, unregisters both the device-found receiver and itself from
 * DiscoveryActivity. It then sets discoveryFinished, which ends the polling loop in
 * DiscoveryStarter. Unregistering a receiver that is not registered throws, so both must still be
 * registered here.
 */
package com.eltezo.mslinbt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DiscoveryFinishReceiver extends BroadcastReceiver
{
  DiscoveryFinishReceiver(DiscoveryActivity discoveryActivity)
  {
    this.activity = discoveryActivity;
  }

  public void onReceive(Context context, Intent intent)
  {
    Log.d("EF-BTBee", ">>unregisterReceiver");
    this.activity.unregisterReceiver(this.activity.deviceFoundReceiver);
    this.activity.unregisterReceiver(this);
    this.activity.discoveryFinished = true;
  }

  final DiscoveryActivity activity;
}
