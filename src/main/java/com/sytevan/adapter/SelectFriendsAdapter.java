/*
 * Shows a list of friends with rank, names, score and a profile picture, using the view-holder
 * pattern so that each row looks up its views only once. getView rebinds every field of a reused
 * row. facebookImageLoader first shows a cropped default avatar, then loads the picture by URL
 * through Universal Image Loader, spinning a loader image while the load runs. The row whose
 * Facebook id matches the id stored in preferences is highlighted.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sytevan.R;
import com.sytevan.beans.FriendsDetail;
import com.sytevan.utilities.ImageUtilities;
import com.sytevan.utils.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsAdapter extends BaseAdapter{


    private final Context context;

	/**
	 * Memory and disk caching options, shared by every picture load of this adapter.
	 */
	private DisplayImageOptions mOptionsImage ;

    private List<FriendsDetail> friendScoreList = new ArrayList<FriendsDetail>();


    /**
     * The caller's list replaces the initial empty one and is not copied.
     */
    public SelectFriendsAdapter(Context context, ArrayList<FriendsDetail> friendScoreListMap) {

        this.context = context;
			friendScoreList = friendScoreListMap;
                mOptionsImage = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
	}

    @Override
    public int getCount() {

        return friendScoreList.size();
    }

    @Override
    public FriendsDetail getItem(int position) {
        return friendScoreList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        // Only a newly inflated row looks up its views; a reused row gets them back from its tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.e_live_friends_row, parent, false);
            holder = new ViewHolder();
            holder.index = (TextView) view.findViewById(R.id.index);
            holder.firstName = (TextView) view.findViewById(R.id.first_name);
            holder.secondName = (TextView) view.findViewById(R.id.second_name);
            holder.points = (TextView) view.findViewById(R.id.score);
            holder.profileimage = (ImageView)view.findViewById(R.id.profile_pic_image);
            holder.frameImage = (ImageView) view.findViewById(R.id.profile_pic_frame);
            holder.mFbImageloader = (ImageView) view.findViewById(R.id.fb_imageloader);
            holder.message = (ImageView) view.findViewById(R.id.message);
            holder.linRow = (LinearLayout) view.findViewById(R.id.linrow);
            holder.rel = (RelativeLayout) view.findViewById(R.id.relLay);
            holder.notPlaying = (TextView) view.findViewById(R.id.not_play);
            holder.challenge = (ImageView) view.findViewById(R.id.btn_challenge);
            holder.p = (TextView) view.findViewById(R.id.point);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Friends who are not playing get a blank rank and a hidden score and "p". The challenge
        // button is hidden in both branches.
        if(!friendScoreList.get(position).isGamePlaying()){
            holder.index.setText("");
            holder.challenge.setVisibility(View.GONE);
            holder.points.setVisibility(View.GONE);
            holder.p.setVisibility(View.GONE);
        }else{
            holder.index.setText(""+friendScoreList.get(position).getRank());
            holder.challenge.setVisibility(View.GONE);
            holder.points.setVisibility(View.VISIBLE);
            holder.p.setVisibility(View.VISIBLE);
        }
        holder.firstName.setText(friendScoreList.get(position).getFirstName());
        holder.secondName.setText(friendScoreList.get(position).getSecondName());
        holder.points.setText(friendScoreList.get(position).getScore());
        facebookImageLoader(friendScoreList.get(position).getUrl(),holder.profileimage,holder.mFbImageloader);

        // Both branches set the background and the frame, so a reused row never keeps the
        // highlight of the current user's row.
        if((PrefrenceUtils.getFacebookId()).equals(friendScoreList.get(position).getFbId())){
            holder.rel.setBackgroundResource(R.color.color_cell_selected);
            holder.frameImage.setImageResource(R.drawable.photos_frame_focus);
        }else{
            holder.rel.setBackgroundResource(R.drawable.list_selector);
            holder.frameImage.setImageResource(R.drawable.photos_frame);
        }
        // These three are reset on every bind, so they are the same for every row whatever it
        // showed before.
        holder.message.setVisibility(View.INVISIBLE);
        holder.linRow.setVisibility(View.VISIBLE);
        holder.notPlaying.setVisibility(View.GONE);
        return view;
    }

    /**
     * Each call decodes the default avatar and centre-crops it to an lb_image square, so the row
     * never shows an old picture while the new one loads.
     */
    protected void facebookImageLoader(final String imageurl, final ImageView profileimage, final ImageView mFbImageloader){
        Bitmap defaultImg = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.avtar_default_small);
        defaultImg =ImageUtilities.getCenterCropImage(defaultImg, (int)this.context.getResources().getDimension(R.dimen.lb_image), (int)this.context.getResources().getDimension(R.dimen.lb_image));
        profileimage.setImageBitmap(defaultImg);

        // The loader image spins from the start of loading until the load fails, completes or is
        // cancelled; each of those three callbacks hides it and stops the spin.
        ImageLoader.getInstance().displayImage(imageurl, profileimage, mOptionsImage, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mFbImageloader.setVisibility(View.VISIBLE);
                getImageLoderFbLogin(mFbImageloader);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                mFbImageloader.setVisibility(View.INVISIBLE);
                stopFbLoginLoader(mFbImageloader);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A null bitmap keeps the default avatar in place.
                if (bitmap != null) {
                    bitmap =ImageUtilities.getCenterCropImage(bitmap, (int)context.getResources().getDimension(R.dimen.lb_image), (int)context.getResources().getDimension(R.dimen.lb_image));
                    profileimage.setImageBitmap(bitmap);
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
        // Full turn around the image's centre every 1500 ms at constant speed, repeating until
        // stopFbLoginLoader clears it.
        RotateAnimation  rAnim2 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rAnim2.setRepeatCount(RotateAnimation.INFINITE);
        rAnim2.setInterpolator(new LinearInterpolator());
        rAnim2.setDuration(1500);
        view.startAnimation(rAnim2);
    }

    protected void stopFbLoginLoader(ImageView view){
        view.clearAnimation();
    }

	/**
	 * Views of one row, stored in the row's tag when it is inflated.
	 */
	public class ViewHolder {

        public TextView index;
        public TextView firstName;
        public TextView secondName;
        public TextView points;
        public ImageView profileimage;
        public ImageView message;
        public ImageView frameImage;
        public ImageView mFbImageloader;
        LinearLayout linRow;
        RelativeLayout rel;
        public TextView notPlaying;
        ImageView challenge;
        public TextView p;
        public ImageView image;

    }

}
