/*
 * Help screen with three actions: Facebook login, skip, and terms of use. Skip opens
 * LoginDialogFragment as a dialog targeting this fragment with request code 250. When a result
 * with that code comes back, onActivityResult starts SplashActivity and finishes the current
 * activity. Both skip and Facebook login clear the first-launch preference. Facebook login casts
 * the host to HelpTourActivity, so that is the only activity this fragment can sit in.
 */
package com.sytevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytevan.HelpTourActivity;
import com.sytevan.R;
import com.sytevan.ScoreCardActivity;
import com.sytevan.SplashActivity;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;

public class HelpFbLoginFragment extends BaseFragment {

    public static HelpFbLoginFragment getInstance(Bundle args) {
        HelpFbLoginFragment helpFragment = new HelpFbLoginFragment();
        helpFragment.setArguments(args);

        return helpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_help_login, container,
                false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All listeners are bound only when the view exists.
        if (getView() != null) {
            TextView skip = (TextView)getView().findViewById(R.id.skip);

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    DialogFragment mDialogFragment = LoginDialogFragment.newInstance(true);
                    // The second setStyle call replaces the first, so STYLE_NO_FRAME with the
                    // translucent theme is the style that applies.
                    mDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
                    mDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
                    // Not cancelable, so back presses and outside touches do not dismiss it.
                    mDialogFragment.setCancelable(false);
                    // Request code 250 must match the check in onActivityResult, or the restart
                    // never happens.
                    mDialogFragment.setTargetFragment(HelpFbLoginFragment.this, 250);
                    mDialogFragment.show(ft, "DAILOG");

                    PrefrenceUtils.setFirstLaunch(false);
                }
            });

            TextView termsTxt = (TextView) getView().findViewById(R.id.terms_of_use);

            termsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ScoreCardActivity serves here as a web page viewer. It receives a heading
                    // and a URL through these two extras.
                    Intent intent = new Intent(getActivity(), ScoreCardActivity.class);
                    intent.putExtra("extra_web_page_heading", "TERMS OF USE");
                    intent.putExtra("extra_web_page_url", Constants.REDIRECT_SERVER + "/terms");
                    startActivity(intent);
                }
            });

            // The cast throws ClassCastException if the host is not HelpTourActivity.
            getView().findViewById(R.id.fb_login_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HelpTourActivity)getActivity()).performFacebookLogin();
                    PrefrenceUtils.setFirstLaunch(false);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are ignored, so any result carrying code 250 restarts the app at the
        // splash screen.
        if (requestCode == 250) {
            Intent aIntent = new Intent(sActivity, SplashActivity.class);
            getActivity().startActivity(aIntent);
            sActivity.finish();
            // Called after finish, this replaces the default transition with the enter and exit
            // animations.
            sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
    }
}
