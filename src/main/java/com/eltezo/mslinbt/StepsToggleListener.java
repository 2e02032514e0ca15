package com.eltezo.mslinbt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Timer;

class StepsToggleListener implements View.OnClickListener

{
    final MainActivity activity;
    StepsToggleListener(MainActivity mainActivity){
        activity=mainActivity;
    }
    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox)v;
        if (cb.isChecked()) {
            // A new Timer is created each time, since a cancelled Timer cannot schedule tasks
            // again.
            activity.timer=new Timer();
            EditText evi=(EditText) activity.findViewById(R.id.TimerInterval);
            // Fires at once and then every interval ms. An empty or non-numeric interval, or one of
            // zero or less, cancels the Timer and unticks the box.
            try {
                int interval=Integer.parseInt(evi.getText().toString());
                activity.timer.schedule(new PositionTimerTask(activity), 0,interval);
            } catch (IllegalArgumentException e) {
                activity.timer.cancel();
                cb.setChecked(false);
            }
        }
        else {
            activity.timer.cancel();
            activity.timer.purge();
        }
           }
}
