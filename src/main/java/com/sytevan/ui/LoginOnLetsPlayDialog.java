/*
 * Reuses the login dialog unchanged, giving the "Let's play" prompt its own type.
 */
package com.sytevan.ui;

/**
 * The login prompt of "Let's play".
 */
public class LoginOnLetsPlayDialog extends LoginDialogFragment {

	public static LoginOnLetsPlayDialog newInstance(boolean isFromHelpTour) {
		return withArguments(new LoginOnLetsPlayDialog(), isFromHelpTour);
	}
}
