/*
 * Process-wide client id and key, null until assigned.
 */
package com.velretia.sdk;

public class ClientConfig {
    public static String clientId, clientKey;
}
