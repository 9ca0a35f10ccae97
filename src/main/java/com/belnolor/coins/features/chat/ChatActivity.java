/*
 * Hosts a chat screen whose content depends on two ids, my uid and the other user's uid, taken
 * from intent extras or from restored state. From them onCreate picks a tab fragment, a contact
 * fragment, a single chat fragment or nothing. The same ids choose the options menu and what Back
 * does. The block and complaint items open confirmation dialogs whose static helpers forward to
 * private methods. Those methods either write a block entry to Firebase or send an admin
 * notification. Signed-in users are asked for the notification permission on newer Android
 * versions.
 */
package com.belnolor.coins.features.chat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ActivityChatBinding;
import com.belnolor.coins.features.coins.MainActivity;
import com.belnolor.coins.features.profile.ProfileEditActivity;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.SentNotification;
import com.belnolor.coins.utils.ThemeUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ChatActivity extends AppCompatActivity {
    private ActivityChatBinding binding;

    private final String LOG_TAG = "myLogs";

    /**
     * Each defaults to "0" when missing, except userName, which falls back to the t_message
     * string, and imgFileName, which falls back to "". A myUid of "0" selects the tab and home
     * behaviour below.
     */
    private String userName;
    private String userUid;
    private String myUid ;
    private String imgFileName ;
    private String u_url ;
    private String m_unred ;

    /**
     * Set in onCreate. When it is null, the permission request is skipped and the complaint uses
     * fallback sender fields.
     */
    private FirebaseUser mFirechatUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        InsetsHelper.applyTop(binding.appBarLayout);
        InsetsHelper.applyBottom(binding.container);

        // Restored state takes precedence over the intent and uses the same keys as the extras.
        // imgFileName is not saved in onSaveInstanceState, so after recreation it is empty.
        if (savedInstanceState != null) {
        // Восстанавливаем значения из savedInstanceState
            m_unred = savedInstanceState.getString("m_unred", "0");
            userName = savedInstanceState.getString("namecoin", getString(R.string.t_message));
            u_url = savedInstanceState.getString("catalog", "0");
            myUid = savedInstanceState.getString("cNomerViewmd", "0");
            userUid = savedInstanceState.getString("uid", "0");
            imgFileName = "";
        } else {
            // Each value falls back to the same default whether the intent, its extras or the
            // single key is missing.
            Bundle extras = (getIntent() != null) ? getIntent().getExtras() : null;
            m_unred = (extras != null) ? extras.getString("m_unred", "0") : "0";
            userName = (extras != null) ? extras.getString("namecoin", getString(R.string.t_message)) : getString(R.string.t_message);
            u_url = (extras != null) ? extras.getString("catalog", "0") : "0";
            myUid = (extras != null) ? extras.getString("cNomerViewmd", "0") : "0";
            userUid = (extras != null) ? extras.getString("uid", "0") : "0";
            imgFileName = (extras != null) ? extras.getString("mAutEditText", "") : "";
        }

        // Order matters: the myUid "0" check runs before the bot and contact checks, so myUid "0"
        // with userUid "0bot" opens the tab fragment. With myUid "u1", userUid "0bot" adds nothing
        // and userUid "u2" opens the chat fragment. After recreation, a fragment is added again
        // only if the container came back empty.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            // фрагмент уже восстановлен
        } else if (myUid != null && myUid.equals("0") && (userUid != null && !userUid.equals("contact"))) {
            selectFragmentTab();
        } else if (userUid != null && userUid.equals("0bot")) {
            // для бота фрагмент не открывается
        } else if (userUid != null && userUid.equals("contact")) {
            addContact();
        } else {
            selectFragmentChat();
        }

        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();

        // The notification permission is requested only for a signed-in Firebase user.
        if (mFirechatUser != null) {
            // User is signed in
            requestPermission(); //Запрашиваем разрешение на показ Notification (API 33)
        }
        // Set last, so the title follows whichever name was restored or passed in.
        setTitle(userName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The user menu appears only when both ids are set, for example "u1" and "u2". "0bot"
        // differs from "0", so a bot chat with a real myUid also gets it.
        if (myUid != null && !myUid.equals("0") && userUid != null && !userUid.equals("0")) {
            menuInflater.inflate(R.menu.chat_menu_user,  menu);
        } else {
            menuInflater.inflate(R.menu.chat_menu,  menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The sign_out_menu item opens profile editing rather than signing out.
        if (itemId == R.id.sign_out_menu) {
            //Редактировать профиль (открывается Profile Edit Activity)
            openProfileEditActivity();

            return true;
        } else if (itemId == R.id.block) {
            //Заблокировать
            blockUser();

            return true;
        } else if (itemId == R.id.complaint) {
            //Пожаловаться
            complaintUser();

            return true;
        } else if (itemId == android.R.id.home) {
            //Назад
            back();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void blockUser() {
        String messageText;

        //Диалог подтверждения Блокировки
        final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this, R.style.DialogLight);

        // The title is the block string, a space, the user name and a question mark.
        messageText = getString(R.string.block) + " " + userName + "?";
        dialog.setTitle(messageText);
        dialog.setMessage(R.string.block_text);
        // Both buttons go through static helpers; the positive one passes this activity so the
        // private confirmation can run.
        dialog.setPositiveButton(R.string.block, (dialog1, id) -> confirmBlockUser(this, dialog1, id));
        dialog.setNegativeButton(R.string.cancel, (dialog1, id) -> dismissBlockDialog(dialog1, id));

        dialog.setCancelable(true);
        dialog.show();
    }

    private void complaintUser() {
        String messageText;

        //Диалог подтверждения жалобы
        final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this, R.style.DialogLight);

        messageText = getString(R.string.Send_complaint_q2);

        dialog.setTitle(messageText);
        dialog.setPositiveButton(R.string.complaint, (dialog1, id) -> sendComplaint(this, dialog1, id));
        dialog.setNegativeButton(R.string.cancel, (dialog1, id) -> dismissComplaintDialog(dialog1, id));

        dialog.setCancelable(true);
        dialog.show();
    }

    public static void dismissComplaintDialog(DialogInterface dialog, int id) {
        closeComplaintDialog(dialog, id);
    }

    public static void sendComplaint(ChatActivity activity, DialogInterface dialog, int id) {
        activity.sendComplaintConfirmed(dialog, id);
    }

    public static void dismissBlockDialog(DialogInterface dialog, int id) {
        closeBlockDialog(dialog, id);
    }

    public static void confirmBlockUser(ChatActivity activity, DialogInterface dialog, int id) {
        activity.blockUserConfirmed(dialog, id);
    }

    /**
     * Stores the blocked uid as both key and value under users/<myUid>/block. The write is not
     * awaited and no feedback is shown. The dialog still closes, since AlertDialog buttons dismiss
     * it by default.
     */
    private void blockUserConfirmed(DialogInterface dialog, int id) {
        if (myUid!=null && userUid!=null) {
            DatabaseReference mDatabase;
            //получаем ссылку на БД
            mDatabase = FirebaseDatabase.getInstance().getReference();

            //пишем в базу мне блок
            mDatabase.child("users").child(myUid).child("block").child(userUid).setValue(userUid);
        }
    }

    private static void closeBlockDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * The sender name is the Firebase display name, or "0" when nobody is signed in. The sender
     * uid prefers the Firebase uid over myUid.
     */
    private void sendComplaintConfirmed(DialogInterface dialog, int id) {
        String from;
        if (myUid!=null && userUid!=null) {
            if (mFirechatUser != null) {
                from = mFirechatUser.getDisplayName();
            } else {
                from = "0";
            }

            //Gen msg
            String uid;
            if (mFirechatUser != null) {
                uid = mFirechatUser.getUid();
            } else {
                uid = myUid;
            }

            // For example, user name N, userUid "u2", sender S with uid "u1" gives "Жалоба на N
            // (u2) от S (u1)." and then a line ending in "u1u2", the two uids joined.
            String msg =  "Жалоба на "+ userName +" (" + userUid + ") от "+ from +" (" + uid + ")." +
                    "\nmyUid+userUid: "+ uid+userUid;
            //send push
            SentNotification.sendNotificationToAdmin(msg);

            // Shown right after the send call returns, not after any delivery confirmation.
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.complaint_has_sent), Snackbar.LENGTH_SHORT).show();
        }
    }

    private static void closeComplaintDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void openProfileEditActivity() {
        Intent intent;
        intent = new Intent();
        intent.setClass(this, ProfileEditActivity.class);
        startActivity(intent);
    }

    /**
     * myUid "0" outside the contact flow means the tab screen, so Back goes to MainActivity with a
     * fade. If MainActivity is already in the task, CLEAR_TOP removes the activities above it,
     * this one included. Every other case simply finishes.
     */
    private void back() {
        //  H O M E
        if (myUid != null && myUid.equals("0") && (userUid != null && !userUid.equals("contact"))) {
            Intent intent;
            intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            finish();
        }
    }

    /** Запрашиваем разрешение на показ Notification (API 33) */
    private void requestPermission() {
        // Only ask for this permission at runtime on API 33 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only asks when the permission is not yet granted; older versions grant notifications
            // without a runtime request.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The request code must match the one checked in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 23401);
            }
        }
    }

    /** Вызывается, когда приходит ответ на запрос  */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23401) {
            // An empty grantResults, as when the request is interrupted, is logged as denied.
            // Either outcome is only logged.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.e("TAG", "Пользователь дал разрешение");
            } else {
                Log.e("TAG", "Пользователь отклонил разрешение");
            }
        }
    }


    /**
     * The chat fragment gets u_url in the sixth position, while the tab fragment gets m_unred
     * there. commit() only schedules the transaction, so the arguments are set before the fragment
     * is created.
     */
    private void selectFragmentChat() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment2 = new ChatFragment();
        ft.add(R.id.container, fragment2);
        ft.commit();

        Bundle extras = new Bundle();
        MyObject data = new MyObject(userName, myUid, userUid, imgFileName, "", u_url);
        extras.putParcelable("key", data);
        fragment2.setArguments(extras);
    }

    private void selectFragmentTab() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment2 = new ChatFragmentTab();
        ft.add(R.id.container, fragment2);
        ft.commit();

        Bundle extras = new Bundle();
        MyObject data = new MyObject(userName, myUid, userUid, imgFileName, "", m_unred);
        extras.putParcelable("key", data);
        fragment2.setArguments(extras);
    }

    private void addContact() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment2 = new ChatFragmentContact();
        ft.add(R.id.container, fragment2);
        ft.commit();

        Bundle extras = new Bundle();
        // The contact fragment receives only empty strings.
        MyObject data = new MyObject("", "", "", "", "", "");
        extras.putParcelable("key", data);
        fragment2.setArguments(extras);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same keys the extras use, so onCreate reads both sources alike;
        // imgFileName is not included.
        outState.putString("m_unred", m_unred);
        outState.putString("namecoin", userName);
        outState.putString("catalog", u_url);
        outState.putString("cNomerViewmd", myUid);
        outState.putString("uid", userUid);
    }

}
