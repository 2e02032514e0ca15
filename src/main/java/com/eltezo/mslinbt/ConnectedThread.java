/*
 * Wraps the streams of a connected Bluetooth socket. Any caller can send text with write.
 * Meanwhile run loops on the input stream and hands each read to MainActivity's handler as a
 * message with what 1, the byte count in arg1 and a copied buffer.
 */
package com.eltezo.mslinbt;

import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectedThread extends Thread
{

    final MainActivity activity;
    private final InputStream inStream;
    private final OutputStream outStream;

    public ConnectedThread(MainActivity mainActivity,BluetoothSocket bluetoothsocket)
    {
        activity=mainActivity;
        InputStream tempIn=null;
        OutputStream tempOut=null;
        try{
            tempIn = bluetoothsocket.getInputStream();
            tempOut = bluetoothsocket.getOutputStream();
        }
        catch(IOException e){}
        inStream=tempIn;
        outStream=tempOut;
    }

    public void write(String s)
    {
        Log.d("bluetooth2", "...Data to send: "+s+"...");
        try
        {
            // Bytes use the platform default charset, and send errors are only logged, so callers
            // get no signal.
            outStream.write(s.getBytes());
        }
        catch(IOException e)
        {
            Log.d("bluetooth2", "...Error data send: "+e.getMessage()+"...");
        }
    }

    @Override
    public void run()
    {
        int i;
        byte buffer[] = new byte[256];
        // read until the stream fails, forwarding each chunk to the UI handler
        while(true)
            try
            {
                i=inStream.read(buffer);
                // Each message gets its own copy, since the next read refills the buffer.
                Message message = activity.handler.obtainMessage(1, i, -1, buffer.clone());
                message.sendToTarget();
            }
            catch(IOException exception)
            {
                // Reading fails once the socket is closed, for example by closeSocket, and that
                // failure ends the thread.
                break;
            }

    }
}
