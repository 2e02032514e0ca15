/*
 * Lets the user pick a nearby Bluetooth device. onCreate registers receivers for found devices and
 * for the end of discovery, then starts the discovery in the background behind a progress dialog.
 * Found devices collect in deviceList, and refreshList turns that list into the rows shown. A
 * click returns the matching device as the result and closes the screen.
 */
package com.eltezo.mslinbt;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices found by a discovery and hands the one clicked back to MainActivity under
 * BluetoothDevice.EXTRA_DEVICE.
 */
public class DiscoveryActivity extends ListActivity {

    /**
     * Rows are built from this list in its own order, so a clicked row's position indexes it
     * directly.
     */
    final List<BluetoothDevice> deviceList=new ArrayList<BluetoothDevice>();
    final BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
    // Set on the UI thread and polled by DiscoveryStarter on its worker thread.
    volatile boolean discoveryFinished=false;
    final DeviceFoundReceiver deviceFoundReceiver=new DeviceFoundReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered before discovery starts, so no ACTION_FOUND broadcast sent
        // once it runs is missed.
        registerReceiver(deviceFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registerReceiver(new DiscoveryFinishReceiver(this), new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ProgressTaskHelper.runInBackground(this, new Handler(), "Recherche des appareils...", new DiscoveryStarter(this), new DiscoveryDismissListener(this), true);
    }

    /**
     * Each row is the device name and address on two lines; a device with no name shows as "null"
     * through string concatenation. The adapter is set through runOnUiThread, so this may be
     * called off the UI thread.
     */
    void refreshList()
    {
        List<String> items=new ArrayList<String>();
        for (BluetoothDevice device : deviceList)
            items.add(device.getName()+"\n"+device.getAddress());
        runOnUiThread(new ListAdapterSetter(this, new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position matches deviceList because refreshList adds rows in list order.
        setResult(RESULT_OK, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, deviceList.get(position)));
        finish();
    }
}
