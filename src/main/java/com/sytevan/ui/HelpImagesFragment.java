/*
 * Builds one page of the help tour, showing the string at index "POSITION" of the help_pages
 * array.
 */
package com.sytevan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytevan.R;

/**
 * One page of the help tour, chosen by the "POSITION" argument.
 */
public class HelpImagesFragment extends BaseFragment {

	public static HelpImagesFragment getInstance(Bundle args) {
		HelpImagesFragment fragment = new HelpImagesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_help_page, container, false);
		// POSITION must be a valid index into the array: a missing key reads as 0, the first page,
		// and an index past the end throws ArrayIndexOutOfBoundsException.
		String[] pages = getResources().getStringArray(R.array.help_pages);
		((TextView) view.findViewById(R.id.help_text)).setText(pages[getArguments().getInt("POSITION")]);
		return view;
	}
}
