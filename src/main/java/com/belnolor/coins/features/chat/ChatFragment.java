/*
 * Shows one Realtime Database chat in a RecyclerView fed by a FirebaseUI adapter: the general
 * chat, its archive, a channel, or a two-person conversation. Users can send, delete, copy, reply
 * to and report messages. onCreateView derives chatId from the fragment argument and resolves the
 * signed-in user. It then builds the adapter on messages/chatId, marks the conversation read,
 * prunes old messages, and starts listeners for blocking and presence. Private messages are
 * written once per participant path, with summary records under user/. An unread flag of "0", "1"
 * or "2" drives the read ticks. Listeners added here are kept in fields and detached in
 * onDestroyView.
 */
package com.belnolor.coins.features.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ChatMessageBinding;
import com.belnolor.coins.base.databinding.FragmentChatBinding;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.chat.data.ChatMessageInvert;
import com.belnolor.coins.features.coins.coinEdit.ImageEditorActivity;
import com.belnolor.coins.utils.KeyboardVisibilityHelper;
import com.belnolor.coins.utils.MyObject;
import com.belnolor.coins.utils.SentNotification;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.belnolor.coins.features.coins.coinList.CoinsMenuItemListener;

/**
 * The fields hold the chat identity fixed in onCreateView. Every later method reads them instead
 * of the arguments, so they must be set before the adapter or any listener is created.
 */
public class ChatFragment extends Fragment {
    private final String LOG_TAG = "myLogs";
    // Firebase
    private String myUid = null;
    /**
     * Display name of the signed-in user, set by getUserInfo. It stays null when nobody is signed
     * in and is copied into every sent message and complaint.
     */
    private String myUsername = null;
    private FirebaseDatabase firebasedatabase;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private FirebaseRecyclerAdapter<ChatMessage, FirechatMsgViewHolder> mFirebaseAdapter;
    private FirebaseUser mFirechatUser;
    // shared pref
    private SharedPreferences sharedPref1;
    private String myPhotoUrl;
    private String imgFileName;
    /**
     * Key of the shown conversation under messages/. Examples: "0" or "1" by catalog language,
     * "channel" plus userUid, "0archive2", or myUid plus userUid for a private chat.
     */
    private String chatId;
    private String userName;
    private String userUid;
    private String userPhotoUrl;
    /**
     * Set by reply() and cleared once sentMessage has sent the reply push. Together with
     * replyUserName it decides whether a general-chat or channel message notifies the quoted user.
     */
    private String replyUid = null;
    private FragmentChatBinding binding;
    private KeyboardVisibilityHelper keyboardHelper;
    private String replyUserName = null;
    /**
     * Mirrors whether users/userUid/block/myUid exists and is kept current by blockMeListener.
     * sentMessage refuses to post while it is true.
     */
    private boolean isBlock = false;
    /**
     * These three listeners are kept so onDestroyView can detach each from the exact reference it
     * was added to.
     */
    private ValueEventListener blockMeListener;
    private ValueEventListener iBlockListener;
    private ValueEventListener connectedListener;
    /**
     * Holds one pending read watch per message key, so a row rebound many times by the adapter
     * adds at most one listener.
     */
    private final Map<String, ValueEventListener> readListeners = new HashMap<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before the switch below, because the archive case hides
        // binding.linearLayout.
        binding = FragmentChatBinding.inflate(inflater, container, false);

        // Initialize Firebase components
        firebasedatabase = FirebaseDatabase.getInstance();
        mSimpleFirechatDatabaseReference = firebasedatabase.getReference();
        sharedPref1 = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        FirebaseAuth mFirechatAuth = FirebaseAuth.getInstance();
        mFirechatUser = mFirechatAuth.getCurrentUser();

        // Any failure here falls back to the general chat "0" with placeholder values. Examples
        // are missing arguments, a null parcelable, or a null whiskers value reaching the switch.
        try {
            MyObject currentEntry = getArguments().getParcelable("key");
            userName = currentEntry.getName() + "";
            myUid = currentEntry.getWhiskers();
            userUid = currentEntry.getPaws();
            // For example, whiskers "channel" with paws "5" gives chatId "channel5".
            switch (myUid) {
                case "channel":
                    chatId = "channel" + userUid;
                    break;
                case "0":
                    // The general chat is split by catalog language: "ru" reads node "0", and any
                    // other value reads node "1".
                    String lang = sharedPref1.getString("lang_catalog", getString(R.string.lang));
                    if (lang.equals("ru")) {
                        chatId = "0";
                    } else {
                        chatId = "1";
                    }
                    break;
                case "0archive":
                    chatId = "0archive2";
                    binding.linearLayout.setVisibility(View.GONE);
                    break;
                default:
                    // Example: myUid "u1" with userUid "u2" gives "u1u2". With userUid "channel7",
                    // "u1channel7" has "u1" stripped and becomes "channel7".
                    chatId = myUid + userUid;
                    if (chatId.contains("channel")) chatId = chatId.replace(myUid, "");
                    break;
            }
            imgFileName = currentEntry.getTail();
            userPhotoUrl = currentEntry.getCatalog();
        } catch (Exception e) {
            userName = getString(R.string.t_message);
            chatId = "0";
            myUid = "0";
            userUid = "0";
            userPhotoUrl = "0";
            imgFileName = "";
        }
        // After the switch has used the argument value, myUid is reset to "0". getUserInfo
        // replaces it with the signed-in uid, so later code sees either that uid or "0" when
        // nobody is signed in.
        myUid = "0";

