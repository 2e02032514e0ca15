package com.eltezo.mslinbt;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen that only shows the about layout.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
	}

}
