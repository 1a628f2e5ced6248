/*
 * A callback that receives the uid of a newly registered account.
 */
package com.velretia.sdk.xwan;

public interface RegistListener {
    void onRegist(String uid);
}
