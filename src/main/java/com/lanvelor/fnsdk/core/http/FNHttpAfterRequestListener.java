/*
 * Receives each response on the worker thread; send ignores the returned value.
 */
package com.lanvelor.fnsdk.core.http;

// Gets the response on the sending thread.
public interface FNHttpAfterRequestListener {
    FNHttpResponse afterRequest(FNHttpResponse response);
}
