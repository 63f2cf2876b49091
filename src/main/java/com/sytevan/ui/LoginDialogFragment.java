/*
 * Shows the Facebook login or a guest skip. Both newInstance methods store the isFromHelpTour flag
 * through withArguments. When the flag is set, a fetched user also closes the dialog and answers
 * the target fragment, just as skip does. The caller must set a target fragment before showing the
 * dialog, since answerTarget calls back into it.
 */
package com.sytevan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.sytevan.R;

import java.util.Arrays;

/**
 * Asks the user to log in with Facebook or to play as a guest. Skipping, or a login from the help
 * tour, answers the target fragment with its request code; elsewhere the screen's header finishes
 * the login and dismisses this dialog.
 */
public class LoginDialogFragment extends DialogFragment {

	public static LoginDialogFragment newInstance(boolean isFromHelpTour) {
		return withArguments(new LoginDialogFragment(), isFromHelpTour);
	}

	/**
	 * Generic, so each subclass gets back its own type with the same argument set.
	 */
	static <T extends LoginDialogFragment> T withArguments(T dialog, boolean isFromHelpTour) {
		Bundle args = new Bundle();
		args.putBoolean("isFromHelpTour", isFromHelpTour);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_login, container, false);
		LoginButton loginButton = (LoginButton) view.findViewById(R.id.login_button);
		loginButton.setFragment(this);
		// Asks only for the friends read permission.
		loginButton.setReadPermissions(Arrays.asList("user_friends"));
		// Outside the help tour no callback is attached, so a login here neither dismisses the
		// dialog nor answers the target.
		if (getArguments().getBoolean("isFromHelpTour")) {
			loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
				@Override
				public void onUserInfoFetched(GraphUser user) {
					// A null user means no user was fetched, and isAdded skips a callback that
					// arrives after the dialog is gone.
					if (user != null && isAdded()) {
						answerTarget();
					}
				}
			});
		}
		view.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answerTarget();
			}
		});
		return view;
	}

	private void answerTarget() {
		// Dismisses first, then reports RESULT_OK with no data; a missing target fragment throws
		// NullPointerException here.
		dismiss();
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
	}
}
