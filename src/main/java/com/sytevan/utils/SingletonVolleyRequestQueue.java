/*
 * Hands out one shared instance whose queue is ServiceLocator's static queue. getInstance must run
 * first, since it initializes ServiceLocator with a context before getRequestQueue reads that
 * queue.
 */
package com.sytevan.utils;

import android.content.Context;

import com.android.volley.RequestQueue;

import nilzor.ottovolley.ServiceLocator;

/*
 * The direct (not bus) requests go to the same Volley queue as the bus requests, so one set of network
 * threads and one disk cache serve both.
 */
public class SingletonVolleyRequestQueue {

	/**
	 * Created eagerly and holds no state, so every caller gets the same object.
	 */
	private static final SingletonVolleyRequestQueue mInstance = new SingletonVolleyRequestQueue();

	public static SingletonVolleyRequestQueue getInstance(Context context) {
		ServiceLocator.ensureInitialized(context);
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		return ServiceLocator.VolleyRequestQueue;
	}
}
