/*
 * Runs a paged help tour with a dot indicator. It shows four image pages, or five when the
 * "isShowLogin" argument is true; the fifth is the HelpFbLoginFragment created in onCreate.
 * onActivityCreated settles the page count before init builds the adapter, so the adapter always
 * sees the final value. In login mode the close button is made invisible and the title changes.
 * Otherwise the close button finishes the activity.
 */
package com.sytevan.ui;

import android.graphics.Color;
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
import android.widget.TextView;

import com.sytevan.R;
import com.sytevan.utils.Constants;
import com.sytevan.views.CirclePageIndicator;

public class HelpTourFragment extends BaseFragment implements Constants, View.OnClickListener {

    /**
     * Created once in onCreate and returned by the adapter for page index 4.
     */
    public HelpFbLoginFragment helpFbLoginFragment;

    /**
     * Page count. It stays 4 unless "isShowLogin" is true, and must be set before init passes it
     * to TourAdapter.
     */
    private int count = 4;

    public static HelpTourFragment getInstance(Bundle args) {
        HelpTourFragment menuFragment = new HelpTourFragment();
        menuFragment.setArguments(args);

        return menuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helpFbLoginFragment = HelpFbLoginFragment.getInstance(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_help_tour, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getBoolean returns false for a missing key, so absent arguments keep four pages.
        if (getArguments() != null && getArguments().getBoolean("isShowLogin")) {
            count = 5;
        }

        init();
    }

    private void init() {
        View view = getView();

        if (view != null)
        {
            ViewPager mPager = (ViewPager) view.findViewById(R.id.pager);

            TourAdapter adapter = new TourAdapter(getChildFragmentManager(), count);
            mPager.setAdapter(adapter);

            CirclePageIndicator circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            circlePageIndicator.setViewPager(mPager);
            // The tour always starts on the first page.
            circlePageIndicator.setCurrentItem(0);

            circlePageIndicator.setStrokeColor(Color.GRAY);
            circlePageIndicator.setPageColor(getResources().getColor(R.color.color_gray_circle));
            // A zero stroke width means the gray stroke color set above has no visible effect.
            circlePageIndicator.setStrokeWidth(0);
            circlePageIndicator.setFillColor(getResources().getColor(R.color.color_gray_circle_selected));

            ImageView closeButton = (ImageView) view.findViewById(R.id.menu_btn);
            TextView titleTxt = (TextView) view.findViewById(R.id.title_txt);
            closeButton.setImageResource(R.drawable.btn_cross_slector);

            // The same argument check as in onActivityCreated, so login mode both adds the page
            // and hides the close button.
            if (getArguments() != null && getArguments().getBoolean("isShowLogin")) {
                closeButton.setVisibility(View.INVISIBLE);
                titleTxt.setText("WooHoo");
            }

            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sActivity.finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        }
    }

    private class TourAdapter extends FragmentPagerAdapter {

        /**
         * Shadows the outer count. The constructor value replaces this default.
         */
        private int count = 4;

        public TourAdapter(FragmentManager fm, int count) {
            super(fm);

            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment;

            // Index 4 is reached only when count is 5. Pages 0 to 3 each get a HelpImagesFragment
            // with their index under "POSITION".
            if (position == 4)
            {
                // The same instance is returned every time. FragmentPagerAdapter calls getItem
                // only when no fragment for that position is attached yet.
                fragment = helpFbLoginFragment;
            }
            else
            {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", position);
                fragment = HelpImagesFragment.getInstance(bundle);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Either 4 or 5, as passed from the outer fragment.
            return count;
        }
    }
}
