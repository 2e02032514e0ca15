/*
 * Sends the command CE0 with a newline over the Bluetooth link each time the attached button is
 * clicked.
 */
package com.eltezo.mslinbt;

import android.view.View;

class BtnOffClickListener implements View.OnClickListener

{

    final MainActivity activity;

    BtnOffClickListener(MainActivity mainActivity){
    activity=mainActivity;
    }

        @Override
        public void onClick(View v) {
            activity.connectedThread.write("CE0\n");
        }

    }
