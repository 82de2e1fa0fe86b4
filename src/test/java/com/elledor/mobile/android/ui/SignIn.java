package com.elledor.mobile.android.ui;

import android.widget.EditText;

import com.elledor.mobile.android.R;

import standin.Device;

/** Signs a user of the stand-in web services in from the start, as the user would. */
final class SignIn {
	static final String PASSWORD = "Passw0rd!";

	private SignIn() {
	}

	/** Launches the app, types the e-mail and password on the login screen and taps Log in. */
	static void as(Device device, String email) {
		device.launch();
		((EditText) device.current().findViewById(R.id.txt_email)).setText(email);
		((EditText) device.current().findViewById(R.id.txt_password)).setText(PASSWORD);
		device.click(R.id.btn_login);
	}
}
