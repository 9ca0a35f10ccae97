/*
 * Static steps for android.media.metrics: two of them fill a PlaybackMetrics.Builder with fixed
 * player name and version strings. Each returns what the setter returns, which is the same
 * builder, so calls can be chained.
 */
package app.callbacks2;

import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;

public abstract class MetricsBuilders {
    /**
     * Вызывает {@code PlaybackMetrics.Builder.setPlayerName(String)}.
     */
    public static PlaybackMetrics.Builder applyPlayerName(PlaybackMetrics.Builder b) {
        // PlaybackMetrics exists only from API level 31, so callers must guard these calls on
        // older devices.
        return b.setPlayerName("ExoPlayerLib");
    }

    /**
     * Вызывает {@code PlaybackMetrics.Builder.setPlayerVersion(String)}.
     */
    public static PlaybackMetrics.Builder applyPlayerVersion(PlaybackMetrics.Builder b) {
        return b.setPlayerVersion("2.18.1");
    }

    /**
     * Обращается к {@code LogSessionId.LOG_SESSION_ID_NONE}; значение не используется.
     */
    public static void createSessionId() {
        LogSessionId sessionId = LogSessionId.LOG_SESSION_ID_NONE;
    }
}
