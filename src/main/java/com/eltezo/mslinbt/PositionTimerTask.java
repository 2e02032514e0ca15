package com.eltezo.mslinbt;

import android.widget.EditText;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and alternates between sending PosRef1 and PosRef2 as CX commands.
 */
class PositionTimerTask extends TimerTask
{

    final MainActivity activity;
    PositionTimerTask(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void  run ()
    {
        // The flag is flipped first, so the first tick sends PosRef2.
        activity.useSecondRef =!activity.useSecondRef;

        EditText eRef;
        if(activity.useSecondRef)
            eRef= (EditText) activity.findViewById(R.id.PosRef2);
        else
            eRef=(EditText) activity.findViewById(R.id.PosRef1);
        String s= eRef.getText().toString();
        int ref1;
        // A field that holds no number skips this tick; the next one sends the other field.
        try {
            ref1=Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return;
        }
        String ref0= String.format("%08X",ref1);
        // Only the low 16 bits are sent as four hex digits. For example, -1 gives "CXFFFF\n".
        s="CX"+ref0.substring(ref0.length()-4)+"\n";
        activity.connectedThread.write(s);
    }
}
