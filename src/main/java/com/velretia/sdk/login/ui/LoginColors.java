/*
 * Border color for login UI views, as a mutable ARGB int.
 */
package com.velretia.sdk.login.ui;

public class LoginColors {
    public static int borderColor = 0xffd1d1d1;
}
