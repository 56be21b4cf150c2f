/*
 * Shows the terms screen, whose whole content comes from R.layout.terms_layout.
 */
package com.jallero.PlayAndWinBalance;

import android.app.Activity;
import android.os.Bundle;

public class TermsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_layout);
	}
}
