/*
 * Order details for one pay call; price is sent as its decimal string.
 */
package com.velretia.sdk;

public class ProductInfo {
    public String productName, cpOrderId;
    public int price;
}
