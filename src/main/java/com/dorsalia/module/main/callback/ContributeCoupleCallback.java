package com.dorsalia.module.main.callback;

/**
 * Listener of the couple-set edit screen: both sides share it, and the flag tells the male side
 * (true) from the female one.
 */
public interface ContributeCoupleCallback extends StateCallback {
}
