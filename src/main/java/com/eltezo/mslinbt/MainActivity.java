/*
 * Runs the main screen: it wires buttons, a seek bar and a checkbox to listeners that send text
 * commands over a Bluetooth serial link, and shows replies. A device comes either from the saved
 * address or from a search screen whose result, handled in onActivityResult, is saved and
 * connected to. Connecting runs on a worker thread through connectToDevice, which opens an RFCOMM
 * socket and starts a ConnectedThread that feeds received bytes to handler. The listeners write
 * through the shared connectedThread, and onDestroy stops the timer and closes the socket.
 */
package com.eltezo.mslinbt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.UUID;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the search screen; onActivityResult handles only results carrying it.
     */
    final int requestCode=1;
    Button btnOn, btnOff;
    Button setRefButton;
    TextView addressView;

    TextView dspicStatusView;
    TextView refPosView;
    Handler handler;
    /**
     * Holds received text until a carriage return arrives, and is appended to and cleared by the
     * handler on the UI thread.
     */
    StringBuilder receivedBuffer=new StringBuilder();
    /**
     * Created here so onDestroy can cancel it even if steps mode never ran; ticking the steps
     * checkbox replaces it with a fresh Timer.
     */
    Timer timer=new Timer();
    /**
     * Flipped on each PositionTimerTask tick to alternate between the two reference fields.
     */
    boolean useSecondRef=false;

    private SeekBar positionSeekBar=null;
    /**
     * The standard Serial Port Profile UUID, used for both the insecure and the secure RFCOMM
     * socket.
     */
    private static final UUID sppUuid=UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothAdapter bluetoothAdapter=null;
    private BluetoothSocket bluetoothSocket=null;
    /**
     * Null until a connection succeeds; the button, seek bar and timer listeners write through it.
     */
    ConnectedThread connectedThread;
    private OutputStream outputStream=null;

    private void showErrorAndFinish(String title, String message)
    {
        // finish() runs right after, so the long toast outlives the screen. Both run on the UI
        // thread, as connectToDevice calls this from a worker thread.
        runOnUiThread(() -> {
            Toast.makeText(getBaseContext(), title+" - "+message, Toast.LENGTH_LONG).show();
            finish();
        });
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private BluetoothSocket createSocket(BluetoothDevice bluetoothDevice)
            throws IOException
    {
        // On API 10 and up, the insecure socket is built by reflection; if that throws, the error
        // is logged and the secure socket below is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            try
            {
                return (BluetoothSocket)bluetoothDevice.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class).invoke(bluetoothDevice, sppUuid);
            }
            catch (Exception e)
            {
                Log.e("bluetooth2", "Could not create Insecure RFComm Connection", e);
            }
        }
        return bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid);
    }


    /**
     * Finishes the activity when the device has no adapter. Otherwise it turns a disabled adapter
     * on and also launches the system discoverable request with request code 2, which
     * onActivityResult ignores.
     */
    private void ensureBluetoothEnabled()
    {
        if (bluetoothAdapter == null) {
            showErrorAndFinish("Fatal Error", "Bluetooth not support");
        } else {
            if (bluetoothAdapter.isEnabled()) {
                Log.d("bluetooth2", "...Bluetooth is enabled...");
            } else {
                bluetoothAdapter.enable();
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Closing is best effort: a close error is dropped and the field keeps its old socket.
     */
    private void closeSocket()
    {
        if (bluetoothSocket != null)
            try {
                bluetoothSocket.close();
            } catch (IOException e) {}
    }

    /**
     * Runs on OpenConnectionThread or DeviceSelectedThread, because connect() blocks until the
     * link is up or fails. Errors are shown on the UI thread, since a toast needs its Looper.
     */
    protected void connectToDevice(BluetoothDevice bluetoothDevice){
        // A link opened before is closed, which also ends its ConnectedThread.
        closeSocket();
        try {
            bluetoothSocket = createSocket(bluetoothDevice);
        } catch (IOException e) {
            showErrorAndFinish("Fatal Error", "In onResume() and socket create failed: " + e.getMessage() + ".");
            return;
        }
        // Discovery is cancelled before connect, since an ongoing search competes for the radio
        // and slows the connection.
        bluetoothAdapter.cancelDiscovery();
        Log.d("bluetooth2", "...Connecting...");
        try {
            bluetoothSocket.connect();
            Log.d("bluetooth2", "....Connection ok...");
        } catch (IOException e) {
            // A failed connect closes the socket and shows a toast but keeps the activity open;
            // only a failure to close also finishes it.
            try {
                bluetoothSocket.close();
            } catch (IOException ee) {
                showErrorAndFinish("Fatal Error", "In onResume() and unable to close socket during connection failure" + ee.getMessage() + ".");
            }
            runOnUiThread(() -> Toast.makeText(getBaseContext(), "Connexion impossible : " + e.getMessage(), Toast.LENGTH_LONG).show());
            return;
        }
        Log.d("bluetooth2", "...Create Socket...");
        // The ConnectedThread is created only after connect succeeds, so its streams belong to a
        // live link.
        connectedThread = new ConnectedThread(this, bluetoothSocket);
        connectedThread.start();
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == this.requestCode){
            if(resultCode==Activity.RESULT_OK){
                // The device comes from the EXTRA_DEVICE extra of the returned intent. Its address
                // is saved under saved_btaddy so the next launch can reconnect without a search.
                BluetoothDevice bluetoothDevice = data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(getString(R.string.saved_btaddy), bluetoothDevice.getAddress());
                editor.commit();
                addressView.setText(bluetoothDevice.getAddress());
                Thread deviceSelectedThread=new DeviceSelectedThread(this,bluetoothDevice);
                deviceSelectedThread.start();
            }
        }

    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

        btnOn=(Button)findViewById(R.id.btnOn);
        btnOff= (Button) findViewById(R.id.btnOff);
        setRefButton=(Button) findViewById(R.id.btSetIRef);
        addressView= (TextView) findViewById(R.id.btaddress);
        dspicStatusView=(TextView) findViewById(R.id.txtdspic);
        refPosView=(TextView) findViewById(R.id.RefPos);
        refPosView.setText("Ref");
        positionSeekBar=(SeekBar) findViewById(R.id.PosRefSeekBar);
        // The seek bar listener starts with its position at 200, which it treats as zero.
        positionSeekBar.setOnSeekBarChangeListener(new PositionSeekBarListener(this));

        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        // Empty when nothing was saved. onOpenBTClicked then asks for a search first.
        String savedAddress = sharedPref.getString(getString(R.string.saved_btaddy), "");
        addressView.setText(savedAddress);
        // Created here on the UI thread, so its messages are handled on the main Looper, where
        // views may be changed.
        handler=new IncomingDataHandler(this);
        Log.d("bluetooth2", "...In onCreate()...");
        bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        // Must follow getDefaultAdapter, which returns null on devices without Bluetooth.
        ensureBluetoothEnabled();
        btnOn.setOnClickListener(new BtnOnClickListener(this));
        btnOff.setOnClickListener(new BtnOffClickListener(this));
        setRefButton.setOnClickListener(new RefSendClickListener(this));
        CheckBox cb = (CheckBox)findViewById(R.id.cbSteps);
        // Ticking the box starts the timer that alternates the two position references.
        cb.setOnClickListener(new StepsToggleListener(this));

        }

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops any running steps timer before the socket closes.
        timer.cancel();
        // Closing the socket makes the ConnectedThread's read fail, which ends that thread.
        closeSocket();
        Log.d("bluetooth2", "...In onDestroy()...");
    }

    public void onDisableButtonClicked(View view)
    {
        // Turns the adapter off without closing the socket first.
        this.bluetoothAdapter.disable();
    }

    public void onOpenBTClicked(View view)
    {
        // This only checks that an adapter exists, not that it is enabled.
        if (this.bluetoothAdapter == null)
            Toast.makeText(this, "Activez d'abord le Bluetooth avant de vous connecter", Toast.LENGTH_SHORT).show();
        else if (!BluetoothAdapter.checkBluetoothAddress(this.addressView.getText().toString()))
            Toast.makeText(this, "Aucun appareil : lancez d'abord une recherche", Toast.LENGTH_SHORT).show();
        else
        {
            // The address already passed checkBluetoothAddress, so getRemoteDevice, which rejects
            // malformed addresses, accepts it.
            BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(this.addressView.getText().toString());
            Thread openThread = new OpenConnectionThread(this,device);
            openThread.start();
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item only shows a toast pointing to the main screen.
		if (id == R.id.action_settings) {
            Toast.makeText(getBaseContext(),"Configuration sur l'écran principal",Toast.LENGTH_SHORT).show();
			return true;
		}
        if(id == R.id.action_about){
            Intent i = new Intent(this, AboutActivity.class);
            startActivity(i);
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("bluetooth2", "...In onResume()...");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Log.d("bluetooth2", "...In onStart()...");
    }

    public void onStartDiscoveryButtonClicked(View view)
    {
        Intent intent = new Intent(this, DiscoveryActivity.class);
        // The request code must match the check in onActivityResult.
        startActivityForResult(intent,requestCode);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.d("bluetooth2", "...In onStop()...");
    }
    
}
