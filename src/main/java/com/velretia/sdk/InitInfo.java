/*
 * Values the host app passes to XSDK.init: client id, key and channel.
 */
package com.velretia.sdk;

public class InitInfo {
    public String clientId, clientKey, channel;
}
