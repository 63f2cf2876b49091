/*
 * Turns a list of LbFriendsDetail entries into rows of an overall leaderboard. getView reuses rows
 * through a tagged ViewHolder and fills each with rank, names, score, a picture built from the
 * entry's Facebook id, and an arrow for the rank change. The signed-in user's own row gets a share
 * button and highlight, and other rows a chat button. facebookImageLoader shows a cropped default
 * avatar and a rotating spinner until the image loader finishes.
 */
package com.sytevan.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.sytevan.ChatActivity;
import com.sytevan.R;
import com.sytevan.beans.LbFriendsDetail;
import com.sytevan.interfaces.FacebookPostListner;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class OverAllLBAdapter extends BaseAdapter {
	private final Context context;
	private List<LbFriendsDetail> lbList = new ArrayList<LbFriendsDetail>();
	private DisplayImageOptions mOptionsImage;
	private FacebookPostListner mFBPostListner;

	public OverAllLBAdapter(Context context, ArrayList<LbFriendsDetail> lbList,
			FacebookPostListner facebookPostListner) {
		this.context = context;
		// The caller's list replaces the empty initial list, and all reads go to it.
		this.lbList = lbList;
		this.mFBPostListner = facebookPostListner;
		// Memory and disk caching lets rows scrolled back into view reuse a picture instead of
		// fetching it again.
		mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return lbList.size();
	}

	@Override
	public Object getItem(int position) {
		return lbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they follow the slot, not the player.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.e_lb_friends_row, parent,
					false);
			holder = new ViewHolder();
			holder.index = (TextView) view.findViewById(R.id.index);
			holder.firstName = (TextView) view.findViewById(R.id.first_name);
			holder.secondName = (TextView) view.findViewById(R.id.second_name);
			holder.points = (TextView) view.findViewById(R.id.score);
			holder.profileimage = (ImageView) view
					.findViewById(R.id.profile_pic_image);
			holder.frameImage = (ImageView) view
					.findViewById(R.id.profile_pic_frame);
			holder.mFbImageloader = (ImageView) view
					.findViewById(R.id.fb_imageloader);
			holder.message = (ImageView) view.findViewById(R.id.message);
			holder.rel = (RelativeLayout) view.findViewById(R.id.relLay);
			holder.p = (TextView) view.findViewById(R.id.point);
			// The rank-change arrow; it is set on every call below, so recycled rows never keep an
			// old arrow.
			holder.ic_dc = (ImageView) view.findViewById(R.id.inc_dc);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Prefixing "" turns each value into a String; an int passed to setText would be read as a
		// resource id.
		holder.index.setText("" + lbList.get(position).getRank());
		holder.firstName.setText("" + lbList.get(position).getFirstName());
		holder.secondName.setText("" + lbList.get(position).getSecondName());
		holder.points.setText(lbList.get(position).getScore());

		if (lbList.get(position).getFbId() != null) {
			String url = "http://graph.facebook.com/"
					+ lbList.get(position).getFbId() + "/picture?type=large";
			facebookImageLoader(url, holder.profileimage, holder.mFbImageloader);
		} else {
			// No picture to load: the default avatar, and no earlier player's load into this row.
			ImageLoader.getInstance().cancelDisplayTask(holder.profileimage);
			holder.profileimage.setImageResource(R.drawable.avtar_default_small);
		}
		// The signed-in user's row gets the share button, the highlight colour and the focused
		// frame; every other row gets chat.
		if (PrefrenceUtils.getFacebookId().equals(
				lbList.get(position).getFbId())) {
			holder.message.setImageResource(R.drawable.btn_fb_q_selector);
			holder.rel.setBackgroundResource(R.color.color_cell_selected);
			holder.frameImage.setImageResource(R.drawable.photos_frame_focus);
			holder.message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// The share tag is "myfriends" plus the rank, so rank 7 posts "myfriends7".
					mFBPostListner.onFaceBookPost("myfriends"
							+ lbList.get(position).getRank().toString());

				}
			});
		} else {
			holder.message.setImageResource(R.drawable.btn_chat_list_selector);
			// Non-user rows get the sponsor colour instead of the highlight, so a recycled row
			// loses the highlight.
			holder.rel.setBackgroundResource(R.color.color_sponser_bg);
			holder.frameImage.setImageResource(R.drawable.photos_frame);
			holder.message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent pIntent = new Intent(context, ChatActivity.class);
					// The chat screen gets this player's Facebook id under "friendID".
					pIntent.putExtra("friendID", lbList.get(position).getFbId());
					context.startActivity(pIntent);
				}
			});
		}
		// A smaller rank number is a better place: rank 3 after previous rank 5 shows the increase
		// arrow, rank 5 after 3 shows decrease, and an unchanged rank shows the equal icon.
		if (lbList.get(position).getRank() < lbList.get(position)
				.getPreviousRank()) {
			holder.ic_dc.setImageResource(R.drawable.ic_increase);
		} else if (lbList.get(position).getRank() > lbList.get(position)
				.getPreviousRank()) {
			holder.ic_dc.setImageResource(R.drawable.ic_decrease);
		} else {
			holder.ic_dc.setImageResource(R.drawable.ic_equal);
		}

		return view;
	}

	/**
	 * Shows a center-cropped default avatar first, so no earlier player's picture stays in a
	 * recycled row. Then it loads the URL through ImageLoader and runs the spinner until the
	 * listener reports an outcome.
	 */
	protected void facebookImageLoader(String imageurl,
			final ImageView profileimage, final ImageView mFbImageloader) {

		Bitmap defaultImg = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.avtar_default_small);
		profileimage.setImageBitmap(ImageUtilities.getCenterCropImage(
				defaultImg,
				(int) context.getResources().getDimension(R.dimen.lb_image),
				(int) context.getResources().getDimension(R.dimen.lb_image)));
		ImageLoader.getInstance().displayImage(imageurl, profileimage,
				mOptionsImage, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mFbImageloader.setVisibility(View.VISIBLE);
						getImageLoderFbLogin(mFbImageloader);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mFbImageloader.setVisibility(View.INVISIBLE);
						stopFbLoginLoader(mFbImageloader);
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
						// A null bitmap keeps the default avatar; otherwise the picture is cropped
						// to the lb_image square.
						if (image != null) {
							profileimage
									.setImageBitmap(ImageUtilities
											.getCenterCropImage(
													image,
													(int) context
															.getResources()
															.getDimension(
																	R.dimen.lb_image),
													(int) context
															.getResources()
															.getDimension(
																	R.dimen.lb_image)));
						}
						// Each end of loading hides the spinner and clears its animation.
						mFbImageloader.setVisibility(View.INVISIBLE);
						stopFbLoginLoader(mFbImageloader);
					}
				});
	}

	/**
	 * One full turn every 1500 ms about the center, at constant speed, repeated until cleared.
	 */
	protected void getImageLoderFbLogin(ImageView view) {
		RotateAnimation rAnim2 = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rAnim2.setRepeatCount(Animation.INFINITE);
		rAnim2.setInterpolator(new LinearInterpolator());
		rAnim2.setDuration(1500);
		view.startAnimation(rAnim2);
	}

	protected void stopFbLoginLoader(ImageView view) {
		view.clearAnimation();
	}

	public class ViewHolder {
		public TextView index, firstName, secondName, points,p;
		public ImageView image, frameImage, message,ic_dc;
		public ImageView profileimage, mFbImageloader;
		RelativeLayout rel;
	}

}
