/*
 * Each timer tick alternates between the PosRef1 and PosRef2 fields and sends the chosen field's
 * number as a CX command holding its low 16 bits in hex.
 */
package com.eltezo.mslinbt;

import android.widget.EditText;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask
{

    final MainActivity activity;
    PositionTimerTask(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void  run ()
    {
        // Runs on the Timer thread. Starting from false, the first tick reads PosRef2.
        activity.useSecondRef =!activity.useSecondRef;

        EditText eRef;
        if(activity.useSecondRef)
            eRef= (EditText) activity.findViewById(R.id.PosRef2);
        else
            eRef=(EditText) activity.findViewById(R.id.PosRef1);
        String s= eRef.getText().toString();
        int value;
        // A field that holds no number skips this tick; the next one sends the other field.
        try {
            value=Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return;
        }
        // For example, 5 becomes 00000005 and is sent as CX0005.
        String hex= String.format("%08X",value);
        s="CX"+hex.substring(hex.length()-4)+"\n";
        activity.connectedThread.write(s);
    }
}
