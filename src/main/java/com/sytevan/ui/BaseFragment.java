/*
 * Keeps the hosting activity in sActivity from onCreate for subclasses' adapters and loaders.
 */
package com.sytevan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	
	public Activity sActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = getActivity();
	}
}
