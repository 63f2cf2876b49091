/*
 * Shows, in a dialog, the badges won in one game, one page per badge. When the view is built, it
 * reads that game's win rows (badge id and points) and calls DatabaseOps.updateBadgeStatus for
 * each badge. It then looks up each badge's details, attaches the won points and pages through the
 * results with a circle indicator. A points label follows the selected page. On dismiss, the
 * game's win rows are deleted and the target fragment gets onActivityResult, so a target fragment
 * must be set before the dialog is shown.
 */
package com.sytevan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.BadgesBean;
import com.sytevan.beans.WinningBadge;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;
import com.sytevan.utils.Util;
import com.sytevan.views.CirclePageIndicator;

import java.util.ArrayList;

public class BadgesDialogFragment extends DialogFragment implements Constants {
	private ArrayList<BadgesBean> mBadgeList = new ArrayList<>();
	
	private int mGameId;
	private TextView mPointsTxt;
	/**
	 * The game id travels in the arguments bundle, so it is still there when the system recreates
	 * the fragment; onCreate reads it back under the same "gameid" key.
	 */
	static BadgesDialogFragment newInstance(int gameid) {
		BadgesDialogFragment fragment = new BadgesDialogFragment();
		Bundle args = new Bundle();
		args.putInt("gameid", gameid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This needs the arguments set by newInstance; a fragment built another way has no bundle
		// to read from.
		mGameId = getArguments().getInt("gameid");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);		
		// The dismiss of a rotation arrives once the fragment is detached: the recreated dialog
		// still shows the wins, and there is no activity to report to.
		if (!isAdded())
			return;
		// Only this game's wins are deleted, so they are not shown again; other games' wins stay.
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.WinBadgesList.CONTENT_URI, "gameId=?", new String[] { mGameId + "" });
		// The caller learns the dialog closed through its own onActivityResult: it gets the target
		// request code, RESULT_OK and the hosting activity's intent as data.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_badge_dialog, container, false);
		ViewPager mPager = (ViewPager) view.findViewById(R.id.pager);
		ContentResolver contentResolver = LivePlayApplication.getInstance().getContentResolver();
		// The game id goes in as a string selection argument, matching the "gameId=?" placeholder.
		Cursor cursor = contentResolver.query(LivePlayContract.WinBadgesList.CONTENT_URI, null, "gameId=? ",
				new String[] { mGameId + "" }, null);
		ArrayList<WinningBadge> winningBadges = new ArrayList<>();
	// All wins are gathered and the cursor is closed before the per-badge queries below, so only
	// one win cursor is open at a time.
	while(cursor.moveToNext()) {
			String badgeID = cursor.getString(cursor.getColumnIndex("badgeId"));
			int score=cursor.getInt(cursor.getColumnIndex("points"));
			WinningBadge winningBadge=new WinningBadge();
			winningBadge.badgeId=badgeID;
			winningBadge.points=score;
			winningBadges.add(winningBadge);
		}
		cursor.close();
		// The list is a field shared with the adapter; clearing it keeps a repeated onCreateView
		// on this instance from appending the same badges twice.
		mBadgeList.clear();
		for(int i=0;i<winningBadges.size();i++){	
			// badgeId is stored as a string but parsed as an int here; a non-numeric id throws
			// NumberFormatException.
			DatabaseOps.updateBadgeStatus(Integer.parseInt(winningBadges.get(i).badgeId));
			Cursor cursorbagde = contentResolver.query(LivePlayContract.BadgesList.CONTENT_URI, null, "badgeId=? ",
					new String[] { winningBadges.get(i).badgeId + "" }, null);

			// A win whose badge has no row is skipped, so there can be fewer pages than wins: wins
			// for badges 5 and 9 with only 5 in the badge list give one page.
			if (cursorbagde.getCount() > 0) {
				cursorbagde.moveToFirst();
				BadgesBean badgesBean = BadgesBean.getObjectFromCursor(cursorbagde);				
				// The points won in this game replace the bean's own points value, and the label
				// reads this value.
				badgesBean.setPoints(winningBadges.get(i).points);
				mBadgeList.add(badgesBean);
			}
			cursorbagde.close();
		}

		// The adapter gets the same list object, so page positions index mBadgeList directly.
		BadgesAdapter adapter = new BadgesAdapter(getActivity(), mBadgeList);
		mPager.setAdapter(adapter);
		
		CirclePageIndicator circlePageIndicator=(CirclePageIndicator) view.findViewById(R.id.indicator);
		circlePageIndicator.setViewPager(mPager);
		circlePageIndicator.setCurrentItem(0);
		circlePageIndicator.setStrokeColor(Color.GRAY);
		circlePageIndicator.setPageColor(getResources().getColor(R.color.color_gray_circle));
		circlePageIndicator.setStrokeWidth(0f);
		circlePageIndicator.setFillColor(getResources().getColor(R.color.color_gray_circle_selected));
		mPointsTxt=(TextView)view.findViewById(R.id.points);
		// With no badges the label keeps its layout text; otherwise it starts on the first page,
		// for example "+40p" for 40 points, with "p" and the blue colour passed to Util.setColor.
		if(mBadgeList.size()>0){
			Util.setColor(mPointsTxt, "+"+mBadgeList.get(0).getPoints()+"p","p", getResources().getColor(R.color.color_blue));
		}
		ImageView closeButton=(ImageView) view.findViewById(R.id.ic_cross);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					dismiss();
				
			}
		});
		// The listener is registered on the indicator rather than the pager. The position it
		// receives indexes mBadgeList, which has the same order as the pages.
		circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Util.setColor(mPointsTxt, "+"+mBadgeList.get(position).getPoints()+"p","p", getResources().getColor(R.color.color_blue));
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
				
			}
		});
		

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The DialogAnimation style is applied to the dialog window's animations.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		return dialog;
	}

	/**
	 * Each page shows one badge's image, name and scrollable description.
	 */
	private static class BadgesAdapter extends PagerAdapter {
		private Context context;
		ArrayList<BadgesBean> badgesList = new ArrayList<>();
		private ImageView mBadgeImg;
		private TextView mBadgeText;
		private DisplayImageOptions mOptionsImage;

		
		public BadgesAdapter(Context context, ArrayList<BadgesBean> badgesList) {

			this.context = context;
			mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			this.badgesList = badgesList;
			mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
			
		}

		@Override
		public int getCount() {
			
			return badgesList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == ((object));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated unattached and then added to the container by hand; destroyItem
			// removes that same view.
			View view = LayoutInflater.from(context).inflate(R.layout.e_badge_pager, container, false);

			mBadgeImg = (ImageView) view.findViewById(R.id.badge);
			mBadgeText = (TextView) view.findViewById(R.id.desc_txt);
			
			// The badge's image name is appended to a fixed base address.
			imageLoader("https://assets.example/badge/" + badgesList.get(position).getImageUrl(), mBadgeImg);
			mBadgeText.setText(badgesList.get(position).getDescription());
			TextView titleTxt =(TextView)view.findViewById(R.id.title_txt);
			titleTxt.setText(badgesList.get(position).getName());
			// Long descriptions scroll inside the text view instead of stretching the page.
			mBadgeText.setMovementMethod(new ScrollingMovementMethod());
			
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object object) {
			collection.removeView((View) object);
		}

		/**
		 * Loads through the shared ImageLoader with memory and disk caching. Only a non-null
		 * bitmap from onLoadingComplete is set on the view; start, failure and cancel are ignored.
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
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						imageView.setImageBitmap(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}
}
