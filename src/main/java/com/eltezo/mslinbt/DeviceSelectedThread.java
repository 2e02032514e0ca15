/*
 * Runs connectToDevice for the device picked during discovery off the UI thread, because
 * connecting blocks until it succeeds or fails.
 */
package com.eltezo.mslinbt;

import android.bluetooth.BluetoothDevice;

class DeviceSelectedThread extends Thread
{
    final MainActivity activity;
    final BluetoothDevice device;

    DeviceSelectedThread(MainActivity mainActivity, BluetoothDevice dev){
        activity = mainActivity;
        device=dev;
    }

    public void run()
    {
        activity.connectToDevice(device);
    }


}
