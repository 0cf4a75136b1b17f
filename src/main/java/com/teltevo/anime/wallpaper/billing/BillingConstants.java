/*
 * Product ids for the subscription tiers, and the three lists the billing manager reads; the
 * one-time and consumable lists are empty.
 */
package com.teltevo.anime.wallpaper.billing;

public final class BillingConstants {
    public static final String SKU_1_MONTH = "vip_1";
    public static final String SKU_3_MONTH = "vip_3";
    public static final String SKU_6_MONTH = "vip_6";
    public static final String SKU_12_MONTH = "vip_12";

    public static final String[] IN_APP_SKU = {};
    public static final String[] IN_APP_CONSUME_SKU = {};
    public static final String[] SUBSCRIPTIONS_SKU = {SKU_1_MONTH, SKU_3_MONTH, SKU_6_MONTH, SKU_12_MONTH};
}
