package com.sytevan.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/*
 * The one Volley queue of the direct (not bus) requests.
 */
public class SingletonVolleyRequestQueue {

	private static SingletonVolleyRequestQueue mInstance;
	private RequestQueue mRequestQueue;

	private SingletonVolleyRequestQueue(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized SingletonVolleyRequestQueue getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SingletonVolleyRequestQueue(context);
		}
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}
}
