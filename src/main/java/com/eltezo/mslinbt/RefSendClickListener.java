/*
 * On click, reads the number in the iref field and sends its low 16 bits as four hex digits after
 * CR, ending with a newline.
 */
package com.eltezo.mslinbt;

import android.view.View;
import android.widget.EditText;

class RefSendClickListener implements View.OnClickListener

{

    final MainActivity activity;

    RefSendClickListener(MainActivity mainActivity){
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        EditText ref=(EditText) activity.findViewById(R.id.iref);
        String s= ref.getText().toString();
        // Empty or non-numeric text sends nothing. For example, 300 becomes "0000012C" and is sent
        // as "CR012C\n".
        int value;
        try {
            value=Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return;
        }
        // A negative value keeps its two's complement tail: -1 gives FFFFFFFF and is sent as
        // CRFFFF.
        String hex= String.format("%08X", value);
        s="CR"+hex.substring(hex.length()-4)+"\n";
        activity.connectedThread.write(s);
    }

}
