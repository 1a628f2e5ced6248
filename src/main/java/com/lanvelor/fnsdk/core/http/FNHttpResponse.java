/*
 * Result of one send; the request it answers stays reachable through getRequest.
 */
package com.lanvelor.fnsdk.core.http;

// What came back: HTTP code, body, and the failure message if the request failed.
public class FNHttpResponse {
    public int httpCode;
    public String data;
    public String msg;
    private final FNHttpRequest request;

    FNHttpResponse(FNHttpRequest request) {
        this.request = request;
    }

    public boolean isSucc() {
        // Only exactly 200 counts as success; 201 or 204 return false.
        return httpCode == 200;
    }

    public FNHttpRequest getRequest() {
        return request;
    }
}
