/*
 * Called on the worker thread to add params before sending.
 */
package com.lanvelor.fnsdk.core.http;

// Fills a request on the sending thread just before it goes out.
public interface FNHttpBeforeRequestListener {
    void beforeRequest(FNHttpRequest request);
}
