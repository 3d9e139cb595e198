package com.elvalio.itelmobiledialer.media;

/** The loss on the call's media: the media stream reports its packets, the in-call screen reads the level. */
public final class MediaQuality {
    private static int received;
    private static int lost;

    public static void startQualityCheck() {
        resetQualityLevel();
    }

    /** Fed by the media stream with the packets that arrived and those lost. */
    public static synchronized void addPackets(int arrived, int missing) {
        received += arrived;
        lost += missing;
    }

    /** Percent of the packets lost since the last reset. */
    public static synchronized int getQualityLevel() {
        int total = received + lost;
        return total == 0 ? 0 : lost * 100 / total;
    }

    public static synchronized void resetQualityLevel() {
        received = 0;
        lost = 0;
    }
}
