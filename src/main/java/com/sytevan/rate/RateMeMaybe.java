/*
 * Decides on each call to run whether to show a rate-the-app dialog, keeping its counters in a
 * private SharedPreferences file. Callers set the minimums and texts through the setters first,
 * then call run once per launch. run counts the launch, chooses the initial or the next minimums
 * depending on whether the user has picked "remind me later", and shows the dialog only when both
 * the launch count and the elapsed days are met. The buttons write the outcome back: rate and
 * no-thanks stop all future prompts, and the neutral button restarts the counts from now.
 */
package com.sytevan.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/**
 * Asks the user to rate the app once it has been launched and kept long enough: counts launches
 * and days in its own preferences and shows the rating dialog when the minimums are met.
 */
public class RateMeMaybe {

	private static final String PREF_NAME = "rate_me_maybe";
	private static final String KEY_LAUNCHES = "launches";
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_PROMPTED = "prompted";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The L suffix makes the later
	 * products long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private final FragmentActivity mActivity;
	/**
	 * The minimums are 0 until setPromptMinimums is called, and with zeros the dialog shows on the
	 * first launch that passes the early checks.
	 */
	private int mMinLaunchesUntilInitialPrompt;
	private int mMinDaysUntilInitialPrompt;
	private int mMinLaunchesUntilNextPrompt;
	private int mMinDaysUntilNextPrompt;
	/**
	 * Defaults to false, so without the setter the prompt never shows on a device that lacks the
	 * Play Store.
	 */
	private boolean mRunWithoutPlayStore;
	/**
	 * The texts are null until their setters run; a null button text leaves that button out of the
	 * dialog.
	 */
	private String mDialogMessage;
	private String mDialogTitle;
	private String mPositiveBtn;
	private String mNegativeBtn;
	private String mNeutralBtn;

	public RateMeMaybe(FragmentActivity activity) {
		mActivity = activity;
	}

	public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
			int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
		mMinLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
		mMinDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
		mMinLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
		mMinDaysUntilNextPrompt = minDaysUntilNextPrompt;
	}

	public void setRunWithoutPlayStore(boolean runWithoutPlayStore) {
		mRunWithoutPlayStore = runWithoutPlayStore;
	}

	public void setDialogMessage(String dialogMessage) {
		mDialogMessage = dialogMessage;
	}

	public void setDialogTitle(String dialogTitle) {
		mDialogTitle = dialogTitle;
	}

	public void setPositiveBtn(String positiveBtn) {
		mPositiveBtn = positiveBtn;
	}

	public void setNegativeBtn(String negativeBtn) {
		mNegativeBtn = negativeBtn;
	}

	public void setNeutralBtn(String neutralBtn) {
		mNeutralBtn = neutralBtn;
	}

	/**
	 * Counts this launch and shows the dialog when enough launches and days have passed since the
	 * first launch, or since the last "remind me later".
	 */
	public void run() {
		final SharedPreferences prefs = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Returns before counting, so launches made while prompts are turned off, or while the
		// Play Store is missing, are never added.
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false) || (!mRunWithoutPlayStore && !isPlayStoreInstalled())) {
			return;
		}
		int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
		// On the very first counted launch there is no stored value, so the current time becomes
		// the first launch and is saved on the next line.
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
		// commit writes synchronously, so the count is saved even if the dialog below is never
		// answered.
		prefs.edit().putInt(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		boolean prompted = prefs.getBoolean(KEY_PROMPTED, false);
		int minLaunches = prompted ? mMinLaunchesUntilNextPrompt : mMinLaunchesUntilInitialPrompt;
		int minDays = prompted ? mMinDaysUntilNextPrompt : mMinDaysUntilInitialPrompt;
		// Example: with minLaunches 5 and minDays 3, a fifth launch 2 days in fails, because
		// 172,800,000 < 259,200,000. A sixth launch 3 days in passes both tests. minDays × DAY is
		// computed as a long, so large day counts do not overflow int.
		if (launches < minLaunches || System.currentTimeMillis() - firstLaunch < minDays * DAY) {
			return;
		}
		// Closing the dialog with Back or an outside tap runs no listener, so no state changes and
		// the dialog can show again on the next launch.
		new AlertDialog.Builder(mActivity).setTitle(mDialogTitle).setMessage(mDialogMessage)
				.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stops all future prompts before opening the app's store page.
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
					}
				})
				.setNegativeButton(mNegativeBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "No thanks" also stops all future prompts, but opens nothing.
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
					}
				})
				.setNeutralButton(mNeutralBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "Later" switches to the next-prompt minimums and restarts both counts
						// from now, so the next prompt again needs that many launches and days.
						prefs.edit().putBoolean(KEY_PROMPTED, true).putInt(KEY_LAUNCHES, 0)
								.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).commit();
					}
				}).show();
	}

	private boolean isPlayStoreInstalled() {
		try {
			// Looks up the Play Store's package; NameNotFoundException means it is not installed.
			mActivity.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
