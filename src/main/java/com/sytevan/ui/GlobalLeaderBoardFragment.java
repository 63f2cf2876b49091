/*
 * Hosts two leaderboard pages in a ViewPager with a tab indicator, and acts as the Facebook
 * posting callback that both pages receive. onActivityCreated runs init first, which binds the
 * close button, the base class's network error view and a list view. It then builds the pager from
 * the child fragment manager. onResume refreshes the top bar when a connection is available and
 * shows the network error state otherwise. Post requests from either page are forwarded to
 * postStatusUpdate.
 */
package com.sytevan.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytevan.R;
import com.sytevan.adapter.LiveFriendsAdapter;
import com.sytevan.interfaces.FacebookPostListner;
import com.sytevan.utils.Constants;
import com.sytevan.utils.Util;
import com.sytevan.views.TabPageIndicator;
import com.sytevan.views.TypeFaceButton;

public class GlobalLeaderBoardFragment extends HeaderBaseFragment implements Constants,
        View.OnClickListener, FacebookPostListner
{

    private ListView mListView;

    // We use some distinct Loader Ids
    private static final int ID_FRIENDSCORE_LOADER = 129;

    private TypeFaceButton mFacebookInviteBtn;

    private ImageView closeButton;

    private LiveFriendsAdapter adapter;

    /**
     * Tab titles. Their count sets the number of pages: index 0 is the friends page and index 1
     * the world page.
     */
    private static final String[] CONTENT = new String[] { "FRIENDS LEADERBOARD", "WORLD TOP 20" };

    public static GlobalLeaderBoardFragment getInstance(Bundle args) {
        GlobalLeaderBoardFragment menuFragment = new GlobalLeaderBoardFragment();
        menuFragment.setArguments(args);

        return menuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_global_leaderboard, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

        View v = getView();
        // The child fragment manager nests the page fragments inside this fragment's lifecycle.
        FragmentPagerAdapter adapter = new LeaderBoardAdapter(getChildFragmentManager());

        ViewPager pager = (ViewPager)getView().findViewById(R.id.pager);

        pager.setAdapter(adapter);

        TabPageIndicator indicator = (TabPageIndicator)getView().findViewById(R.id.indicator);
        indicator.setViewPager(pager);

    }

    private void init()
    {
        View view = getView();

        // mNetworkError belongs to the base class. It is assigned here, during onActivityCreated,
        // before onResume can call networkView.
        mNetworkError = (TextView)view.findViewById(R.id.networkerror);

        mListView = (ListView)view.findViewById(R.id.live_friends_list);

        closeButton = (ImageView)view.findViewById(R.id.menu_btn);

        closeButton.setImageResource(R.drawable.btn_cross_slector);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button ends the whole hosting activity, not just this fragment.
                sActivity.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume, so coming back online refreshes the top bar.
        if (Util.isConnectingToInternet(sActivity)) {
            updateTopBarUI();
        }
        else {
            networkView(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    class LeaderBoardAdapter extends FragmentPagerAdapter {
        public LeaderBoardAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Bundle args = new Bundle();
            BaseFragment videosBaseFragment;

            // Position 0 gets FriendsLBFragment and every other position gets
            // FriendsLeaderBoardFragment. Both receive this fragment as their posting listener.
            if (position == 0) {
                videosBaseFragment = FriendsLBFragment.getInstance(GlobalLeaderBoardFragment.this);
            }
            else {
                videosBaseFragment = FriendsLeaderBoardFragment.getInstance(GlobalLeaderBoardFragment.this);
            }

            return videosBaseFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within CONTENT. With two titles, position 2 would wrap to
            // 0, but getCount limits positions to 0 and 1.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    /**
     * Called by the page adapters. The post type is passed unchanged to the base class's
     * postStatusUpdate.
     */
    @Override
    public void onFaceBookPost(String posttype) {
        postStatusUpdate(posttype);
    }
}
