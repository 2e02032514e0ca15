/*
 * When the dialog it is attached to is dismissed, cancels discovery, repeating until the adapter
 * reports it stopped. It then sets discoveryFinished so DiscoveryStarter's wait loop ends.
 */
package com.eltezo.mslinbt;

import android.content.DialogInterface;

class DiscoveryDismissListener
implements DialogInterface.OnDismissListener
{
  DiscoveryDismissListener(DiscoveryActivity discoveryActivity) {
    this.activity = discoveryActivity;
  }

  public void onDismiss(DialogInterface dialogInterface)
  {
    while (this.activity.bluetoothAdapter.isDiscovering())
      this.activity.bluetoothAdapter.cancelDiscovery();
    this.activity.discoveryFinished = true;
  }

  final DiscoveryActivity activity;
}
