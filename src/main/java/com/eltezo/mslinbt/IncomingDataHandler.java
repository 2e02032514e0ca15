package com.eltezo.mslinbt;

class IncomingDataHandler extends android.os.Handler{

    final MainActivity activity;

    IncomingDataHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(android.os.Message msg){
        switch(msg.what){
            // what 1 is the only message ConnectedThread sends, with arg1 as the byte count.
            case 1: {
                // construct a string from the valid bytes in the buffer
                String readBuf = new String((byte[]) msg.obj, 0, msg.arg1);
                activity.receivedBuffer.append(readBuf);
                // A line ends at \r. Only the text before the first \r is shown, and the whole
                // buffer is then cleared, including bytes after it. A leading \r is an empty line.
                int i = activity.receivedBuffer.indexOf("\r");
                if(i>=0){
                    String s = activity.receivedBuffer.substring(0,i);
                    activity.receivedBuffer.delete(0, activity.receivedBuffer.length());
                    activity.dspicStatusView.setText("Data from dspic: "+s);
                    // Any complete line from the device re-enables the On and Off buttons.
                    activity.btnOff.setEnabled(true);
                    activity.btnOn.setEnabled(true);

                }
                break;
            }
        }
    }
}
