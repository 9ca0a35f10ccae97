/*
 * Runs one of two static ModelStatistic loads, chosen by mode, when this Runnable is executed. The
 * statistic, value and mode are fixed at construction and passed unchanged.
 */
package com.belnolor.coins.features.profile;

public final class StatisticRunnable implements Runnable {
    public final ModelStatistic statistic;
    /**
     * Passed as the load argument in both branches.
     */
    public final String value;
    public final int mode;

    public StatisticRunnable(ModelStatistic statistic, String value, int mode) {
        this.statistic = statistic;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 loads statistics; 2 and every other mode, including 1, load the price for value.
        switch (mode) {
            case 0: ModelStatistic.runStatisticLoad(statistic, value);
                break;
            case 2: default: ModelStatistic.runPriceLoad(statistic, value);
                break;
        }
    }
}
