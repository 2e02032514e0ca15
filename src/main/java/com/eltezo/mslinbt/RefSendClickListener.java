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
        int ref1;
        try {
            ref1=Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return;
        }
        String ref0= String.format("%08X", ref1);
        s="CR"+ref0.substring(ref0.length()-4)+"\n";
        activity.connectedThread.write(s);
    }

}
