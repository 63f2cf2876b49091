package com.facebook;

/**
 * Stand-in for the Facebook SDK's RequestAsyncTask: sends its requests one after the other on a
 * new thread; each callback runs on the main thread.
 */
public class RequestAsyncTask {
    private final Request[] mRequests;

    public RequestAsyncTask(Request... requests) {
        mRequests = requests;
    }

    public RequestAsyncTask execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Request request : mRequests) {
                    request.executeAndCallBack();
                }
            }
        }).start();
        return this;
    }
}
