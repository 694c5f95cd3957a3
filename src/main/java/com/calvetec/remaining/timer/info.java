/*
 * Shows a static screen built only from the info layout; it keeps no state and handles no input.
 */
package com.calvetec.remaining.timer;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class info extends ActionBarActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
