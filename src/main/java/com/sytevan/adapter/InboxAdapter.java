/*
 * Binds conversation summaries to inbox rows: friend name, last message body, its time and the
 * friend's avatar. Each row's look comes from the last message's delivery status. A message the
 * user sent also shows the user's own avatar. One in MESSAGE_STATUS_RECEIVED gets larger text and
 * the active frame. Other received ones use the normal style. Each branch sets every style
 * property, so recycled rows carry nothing over. Avatars go through facebookImageLoader, which
 * shows a default picture first and a spinner while loading.
 */
package com.sytevan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.R;
import com.sytevan.beans.LastMessageBean;
import com.sytevan.beans.Message;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This is the caller's list itself, not a copy.
	 */
	private List<LastMessageBean> inboxList;
	private DisplayImageOptions mOptionsImage;

	public InboxAdapter(Context context,
			ArrayList<LastMessageBean> inboxArrayList) {
		this.context = context;
		this.inboxList = inboxArrayList;
		// All avatar loads share these options, so repeated pictures can come from the memory or
		// disc cache.
		mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return inboxList.size();
	}

	@Override
	public Object getItem(int position) {
		return inboxList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// All rows use one layout, so any recycled view already holds a ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.e_inbox_row, parent, false);
			holder = new ViewHolder();
			holder.mTitleTxt = (TextView) convertView
					.findViewById(R.id.title_txt);
			holder.mChatText = (TextView) convertView
					.findViewById(R.id.desc_txt);
			holder.mDateText = (TextView) convertView
					.findViewById(R.id.date_txt);
			holder.profileimage = (ImageView) convertView
					.findViewById(R.id.profile_pic_image);
			holder.mFbImageloader = (ImageView) convertView
					.findViewById(R.id.fb_imageloader);
			holder.profileimageMe = (ImageView) convertView
					.findViewById(R.id.profile_pic_image1);
			holder.mFbImageloaderMe = (ImageView) convertView
					.findViewById(R.id.fb_imageloader1);
			holder.mRelSend = (RelativeLayout) convertView
					.findViewById(R.id.profileLay1);
			holder.relMain = (RelativeLayout) convertView
					.findViewById(R.id.relmain);
			holder.mProfileFrame = (ImageView) convertView
					.findViewById(R.id.profile_pic_frame);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and body are read from the summary and its last Message on every bind.
		holder.mTitleTxt.setText(inboxList.get(position).getFriendName());
		holder.mChatText
				.setText(inboxList.get(position).getMessage().getMessageBody());

		String url = "http://graph.facebook.com/"
				+ inboxList.get(position).getMessage().getFriendID()
				+ "/picture?type=large";
		
		// The "admin" conversation shows the app icon instead of a graph picture, and a load still
		// running for the row's earlier friend is cancelled so it does not replace the icon.
		if(inboxList.get(position).getMessage().getFriendID().equals("admin"))
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.profileimage);
			holder.profileimage.setImageResource(R.drawable.ic_launcher);
		}
		else
		{
		  // A real friend gets a fresh load. It first resets the avatar to the default, so the
		  // earlier friend's picture is not left showing.
		  facebookImageLoader(url, holder.profileimage, holder.mFbImageloader);
		}
		
		// delivery statuses 5 and 6 mark incoming messages; 5 is highlighted
		if (inboxList.get(position).getMessage().getDeliveryStatus() != Message.MESSAGE_STATUS_RECEIVED
				&& inboxList.get(position).getMessage().getDeliveryStatus() != Message.MESSAGE_STATUS_RECEIVED_READ_SEND) {

			// The user's own avatar is loaded into the second image pair only for sent messages.
			// The received branch sets that block to GONE so it takes no space.
			holder.mRelSend.setVisibility(View.VISIBLE);
			String urlMe = "http://graph.facebook.com/"
					+ PrefrenceUtils.getFacebookId() + "/picture?type=large";
			facebookImageLoader(urlMe, holder.profileimageMe,
					holder.mFbImageloaderMe);
			holder.mChatText.setTextColor(context.getResources().getColor(
					R.color.color_inbox_send));
			holder.relMain.setBackgroundResource(R.drawable.previous_game_selector);
			holder.mProfileFrame.setImageResource(R.drawable.chat_avtar_frame_normal);
            // Sizes are in scaled pixels. Setting 15 and 13 here undoes the 18 and 15 a recycled
            // highlighted row may still carry.
            holder.mTitleTxt.setTextSize(15);
			holder.mChatText.setTextSize(13);
			holder.mDateText.setTextColor(context.getResources().getColor(R.color.color_quiz_wrong_answer));
 
		} else {
			holder.mRelSend.setVisibility(View.GONE);
			// The chat text colour is set in both branches, so recycling never keeps the sent
			// colour on a received row.
			holder.mChatText.setTextColor(context.getResources().getColor(
					R.color.color_white));
			
			// Only this status gets the active frame, the highlight background and larger text.
			// Any other received status falls to the normal style below.
			if(inboxList.get(position).getMessage().getDeliveryStatus() == Message.MESSAGE_STATUS_RECEIVED)
			{
				holder.relMain.setBackgroundResource(R.color.color_ques_bg);
				holder.mProfileFrame.setImageResource(R.drawable.chat_avtar_frame_active);
				holder.mTitleTxt.setTextSize(18);
				holder.mChatText.setTextSize(15);
				holder.mDateText.setTextColor(context.getResources().getColor(R.color.color_inbox_date));
			}
			else
			{
				holder.relMain.setBackgroundResource(R.drawable.previous_game_selector);
				holder.mProfileFrame.setImageResource(R.drawable.chat_avtar_frame_normal);
				holder.mTitleTxt.setTextSize(15);
				holder.mChatText.setTextSize(13);
				holder.mDateText.setTextColor(context.getResources().getColor(R.color.color_quiz_wrong_answer));
			}

		}

		// The time is set last on every bind and uses the previous-games formatter, not the chat
		// one.
		holder.mDateText.setText(DateUtils.convertTimePrevGames(inboxList
				.get(position).getMessage().getTimeStamp()));
		
		return convertView;
	}

	/**
	 * Shows the default avatar first, then the downloaded one centre-cropped to chat_image. The
	 * spinner runs from start until the load completes, fails or is cancelled.
	 */
	protected void facebookImageLoader(String imageurl,
			final ImageView profileimage, final ImageView mFbImageloader) {

		// The default bitmap is decoded from resources on each call and cropped to a square with
		// chat_image on each side.
		Bitmap defaultImg = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.avtar_default_small);
		profileimage.setImageBitmap(ImageUtilities.getCenterCropImage(
				defaultImg, (int) context.getResources().getDimension(
						R.dimen.chat_image),
				(int) context.getResources().getDimension(R.dimen.chat_image)));
		ImageLoader.getInstance().displayImage(imageurl, profileimage,
				mOptionsImage, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mFbImageloader.setVisibility(View.VISIBLE);
						getImageLoderFbLogin(mFbImageloader);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						mFbImageloader.setVisibility(View.INVISIBLE);
						stopFbLoginLoader(mFbImageloader);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap image) {
						// If the bitmap is null, the default avatar stays while the spinner still
						// stops.
						if (image != null) {
							profileimage.setImageBitmap(ImageUtilities
									.getCenterCropImage(
											image,
											(int) context
													.getResources()
													.getDimension(
															R.dimen.chat_image),
											(int) context
													.getResources()
													.getDimension(
															R.dimen.chat_image)));
						}
						mFbImageloader.setVisibility(View.INVISIBLE);
						stopFbLoginLoader(mFbImageloader);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mFbImageloader.setVisibility(View.INVISIBLE);
						stopFbLoginLoader(mFbImageloader);
					}
				});
	}

	protected void getImageLoderFbLogin(ImageView view) {

		// The rotation pivots at the view's own centre, takes 1.5 s a turn and repeats until
		// stopFbLoginLoader clears it.
		final RotateAnimation rAnim2 = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rAnim2.setRepeatCount(RotateAnimation.INFINITE);
		rAnim2.setInterpolator(new LinearInterpolator());
		rAnim2.setDuration(1500L);
		view.startAnimation(rAnim2);

	}

	protected void stopFbLoginLoader(ImageView view) {
		// This only stops the rotation; every caller also sets the view INVISIBLE.
		view.clearAnimation();

	}

	/**
	 * These are the cached child views of one inbox row, including the second avatar and spinner
	 * pair used for sent messages.
	 */
	public class ViewHolder {

		private TextView mTitleTxt;
		private TextView mChatText;
		private TextView mDateText;
		private ImageView mFbImageloader, profileimageMe;
		private ImageView profileimage;
		private ImageView mFbImageloaderMe;
		private RelativeLayout mRelSend;
		private ImageView mProfileFrame;
		private RelativeLayout relMain;

	}

}
