/*
 * Fetches a URL off the calling thread, starting a new thread for every call with no pool or
 * limit, and passes the response to a RequestListener.
 */
package com.dorrivan.sdk.domain;

import org.json.JSONObject;

class DomainAction {

    /**
     * Runs Http.get on a new thread. Http's failure JSON goes to onFailed with its info, any other
     * result to onSuccess. The listener runs on that thread.
     */
    static void requestUrl(final String url, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = Http.get(url);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only a JSON object whose status differs from Http.RESP_SUCCESS is a failure;
                    // a JSON array, plain text or an object without status all go to onSuccess
                    // unchanged.
                    if (json.has("status") && json.getInt("status") != Http.RESP_SUCCESS) {
                        listener.onFailed(json.optString("info"));
                        return;
                    }
                } catch (Exception e) {
                    // not Http's failure JSON
                }
                listener.onSuccess(result);
            }
        }).start();
    }
}
