/*
 * Runnable that sets the given ArrayAdapter as DiscoveryActivity's list adapter, so the call can
 * be handed to a thread or handler as a task.
 */
package com.eltezo.mslinbt;

import android.widget.ArrayAdapter;

class ListAdapterSetter
implements Runnable
{
  final ArrayAdapter adapter;

  ListAdapterSetter(DiscoveryActivity discoveryActivity, ArrayAdapter arrayAdapter) {
    this.activity = discoveryActivity;
    this.adapter = arrayAdapter;
  }

  public void run()
  {
    this.activity.setListAdapter(this.adapter);
  }

  final DiscoveryActivity activity;
}
