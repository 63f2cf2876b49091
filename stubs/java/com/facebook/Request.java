package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Request: a Graph request sent to the base URL in the system
 * property facebook.graph.url (default https://graph.facebook.com). GET sends the parameters and
 * the session's access_token in the query, POST sends them form-encoded. An HTTP status of 400 or
 * more gives an error with the message of the answer's {"error":{"message":...}}.
 */
public class Request {
    private final Session mSession;
    private final String mGraphPath;
    private Bundle mParameters;
    private final HttpMethod mHttpMethod;
    private Callback mCallback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mParameters = parameters != null ? parameters : new Bundle();
        mHttpMethod = httpMethod;
        mCallback = callback;
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, null, HttpMethod.GET, callback);
    }

    /**
     * Posts the message to me/feed; place and tags are not sent (the app passes null for both).
     */
    public static Request newStatusUpdateRequest(Session session, String message, GraphObject place, List<GraphUser> tags, Callback callback) {
        Bundle parameters = new Bundle();
        parameters.putString("message", message);
        return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
    }

    public Bundle getParameters() {
        return mParameters;
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public RequestAsyncTask executeAsync() {
        return new RequestAsyncTask(this).execute();
    }

    /**
     * Sends the request on the calling thread, then runs the callback on the main thread.
     */
    void executeAndCallBack() {
        final Response response = execute();
        final Callback callback = mCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(response);
                }
            });
        }
    }

    private Response execute() {
        try {
            String url = System.getProperty("facebook.graph.url", "https://graph.facebook.com") + "/" + mGraphPath;
            String query = encodeParameters();
            HttpURLConnection connection;
            if (mHttpMethod == HttpMethod.POST) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            } else {
                connection = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query).openConnection();
            }
            int status = connection.getResponseCode();
            JSONObject answer = new JSONObject(read(status >= 400 ? connection.getErrorStream() : connection.getInputStream()));
            connection.disconnect();
            if (status >= 400) {
                return new Response(null, new FacebookRequestError(answer.getJSONObject("error").getString("message")));
            }
            return new Response(GraphObject.Factory.create(answer, GraphObject.class), null);
        } catch (Exception e) {
            return new Response(null, new FacebookRequestError(e.toString()));
        }
    }

    private String encodeParameters() throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (String key : mParameters.keySet()) {
            // Only String values are sent. For a value of another type, getString gives null,
            // encode then throws, and the request ends with an error. The real Request also sends
            // numbers, booleans and file or image attachments.
            appendParameter(query, key, mParameters.getString(key));
        }
        if (mSession != null && mSession.getAccessToken() != null) {
            appendParameter(query, "access_token", mSession.getAccessToken());
        }
        return query.toString();
    }

    private static void appendParameter(StringBuilder query, String key, String value) throws UnsupportedEncodingException {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
