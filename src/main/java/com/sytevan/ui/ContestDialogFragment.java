/*
 * Shows a contest as a dialog with its name, a scrollable description and an image loaded from a
 * URL built from the contest's image name. The contest is passed as Gson JSON in the arguments and
 * parsed back in onCreate. onCreateView binds the views and onActivityCreated fills them.
 * Dismissing the dialog, by the close icon or otherwise, marks that contest as seen in the content
 * provider.
 */
package com.sytevan.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.ContestBean;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;

public class ContestDialogFragment extends DialogFragment implements Constants {
	private ContestBean mContest;
	private TextView mTitle,mDesc;
	private ImageView mContestImg;
	private DisplayImageOptions mOptionsImage;

	public static ContestDialogFragment newInstance(ContestBean pContest) {
		ContestDialogFragment fragment = new ContestDialogFragment();
		// The contest travels in the arguments, so each instance keeps its own contest and a
		// restored instance gets it back in onCreate.
		Bundle args = new Bundle();
		args.putString("contest", new Gson().toJson(pContest));
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so mContest is ready when populateData fills the views.
		mContest = new Gson().fromJson(getArguments().getString("contest"), ContestBean.class);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		ContentValues values = new ContentValues();
		// Sets hasSeen to 1 on the row whose contestId equals this contest's id; every dismissal
		// writes the same value, so repeated dismissals leave the row unchanged.
		values.put("hasSeen", 1);
		LivePlayApplication.getInstance().getContentResolver()
				.update(LivePlayContract.Contestlist.CONTENT_URI, values, "contestId =?", new String[] { "" + mContest.getId() });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_contest_dialog, container, false);
		mTitle = (TextView)view.findViewById(R.id.title_txt);
		mDesc = (TextView)view.findViewById(R.id.desc_txt);
		// Lets a long description scroll inside its TextView.
		mDesc.setMovementMethod(new ScrollingMovementMethod());
		mContestImg = (ImageView)view.findViewById(R.id.contestImg);
		// Caches the image in memory and on disk, so opening the dialog again for the same URL
		// need not download it again.
		mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageView closeButton = (ImageView) view.findViewById(R.id.ic_cross);
		
		closeButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss() leads to onDismiss, which records the contest as seen.
				dismiss();
			}
		});
		
		
		return view;
	}
	 @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        Dialog dialog = super.onCreateDialog(savedInstanceState);
	        // Applies the enter and exit animations from the DialogAnimation style to this
	        // dialog's window.
	        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;	
	        return dialog;
	    }


	private void populateData() {

		if (mContest != null) {

			// Concatenating with an empty string shows a null name or description as the text
			// "null" instead of throwing.
			mTitle.setText(""+ mContest.getName());
			mDesc.setText(""+mContest.getDescription());
			imageLoader("http://images.example/contest/" + mContest.getImageUrl(),mContestImg);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Filled here because onCreateView has bound the views and onCreate has parsed the
		// contest.
		populateData();

	}
	/**
	 * Loading is asynchronous, and a failed or cancelled load leaves the ImageView as it was.
	 */
	protected void imageLoader(String imageurl, final ImageView imageView) {
		ImageLoader.getInstance().displayImage(imageurl, imageView, mOptionsImage, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap image) {
				// The load can finish after the dialog has closed, so the bitmap is set only while
				// the fragment is still added.
				if (image != null && isAdded()) {
					imageView.setImageBitmap(image);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

}
