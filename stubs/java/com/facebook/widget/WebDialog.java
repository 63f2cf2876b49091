package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's WebDialog. No web page is shown: show() POSTs the parameters to
 * me/apprequests (requests dialog) or me/feed (feed dialog) on the Graph stand-in, and the listener
 * gets, on the main thread, "request" (from the answer's "request") or "post_id" (from the
 * answer's "id"), or a FacebookException with the error message.
 */
public class WebDialog {
    private final Session mSession;
    private final String mGraphPath;
    private final Bundle mParameters;
    private final String mAnswerKey;
    private final String mValueKey;
    private final OnCompleteListener mListener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Session session, String graphPath, Bundle parameters, String answerKey, String valueKey, OnCompleteListener listener) {
        mSession = session;
        mGraphPath = graphPath;
        mParameters = parameters;
        mAnswerKey = answerKey;
        mValueKey = valueKey;
        mListener = listener;
    }

    public void show() {
        new Request(mSession, mGraphPath, mParameters, HttpMethod.POST, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if (response.getError() != null) {
                    mListener.onComplete(null, new FacebookException(response.getError().getErrorMessage()));
                } else {
                    Bundle values = new Bundle();
                    values.putString(mValueKey, response.getGraphObject().getInnerJSONObject().optString(mAnswerKey, null));
                    mListener.onComplete(values, null);
                }
            }
        }).executeAsync();
    }

    /**
     * The context is not used: no dialog window is shown.
     */
    public static class RequestsDialogBuilder {
        private final Session mSession;
        private final Bundle mParameters;
        private OnCompleteListener mListener;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            mSession = session;
            mParameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            mListener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(mSession, "me/apprequests", mParameters, "request", "request", mListener);
        }
    }

    /**
     * The context is not used: no dialog window is shown.
     */
    public static class FeedDialogBuilder {
        private final Session mSession;
        private final Bundle mParameters;
        private OnCompleteListener mListener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            mSession = session;
            mParameters = parameters;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            mListener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(mSession, "me/feed", mParameters, "id", "post_id", mListener);
        }
    }
}