        binding.empty.setVisibility(View.GONE);
        // getUserInfo must run before markUserRead, sentMessage and the block and presence checks.
        // Each of those reads myUid, myUsername or myPhotoUrl.
        setupChatControls();
        setupChatAdapter();
        getUserInfo();
        markUserRead();
        // A non-empty tail value in the argument is posted at once as an image message with an
        // "img/" prefix. It is then cleared so it cannot be posted twice.
        if (!imgFileName.isEmpty()) {
            sentMessage("", "img/" + imgFileName);
            imgFileName = "";
        }
        updateVisibilityAndCleanup(); // Вызвать после setupChatAdapter
        checkUserBlockMe();
        checkIBlockUser();
        getConnectionState();
        // Инициализация хелпера
        keyboardHelper = new KeyboardVisibilityHelper(this, binding.messageRecyclerView);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Each listener is removed from the path it was added to, built from the current myUid and
        // userUid. Nulling the fields lets a rebuilt view start fresh.
        super.onDestroyView();
        if (blockMeListener != null) {
            mSimpleFirechatDatabaseReference.child("users").child(userUid).child("block").child(myUid).removeEventListener(blockMeListener);
            blockMeListener = null;
        }
        if (iBlockListener != null) {
            mSimpleFirechatDatabaseReference.child("users").child(myUid).child("block").child(userUid).removeEventListener(iBlockListener);
            iBlockListener = null;
        }
        if (connectedListener != null) {
            firebasedatabase.getReference(".info/connected").removeEventListener(connectedListener);
            connectedListener = null;
        }
        // Every read watch sits on user/userUid/myUid, so each is removed from that one reference.
        for (ValueEventListener l : readListeners.values()) {
            mSimpleFirechatDatabaseReference.child("user").child(userUid).child(myUid).removeEventListener(l);
        }
        readListeners.clear();
        // Database callbacks that can still arrive later, in updateVisibilityAndCleanup and
        // checkReadReference, test binding for null.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Keeps the row binding so bindMessage reaches every row view without lookups.
     */
    public static class FirechatMsgViewHolder extends RecyclerView.ViewHolder {
        public final ChatMessageBinding bindingChat;

        public FirechatMsgViewHolder(ChatMessageBinding binding) {
            super(binding.getRoot());
            this.bindingChat = binding;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        keyboardHelper.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        keyboardHelper.unregister();
    }

    /**
     * ###############################    проверка  и установка данных пользователя
     */

    private void getUserInfo() {
        // Does nothing when nobody is signed in, which leaves myUid at "0" and myUsername and
        // myPhotoUrl null.
        if (mFirechatUser != null) {
            // update display name, uid
            myUsername = mFirechatUser.getDisplayName();
            myUid = mFirechatUser.getUid();
            // определяем фотку
            myPhotoUrl = sharedPref1.getString("mPhotoUrl", "0");
            if (myPhotoUrl.equals("0")) {
                if (mFirechatUser.getPhotoUrl() != null) {
                    myPhotoUrl = mFirechatUser.getPhotoUrl().toString();
                } else {
                    // The loop does not stop at the first hit, so the last provider with a photo
                    // wins.
                    for (UserInfo profile : mFirechatUser.getProviderData()) {
                        if (profile.getPhotoUrl() != null) {
                            myPhotoUrl = profile.getPhotoUrl().toString();
                        }
                    }
                }
            }
            // новый uid
            String s = sharedPref1.getString("mUid", "0");
            // A stored "0", or no stored value, marks a first run. The uid is saved and the
            // messaging token is fetched and stored.
            if (s.equals("0")) {
                sharedPref1.edit().putString("mUid", myUid).apply();
                newToken();
            }
        }
    }

    /**
     * Обработка короткого клика по сообщению
     */
    private void onMessageClick(ChatMessage model1, View viewClick) {
        // Signed-out users go to authorization. Image messages open the image or order screen, and
        // other messages with a non-empty uid open the user dialog.
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return;
        }
        if (model1.getImgUrl() != null) {
            openImage(model1.getImgUrl());
        } else if (!model1.getUid().equals("")) {
            openDialogExchangeUser(model1);
        }
    }

