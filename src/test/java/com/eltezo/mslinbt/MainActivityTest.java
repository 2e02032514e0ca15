/*
 * Tests MainActivity end to end under Robolectric and holds the helpers that the other test
 * classes import. launch seeds the saved address and starts the screen, click presses a button by
 * its label, and await polls while running the main looper. dspic, sent and stopsSending play the
 * far device by reading what the app writes to its socket. Each test connects first, then checks
 * the exact bytes sent or what an incoming line does to the screen.
 */
package com.eltezo.mslinbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Saved as the last address before each launch, so connect goes to it without a discovery.
     */
    static final String ADDRESS = "00:11:22:33:44:55";

    /** Starts MainActivity as the launcher does, with ADDRESS saved by an earlier run. */
    static MainActivity start() {
        return launch().get();
    }

    static ActivityController<MainActivity> launch() {
        // Activity.getPreferences uses a file named after the activity's local class name, so this
        // is where MainActivity reads saved_btaddy. commit writes it at once, before setup runs
        // onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .edit().putString("saved_btaddy", ADDRESS).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Clicks the button that shows the given text, as a user would. */
    static void click(MainActivity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is a case-insensitive substring search, so the first view whose text contains
        // the label is the one clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 seconds. Each round idles the main looper, so work
        // posted to the UI thread from other threads gets run. The final assertion fails the test
        // if the condition never came true.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the link that MainActivity opens and returns its socket, which plays the dsPIC. */
    static ShadowBluetoothSocket dspic(MainActivity activity, String address) throws InterruptedException {
        // The link is opened off the UI thread, so the test waits until the reading thread exists
        // and is running.
        await(() -> activity.connectedThread != null && activity.connectedThread.isAlive());
        // The socket is read by reflection from MainActivity's bluetoothSocket field.
        BluetoothSocket socket = ReflectionHelpers.getField(activity, "bluetoothSocket");
        assertTrue(socket.isConnected());
        assertEquals(address, socket.getRemoteDevice().getAddress());
        return shadowOf(socket);
    }

    static String sent(ShadowBluetoothSocket dspic, int length) throws Exception {
        await(() -> available(dspic) >= length);
        byte[] bytes = new byte[length];
        // Bytes the app writes to its socket come out of this sink. readFully takes exactly length
        // bytes, which await has made sure are there, and the String uses the default charset.
        new DataInputStream(dspic.getOutputStreamSink()).readFully(bytes);
        return new String(bytes);
    }

    /**
     * Wrapped so it can be called inside a BooleanSupplier, which cannot throw checked exceptions.
     */
    static int available(ShadowBluetoothSocket dspic) {
        try {
            return dspic.getOutputStreamSink().available();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Drains what is on its way, then checks that nothing more comes. */
    static void stopsSending(ShadowBluetoothSocket dspic) throws Exception {
        // The first pause lets writes already under way arrive before draining. The second leaves
        // time for any repeating sender still running to add more.
        Thread.sleep(100);
        sent(dspic, available(dspic));
        Thread.sleep(200);
        assertEquals(0, available(dspic));
    }

    static ShadowBluetoothSocket connect(MainActivity activity) throws Exception {
        click(activity, R.string.connect);
        return dspic(activity, ADDRESS);
    }

    @Test
    public void startShowsSavedAddressAndTurnsBluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity activity = start();
        assertEquals(ADDRESS, activity.addressView.getText().toString());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startWithoutBluetoothFinishes() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity activity = start();
        assertEquals("Fatal Error - Bluetooth not support", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectFailuresAreReported() throws Exception {
        // Built without launch, so no address is saved and the first click only warns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.string.connect);
        assertEquals("Aucun appareil : lancez d'abord une recherche", ShadowToast.getTextOfLatestToast());

        // With Bluetooth off the app falls back to the secure socket, closed here so that
        // connect() fails as it does when the device is out of range.
        activity.addressView.setText(ADDRESS);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        click(activity, R.string.connect);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Connexion impossible"));
        // A failed connect leaves no reading thread.
        assertNull(activity.connectedThread);
    }

    @Test
    public void connectThenSendCommands() throws Exception {
        MainActivity activity = start();
        ShadowBluetoothSocket dspic = connect(activity);

        activity.btnOn.performClick();
        activity.btnOff.performClick();
        // Each command is four bytes (two letters, a digit and a newline), so the two make 8.
        assertEquals("CE1\nCE0\n", sent(dspic, 8));

        EditText iref = (EditText) activity.findViewById(R.id.iref);
        iref.setText("300");
        activity.setRefButton.performClick();
        iref.setText("-1");
        activity.setRefButton.performClick();
        // Values go out as four hex digits: 300 is 0x012C, and -1 becomes FFFF, its 16-bit two's
        // complement.
        assertEquals("CR012C\nCRFFFF\n", sent(dspic, 14));

        SeekBar bar = (SeekBar) activity.findViewById(R.id.PosRefSeekBar);
        bar.setProgress(150);
        // setProgress does not end a touch, so the stop callback is called by hand, as a finished
        // drag would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("-50", activity.refPosView.getText().toString());
        // Progress 150 is shown as -50 and sent as FFCE, since 65536 - 50 = 65486 = 0xFFCE.
        assertEquals("CXFFCE\n", sent(dspic, 7));
    }

    @Test
    public void stepsAlternateUntilUnchecked() throws Exception {
        MainActivity activity = start();
        ShadowBluetoothSocket dspic = connect(activity);
        ((EditText) activity.findViewById(R.id.PosRef1)).setText("10");
        ((EditText) activity.findViewById(R.id.PosRef2)).setText("-1");
        ((EditText) activity.findViewById(R.id.TimerInterval)).setText("20");
        View steps = activity.findViewById(R.id.cbSteps);

        steps.performClick();
        // Checking the box starts sends that alternate between the two positions: -1 first as
        // FFFF, then 10 as 000A. Three commands of seven bytes make 21.
        assertEquals("CXFFFF\nCX000A\nCXFFFF\n", sent(dspic, 21));
        steps.performClick();
        // Unchecking must end the repeating sends.
        stopsSending(dspic);
    }

    @Test
    public void badNumbersSendNothing() throws Exception {
        MainActivity activity = start();
        ShadowBluetoothSocket dspic = connect(activity);
        ((EditText) activity.findViewById(R.id.iref)).setText("");
        // An empty reference sends nothing, as the later byte check finds only CX commands.
        activity.setRefButton.performClick();

        ((EditText) activity.findViewById(R.id.PosRef1)).setText("10");
        EditText interval = (EditText) activity.findViewById(R.id.TimerInterval);
        CheckBox steps = (CheckBox) activity.findViewById(R.id.cbSteps);
        // An empty or zero interval is refused and leaves the box unchecked.
        for (String bad : new String[] {"", "0"}) {
            interval.setText(bad);
            steps.performClick();
            assertFalse(steps.isChecked());
        }
        interval.setText("20");
        steps.performClick();
        assertEquals("CX000A\nCX000A\n", sent(dspic, 14));
        // Unchecked again so the repeating sends stop.
        steps.performClick();
    }

    @Test
    public void reconnectAndDestroyReleaseTheLink() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        connect(activity);
        BluetoothSocket first = ReflectionHelpers.getField(activity, "bluetoothSocket");
        ConnectedThread reader = activity.connectedThread;
        click(activity, R.string.connect);
        // A second connect replaces the reading thread, and the first socket must be closed by
        // then.
        await(() -> activity.connectedThread != reader);
        ShadowBluetoothSocket dspic = dspic(activity, ADDRESS);
        assertFalse(first.isConnected());
        BluetoothSocket second = ReflectionHelpers.getField(activity, "bluetoothSocket");

        ((EditText) activity.findViewById(R.id.PosRef1)).setText("1");
        ((EditText) activity.findViewById(R.id.PosRef2)).setText("2");
        ((EditText) activity.findViewById(R.id.TimerInterval)).setText("20");
        activity.findViewById(R.id.cbSteps).performClick();
        sent(dspic, 7);
        // Destroying the activity must close the current socket and stop the repeating sends
        // started just before.
        controller.pause().stop().destroy();
        assertFalse(second.isConnected());
        stopsSending(dspic);
    }

    @Test
    public void incomingLineIsShownWhenEnded() throws Exception {
        MainActivity activity = start();
        ShadowBluetoothSocket dspic = connect(activity);
        // Disabled here so the test can see a complete incoming line enable them again.
        activity.btnOn.setEnabled(false);
        activity.btnOff.setEnabled(false);

        dspic.getInputStreamFeeder().write("12".getBytes());
        // Without a carriage return the bytes wait in receivedBuffer, and the status stays empty.
        await(() -> activity.receivedBuffer.length() == 2);
        assertEquals("", activity.dspicStatusView.getText().toString());

        dspic.getInputStreamFeeder().write("34\r".getBytes());
        await(() -> activity.dspicStatusView.getText().toString().equals("Data from dspic: 1234"));
        assertTrue(activity.btnOn.isEnabled());
        assertTrue(activity.btnOff.isEnabled());

        // An empty line, then reads that come faster than the screen handles them.
        for (String chunk : new String[] {"\r", "56", "78\r"}) {
            dspic.getInputStreamFeeder().write(chunk.getBytes());
            dspic.getInputStreamFeeder().flush();
            Thread.sleep(100);
        }
        await(() -> activity.dspicStatusView.getText().toString().equals("Data from dspic: 5678"));
    }

    @Test
    public void disableTurnsBluetoothOff() {
        MainActivity activity = start();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        click(activity, R.string.disable);
        // The disable button turns the adapter off.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }
}
