/*
 * Shows a one-button alert through a static method named after the class; the OK button only
 * closes it. The activity must still be showing for the dialog to appear.
 */
package com.sytevan.utils;

import android.app.Activity;
import android.app.AlertDialog;

/*
 * An alert with a title, a message and an OK button.
 */
public class ExceptionAlert {

	public static void ExceptionAlert(String title, String message, Activity activity) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
