/*
 * onCreate binds the screen and closes it when no user is signed in; the three buttons lead to
 * changePhoto, save and logOut. onResume shows the name and e-mail. When a cropped photo file
 * exists whose uploaded URL is not yet stored under mPhotoUrl, onResume sets that URL as the
 * account photo, stores it and reloads the image. save updates the display name and mirrors it to
 * the users node of the realtime database, then shows either the billing dialog or the confirm
 * dialog for a new non-empty status. The public static methods serve those dialogs: the cancel
 * buttons use them as method references, and ProfileEditClickListener is built with the activity
 * and a kind number.
 */
package com.belnolor.coins.features.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityProfileEditBinding;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.ThemeUtils;
import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;


/**
 * Edits the signed-in user's profile: the name (an empty one is ignored), the photo (cropped in
 * ImageEditorActivity, which uploads it as user[uid].jpg and comes back here) and the status shown
 * to other collectors, which is for PREMIUM users: without it the billing dialog offers BillingActivity.
 * Log out signs out and closes the screen.
 */
public class ProfileEditActivity extends AppCompatActivity {
    /**
     * Tag for the log lines of onProfileUpdateComplete.
     */
    private static final String LOG_TAG = "ProfileEdit";

    private ActivityProfileEditBinding binding;
    /**
     * Holds the keys "userStatus", "mPhotoUrl", "PREMIUM" and "mUid" used here.
     */
    private SharedPreferences sharedPref1;
    /**
     * The signed-in user, read once in onCreate; every later method relies on it being non-null.
     */
    private FirebaseUser mFirechatUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the inflated views use it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        // Content draws behind the system bars, and the app bar gets the top inset through
        // InsetsHelper.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        binding = ActivityProfileEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        InsetsHelper.applyTop(binding.appBarLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.profile);

        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(this);
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        // Only a signed-in user has a profile to edit.
        if (mFirechatUser == null) {
            finish();
            return;
        }
        binding.screenWait.setVisibility(View.GONE);
        binding.textViewEdit.setText(mFirechatUser.getDisplayName());
        // "0" means no status is stored, so the field keeps its layout text.
        String userStatus = sharedPref1.getString("userStatus", "0");
        if (!userStatus.equals("0")) {
            binding.textViewOtziv.setText(userStatus);
        }
        binding.imgProfilePicEdit.setOnClickListener(v -> changePhoto());
        binding.buttonSave.setOnClickListener(v -> save());
        binding.buttonLogOut.setOnClickListener(v -> logOut());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same guard as onCreate, which finishes without a user.
        if (mFirechatUser == null) return;
        binding.userNameEdit.setText(mFirechatUser.getDisplayName() + "\n(" + mFirechatUser.getEmail() + ")");
        // A photo cropped in ImageEditorActivity is kept as user[uid].jpg and uploaded to the image
        // host under the same name; from then on it is the profile photo.
        String uploaded = "https://static.collection.example/img/user" + mFirechatUser.getUid() + ".jpg";
        // Runs when the cropped file exists and its URL is not yet the stored one. After a
        // successful update the stored URL matches, so later resumes skip this block.
        if (new File(getExternalFilesDir(null), "user" + mFirechatUser.getUid() + ".jpg").exists()
                && !uploaded.equals(sharedPref1.getString("mPhotoUrl", "0"))) {
            mFirechatUser.updateProfile(new UserProfileChangeRequest.Builder().setPhotoUri(Uri.parse(uploaded)).build())
                    .addOnCompleteListener(task -> {
                        onProfileUpdateComplete(task);
                        if (task.isSuccessful()) {
                            sharedPref1.edit().putString("mPhotoUrl", uploaded).apply();
                            // The callback can arrive after the screen is gone, and Glide refuses
                            // loads for a destroyed activity.
                            if (!isDestroyed()) {
                                Glide.with(this).load(uploaded).error(R.drawable.user_default).into(binding.imgProfilePicEdit);
                            }
                        }
                    });
        }
        // "0" means no photo URL is stored, so the account's own photo is shown.
        String mPhotoUrl = sharedPref1.getString("mPhotoUrl", "0");
        // If the account has no photo either, "0" is loaded as is and the failed load shows
        // user_default.
        if (mPhotoUrl.equals("0") && mFirechatUser.getPhotoUrl() != null) {
            mPhotoUrl = mFirechatUser.getPhotoUrl().toString();
        }
        Glide.with(this).load(mPhotoUrl).error(R.drawable.user_default).into(binding.imgProfilePicEdit);
    }

    /** The cropped photo is saved and uploaded as user[uid].jpg; the editor then returns here. */
    private void changePhoto() {
        Intent intent = new Intent(this, ImageEditorActivity.class);
        intent.putExtra("nomcoin", mFirechatUser.getUid());
        // The same user[uid] name that onResume checks for the cropped file.
        intent.putExtra("cNomerViewmd", "user" + mFirechatUser.getUid());
        intent.putExtra("namecoin", mFirechatUser.getDisplayName());
        intent.putExtra("vers", "");
        intent.putExtra("ActId", "editProfile");
        intent.putExtra("catalog", "editProfile");
        startActivity(intent);
    }

    private void save() {
        String name = binding.textViewEdit.getText().toString().trim();
        // An empty name is ignored, as in the profile's name prompt.
        if (!name.isEmpty() && !name.equals(mFirechatUser.getDisplayName())) {
            mFirechatUser.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build())
                    .addOnCompleteListener(task -> {
                        onProfileUpdateComplete(task);
                        if (task.isSuccessful()) {
                            FirebaseDatabase.getInstance().getReference()
                                    .child("users").child(mFirechatUser.getUid()).child("userName").setValue(name);
                            binding.userNameEdit.setText(name + "\n(" + mFirechatUser.getEmail() + ")");
                        }
                    });
        }
        String status = binding.textViewOtziv.getText().toString().trim();
        // An empty or unchanged status ends here, but the name update above has already started.
        if (status.isEmpty() || status.equals(sharedPref1.getString("userStatus", "0"))) {
            return;
        }
        // Only a PREMIUM user sets a status of their own.
        if (sharedPref1.getInt("PREMIUM", 0) == 0) {
            new MaterialAlertDialogBuilder(this, R.style.DialogLight)
                    .setTitle(R.string.for_numizmat)
                    .setPositiveButton(R.string.ok, new ProfileEditClickListener(this, 0))
                    .setNegativeButton(R.string.cancel, ProfileEditActivity::onBillingDialogCancel)
                    .show();
        } else {
            new MaterialAlertDialogBuilder(this, R.style.DialogLight)
                    .setTitle(R.string.status_set)
                    .setMessage(status)
                    .setPositiveButton(R.string.save, new ProfileEditClickListener(this, 2))
                    .setNegativeButton(R.string.cancel, ProfileEditActivity::onReviewDialogCancel)
                    .show();
        }
    }

    private void logOut() {
        AuthUI.getInstance().signOut(this).addOnCompleteListener(task -> {
            // addOnCompleteListener also runs on failure, so the stored uid is removed and the
            // screen closes whatever the sign-out result.
            sharedPref1.edit().remove("mUid").apply();
            finish();
        });
    }

    public static void onProfileUpdateComplete(Task task) {
        if (task.isSuccessful()) {
            Log.d(LOG_TAG, "User profile updated.");
        } else {
            Log.w(LOG_TAG, "User profile update failed.", task.getException());
        }
    }

    /** The status is written where the profile and the exchange screens read it. */
    public static void onReviewDialogConfirm(ProfileEditActivity activity, DialogInterface dialog, int which) {
        // The text is read again at confirm time and trimmed, then written to the preferences and
        // to users/[uid]/userStatus.
        String status = activity.binding.textViewOtziv.getText().toString().trim();
        activity.sharedPref1.edit().putString("userStatus", status).apply();
        FirebaseDatabase.getInstance().getReference()
                .child("users").child(activity.mFirechatUser.getUid()).child("userStatus").setValue(status);
    }

    public static void onReviewDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onBillingDialogConfirm(ProfileEditActivity activity, DialogInterface dialog, int which) {
        // Opens the purchase screen with the same slide animation used elsewhere.
        activity.startActivity(new Intent(activity, BillingActivity.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public static void onBillingDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
