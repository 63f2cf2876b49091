/*
 * Settings screen holding four on/off switches kept in PrefrenceUtils, a Facebook logout row and a
 * Twitter login row. Each switch is an ImageView whose yellow or white drawable reflects its
 * stored flag: setSwitchButtonState paints them at start, and onClick flips the flag and the
 * drawable together. Twitter login uses twitter4j OAuth. loginToTwitter gets a request token and
 * opens TwitterWebViewActivity for a result. onActivityResult then trades the returned verifier
 * for an access token, which saveTwitterInfo stores. The client and the request token are static
 * fields shared between those two steps.
 */
package com.sytevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevan.R;
import com.sytevan.TwitterWebViewActivity;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class SettingsFragment extends HeaderBaseFragment implements Constants, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

  private ImageView mBtnFb;
  private ImageView mBtnTwitterLogin;
  /**
   * These four values come from string resources in initTwitterConfigs and stay null until it
   * runs.
   */
  private String consumerKey = null;
  private String consumerSecret = null;
  private String callbackUrl = null;
  /**
   * Holds the extra key under which the web view's result Intent carries the verifier, not the
   * verifier itself.
   */
  private String oAuthVerifier = null;
  /**
   * Static, so the client and request token created in loginToTwitter outlive this fragment
   * instance within the process and are still there when the result arrives.
   */
  private static Twitter twitter;
  private static RequestToken requestToken;
  /**
   * Passed when the web view is launched; onActivityResult checks only the result code, not this
   * value.
   */
  public static final int WEBVIEW_REQUEST_CODE = 100;

  public static SettingsFragment getInstance(Bundle args) {

    SettingsFragment menuFragment = new SettingsFragment();
    menuFragment.setArguments(args);
    return menuFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_settings, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Both steps run before any click can reach loginToTwitter, which needs the Twitter fields set
    // here.
    init();
    initTwitterConfigs();
    // The Twitter calls below run on the main thread
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
      // permitAll lifts every check on the current thread's policy, and the change stays in effect
      // after this fragment is gone.
      StrictMode.ThreadPolicy policy =
          new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }

  }

  /**
   * Yellow means on and white means off. The keys must match the ones onClick writes, or the
   * painted state and the stored flags drift apart. Called only from init after the view was
   * checked.
   */
  private void setSwitchButtonState() {
    View view = getView();
    if (PrefrenceUtils.getSettingState("gameStart")) {
      ((ImageView) view.findViewById(R.id.gamestart_switch))
          .setImageResource(R.drawable.switch_yellow_selector);
    } else {
      ((ImageView) view.findViewById(R.id.gamestart_switch))
          .setImageResource(R.drawable.switch_white_selector);
    }

    if (PrefrenceUtils.getSettingState("questionPush")) {
      ((ImageView) view.findViewById(R.id.ques_switch))
          .setImageResource(R.drawable.switch_yellow_selector);
    } else {
      ((ImageView) view.findViewById(R.id.ques_switch))
          .setImageResource(R.drawable.switch_white_selector);
    }

    if (PrefrenceUtils.getSettingState("gameReceipt")) {
      ((ImageView) view.findViewById(R.id.receipt_switch))
          .setImageResource(R.drawable.switch_yellow_selector);
    } else {
      ((ImageView) view.findViewById(R.id.receipt_switch))
          .setImageResource(R.drawable.switch_white_selector);
    }

    if (PrefrenceUtils.getSettingState("autopost")) {
      ((ImageView) view.findViewById(R.id.autopost_switch))
          .setImageResource(R.drawable.switch_yellow_selector);
    } else {
      ((ImageView) view.findViewById(R.id.autopost_switch))
          .setImageResource(R.drawable.switch_white_selector);
    }

  }

  /**
   * Writes three of the four keys by widget id; autopost has no case here.
   */
  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
    switch (compoundButton.getId()) {
      case R.id.gamestart_switch:
        PrefrenceUtils.setSettingState("gameStart", state);
        break;
      case R.id.ques_switch:
        PrefrenceUtils.setSettingState("questionPush", state);
        break;
      case R.id.receipt_switch:
        PrefrenceUtils.setSettingState("gameReceipt", state);
        break;
      default:
        break;
    }
  }

  private void init() {
    View view = getView();
    if (view != null) {
      mNetworkError = (TextView) view.findViewById(R.id.networkerror);
      ImageView closeButton = (ImageView) view.findViewById(R.id.menu_btn);
      closeButton.setImageResource(R.drawable.btn_cross_slector);

      mBtnFb = (ImageView) view.findViewById(R.id.btnFb);
      mBtnTwitterLogin = (ImageView) view.findViewById(R.id.btntwitter);

      RelativeLayout mFbLoginLogoutLayout =
          (RelativeLayout) view.findViewById(R.id.facebook_login_logout_layout);
      RelativeLayout mTwitterLoginLogoutLayout =
          (RelativeLayout) view.findViewById(R.id.twitter_login_logout_layout);
      mFbLoginLogoutLayout.setOnClickListener(this);
      mTwitterLoginLogoutLayout.setOnClickListener(this);

      // A null id and the id "0" both count as logged out; only a real id switches the button to
      // the logout image.
      if (PrefrenceUtils.getFacebookId() != null
          && !PrefrenceUtils.getFacebookId().equals("0")) {
        mBtnFb.setImageResource(R.drawable.btn_logout_selector);
      }

      closeButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          sActivity.finish();
        }
      });

      ((ImageView) view.findViewById(R.id.gamestart_switch))
          .setOnClickListener(this);
      ((ImageView) view.findViewById(R.id.ques_switch))
          .setOnClickListener(this);
      ((ImageView) view.findViewById(R.id.receipt_switch))
          .setOnClickListener(this);
      ((ImageView) view.findViewById(R.id.autopost_switch))
          .setOnClickListener(this);
      // Painted after the listeners are set, so the switches match the stored flags as soon as the
      // screen shows.
      setSwitchButtonState();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (Util.isConnectingToInternet(sActivity)) {
      updateTopBarUI();
    } else {
      networkView(false);
    }
  }

  @Override
  public void onClick(View v) {
    // Each switch case reads its stored flag, then writes the opposite value along with the
    // matching drawable, so the preference and the image change in step.
    switch (v.getId()) {
      case R.id.autopost_switch:

        if (PrefrenceUtils.getSettingState("autopost")) {
          ((ImageView) getView().findViewById(R.id.autopost_switch))
              .setImageResource(R.drawable.switch_white_selector);
          PrefrenceUtils.setSettingState("autopost", false);
        } else {
          ((ImageView) getView().findViewById(R.id.autopost_switch))
              .setImageResource(R.drawable.switch_yellow_selector);
          PrefrenceUtils.setSettingState("autopost", true);
        }
        break;
      case R.id.facebook_login_logout_layout:
        // The Facebook row always logs out and shows the login image, whatever the current state.
        callFacebookLogout(sActivity);
        mBtnFb.setImageResource(R.drawable.btn_login_selector);
        break;
      case R.id.twitter_login_logout_layout:
        loginToTwitter();
        break;
      case R.id.gamestart_switch:

        if (PrefrenceUtils.getSettingState("gameStart")) {
          ((ImageView) getView().findViewById(R.id.gamestart_switch))
              .setImageResource(R.drawable.switch_white_selector);
          PrefrenceUtils.setSettingState("gameStart", false);
        } else {
          ((ImageView) getView().findViewById(R.id.gamestart_switch))
              .setImageResource(R.drawable.switch_yellow_selector);
          PrefrenceUtils.setSettingState("gameStart", true);
        }
        break;

      case R.id.ques_switch:

        if (PrefrenceUtils.getSettingState("questionPush")) {
          ((ImageView) getView().findViewById(R.id.ques_switch))
              .setImageResource(R.drawable.switch_white_selector);
          PrefrenceUtils.setSettingState("questionPush", false);
        } else {
          ((ImageView) getView().findViewById(R.id.ques_switch))
              .setImageResource(R.drawable.switch_yellow_selector);
          PrefrenceUtils.setSettingState("questionPush", true);
        }
        break;

      case R.id.receipt_switch:

        if (PrefrenceUtils.getSettingState("gameReceipt")) {
          ((ImageView) getView().findViewById(R.id.receipt_switch))
              .setImageResource(R.drawable.switch_white_selector);
          PrefrenceUtils.setSettingState("gameReceipt", false);
        } else {
          ((ImageView) getView().findViewById(R.id.receipt_switch))
              .setImageResource(R.drawable.switch_yellow_selector);
          PrefrenceUtils.setSettingState("gameReceipt", true);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK continues; any failure in the exchange below is swallowed, leaving the button
    // and preferences as they were.
    if (resultCode == Activity.RESULT_OK) {

      // The verifier is read under the key loaded from resources into oAuthVerifier.
      String verifier = data.getExtras().getString(oAuthVerifier);
      try {
        AccessToken accessToken =
            twitter.getOAuthAccessToken(requestToken, verifier);
        long userID = accessToken.getUserId();
        final User user = twitter.showUser(userID);

        user.getName();
        saveTwitterInfo(accessToken);
        mBtnTwitterLogin.setImageResource(R.drawable.btn_logout_selector);

      } catch (Exception e) {
      }
    }
  }

  /**
   * When preferences already record a login, no request is made and only the logout image is
   * shown. Otherwise a new client is built from the trimmed key and secret, and a request token
   * for the callback is fetched. Its authentication address then opens in the web view; a
   * TwitterException is printed and nothing opens.
   */
  private void loginToTwitter() {
    boolean isLoggedIn = PrefrenceUtils.getTwitterLoogin();

    if (!isLoggedIn) {
      ConfigurationBuilder builder = new ConfigurationBuilder();
      builder.setOAuthConsumerKey(consumerKey.trim());
      builder.setOAuthConsumerSecret(consumerSecret.trim());

      Configuration configuration = builder.build();
      TwitterFactory factory = new TwitterFactory(configuration);
      twitter = factory.getInstance();

      try {
        requestToken = twitter.getOAuthRequestToken(callbackUrl);
        Intent intent = new Intent(sActivity,
            TwitterWebViewActivity.class);
        intent
            .putExtra(TwitterWebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
        startActivityForResult(intent, WEBVIEW_REQUEST_CODE);
      } catch (TwitterException e) {
        e.printStackTrace();
      }
    } else {
      mBtnTwitterLogin.setImageResource(R.drawable.btn_logout_selector);
    }
  }

  /**
   * Must run before loginToTwitter, which calls trim on the key and secret and would throw on
   * null.
   */
  private void initTwitterConfigs() {
    consumerKey = getString(R.string.twitter_consumer_key);
    consumerSecret = getString(R.string.twitter_consumer_secret);
    callbackUrl = getString(R.string.twitter_callback);
    oAuthVerifier = getString(R.string.twitter_oauth_verifier);

  }

  /**
   * Fetches the user again to get a display name. Tokens, name and the login flag are saved only
   * if that call succeeds, so on failure preferences still show no Twitter login.
   */
  private void saveTwitterInfo(AccessToken accessToken) {

    long userID = accessToken.getUserId();
    final User user;
    try {
      user = twitter.showUser(userID);
      String username = user.getName();

      PrefrenceUtils.setTwitterAuthToken(accessToken.getToken().toString());
      PrefrenceUtils.setTwitterAuthSecrate(accessToken.getTokenSecret());
      PrefrenceUtils.setTwitterLoogin(true);
      PrefrenceUtils.setTwitterUserName(username);

    } catch (TwitterException e) {
      e.printStackTrace();
    }
  }

}
