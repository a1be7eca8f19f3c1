/*
 * Shows a code-entry screen that sends the typed code, URL-encoded as the code query parameter, to
 * an authentication endpoint through WebUtility.getResponseStringGet, then branches on the first
 * four characters of the reply. A click on the confirm button and an Enter or D-pad-centre key on
 * it both run this check. Each branch writes flags through Utility.dbManager, choosing the table
 * by setting MyDateHelper.table_key first, and opens Launcher. Key presses reaching the activity
 * itself are consumed, so Back does not leave the screen.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

public class Registers extends Activity {

	public Button confirmButton;
	public EditText mEditText;
	public String code;
	public String serverDate_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		confirmButton = (Button) findViewById(R.id.cofirmButton);
		
		mEditText = (EditText) findViewById(R.id.numberEdit);
		// The key is set before updatecityName because DBManager calls act on whichever table the
		// shared static key names at that moment. Here table 2 is set to "true" each time this
		// screen is created.
		Launcher.sercheStatus = false;
		MyDateHelper.table_key = 2; 
		Utility.dbManager.updatecityName("true");

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				code = mEditText.getText().toString();
				// An empty field never reaches the network and only shows a toast.
				if (!code.isEmpty()) {
					try {
						serverDate_code = WebUtility
								.getResponseStringGet("http://203.0.113.10:9090/Authentication/Auth?mac="
										+ "&code=" + URLEncoder.encode(code, "UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!serverDate_code.substring(0, 4).equals("fals")) {
						Toast.makeText(Registers.this,
								"Please you input code number!!",
								Toast.LENGTH_SHORT).show();
					} else {
						MyDateHelper.table_key = 1;
						Utility.dbManager.updatecityName("true");
						MyDateHelper.table_key = 2;
						Utility.dbManager.updatecityName("fals");
						Intent intent = new Intent(Registers.this, Launcher.class);
						startActivity(intent);
					}

				} else {
					Toast.makeText(Registers.this, "Code Number Not Null!!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		confirmButton.setOnKeyListener(new View.OnKeyListener() {

			@SuppressLint("NewApi")
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter or D-pad centre is handled, so one press runs
				// the check once. Returning false leaves the event unconsumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
								|| keyCode == KeyEvent.KEYCODE_ENTER)) {
					code = mEditText.getText().toString();
					if (!code.isEmpty()) {
						try {
							serverDate_code = WebUtility
									.getResponseStringGet("http://203.0.113.10:9090/Authentication/Auth?mac="
											+ "&code=" + URLEncoder.encode(code, "UTF-8"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!serverDate_code.substring(0, 4).equals("fals")) {
							Toast.makeText(Registers.this,
									"Please you input code number!!",
									Toast.LENGTH_SHORT).show();
						} else {
							MyDateHelper.table_key = 1;
							Utility.dbManager.updatecityName("true");
							MyDateHelper.table_key = 2;
							Utility.dbManager.updatecityName("true");
							Intent intent = new Intent(Registers.this,
									Launcher.class);
							startActivity(intent);
						}
					} else {
						Toast.makeText(Registers.this,
								"Code Number Not Null!!", Toast.LENGTH_SHORT)
								.show();
					}
				}

				return false;
			}
		});

	}

	/**
	 * Returns true for every key, so none reach the default handling. Back also shows a reminder,
	 * but only on its first, non-repeated press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Toast.makeText(Registers.this, "Please you input code number!!",
					Toast.LENGTH_SHORT).show();
			return true;

		}
		return true;

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Launcher.sercheStatus = false;
		super.onResume();
	}
}
