/*
 * Shows a screen built from the config layout, with no behavior of its own.
 */
package com.eltezo.mslinbt;

import android.app.Activity;
import android.os.Bundle;

public class ConfigActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.config);
	}

}
