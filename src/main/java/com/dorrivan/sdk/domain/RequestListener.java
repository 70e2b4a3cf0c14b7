/*
 * Receives DomainAction's outcome, either the raw response or the failure info, on the request's
 * own thread.
 */
package com.dorrivan.sdk.domain;

interface RequestListener {
    void onSuccess(String data);

    void onFailed(String err);
}
