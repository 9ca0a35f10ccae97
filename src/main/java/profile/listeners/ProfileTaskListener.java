/*
 * Sends a completed Play services Task to one of three static profile completion handlers chosen
 * by mode. No owner object is held, so the handlers receive only the task.
 */
package profile.listeners;

import com.belnolor.coins.features.profile.ProfileEditActivity;
import com.belnolor.coins.features.profile.ProfileFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ProfileTaskListener implements OnCompleteListener {

    public final int mode;

    public ProfileTaskListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onComplete(Task task) {
        switch (mode) {
            case 1: ProfileFragment.onSyncComplete(task);
                break;
            // Mode 2 and any unknown mode go to the delete handler.
            case 2: default: ProfileFragment.onDeleteComplete(task);
                break;
            case 0: ProfileEditActivity.onProfileUpdateComplete(task);
                break;
        }
    }
}
