// Stand-in for the Coral ad SDK's TaskResult: the coins a submitted reward task earned.
package com.tz.sdk.coral.task;

public class TaskResult {
    private final int coins;

    public TaskResult(int coins) {
        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }
}
