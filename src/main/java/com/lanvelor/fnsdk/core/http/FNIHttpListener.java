/*
 * Callbacks for the three outcomes of a log send, each given the response.
 */
package com.lanvelor.fnsdk.core.http;

// Outcome callbacks of a log send.
public interface FNIHttpListener {
    void reqOnSuccess(FNHttpResponse r);

    void reqOnFailed(FNHttpResponse r, String msg);

    void reqOnException(FNHttpResponse r, String msg);
}
