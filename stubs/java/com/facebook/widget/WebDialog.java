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
        // The real show displays the dialog in a WebView, and a user who closes it reaches the
        // listener as a FacebookOperationCanceledException. Here nothing can be cancelled, and
        // only a request error gives an exception.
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
     * What the two builders share: the dialog's Graph path and the keys of its answer.
     */
    public static class Builder<T extends Builder<T>> {
        private final Session mSession;
        private final Bundle mParameters;
        private final String mGraphPath, mAnswerKey, mValueKey;
        private OnCompleteListener mListener;

        Builder(Session session, Bundle parameters, String graphPath, String answerKey, String valueKey) {
            mSession = session;
            mParameters = parameters;
            mGraphPath = graphPath;
            mAnswerKey = answerKey;
            mValueKey = valueKey;
        }

        @SuppressWarnings("unchecked")
        public T setOnCompleteListener(OnCompleteListener listener) {
            mListener = listener;
            return (T) this;
        }

        public WebDialog build() {
            return new WebDialog(mSession, mGraphPath, mParameters, mAnswerKey, mValueKey, mListener);
        }
    }

    /**
     * The context is not used: no dialog window is shown.
     */
    public static class RequestsDialogBuilder extends Builder<RequestsDialogBuilder> {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(session, parameters, "me/apprequests", "request", "request");
        }
    }

    /**
     * The context is not used: no dialog window is shown.
     */
    public static class FeedDialogBuilder extends Builder<FeedDialogBuilder> {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(session, parameters, "me/feed", "id", "post_id");
        }
    }
}
