/*
 * Backs a chat list with three row kinds held in one list of ChatItem: incoming messages, outgoing
 * messages and date separators. getItemViewType sorts each item by its class and delivery status.
 * getView inflates the matching layout only when no recycled view is given, and caches its child
 * views in a ViewHolder tag. Message rows get the body, a time with its am/pm part tinted, and an
 * avatar fetched through the shared ImageLoader; outgoing rows also get a status icon.
 * facebookImageLoader sets a default avatar, starts the download and drives a spinning loader view
 * through the load callbacks.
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
import com.sytevan.beans.ChatDate;
import com.sytevan.beans.Message;
import com.sytevan.interfaces.ChatItem;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This holds the caller's list itself, not a copy, so the caller's later edits show after
	 * notifyDataSetChanged; the empty list made here is replaced in the constructor.
	 */
	private List<ChatItem> inboxList = new ArrayList<ChatItem>();
	/**
	 * One options object is shared by every avatar request, and it caches in memory and on disc,
	 * so a repeated picture can come from cache.
	 */
	private DisplayImageOptions mOptionsImage;

	/**
	 * These are the values getItemViewType returns. They must stay within 0 to
	 * getViewTypeCount()-1, because the list view keeps one recycle pool per type and only hands
	 * back a convertView of the same type.
	 */
	private final int TYPE_RECEIVE = 0;
	private final int TYPE_SEND = 1;
	private final int TYPE_DATE = 2;

	public ChatAdapter(Context context, ArrayList<ChatItem> inboxList) {
		this.context = context;
		this.inboxList = inboxList;
		mOptionsImage = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return inboxList.size();
	}

	@Override
	public ChatItem getItem(int position) {
		return inboxList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// The type is read first because a recycled convertView always matches it and already
		// carries the holder fields this type needs. Date rows leave chatText, profileimage,
		// mFbImageloader and sendStatus null.
		int rowType = getItemViewType(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (rowType == TYPE_RECEIVE) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.e_chat_recieve, parent, false);
				holder.chatText = (TextView) convertView
						.findViewById(R.id.title_txt);
				holder.profileimage = (ImageView) convertView
						.findViewById(R.id.profile_pic_image);
				holder.mFbImageloader = (ImageView) convertView
						.findViewById(R.id.fb_imageloader);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.date_txt);
			} else if (rowType == TYPE_SEND) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.e_chat_send, parent, false);
				// Only sent rows look up sendStatus, which is why the status switch below runs for
				// TYPE_SEND alone.
				holder.sendStatus = (ImageView) convertView
						.findViewById(R.id.check_send);
				holder.chatText = (TextView) convertView
						.findViewById(R.id.title_txt);
				holder.profileimage = (ImageView) convertView
						.findViewById(R.id.profile_pic_image);
				holder.mFbImageloader = (ImageView) convertView
						.findViewById(R.id.fb_imageloader);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.date_txt);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.e_chat_date, parent, false);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.date_txt);
			}

			// Storing the holder on the row lets later binds skip every findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only message rows reach the casts to Message, because a date row holds a ChatDate.
		if(rowType == TYPE_RECEIVE || rowType == TYPE_SEND){
			
		
		holder.chatText.setText(((Message) inboxList.get(position)).getMessageBody());
		holder.dateText.setText(DateUtils.convertTime(((Message) inboxList.get(position))
				.getTimeStamp()));
		
		
		
		
		// Util.setColor is given the lower-cased time, the marker to tint and color_blue. For
		// example, '9:30 PM' contains 'PM', so it is passed as '9:30 pm' with 'pm'. Any time
		// without pm or PM is passed with 'am'.
		String date = "" + DateUtils.convertTime(((Message) inboxList.get(position))
				.getTimeStamp());
		
		if(date!=null && (date.contains("pm") || date.contains("PM")) ){
			Util.setColor(holder.dateText, date.toLowerCase(), "pm", context.getResources().getColor(R.color.color_blue)); 
		}
		else{
			Util.setColor(holder.dateText, date.toLowerCase(), "am", context.getResources().getColor(R.color.color_blue)); 
		}
		}

		if (rowType == TYPE_SEND) {
			// The icon follows the message's delivery status. A status not listed here leaves
			// whatever icon the row already had.
			switch (((Message) inboxList.get(position)).getDeliveryStatus()) {

			case Message.MESSAGE_STATUS_FAIL:
				holder.sendStatus.setImageResource(R.drawable.ic_failed);
				break;
			case Message.MESSAGE_STATUS_NOT_SEND:
				holder.sendStatus.setImageResource(R.drawable.ic_pending);
				break;

			case Message.MESSAGE_STATUS_SEND:
				holder.sendStatus.setImageResource(R.drawable.ic_send_check);

				break;

			case Message.MESSAGE_STATUS_DELIVERED:
				holder.sendStatus.setImageResource(R.drawable.ic_unread);

				break;
			case Message.MESSAGE_STATUS_READ:
				holder.sendStatus.setImageResource(R.drawable.ic_read);
				break;

			}

			// Sent rows show the current user's picture, built from the stored Facebook id rather
			// than the message's friend id.
			String url = "http://graph.facebook.com/"
					+ PrefrenceUtils.getFacebookId() + "/picture?type=large";
			facebookImageLoader(url, holder.profileimage, holder.mFbImageloader);

		} else if (rowType == TYPE_RECEIVE) {
			// The 'admin' sender gets the app icon and no download. The spinner is hidden and
			// stopped in case this recycled row was mid-load for another sender.
			if (((Message) inboxList.get(position)).getFriendID().equals("admin")) {
				holder.profileimage.setImageResource(R.drawable.ic_launcher);
				holder.mFbImageloader.setVisibility(View.INVISIBLE);
				stopFbLoginLoader(holder.mFbImageloader);

			} else {
				String url = "http://graph.facebook.com/"
						+ ((Message) inboxList.get(position)).getFriendID()
						+ "/picture?type=large";
				facebookImageLoader(url, holder.profileimage,
						holder.mFbImageloader);
			}

		}

	
		

		// A date separator only fills its single text view, from the ChatDate.
		if (rowType == TYPE_DATE) {
			holder.dateText.setText(((ChatDate) inboxList.get(position))
					.getmDate());
		
			}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType can return: receive, send
		// and date.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		// Any item that is not a Message becomes a date row, so a new ChatItem kind would be bound
		// as TYPE_DATE.
		ChatItem item = getItem(position);

		if (item instanceof Message) {
			Message messageItem = (Message) item;
			// delivery statuses 5, 6 and 7 mark incoming messages
			if (messageItem.getDeliveryStatus() != Message.MESSAGE_STATUS_RECEIVED
					&& messageItem.getDeliveryStatus() != Message.MESSAGE_STATUS_RECEIVED_READ_SEND
					&& messageItem.getDeliveryStatus() != Message.MESSAGE_STATUS_RECEIVED_READ) {

				// Any delivery status other than the three received ones counts as sent, including
				// failed, pending, sent, delivered and read.
				return TYPE_SEND;

			} else {
				return TYPE_RECEIVE;

			}
		} else {
			return TYPE_DATE;

		}

	}

	/**
	 * The default avatar is set first, centre-cropped to chat_image on both sides, so a recycled
	 * row never shows the earlier person while loading. The listener then swaps in the downloaded
	 * bitmap, cropped the same way. The spinner is visible only from the start callback to a
	 * complete, failed or cancelled one.
	 */
	protected void facebookImageLoader(String imageurl,
			final ImageView profileimage, final ImageView mFbImageloader) {

		// The default bitmap is decoded from resources on each call.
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
						// A null bitmap keeps the default avatar, but the spinner is still
						// stopped.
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

		// The spinner turns a full 360 degrees about the view's own centre (pivot 0.5, 0.5
		// relative to itself) every 1.5 s, linearly and without end, until stopFbLoginLoader
		// clears it.
		final RotateAnimation rAnim2 = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rAnim2.setRepeatCount(RotateAnimation.INFINITE);
		rAnim2.setInterpolator(new LinearInterpolator());
		rAnim2.setDuration(1500L);
		view.startAnimation(rAnim2);

	}

	protected void stopFbLoginLoader(ImageView view) {
		// Clearing the animation does not hide the view; callers set it INVISIBLE as well.
		view.clearAnimation();

	}

	/**
	 * This is the per-row cache of child views. Which fields are filled depends on the row type
	 * that inflated it.
	 */
	public class ViewHolder {

		/* Chat screen */
		public TextView chatText;
		public ImageView profileimage;
		public ImageView sendStatus;
		private RelativeLayout relMain;
		public ImageView mFbImageloader;
		public TextView dateText;
	}

}
