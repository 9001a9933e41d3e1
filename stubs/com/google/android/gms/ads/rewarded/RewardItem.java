package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for AdMob's reward: a() the amount, b() the type.
 */
public class RewardItem {
    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int a() {
        return amount;
    }

    public String b() {
        return type;
    }
}
