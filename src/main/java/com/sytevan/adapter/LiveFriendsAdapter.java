/*
 * Turns a list of FriendsDetail entries into leaderboard rows for either the live game or the
 * high-score view, which the isViewHighScore flag selects when the adapter is built. getView
 * reuses inflated rows through a ViewHolder kept in the row's tag. For each entry it picks one of
 * three layouts: a placeholder text, a playing friend with rank and score, or a friend who is not
 * playing with a challenge button. It then gives the signed-in user's own row a share button and
 * highlight, and every other row a chat button. Profile pictures go through facebookImageLoader,
 * which shows a default avatar and a rotating spinner until the image loader reports back.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.ChatActivity;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.FriendsDetail;
import com.sytevan.beans.GameBean;
import com.sytevan.chathelper.ChatManager;
import com.sytevan.interfaces.FacebookPostListner;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveFriendsAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter reads the
	 * caller's list itself.
	 */
	private List<FriendsDetail> friendScoreList = new ArrayList<FriendsDetail>();
	private FacebookPostListner mFBPostListner;
	private DisplayImageOptions mOptionsImage;
	/**
	 * Chooses the texts and share tags of the high-score view instead of the live view; no method
	 * changes it after construction.
	 */
	private boolean isViewHighScore = false;

	public LiveFriendsAdapter(Context context,
			ArrayList<FriendsDetail> friendScoreList, boolean isViewHighScore,
			FacebookPostListner facebookPostListner) {
		this.context = context;
		this.friendScoreList = friendScoreList;

		// Caching in memory and on disk lets a row scrolled back into view reuse the picture
		// instead of fetching it again.
		mOptionsImage = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		this.isViewHighScore = isViewHighScore;

		mFBPostListner = facebookPostListner;
	}

	@Override
	public int getCount() {
		return friendScoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendScoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id stays tied to a slot, not to a friend, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means there is no recycled row to reuse, so the row is inflated and its
		// children are looked up once.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.e_live_friends_row, parent,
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
			holder.linRow = (LinearLayout) view.findViewById(R.id.linrow);
			holder.rel = (RelativeLayout) view.findViewById(R.id.relLay);
			holder.notPlaying = (TextView) view.findViewById(R.id.not_play);
			holder.challenge = (ImageView) view
					.findViewById(R.id.btn_challenge);
			holder.p = (TextView) view.findViewById(R.id.point);

			// Storing the holder as the tag lets later calls for a recycled row skip every
			// findViewById.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// An entry whose Facebook id is "0" is a placeholder: the else branch hides the normal row
		// and shows only the not-playing text.
		if (!friendScoreList.get(position).getFbId().equals("0")) {

			// A friend not in the game has no rank to show, so the index is blanked, score and "p"
			// label are hidden, and the challenge button appears only in the live view.
			if (!friendScoreList.get(position).isGamePlaying()) {
				holder.index.setText("");
				if(!isViewHighScore)
					holder.challenge.setVisibility(View.VISIBLE);
				else
					holder.challenge.setVisibility(View.GONE);
				holder.points.setVisibility(View.GONE);
				holder.p.setVisibility(View.GONE);

			} else {
				// Prefixing "" makes the rank a String; handing an int to setText would be read as
				// a string resource id.
				holder.index.setText("" + friendScoreList.get(position).getRank());
				holder.challenge.setVisibility(View.GONE);
				holder.points.setVisibility(View.VISIBLE);
				holder.p.setVisibility(View.VISIBLE);
			}
			holder.firstName.setText(friendScoreList.get(position).getFirstName());
			holder.secondName.setText(friendScoreList.get(position).getSecondName());
			holder.points.setText(friendScoreList.get(position).getScore());

			facebookImageLoader(friendScoreList.get(position).getUrl(),
					holder.profileimage, holder.mFbImageloader);
			// The signed-in user's own row gets the share button, the highlighted background and
			// the focused frame instead of chat and challenge.
			if (PrefrenceUtils.getFacebookId().equals(
					friendScoreList.get(position).getFbId())) {
				holder.message.setImageResource(R.drawable.btn_fb_q_selector);
				holder.message.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The live view posts the tag "liveleaderboard"; the high-score view
						// appends the rank, so rank 3 posts "highscoreleaderboard3".
						if (!isViewHighScore)
							mFBPostListner.onFaceBookPost("liveleaderboard");
						else
							mFBPostListner
									.onFaceBookPost("highscoreleaderboard"
											+ friendScoreList.get(position)
													.getRank());
					}
				});
				// Both branches set the background, frame and message icon because recycled rows
				// would otherwise keep the highlight of the user's row.
				holder.rel.setBackgroundResource(R.color.color_cell_selected);
				holder.frameImage
						.setImageResource(R.drawable.photos_frame_focus);
			} else {
				holder.message.setImageResource(R.drawable.btn_chat_list_selector);
				// Resource 0 removes the background, undoing a highlight left by a recycled row.
				holder.rel.setBackgroundResource(0);
				holder.frameImage.setImageResource(R.drawable.photos_frame);
				holder.message.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent pIntent = new Intent(context,
								ChatActivity.class);
						// The chat screen gets the friend's Facebook id under the key "friendID".
						pIntent.putExtra("friendID", friendScoreList
								.get(position).getFbId());
						context.startActivity(pIntent);
					}
				});

				// A challenge looks up the current live game, formats challenge_text with its
				// title and upper-cased match type, and sends it to this friend through
				// ChatManager.
				holder.challenge.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						GameBean gameBean = DatabaseOps
								.getGameBean(PrefrenceUtils
										.getLiveGameid());

						String postmessage = LivePlayApplication.getInstance()
								.getString(R.string.challenge_text,
										gameBean.getTitle(),
										gameBean.getMatchType().toUpperCase());

						ChatManager
								.getInstance(context)
								.sendChallengeMessage(
										friendScoreList.get(
												position)
												.getFbId(),
										postmessage);

					}
				});
			}
			// Both the row and the placeholder text are set in each branch so a recycled row never
			// shows both.
			holder.linRow.setVisibility(View.VISIBLE);
			holder.notPlaying.setVisibility(View.GONE);
		} else {
			holder.linRow.setVisibility(View.GONE);
			holder.notPlaying.setVisibility(View.VISIBLE);
			if (!isViewHighScore) {
				holder.notPlaying.setText("NOT PLAYING");
			} else {
				holder.notPlaying.setText("DID NOT PLAY");
			}
		}
		return view;
	}

	/**
	 * Shows a center-cropped default avatar at once, so a recycled row never shows the previous
	 * friend's picture while the new one loads. Then it asks ImageLoader for the URL and uses the
	 * listener to run the spinner and to crop the loaded bitmap to the same lb_image square.
	 */
	protected void facebookImageLoader(String imageurl,
			final ImageView profileimage, final ImageView mFbImageloader) {
		// The default avatar is decoded again on every call and cropped to a square with lb_image
		// as both width and height.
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
						// The spinner shows from the start of loading until the load ends.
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
						// A null bitmap leaves the default avatar in place.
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
						// Cancelled, failed and completed loads all hide the spinner and stop its
						// rotation, so it cannot keep turning after a load ends.
						mFbImageloader.setVisibility(View.INVISIBLE);
						stopFbLoginLoader(mFbImageloader);
					}
				});
	}

	/**
	 * Spins the view one full turn about its center every 1500 ms at constant speed, repeating
	 * without end until stopFbLoginLoader clears it.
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
		// Clearing is the only thing that ends the infinitely repeating rotation.
		view.clearAnimation();
	}

	/**
	 * Holds one row's child views, filled once when the row is inflated and read back from the tag
	 * on reuse.
	 */
	public class ViewHolder {
		public TextView index, firstName, secondName, points, p;
		public ImageView image, frameImage, message;
		ImageView challenge;
		public ImageView profileimage, mFbImageloader;
		LinearLayout linRow;
		RelativeLayout rel;
		public TextView notPlaying;

	}
}
