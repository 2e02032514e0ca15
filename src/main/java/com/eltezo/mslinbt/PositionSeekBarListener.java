/*
 * Tracks the seek bar while it moves. When the touch ends, it shows and sends the position
 * relative to 200 as a CX command.
 */
package com.eltezo.mslinbt;

import android.widget.SeekBar;

class PositionSeekBarListener implements SeekBar.OnSeekBarChangeListener
{

    final MainActivity activity;
    int progress;

    PositionSeekBarListener(MainActivity mainActivity){
        activity=mainActivity;
        progress=200;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser)
    {
        progress=i;

    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {

    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        activity.refPosView.setText(String.valueOf(progress - 200));
        // An offset of 250-200=50 gives 00000032, sent as CX0032; -10 gives FFFFFFF6, sent as
        // CXFFF6.
        String s = String.format("%08X", progress - 200);
        s = "CX" + s.substring(s.length() - 4) + "\n";
        activity.connectedThread.write(s);
    }
}
