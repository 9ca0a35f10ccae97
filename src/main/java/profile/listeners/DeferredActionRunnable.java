/*
 * Runs one deferred boolean action on a target chosen by kind. Kind 0 sets a ProfileFragment's
 * refreshing state, kind 2 sets a player's skip-silence flag, and kinds 1, 3 and any other value
 * pass the flag to methods on other target types. The target's runtime type must match its kind,
 * because each branch casts it.
 */
package profile.listeners;

import android.view.ViewGroup;

import com.belnolor.coins.features.profile.ProfileFragment;

import io.appmetrica.analytics.impl.Tb;

import playback.PlayerContainer;

import player.ExoPlayerImpl;
import player.PlayerWrapper;
import player.SkipSilenceEvent;

import yads.cl_2;
import yads.ql3;

public final class DeferredActionRunnable implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public DeferredActionRunnable(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind){
            case 1:
                Tb adapter = (Tb) target;
                Tb.a(adapter, flag);
                break;
            case 2:
                PlayerContainer activity = (PlayerContainer) target;
                PlayerWrapper wrapper = activity.wrapper;
                ExoPlayerImpl player = wrapper.player;
                // Store the flag and send event 23 only when it changes
                if (player.skipSilenceEnabled != flag) {
                    player.skipSilenceEnabled = flag;
                    player.listeners.sendEvent(23, new SkipSilenceEvent(flag, 0));
                }
                break;
            case 3:
                cl_2 holder = (cl_2) target;
                holder.a(flag);
                break;
            // Any kind outside 0 to 3 treats the target as a ViewGroup; although this label comes
            // before case 0 in the source, the switch still sends 0 to its own case.
            default:
                ViewGroup parent = (ViewGroup) target;
                ql3.b(parent, flag);
                break;
            case 0:
                ProfileFragment fragment = (ProfileFragment) target;
                ProfileFragment.setRefreshing(fragment, flag);
                break;
        }
    }
}
