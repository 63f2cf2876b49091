/*
 * Shows an end-of-innings dialog with the leaders of the current live game's global leaderboard
 * and the user's own rank. onCreateView reads the leaderboard rows for the stored live game id
 * through the content resolver and turns each row into a Top3 in setTopData. It then sorts them by
 * score, lets addMeOnTop put the user into the third slot on a tie, and has setData fill up to
 * three slots. Each slot's profile picture is loaded from the Facebook Graph picture URL by
 * facebookImageLoader, which spins a loader view until the load ends. Closing the dialog writes
 * several preference flags before cancelling it.
 */
package com.sytevan.ui;

import android.app.DialogFragment;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.Top3;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.StaticVariables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EndInningsDialogFragment extends DialogFragment {

	/**
	 * Shared display options for every picture load; built in onCreate, which runs before
	 * onCreateView starts any load.
	 */
	private DisplayImageOptions mOptionsImage;
	/**
	 * Views for the three leader slots, numbered by slot; each slot pairs a picture with a spinner
	 * view shown while that picture loads.
	 */
	ImageView mprofileimage1,mprofileimage2,mprofileimage3,mFbImageloader1,mFbImageloader2,mFbImageloader3;
	/**
	 * Score, rank and name views per slot; the last name view gets only the second word of the
	 * name.
	 */
	TextView mGlobalScore1,mGlobalScore2,mGlobalScore3,mGlobalRank1,mGlobalRank2,mGlobalRank3,mFirstName1,mFirstName2,mFirstName3,mSecondName1,mSecondName2,mSecondName3;
	public EndInningsDialogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Caches in memory and on disk, so reopening the dialog can show the same pictures without
		// fetching them again.
		mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.end_inning_dialog, container, false);
	    TextView mCurrentGlobalRank = (TextView) rootView.findViewById(R.id.current_rank_Text);
	    ImageView closeImage=(ImageView)rootView.findViewById(R.id.close_dialog);
	    mprofileimage1=(ImageView)rootView.findViewById(R.id.profile_pic_image1);
	    mFbImageloader1=(ImageView)rootView.findViewById(R.id.fb_imageloader1);
	    mprofileimage2=(ImageView)rootView.findViewById(R.id.profile_pic_image2);
	    mFbImageloader2=(ImageView)rootView.findViewById(R.id.fb_imageloader2);
	    mprofileimage3=(ImageView)rootView.findViewById(R.id.profile_pic_image3);
	    mFbImageloader3=(ImageView)rootView.findViewById(R.id.fb_imageloader3);
	    
	    mGlobalScore1=(TextView)rootView.findViewById(R.id.score1);
	    mGlobalScore2=(TextView)rootView.findViewById(R.id.score2);
	    mGlobalScore3=(TextView)rootView.findViewById(R.id.score3);
	    
	    RelativeLayout mGlobalFirstLayout=(RelativeLayout)rootView.findViewById(R.id.global_first_layout);
	    LinearLayout mGlobalSecondLayout=(LinearLayout)rootView.findViewById(R.id.global_second_layout);
	    LinearLayout mGlobalThirdLayout=(LinearLayout)rootView.findViewById(R.id.global_third_layout);
	    
	    mGlobalRank1=(TextView)rootView.findViewById(R.id.index1);
	    mGlobalRank2=(TextView)rootView.findViewById(R.id.index2);
	    mGlobalRank3=(TextView)rootView.findViewById(R.id.index3);
	    mFirstName1=(TextView)rootView.findViewById(R.id.firstname1);
	    mSecondName1=(TextView)rootView.findViewById(R.id.lastname1);
	    mFirstName2=(TextView)rootView.findViewById(R.id.firstname2);
	    mSecondName2=(TextView)rootView.findViewById(R.id.lastname2);
	    mFirstName3=(TextView)rootView.findViewById(R.id.firstname3);
	    mSecondName3=(TextView)rootView.findViewById(R.id.lastname3);
	    
		// Only rows for the live game id held in preferences, highest points first; the id is
		// turned into a string because selection arguments are strings.
		Cursor liveGameGlobalBoardCursor = LivePlayApplication
				.getInstance().getContentResolver()
				.query(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, null,
						"gameId=? ", new String[] { PrefrenceUtils.getLiveGameid()+"" },"points DESC");
		// Slot layouts are shown one per available row: two rows reveal the first and second slot
		// but leave the third as the layout defines it.
		if (liveGameGlobalBoardCursor != null && liveGameGlobalBoardCursor.getCount() > 0)
		{
			mGlobalFirstLayout.setVisibility(View.VISIBLE);
			if(liveGameGlobalBoardCursor.getCount()>1)
			{
				mGlobalSecondLayout.setVisibility(View.VISIBLE);
			}
			if(liveGameGlobalBoardCursor.getCount()>2)
			{
				mGlobalThirdLayout.setVisibility(View.VISIBLE);
			}
			
			ArrayList<Top3> leadersData = new ArrayList<Top3>(3);
			// Every row becomes a Top3, not just the first three; only indices 0 to 2 are
			// displayed later.
			for (int i = 0; i < liveGameGlobalBoardCursor.getCount(); i++) 
			{
				liveGameGlobalBoardCursor.moveToPosition(i);
				setTopData(leadersData, liveGameGlobalBoardCursor);
			}
			if (leadersData != null && leadersData.size() > 0) 
			{
				// Re-sorts by the parsed integer score, so the displayed order follows the numeric
				// value set in setTopData.
				Collections.sort(leadersData, new ScoreComparable());
			}
			// Must run after the sort, since it inspects the first three entries by position.
			addMeOnTop(leadersData);
			setData(leadersData);
		}
		liveGameGlobalBoardCursor.close();
		
		// An empty stored rank shows as "#0"; any other stored value is shown as it is after "#".
		mCurrentGlobalRank.setText("#"+(PrefrenceUtils.gettInnIngEndGlobalRank().equals("")?"0":PrefrenceUtils.gettInnIngEndGlobalRank()));
		
		// Closing records that the end-of-innings screen was seen and that the popup is closed,
		// before cancelling the dialog.
		closeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PrefrenceUtils.setEndInningReceiptSeen(true);
				PrefrenceUtils.setFirstInning("end");
				PrefrenceUtils.setEndinningPopupOpen(false);
				getDialog().cancel();
			}
		});
		return rootView;
	}	
	/**
	 * Orders by score, highest first: scores 50 and 30 give -1, so 50 comes before 30; equal int
	 * values give 0, and Collections.sort is stable, so tied entries keep their row order.
	 */
	public class ScoreComparable implements Comparator<Top3> 
	{
		@Override
		public int compare(Top3 lhs, Top3 rhs) 
		{
			return (lhs.getScore() > rhs.getScore() ? -1 : (lhs.getScore().intValue() == rhs.getScore().intValue() ? 0 : 1));
		}
	}
	
	/**
	 * Loads imageurl into profileimage with the shared options; mFbImageloader spins from the
	 * start of loading until the load fails, completes or is cancelled, and is then hidden with
	 * its animation cleared.
	 */
	protected void facebookImageLoader(String imageurl, final ImageView profileimage,final ImageView mFbImageloader) 
	{

		ImageLoader.getInstance().displayImage(imageurl, profileimage,mOptionsImage, new ImageLoadingListener() 
		{
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mFbImageloader.setVisibility(View.VISIBLE);
				getImageLoderFbLogin(mFbImageloader);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) 
			{
				mFbImageloader.setVisibility(View.INVISIBLE);
				stopFbLoginLoader(mFbImageloader);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap image) 
			{
				// A non-null bitmap is center-cropped to a square whose side is the
				// end_inning_image dimension, read through StaticVariables.CURRENT_ACTIVITY; a
				// null one leaves the view as the loader set it.
				if(image != null) {
					profileimage.setImageBitmap(ImageUtilities.getCenterCropImage(image, 
							(int)StaticVariables.CURRENT_ACTIVITY.getResources().getDimension(R.dimen.end_inning_image), 
							(int)StaticVariables.CURRENT_ACTIVITY.getResources().getDimension(R.dimen.end_inning_image)));
				}
				mFbImageloader.setVisibility(View.INVISIBLE);
				stopFbLoginLoader(mFbImageloader);
				
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) 
			{
				mFbImageloader.setVisibility(View.INVISIBLE);
				stopFbLoginLoader(mFbImageloader);
			}
		});
	}
	
	
	/* Start Logo Animation */
	protected void getImageLoderFbLogin(ImageView view) {
		// One full turn around the view's own center every 1500 ms at constant speed, repeating
		// until stopFbLoginLoader clears it.
		RotateAnimation rAnim2 = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		rAnim2.setRepeatCount(Animation.INFINITE);
		rAnim2.setInterpolator(new LinearInterpolator());
		rAnim2.setDuration(1500);
		view.startAnimation(rAnim2);

	}

	protected void stopFbLoginLoader(ImageView view) {

		view.clearAnimation();
	}
	
	/**
	 * Appends one Top3 built from the cursor's current row; the caller must have moved the cursor
	 * to that row first.
	 */
	private void setTopData(ArrayList<Top3> leadersData,Cursor liveGameGlobalBoardCursor)
	{
		Top3 top = new Top3();
		try 
		{
			// A rank or points value that is not an integer is logged and that field is left
			// unset, while the row is still added.
			top.setRank(Integer.parseInt(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("rank"))));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		top.setName(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("name")));
		top.setFbId(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("facebookId")));
		try 
		{
			top.setScore(Integer.parseInt(liveGameGlobalBoardCursor.getString(liveGameGlobalBoardCursor.getColumnIndex("points"))));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		leadersData.add(top);
	}
	
	/**
	 * With at least three entries, and the user's Facebook id not among the first three, the third
	 * entry is relabelled as the user when the user's stored live game points equal its score. For
	 * example, a third place of 120 and user points of 120 put the user's name and picture in slot
	 * three. That entry's rank and score stay unchanged.
	 */
	private void addMeOnTop(ArrayList<Top3> leadersData) 
	{
		boolean isAdded = false;
		if(leadersData != null && leadersData.size() >= 3) 
		{
			for (int i = 0; i < 3; i++) 
			{
				if(PrefrenceUtils.getFacebookId().equals(leadersData.get(i).getFbId())) 
				{
					isAdded = true;
					break;
				}
			}
			if(!isAdded) 
			{
				if(PrefrenceUtils.getUserLiveGamePoints() == leadersData.get(2).getScore())
				{
					Top3 top = leadersData.get(2);
					top.setFbId(PrefrenceUtils.getFacebookId());
					top.setName(PrefrenceUtils.getFacebookName());
				}
			}
		}
	}
	private void setData(ArrayList<Top3> leadersData)
	{
		// -1 marks that the first or second entry has not been read yet; the third slot's rank
		// label depends on both.
		int rank1=-1;
		int rank2=-1;
		for (int i = 0; i < leadersData.size(); i++) 
		{
			Top3 top = leadersData.get(i);
			if (i == 0) 
			{
				rank1=top.getRank();
				mGlobalRank1.setText(top.getRank() + "");
				String TopUserName=top.getName();
				if(TopUserName!=null)
				{
					// Only the first two space-separated words are used: "Ann Lee Smith" shows
					// "Ann" and "Lee"; a one-word name leaves the last name view unchanged.
					String[] name = TopUserName.split(" ");
					mFirstName1.setText(name[0] + "");
					if(name.length>1)
					mSecondName1.setText(name[1] + "");
				}
				
				facebookImageLoader("http://graph.facebook.com/" + top.getFbId() + "/picture?type=large", mprofileimage1,mFbImageloader1);
				mGlobalScore1.setText(top.getScore() + "");
				// The user's own entry is marked with yellow names; the second and third slots
				// repeat the same check.
				if(PrefrenceUtils.getFacebookId().equals(top.getFbId()))
				{
					mFirstName1.setTextColor(getResources().getColor(R.color.color_yellow));
					mSecondName1.setTextColor(getResources().getColor(R.color.color_yellow));
				}
			} else if (i == 1) 
			{
				rank2=top.getRank();
				mGlobalRank2.setText(top.getRank() + "");
				
				facebookImageLoader("http://graph.facebook.com/" + top.getFbId() + "/picture?type=large", mprofileimage2,mFbImageloader2);
				String TopUserName=top.getName();
				if(TopUserName!=null)
				{
					String[] name = TopUserName.split(" ");
					mFirstName2.setText(name[0] + "");
					if(name.length>1)
					mSecondName2.setText(name[1] + "");
				}
				
				mGlobalScore2.setText(top.getScore() + "");
				if(PrefrenceUtils.getFacebookId().equals(top.getFbId()))
				{
					mFirstName2.setTextColor(getResources().getColor(R.color.color_yellow));
					mSecondName2.setTextColor(getResources().getColor(R.color.color_yellow));
				}
			} else if (i == 2) 
			{
				// When the first two entries both have rank 1, a tie for first, the third shows
				// "3" instead of its own rank, so ranks 1, 1, 2 display as 1, 1, 3.
				if(rank1==1 && rank2==1)
				{
					mGlobalRank3.setText("3");
				}
				else
				{
					mGlobalRank3.setText(top.getRank() + "");
				}
				facebookImageLoader("http://graph.facebook.com/" + top.getFbId() + "/picture?type=large", mprofileimage3,mFbImageloader3);
				String TopUserName=top.getName();
				if(TopUserName!=null)
				{
					String[] name = TopUserName.split(" ");
					mFirstName3.setText(name[0] + "");
					if(name.length>1)
					mSecondName3.setText(name[1] + "");
				}
				mGlobalScore3.setText(top.getScore() + "");
				if(PrefrenceUtils.getFacebookId().equals(top.getFbId()))
				{
					mFirstName3.setTextColor(getResources().getColor(R.color.color_yellow));
					mSecondName3.setTextColor(getResources().getColor(R.color.color_yellow));
				}
			}
		}
	}
}
