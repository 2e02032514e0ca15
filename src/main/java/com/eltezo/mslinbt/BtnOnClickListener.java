/*
 * Sends CE1 followed by a newline over the Bluetooth link on each click, through MainActivity's
 * connectedThread.
 */
package com.eltezo.mslinbt;

import android.view.View;

class BtnOnClickListener implements View.OnClickListener

{
    final MainActivity activity;
        BtnOnClickListener(MainActivity mainActivity){
            activity=mainActivity;
        }

        @Override
        public void onClick(View v) {
            activity.connectedThread.write("CE1\n");
        }

}
