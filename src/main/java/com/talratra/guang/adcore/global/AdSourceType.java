/*
 * Ad source kinds by format, with OTHER and ERROR as extra values.
 */
package com.talratra.guang.adcore.global;

public enum AdSourceType {
    FEED,
    INTERACTION,
    REWARD_VIDEO,
    SPLASH,
    FULL_VIDEO,
    BANNER,
    OTHER,
    ERROR
}
