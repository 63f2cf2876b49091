/*
 * Binds leaderboard entries to one row layout: rank, a first and last name taken from the full
 * name, score, an avatar, and an arrow comparing the current rank with the previous one. The
 * current user's row is found by matching the stored Facebook id. It is highlighted and gets a
 * share button that hands 'worldleader' plus the rank to the FacebookPostListner passed in. Each
 * per-row property set in one branch is reset in the other, because rows are recycled. Avatar
 * loading and the spinner work as in the chat adapters, cropped to lb_image.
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
import com.sytevan.beans.LeaderBoard;
import com.sytevan.interfaces.FacebookPostListner;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GlobalLBAdapter extends BaseAdapter {

	/**
	 * This is the caller's list itself; the empty list made here is replaced in the constructor.
	 */
	private List<LeaderBoard> lbList = new ArrayList<LeaderBoard>();
	private final Context context;
	private DisplayImageOptions mOptionsImage;
	/**
	 * Only the current user's row calls this listener, from its share button.
	 */
	private FacebookPostListner mFBPostListner;

	public GlobalLBAdapter(Context context, ArrayList<LeaderBoard> lbList,
			FacebookPostListner facebookPostListner) {
		this.context = context;
		this.lbList = lbList;
		this.mFBPostListner = facebookPostListner;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// There is only one layout, so any recycled view can be reused as it is.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.e_lb_friends_row, parent, false);
			holder = new ViewHolder();

			holder.index = (TextView) convertView.findViewById(R.id.index);
			holder.firstName = (TextView) convertView
					.findViewById(R.id.first_name);
			holder.secondName = (TextView) convertView
					.findViewById(R.id.second_name);
			holder.points = (TextView) convertView.findViewById(R.id.score);
			holder.profileimage = (ImageView) convertView
					.findViewById(R.id.profile_pic_image);
			holder.frameImage = (ImageView) convertView
					.findViewById(R.id.profile_pic_frame);
			holder.mFbImageloader = (ImageView) convertView
					.findViewById(R.id.fb_imageloader);
			holder.message = (ImageView) convertView
					.findViewById(R.id.message);
			holder.rel = (RelativeLayout) convertView.findViewById(R.id.relLay);
			holder.p = (TextView) convertView.findViewById(R.id.point);

			holder.ic_dc = (ImageView) convertView.findViewById(R.id.inc_dc);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.index.setText(""+lbList.get(position).getCurrentRank());
		// The name is split on single spaces, and only the first and last pieces are shown. 'Ana
		// Maria Lopez' gives 'Ana' and 'Lopez', while 'Ana' alone clears the second name. split
		// returns an empty array only for a name made of spaces, so only such a name reaches the
		// else branch.
		String[] nameArr = lbList.get(position).getName().split(" ");
		if (nameArr.length > 0) {

			holder.firstName.setText(nameArr[0]);
			if (nameArr.length > 1) {
				holder.secondName.setText(nameArr[nameArr.length - 1]);
			} else {
				holder.secondName.setText("");
			}

		} else {

			holder.firstName.setText("");
			holder.secondName.setText("");

		}

		holder.points.setText(lbList.get(position).getCurrentScore());
		// Rows with a null Facebook id make no image request; they show the default avatar, and a
		// load still running for the row's earlier player is cancelled.
		if(lbList.get(position).getFbId()!=null)
		{			
			// The picture URL is built from the entry's own Facebook id.
			String url = "http://graph.facebook.com/"
					+ lbList.get(position).getFbId() + "/picture?type=large";
			facebookImageLoader(url, holder.profileimage, holder.mFbImageloader);

		}
		else
		{
			ImageLoader.getInstance().cancelDisplayTask(holder.profileimage);
			holder.profileimage.setImageResource(R.drawable.avtar_default_small);
		}
		
		// The stored id is the receiver of equals, so a null entry id simply fails the match.
		if (PrefrenceUtils.getFacebookId().equals(
				lbList.get(position).getFbId())) {
			holder.message.setImageResource(R.drawable.btn_fb_q_selector);
			// A new listener is set on every bind, so it captures this row's position. The rank is
			// read from the list when the button is clicked; rank 3, for example, posts
			// 'worldleader3'.
			holder.message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mFBPostListner
							.onFaceBookPost("worldleader"
									+ lbList.get(position).getCurrentRank()
											.toString());

				}
			});

			holder.rel.setBackgroundResource(R.color.color_cell_selected);
			holder.frameImage.setImageResource(R.drawable.photos_frame_focus);
		} else {
            // Resource 0 clears the image and the listener is removed, so a recycled row that had
            // been the user's row loses the share button.
            holder.message.setImageResource(0);
            holder.message.setOnClickListener(null);
            
            holder.rel.setBackgroundResource(R.color.color_sponser_bg);
            holder.frameImage.setImageResource(R.drawable.photos_frame);
		}

		// A lower rank number is a better place. Moving from 5 to 3 shows ic_increase, moving from
		// 3 to 5 shows ic_decrease, and no change shows ic_equal.
		if(lbList.get(position).getCurrentRank()<lbList.get(position).getPreviousRank())
		{
			holder.ic_dc.setImageResource(R.drawable.ic_increase);
		}
		else if(lbList.get(position).getCurrentRank()>lbList.get(position).getPreviousRank())
		{
			holder.ic_dc.setImageResource(R.drawable.ic_decrease);
		}
		else
		{
			holder.ic_dc.setImageResource(R.drawable.ic_equal);
		}
		
		return convertView;
	}

	/**
	 * The default avatar cropped to lb_image is shown first, then the downloaded picture cropped
	 * the same way. The spinner shows from the start callback until any end callback.
	 */
	protected void facebookImageLoader(String imageurl,
			final ImageView profileimage, final ImageView mFbImageloader) {

		Bitmap defaultImg = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.avtar_default_small);
		profileimage.setImageBitmap(ImageUtilities.getCenterCropImage(
				defaultImg, (int) context.getResources().getDimension(
						R.dimen.lb_image),
				(int) context.getResources().getDimension(R.dimen.lb_image)));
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
						// A null bitmap leaves the default avatar in place while the spinner is
						// still stopped.
						if (image != null) {
							profileimage.setImageBitmap(ImageUtilities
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

		// One linear full turn about the view's centre every 1.5 s, repeating until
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
		// This only stops the rotation; the callers hide the view.
		view.clearAnimation();

	}

	/**
	 * These are the child views of one row, looked up once when the row is inflated and then read
	 * from the tag.
	 */
	public class ViewHolder {

		public TextView index;
		public TextView firstName;
		public TextView secondName;
		public TextView points;
		public ImageView image;
		public ImageView profileimage;
		public ImageView mFbImageloader;
		public ImageView message;
		public ImageView ic_dc;
		RelativeLayout rel;
		public ImageView frameImage;
		public TextView p;

	}
}
