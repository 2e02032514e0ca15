/*
 * Runs a whole discovery, from the main screen's discover button to a saved and connected address,
 * using the static helpers of MainActivityTest. The found and finished broadcasts are sent by
 * hand, so the list, the progress dialog and the returned result can each be checked in turn.
 */
package com.eltezo.mslinbt;

import static com.eltezo.mslinbt.MainActivityTest.await;
import static com.eltezo.mslinbt.MainActivityTest.click;
import static com.eltezo.mslinbt.MainActivityTest.dspic;
import static com.eltezo.mslinbt.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @Test
    public void pickedDeviceIsSavedAndConnected() throws Exception {
        MainActivity main = start();
        click(main, R.string.discover);
        // MainActivity asks for DiscoveryActivity with request code 1, which it must get back when
        // the result is fed to it below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // setup runs onCreate, which shows the progress dialog checked next.
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, request.intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (String address : new String[] {"00:00:00:00:00:01", "00:00:00:00:00:02"})
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)));
        // Broadcasts are delivered through the main looper, so it is idled before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, discovery.getListAdapter().getCount());

        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        await(() -> !progress.isShowing());
        assertTrue(discovery.discoveryFinished);

        // Position 1 is the second address broadcast, 00:00:00:00:00:02, since rows keep the order
        // in which devices were found.
        shadowOf(discovery.getListView()).performItemClick(1);
        assertTrue(discovery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(discovery).getResultCode());
        // Robolectric does not route the result by itself, so it is handed to MainActivity here
        // together with the original request.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(discovery).getResultIntent());
        assertEquals("00:00:00:00:00:02", main.addressView.getText().toString());
        assertEquals("00:00:00:00:00:02", main.getPreferences(Context.MODE_PRIVATE).getString("saved_btaddy", null));
        // The chosen address is also the one MainActivity opens its link to.
        dspic(main, "00:00:00:00:00:02");
    }
}
