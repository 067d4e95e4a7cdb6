package com.dorsalia.module.main.ad.config;

/**
 * Build switches of the ad layer. FALSE is the debug switch AdPolicyManager.showAd checks
 * first: while it is true no ad is shown.
 */
public interface AdConfig {

    boolean FALSE = false;
}
