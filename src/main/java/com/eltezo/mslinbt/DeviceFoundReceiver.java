/*
 * Handles each device-found broadcast during discovery by adding the reported BluetoothDevice to
 * DiscoveryActivity's deviceList and then asking that activity to refresh its shown list.
 */
package com.eltezo.mslinbt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver extends BroadcastReceiver
{
  DeviceFoundReceiver(DiscoveryActivity discoveryActivity) {
    this.activity = discoveryActivity;
  }

  public void onReceive(Context context, Intent intent)
  {
    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    this.activity.deviceList.add(device);
    this.activity.refreshList();
  }

  final DiscoveryActivity activity;
}
