/*
 * Registers the device for Google Cloud Messaging and reports the token to one of three servers.
 * sendGCMToken first checks Play Services. It then reuses the registration ID cached in
 * preferences when it was saved under the current app versionCode, or otherwise obtains a new one
 * on a background AsyncTask. Either path ends in sendRequestToServer, which posts the token as
 * JSON through Volley. Only a server reply whose result is OK caches the ID and versionCode and
 * calls onSuccess. The listener and regid are instance fields shared by every step, so one helper
 * should serve one registration at a time.
 */
package com.sytevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sytevan.application.LivePlayApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMRegistratonHelper {
    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Server selectors passed through to sendRequestToServer, where they pick the host, the
     * endpoint and the body fields.
     */
    public static final int API_SERVER = 100;
    public static final int GAME_SERVER = 110;
    public static final int CHAT_SERVER = 120;
    private Context mContext;
    /**
     * Filled from the cache or by the background registration, read when the request body is
     * built, and saved only after the server accepts it.
     */
    private String regid;
    private RegistrationLister mRegistrationLister;
    private String TAG = "GCMRegistratonHelper";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    public GCMRegistratonHelper(Context context) {
        this.mContext = context;
    }

    public interface RegistrationLister {
        public void onSuccess();

        void onError(String msg);

    }

    public void sendGCMToken(int server, RegistrationLister RegistrationLister) {
        // Stored before the Play Services check, because that check may already report an error
        // through it.
        mRegistrationLister = RegistrationLister;

        if (checkPlayServices()) {
            regid = getRegistrationId();
            if (TextUtils.isEmpty(regid)) {
                registerInBackground(server);
            } else {
                sendRequestToServer(server);
            }
        }
    }

    /**
     * Returns false without notifying the listener when the availability check itself throws. For
     * a user-recoverable result it shows the error dialog, which requires the constructor's
     * Context to be an Activity; for any other failure it reports DEVICE NOT SUPPORTED.
     */
    private boolean checkPlayServices() {
        final int resultCode;
        try {
            resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        } catch (Exception e) {
            return false;
        }

        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, ((Activity) mContext),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                mRegistrationLister.onError("DEVICE NOT SUPPORTED");
            }
            return false;
        }
    }

    private String getRegistrationId() {
        String registrationId = PrefrenceUtils.getGcmRegistrationID();
        if (registrationId == null || registrationId.isEmpty()) {
            Log.d(TAG, "Registration not found.");
            return "";
        } else {
            // A missing stored version defaults to Integer.MIN_VALUE so it never matches. For
            // example, an ID saved under versionCode 12 is discarded once the app runs as 13,
            // which forces a fresh registration.
            int registeredVersion = PrefrenceUtils.getAppPreference().getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion();

            if (registeredVersion != currentVersion) {
                registrationId = "";
            }
        }
        return registrationId;
    }

    private int getAppVersion() {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing entry for the app's own package is treated as unrecoverable and rethrown
            // unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground(final int serverType) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(mContext.getApplicationContext());
                    regid = gcm.register(Constants.GCM_SENDER_ID);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // publishProgress moves the failure report to the main thread, where
                    // onProgressUpdate calls onError; onPostExecute then sees false and sends
                    // nothing.
                    publishProgress();
                    return false;
                }

                return true;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                mRegistrationLister.onError("UNABLE TO CONNECT TO SERVER AT THIS TIME.");
            }

            @Override
            protected void onPostExecute(Boolean isRegistrationSuccessful) {
                Log.d("::::succc", "::::::::::::::::::::::::::::" + isRegistrationSuccessful);
                if (isRegistrationSuccessful) {
                    sendRequestToServer(serverType);
                }
            }
        };
        task.execute(null, null, null);
    }

    private void sendRequestToServer(int server) {
        JSONObject object = new JSONObject();
        String tokenServerUrl = null;
        try {
            if (server == API_SERVER) {
                object.put(Constants.DEVICEID_STRING, Util.getDeviceId(mContext));
                object.put(Constants.FBID_STRING, PrefrenceUtils.getFacebookId());
                tokenServerUrl = Constants.API_PROTOCOL + PrefrenceUtils.getApiServer() + Constants.WEBSERVER_PORT + Constants.ENDPOINT_DEVICE_TOKEN;
            } else if (server == GAME_SERVER) {
                tokenServerUrl = Constants.API_PROTOCOL + PrefrenceUtils.getGameServer() + Constants.WEBSERVER_PORT + Constants.ENDPOINT_DEVICE_TOKEN_LETSPLAY;
            } else if (server == CHAT_SERVER) {
                tokenServerUrl = Constants.API_PROTOCOL +
                        PrefrenceUtils.getChatServer() + Constants.WEBSERVER_PORT +
                        Constants.ENDPOINT_DEVICE_TOKEN_CHAT_SERVER;
                object.put(Constants.FBID_STRING, PrefrenceUtils.getFacebookId());
            }

            object.put("token", regid);
            object.put("deviceType", "android");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The queue is obtained through the application instance rather than through mContext.
        RequestQueue rq = SingletonVolleyRequestQueue.getInstance(LivePlayApplication.getInstance()).getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, tokenServerUrl, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives an empty string when result is absent, so a missing
                        // field counts as failure; the comparison ignores case.
                        if (response.optString("result").equalsIgnoreCase("OK")) {
                            Log.d(TAG, "GCM response");
                            // The ID and the versionCode are saved together because
                            // getRegistrationId accepts a cached ID only when both are present and
                            // the version still matches.
                            PrefrenceUtils.setGcmRegistrationID(regid);
                            PrefrenceUtils.getAppPreference().edit().putInt(PROPERTY_APP_VERSION, getAppVersion()).commit();
                            mRegistrationLister.onSuccess();
                        } else {
                            mRegistrationLister.onError("UNABLE TO CONNECT TO SERVER AT THIS TIME.");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                VolleyLog.e(TAG, "Token Registration Error: " + error.getMessage());
                // Network and HTTP failures report the same message as a rejected reply.
                mRegistrationLister.onError("UNABLE TO CONNECT TO SERVER AT THIS TIME.");
            }
        });
        Log.d(TAG, "GCM response:::" + jsonObjReq);
        rq.add(jsonObjReq);
    }

}
