package app.dispatch3;

import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import io.appmetrica.analytics.impl.q0_2;

/**
 * Carries no state, only a kind. Kind 0 creates the coin folders, kind 1 calls q0_2.e(), and any
 * other value only reads a static field.
 */
public final class ImageEditorRunnable implements Runnable {
    public final int kind;
    public ImageEditorRunnable(int n) {
        this.kind = n;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ImageEditorActivity.runCreateCoinsFolders();
            case 1 -> q0_2.e();
            default -> {
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
            }
        }
    }
}
