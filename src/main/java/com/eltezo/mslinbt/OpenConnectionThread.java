/*
 * Connects to the device built from the saved address off the UI thread, since connectToDevice
 * blocks until connect succeeds or fails.
 */
package com.eltezo.mslinbt;

import android.bluetooth.BluetoothDevice;

class OpenConnectionThread extends Thread
{

    final MainActivity activity;
    final BluetoothDevice device;
    OpenConnectionThread(MainActivity mainActivity, BluetoothDevice dev)
    {
        activity=mainActivity;
        device=dev;
    }
    public void run()
    {
        activity.connectToDevice(device);
    }


}