    /**
     * Обработка долгого клика по сообщению
     */
    private boolean onMessageLongClick(FirechatMsgViewHolder viewHolder, View viewLongClick) {
        // Signed-out users are sent to authorization instead of seeing the menu.
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return false;
        }
        // getRef returns the database node of the pressed row; its key becomes the message id used
        // by delete.
        showMessageMenu(viewLongClick, mFirebaseAdapter.getRef(viewHolder.getBindingAdapterPosition()).getKey());
        return false;
    }

    /**
     * ###############################    меню сообщения
     */
    public void showMessageMenu(View view, String messageId) {
        // Builds the per-message popup and hides items by chat type and account.
        // CoinsMenuItemListener receives the row view and message id for the chosen action.
        PopupMenu popup = new PopupMenu(requireActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_chat_popup2, popup.getMenu());
        // ответ только в общем чате и каналах
        if (!chatId.equals("0") && !chatId.contains("channel")) {
            popup.getMenu().getItem(0).setVisible(false);
        }
        // модератеры
        if (!myUid.equals("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3") && !myUid.equals("BBeYcvYxGybbMP4hTjqMWv9mXbo2")) {
            popup.getMenu().getItem(3).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new CoinsMenuItemListener(this, view, messageId));
        popup.show();
    }

    /**
     * Static bridge so code outside this class can reach the private handler with the row view and
     * message id.
     */
    public static boolean invokeShowMessageMenuItem(ChatFragment fragment, View viewMenuRef, String messageId, MenuItem item) {
        return fragment.onMenuItemClick(viewMenuRef, messageId, item);
    }

    /**
     * ##################    действия по меню сообщений
     */
    private boolean onMenuItemClick(View viewMenuRef, String messageId, MenuItem item) {
        // Returns true for the four known ids and false for any other item, leaving it unhandled.
        int itemId = item.getItemId();
        if (itemId == R.id.menu1) {
            // ответить
            reply(viewMenuRef);
            return true;
        } else if (itemId == R.id.menu2) {
            // жалоба
            complain(viewMenuRef);
            return true;
        } else if (itemId == R.id.menu3) {
            // удалить
            deleteMessage(viewMenuRef, messageId);
            return true;
        } else if (itemId == R.id.menucopy) {
            // копировать текст
            copyText(viewMenuRef);
            return true;
        } else return false;
    }

    /**
     * копирование текста
     */
    private void copyText(View view) {
        // Searches the pressed row for its text view. Nothing happens if it is absent or no
        // clipboard service is returned.
        TextView tvText = view.findViewById(R.id.msgTextView);
        if (tvText != null) {
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("message_text", tvText.getText());
                clipboard.setPrimaryClip(clip);
                Snackbar.make(requireActivity().findViewById(android.R.id.content),
                        getString(R.string.Copied), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * удаление сообщения
     */
    private void deleteMessage(View view, final String messageId) {
        // The dialog shows the author uid read from the row's uid text, or a dash when the row has
        // no such view.
        String userUid1 = "—";
        final TextView tvUud = view.findViewById(R.id.uidView);
        if (tvUud != null) {
            userUid1 = tvUud.getText().toString();
        }
        MaterialAlertDialogBuilder AD = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
        AD.setTitle(R.string.Delete_message_q);
        AD.setMessage("userUid: " + userUid1);
        AD.setPositiveButton(R.string.yes, (dialog, which) -> onDeleteConfirmed(messageId, dialog, which));
        AD.setNegativeButton(R.string.cancel, null);
        AD.show();
    }

    private void onDeleteConfirmed(String messageId, DialogInterface dialogInterface1, int iD) {
        // Setting the node to null removes it from messages/chatId only. The other participant's
        // copy of a private message lives under a different path.
        if (chatId != null && messageId != null)
            firebasedatabase.getReference("messages").child(chatId).child(messageId).setValue(null);
    }

    private void onSendClick(View Send) {
        // Reachable only with non-blank text, because setupChatControls keeps the button disabled
        // otherwise.
        sentMessage(binding.msgEditText.getText().toString(), null);
    }

    private void onFotoClick(View view) {
        sentPhoto();
    }

    private void onComplainConfirmed(String complaint, DialogInterface dialogInterface1, int iD) {
        // The complaint text, assembled in build, is handed to SentNotification before the
        // confirmation snackbar appears.
        SentNotification.sendNotificationToAdmin(complaint);
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                getString(R.string.complaint_has_sent), Snackbar.LENGTH_SHORT).show();
    }

    private static void dismissDialog(DialogInterface dialogInterface1, int iD) {
        dialogInterface1.dismiss();
    }

    /**
     * обновление токена для FCM
     */
    private void newToken() {
        // Asynchronous: the token is written later in onNewTokenComplete, after myUid has already
        // been set by getUserInfo.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onNewTokenComplete);
    }

    private void onNewTokenComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        // Get new FCM registration token
        String token = task.getResult();
        // A failed task returns early and leaves any stored token untouched. On success the token
        // goes under users/myUid at a key taken from a string resource.
        mSimpleFirechatDatabaseReference.child("users").child(myUid).child(getString(R.string.instanceId)).setValue(token);
    }

    /**
     * ################ list messages настройка адаптера
     */
    private void setupChatAdapter() {
        RecyclerView.LayoutManager mLayoutManager1;
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(requireActivity());
        mLayoutManager1 = mLinearLayoutManager;
        // Stacking from the end makes the list open at the newest message.
        mLinearLayoutManager.setStackFromEnd(true);
        binding.messageRecyclerView.setLayoutManager(mLinearLayoutManager);
        // ссылка
        Query query = firebasedatabase.getReference().child("messages").child(chatId).limitToLast(180);
        // адаптер
        FirebaseRecyclerOptions<ChatMessage> options = new FirebaseRecyclerOptions.Builder<ChatMessage>()
                .setQuery(query, ChatMessage.class)
                .setLifecycleOwner(getViewLifecycleOwner())
                .build();
        // Tying the adapter to the view lifecycle owner makes it start and stop listening with the
        // fragment's view.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<ChatMessage, FirechatMsgViewHolder>(options) {
            {
                // Включаем поддержку стабильных ID
                setHasStableIds(true);
            }

            @Override
            public long getItemId(int position) {
                ChatMessage item = getItem(position);
                // Создаем уникальный хеш на основе времени и текста сообщения
                // Если элемента нет, используем position
                return item != null ? (item.getTimeMessage() + item.getText()).hashCode() : position;
            }

            @NonNull
            @Override
            public FirechatMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return new FirechatMsgViewHolder(ChatMessageBinding.inflate(inflater, parent, false));
            }

            @Override
            public void onBindViewHolder(FirechatMsgViewHolder holder, int position, ChatMessage model) {
                // All row rendering lives in bindMessage, so the adapter only inflates and
                // delegates.
                bindMessage(holder, position, model);
            }
        };
        // отображение последнего сообщения
        mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                int friendlyMessageCount = mFirebaseAdapter.getItemCount();
                int lastVisiblePosition =
                        ((LinearLayoutManager) mLayoutManager1).findLastCompletelyVisibleItemPosition();
                // If the recycler view is initially being loaded or the
                // user is at the bottom of the list, scroll to the bottom
                // of the list to show the newly added message.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (friendlyMessageCount - 1) &&
                                lastVisiblePosition >= (positionStart - 1))) {
                    binding.messageRecyclerView.scrollToPosition(positionStart);
                }
            }
        });
        binding.messageRecyclerView.setItemAnimator(null);
        binding.messageRecyclerView.setAdapter(mFirebaseAdapter);
    }

    /**
     * ############################  controls
     */
    private void setupChatControls() {
        // Disable the send button when there's no text in the input field
        binding.msgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so a blank message can never be sent.
                boolean isEmpty = s.toString().trim().isEmpty();
                binding.sendButton.setImageResource(isEmpty ? R.drawable.ic_send_grey : R.drawable.ic_send_amber);
                binding.sendButton.setEnabled(!isEmpty);
                binding.sendButton.setClickable(!isEmpty);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // add image button listener
        binding.fotoButton.setOnClickListener(this::onFotoClick);
        // Send button sends a message and clears the EditText
        binding.sendButton.setEnabled(false);
        binding.sendButton.setClickable(false);
        binding.sendButton.setOnClickListener(this::onSendClick);
    }

    /**
     * Функция для отображения сообщения о пустом чате
     */
    private void showEmptyState() {
        // Проверяем, что биндинг существует (защита от вылета, если чат закрылся до загрузки)
        if (binding != null) {
            // Called from a database callback when messages/chatId has no children. It hides the
            // list and shows the empty placeholder.
            binding.messageRecyclerView.setVisibility(View.INVISIBLE);
            binding.emptyLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ############################   работа с сообщением
     * связка с адаптером для отображения нового сообщения
     */
    private void bindMessage(FirechatMsgViewHolder viewHolder, final int position, ChatMessage model) {
        // отображение аватарки
        if (model.getPhotoUrl() != null && model.getUid() != null) {
            // Own messages align to the end, hide the avatar and use the own-bubble colour. Others
            // align to the start and load their avatar through Glide with the default picture as
            // placeholder.
            if (model.getUid().equals(myUid)) {
                // это наше сообщение
                viewHolder.bindingChat.linearLayout1.setGravity(Gravity.END);
                viewHolder.bindingChat.userImageView.setVisibility(View.INVISIBLE);
                viewHolder.bindingChat.cardChatMessageOther.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.chatBublleMy));
            } else {
                viewHolder.bindingChat.userImageView.setVisibility(View.VISIBLE);
                viewHolder.bindingChat.linearLayout1.setGravity(Gravity.START);
                viewHolder.bindingChat.cardChatMessageOther.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.chatBublle));
                Glide.with(this)
                        .load(model.getPhotoUrl())
                        .placeholder(R.drawable.user_default)
                        .into(viewHolder.bindingChat.userImageView);
            }
        }
        viewHolder.bindingChat.msgTextView.setText(model.getText());
        viewHolder.bindingChat.userTextView.setText(model.getName());
        // отображение отметки о прочтении непрочитанных внутренних сообщений
        String readUnread = "";
        if (!chatId.equals("0") && model.getUnread() != null) {
            if (model.getUid() != null && model.getUid().equals(myUid)) {
                // это наше сообщение
                if (model.getUnread().equals("0")) {
                    // небыло прочитано собеседнником
                    // прочитано другим абонентом у к-го непрочитано СЕЙЧАС
                    DatabaseReference databaseKey = mFirebaseAdapter.getRef(position);
                    // Looks up whether the partner has read the conversation, and either marks
                    // this message read or watches until they do.
                    checkRead(databaseKey.getKey());
                } else {
                    readUnread = "✔";
                }
            } else {
                // это не наше сообщение
                if (model.getUnread().equals("1")) {
                    // непрочитано текущим абонентом
                    // смена отметки
                    DatabaseReference databaseKey = mFirebaseAdapter.getRef(position);
                    // Binding a partner message that is still unread counts as reading it. The own
                    // copy is flagged "2" and the summary record is updated.
                    markMessageRead(databaseKey.getKey(), true);
                } else {
                    readUnread = "✔";
                }
            }
        }
        // дата и время
        if (model.getUid() != null) {
            long timeMsg = model.getTimeMessage();
            long timeNow = System.currentTimeMillis();
            // Example: a message at 14:05 already read shows "14:05 ✔". A pending one shows "14:05
            // " with no tick.
            viewHolder.bindingChat.timeTextView.setText(DateFormat.format("HH:mm", timeMsg) + " " + readUnread);
            String dBegin2 = DateFormat.format("dd MMMM yyyy", timeMsg) + "";
            // A date header is shown for the first row and whenever the day differs from the
            // previous row's. It reads "Today" when that day matches the current date, otherwise
            // the full date.
            if (position > 0) {
                ChatMessage prevModel = mFirebaseAdapter.getItem(position - 1);
                String dprevMsg2 = DateFormat.format("dd MMMM yyyy", prevModel.getTimeMessage()) + "";
                if (dBegin2.equals(dprevMsg2)) {
                    // скрываем
                    viewHolder.bindingChat.textChatDate.setVisibility(View.GONE);
                } else {
                    viewHolder.bindingChat.textChatDate.setVisibility(View.VISIBLE);
                    dprevMsg2 = DateFormat.format("dd MMMM yyyy", timeNow) + "";
                    if (dBegin2.equals(dprevMsg2)) {
                        viewHolder.bindingChat.textChatDate.setText(getString(R.string.Today));
                    } else {
                        viewHolder.bindingChat.textChatDate.setText(dBegin2);
                    }
                }
            } else {
                // отобразим дату
                viewHolder.bindingChat.textChatDate.setVisibility(View.VISIBLE);
                String dprevMsg2 = DateFormat.format("dd MMMM yyyy", timeNow) + "";
                if (dBegin2.equals(dprevMsg2)) {
                    viewHolder.bindingChat.textChatDate.setText(getString(R.string.Today));
                } else {
                    viewHolder.bindingChat.textChatDate.setText(dBegin2);
                }
            }
            // The hidden uid text is read back by reply, delete and complaint through the row
            // view.
            viewHolder.bindingChat.uidView.setText(model.getUid());
        } else {
            viewHolder.bindingChat.uidView.setText("");
            viewHolder.bindingChat.timeTextView.setText("");
        }
        // URLs containing "userOrder" are not drawn as pictures; tapping them opens the order
        // screen instead.
        if (model.getImgUrl() != null && !model.getImgUrl().contains("userOrder")) {
            viewHolder.bindingChat.ImgView.setVisibility(View.VISIBLE);

            ImageLoader.loadImgImage(model.getImgUrl(), null, viewHolder.bindingChat.ImgView);
        } else {
            viewHolder.bindingChat.ImgView.setVisibility(View.GONE);
            // Clearing the drawable keeps a recycled row from showing the previous message's
            // picture.
            viewHolder.bindingChat.ImgView.setImageDrawable(null);
        }
        // Нажатие
        viewHolder.bindingChat.mView.setOnClickListener(view -> onMessageClick(model, view));
        // Длинное нажатие
        viewHolder.bindingChat.mView.setOnLongClickListener(view -> onMessageLongClick(viewHolder, view));
    }

    private void reply(View view) {
        final TextView tvUud = view.findViewById(R.id.uidView);
        String ruserUid = tvUud.getText().toString();
        final TextView tvUserTextView = view.findViewById(R.id.userTextView);
        String userName = tvUserTextView.getText().toString();
        // Example: author "Ann" and existing text "ok" give "Ann, ok", with the cursor placed at
        // the end.
        String replyString = userName + ", "
                + binding.msgEditText.getText();
        binding.msgEditText.setText(replyString);
        binding.msgEditText.setSelection(replyString.length());
        // sentMessage sends a reply push only if the final text still contains this name.
        replyUid = ruserUid;
        replyUserName = userName;
    }

    private void complain(View view) {
        String sample = "Жалоба на ";
        build(view, sample);
    }

    /**
     * Example complaint: prefix, then "Bob (uidB) от Ann (uidA).", then the text, time and chatId.
     * The time comes from timeTextView, so it carries any tick suffix.
     */
    private void build(View view, String sample) {
        final TextView tvDate = view.findViewById(R.id.timeTextView);
        final TextView tvText = view.findViewById(R.id.msgTextView);
        final TextView tvUud = view.findViewById(R.id.uidView);
        final TextView tvUserName = view.findViewById(R.id.userTextView);
        String date = tvDate.getText().toString();
        String text = tvText.getText().toString();
        String uid = tvUud.getText().toString();
        String userName = tvUserName.getText().toString();
        String complaint = sample + userName + " (" + uid + ") от " + myUsername
                + " (" + myUid + "). \n" + "Текст: " + text + " Время: "
                + date + ". chatId: " + chatId;
        MaterialAlertDialogBuilder AD = new MaterialAlertDialogBuilder(requireActivity(), R.style.DialogLight);
        AD.setTitle(R.string.Send_complaint_q);
        AD.setCancelable(true);
        AD.setMessage(R.string.Send_complaint_text);
        AD.setPositiveButton(R.string.complain, (dialog, which) -> onComplainConfirmed(complaint, dialog, which));
        AD.setNegativeButton(R.string.cancel, ChatFragment::dismissDialog);
        AD.show();
    }

    /**
     * ---------------------------------- сервис
     */

    /**
     * ##### отмечаем о прочтении
     */
    private void markUserRead() {
        // Skipped when nobody is signed in or no partner uid exists, as in the general chat
        // fallback.
        if ("0".equals(myUid) || userUid == null || "0".equals(userUid)) return;

        Map<String, Object> updates = Collections.singletonMap("unread", "2");

        // Sets this user's userRead flag to "2". sentMessage sets the recipient's flag to "1".
        mSimpleFirechatDatabaseReference.child("userRead").child(myUid).updateChildren(updates);
        // The summary record is only updated if it exists, so no record holding just an unread
        // field is created.
        markUserRecordIfExists(updates);
    }

    /**
     * Проверяет наличие статуса прочтения и только потом обновляет список непрочитанных
     */
    private void checkRead(final String key) {
        // Watches the partner's summary record about this user, user/userUid/myUid, to learn
        // whether they have read the conversation.
        mSimpleFirechatDatabaseReference.child("user")
                .child(userUid).child(myUid)
                .runTransaction(new Transaction.Handler() {
                    @NonNull
                    @Override
                    public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                        // Returning the data unchanged makes the transaction act as a fetch of the
                        // current server value.
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean b,
                                           DataSnapshot dataSnapshot) {
                        if (databaseError == null && b && dataSnapshot != null) {
                            ChatMessageInvert p = dataSnapshot.getValue(ChatMessageInvert.class);
                            if (p != null) {
                                String unread = p.getunread();
                                // "2" means the partner has read it, so the own copy is marked
                                // read. Anything else starts a live watch.
                                if ("2".equals(unread)) {
                                    markMessageRead(key, false);
                                } else {
                                    checkReadReference(key);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Обработка прочтения сообщений другим абонентом
     */
    private void checkReadReference(final String key) {
        // Skipped after the view is gone, or when this message key already has a watch.
        if (binding == null || readListeners.containsKey(key)) return;
        // Check if the other user has already read the message
        ValueEventListener listener = new ValueEventListener() {
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }  //ignore

                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        ChatMessageInvert p = dataSnapshot.getValue(ChatMessageInvert.class);
                        if (p != null) {
                            String unread = p.getunread();
                            // Once the partner's record turns "2", the message is marked read and
                            // the watch detaches itself and leaves the map.
                            if ("2".equals(unread)) {
                                markMessageRead(key, false);
                                mSimpleFirechatDatabaseReference.child("user")
                                        .child(userUid).child(myUid).removeEventListener(this);
                                readListeners.remove(key);
                            }
                        }
                    }
                };
        // The key is stored before the listener is added, so rebinding the same row while waiting
        // finds it and returns early.
        readListeners.put(key, listener);
        mSimpleFirechatDatabaseReference.child("user")
                .child(userUid).child(myUid).addValueEventListener(listener);
    }

    /**
     * Post message
     * запись сообщения
     */
    private void sentMessage(String mChatMessage, String imgUrl) {
        // Signed-out users go to authorization, and blocked users get an indefinite snackbar;
        // neither writes anything.
        if (mFirechatUser == null) {
            openAuthorizationActivity();
            return;
        }
        if (isBlock) {
            Snackbar snackbar1 = Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.blocked_text), Snackbar.LENGTH_INDEFINITE);
            snackbar1.setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.colorAccent));
            snackbar1.show();
            return;
        }
        // The copy under chatId is marked "0", meaning not yet read by the other side.
        ChatMessage msg1 = new ChatMessage(mChatMessage, myUsername, myUid, myPhotoUrl, "0", imgUrl);
        mSimpleFirechatDatabaseReference.child("messages").child(chatId).push().setValue(msg1);
        // The private-chat branch covers every chatId except "0", "1" and channels.
        if (!chatId.equals("0") && !chatId.equals("1") && !chatId.contains("channel")) {
            ChatMessage msg3 = new ChatMessage(mChatMessage, myUsername, myUid, myPhotoUrl, "1", imgUrl);
            // The recipient's copy goes under userUid plus myUid with unread "1". Example: A
            // writing to B stores under "AB" and "BA".
            mSimpleFirechatDatabaseReference.child("messages").child(userUid + myUid).push().setValue(msg3);
            String message2;
            // Image messages get a fixed symbol in front of the preview text used for summaries
            // and the push.
            if (imgUrl != null) {
                message2 = "\uD83D\uDCF7" + mChatMessage;
            } else {
                message2 = mChatMessage;
            }
            ChatMessageInvert msg2 = new ChatMessageInvert(message2, userName, userUid, userPhotoUrl, "0");
            // My summary describes the partner with unread "0"; the partner's summary describes me
            // with unread "1". This is the record that checkRead watches.
            mSimpleFirechatDatabaseReference.child("user").child(myUid).child(userUid).setValue(msg2);
            ChatMessageInvert msg4 = new ChatMessageInvert(message2, myUsername, myUid, myPhotoUrl, "1");
            mSimpleFirechatDatabaseReference.child("user").child(userUid).child(myUid).setValue(msg4);
            SentNotification.sendPushNotification(message2, myUsername, myUid, userUid);
            Map<String, Object> updates = new HashMap<>();
            updates.put("unread", "1");
            mSimpleFirechatDatabaseReference.child("userRead").child(userUid).updateChildren(updates);
        } else {
            // In the general chat a push goes only to a quoted user whose name is still in the
            // text. The reply state is then cleared so the next message notifies nobody.
            if (chatId.equals("0") && replyUid != null && replyUserName != null &&
                    mChatMessage.contains(replyUserName)) {
                SentNotification.sendPushNotification(mChatMessage, "Общий чат", "0", replyUid);
                replyUid = null;
                replyUserName = null;
            } else if (chatId.contains("channel") && replyUid != null && replyUserName != null
                    && mChatMessage.contains(replyUserName)) {
                SentNotification.sendPushNotification(mChatMessage, userName, "channel" + userUid, replyUid);
                replyUid = null;
                replyUserName = null;
            } else if (chatId.contains("channel")) {
                SentNotification.sendToChannel(userName, userUid, mChatMessage, getContext());
            }
        }
        // Clearing the text also fires the watcher, which disables the send button again.
        binding.msgEditText.setText("");
    }

    private void openDialogExchangeUser(ChatMessage chatMessage) {
        // Passes the tapped author's name, photo and uid together with myUid.
        Intent intent = new Intent(requireActivity(), DialogExchangeUser.class);
        intent.putExtra("Text1", chatMessage.getName());
        intent.putExtra("Text2", myUid);
        intent.putExtra("Text6", chatMessage.getPhotoUrl());
        intent.putExtra("Text9", chatMessage.getUid());
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
    }

    private void openAuthorizationActivity() {
        Intent ww = new Intent(requireActivity(), AuthorizationActivity.class);
        ww.putExtra("ActId", "0");
        // CLEAR_TOP brings back an existing authorization screen instead of stacking a new one.
        ww.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ww);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void openImage(String messageImageUrl) {
        if (messageImageUrl.contains("userOrder")) {
            Intent intent = new Intent(requireActivity(), CartActivity.class);
            intent.putExtra("userName", myUsername);
            // For order links the whole URL is sent in the "userUid" extra.
            intent.putExtra("userUid", messageImageUrl);
            intent.putExtra("CaseId", "order");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            requireActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            Intent intent = new Intent(requireActivity(), ImageViewActivity.class);
            intent.putExtra("url", messageImageUrl);
            startActivity(intent);
            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void sentPhoto() {
        // Opens the image editor with chatId, both uids and the partner photo as extras; nothing
        // is posted from here.
        Intent intent = new Intent(requireActivity(), ImageEditorActivity.class);
        intent.putExtra("namecoin", getString(R.string.title_chat));
        intent.putExtra("nomcoin", userName);
        intent.putExtra("cNomerViewmd", chatId);
        intent.putExtra("ActId", "0");
        intent.putExtra("catalog", "ChatFragment");
        intent.putExtra("cmd", "0");
        intent.putExtra("vers", getString(R.string.photo));
        intent.putExtra("m_uid", myUid);
        intent.putExtra("u_url", userPhotoUrl);
        intent.putExtra("uid", userUid);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // указание, что прочитан другим абонентом у к-го непрочитано СЕЙЧАС
    private void markMessageRead(String key, boolean userRead) {
        Map<String, Object> updates1 = Collections.singletonMap("unread", "2");
        // Always flags the message under messages/myUid+userUid/key as "2". When userRead is true
        // the summary record is marked as well.
        mSimpleFirechatDatabaseReference.child("messages").child(myUid + userUid).child(key).updateChildren(updates1);
        // пометили
        if (userRead) {
            markUserRecordIfExists(updates1);
        }
    }

    private void markUserRecordIfExists(Map<String, Object> updates) {
        // Reads the record once and updates it only if it exists; a cancelled read changes
        // nothing.
        mSimpleFirechatDatabaseReference.child("user").child(myUid).child(userUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            mSimpleFirechatDatabaseReference.child("user")
                                    .child(myUid).child(userUid)
                                    .updateChildren(updates);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }

    // архивация
    private void updateVisibilityAndCleanup() {
        // A transaction that returns the data unchanged reads the whole node, not just the last
        // 180, to count every message.
        mSimpleFirechatDatabaseReference.child("messages")
                .child(chatId)
                .runTransaction(new Transaction.Handler() {
                    @NonNull
                    @Override
                    public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                        // проверяем, не умер ли binding до коллбэка БД
                        if (binding == null) return;

                        if (databaseError == null && b && dataSnapshot != null) {
                            long count = dataSnapshot.getChildrenCount();
                            if (count == 0) {
                                showEmptyState();
                            } else if (count > 150) {
                                removeOldMessege(dataSnapshot, count);
                            }
                            binding.progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            binding.progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    private void removeOldMessege(DataSnapshot dataSnapshot, long retainCount) {
        // retainCount is the total count, so itemsToRemove is what exceeds 150.
        int start = 0;
        long itemsToRemove = retainCount - 150;
        if (itemsToRemove > 0) {
            Iterable<DataSnapshot> children = dataSnapshot.getChildren();
            // Children arrive in key order, and push keys sort by time, so the oldest are visited
            // first.
            for (DataSnapshot child : children) {
                DatabaseReference key = child.getRef();
                start++;
                // The archive is never pruned; the loop only counts for it.
                if (!chatId.equals("0archive2")) {
                    if (!chatId.equals("0")) {
                        // For private chats the key is removed from both myUid+userUid and
                        // userUid+myUid.
                        mSimpleFirechatDatabaseReference.child("messages").child(myUid + userUid)
                                .child(key.getKey()).setValue(null);
                        mSimpleFirechatDatabaseReference.child("messages").child(userUid + myUid)
                                .child(key.getKey()).setValue(null);
                    } else {
                        // For the general chat each old message is copied into "0archive2" before
                        // being deleted from "0".
                        ChatMessage msg1 = child.getValue(ChatMessage.class);
                        if (msg1 != null) {
                            mSimpleFirechatDatabaseReference.child("messages").child("0archive2").child(key.getKey()).setValue(msg1);
                            mSimpleFirechatDatabaseReference.child("messages").child("0").child(key.getKey()).setValue(null);
                        }
                    }
                }
                // Stops after itemsToRemove children; a zero or negative value never enters the
                // loop.
                if (start == itemsToRemove) {
                    break;
                }
            }
        }
    }

    private void checkUserBlockMe() {
        // Skipped without both uids, which leaves isBlock false.
        if (userUid == null || myUid == null) return;
        blockMeListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot == null) return;
                isBlock = snapshot.exists();
                if (snapshot.exists()) {
                    Log.e(LOG_TAG, "isBlock = true");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        // The listener stays attached, so isBlock follows the partner adding or removing the entry
        // while the chat is open.
        mSimpleFirechatDatabaseReference.child("users").child(userUid).child("block").child(myUid).addValueEventListener(blockMeListener);
    }

    /**
     * Watches whether this user has blocked the partner and offers unblocking through an
     * indefinite snackbar.
     */
    private void checkIBlockUser() {
        if (userUid == null || myUid == null) return;
        iBlockListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getActivity guards against the callback arriving after the fragment has been
                // detached.
                if (snapshot.exists() && getActivity() != null) {
                    Snackbar snackbar1 = Snackbar.make(requireActivity().findViewById(android.R.id.content),
                            getString(R.string.You_blocked) + " "
                                    + userName, Snackbar.LENGTH_INDEFINITE);
                    snackbar1.setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.colorAccent));
                    snackbar1.setAction(R.string.Unblock, this::unblockUser);
                    snackbar1.show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }

            private void unblockUser(View view) {
                // Deleting the entry unblocks the partner; the listener then sees no data and
                // shows nothing new.
                mSimpleFirechatDatabaseReference.child("users").child(myUid).child("block").child(userUid).setValue(null);
            }
        };
        mSimpleFirechatDatabaseReference.child("users").child(myUid).child("block").child(userUid).addValueEventListener(iBlockListener);
    }

    private void getConnectionState() {
        // Presence is tracked only for a signed-in user.
        if (myUid == null || mFirechatUser == null) return;
        DatabaseReference connectedRef = firebasedatabase.getReference("users/" + myUid + "/connections");
        DatabaseReference connectedRefTime = firebasedatabase.getReference("users/" + myUid + "/online");

        DatabaseReference connectedReff = firebasedatabase.getReference(".info/connected");
        connectedListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Boolean connected = snapshot.getValue(Boolean.class);
                // Runs on every reconnect. The server-side disconnect actions, removing
                // connections and stamping online with the server time, are registered again
                // before connections is set true. This way a dropped link still clears the flag.
                if (connected != null && connected) {
                    // add this device to my connections list
                    // this value could contain info about the device or a timestamp too
                    connectedRef.onDisconnect().removeValue();
                    // set online
                    connectedRefTime.onDisconnect().setValue(ServerValue.TIMESTAMP);
                    connectedRef.setValue(Boolean.TRUE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        connectedReff.addValueEventListener(connectedListener);
    }
}
