/*
 * Starts Bluetooth discovery, then blocks the calling thread, polling every 100 ms, until
 * discoveryFinished is set, as DiscoveryFinishReceiver and DiscoveryDismissListener do.
 */
package com.eltezo.mslinbt;

import android.util.Log;

class DiscoveryStarter
implements Runnable
{
  DiscoveryStarter(DiscoveryActivity discoveryActivity) {
    this.activity = discoveryActivity;
  }
  
  public void run()
  {
    this.activity.bluetoothAdapter.startDiscovery();
    Log.d("EF-BTBee", ">>Starting Discovery");
    while (!this.activity.discoveryFinished)
    {
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e) {}
    }
    Log.d("EF-BTBee", ">>Finished");
  }
  
  final DiscoveryActivity activity;
}
