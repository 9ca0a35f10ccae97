/*
 * Shows the current catalog's author, its editors and its pending editor requests, and lets users
 * request, grant or revoke editor rights through Firebase Realtime Database nodes
 * FireCatalog/editor/<catalogId> and FireCatalog/editorAdd/<catalogId>. onCreateView takes the
 * catalog from the injected repository, and start() (run again from onResume) fills the author
 * header and attaches one FirebaseRecyclerAdapter per list, while getAccessRights sets
 * hasEditorAccess later through a callback. The author header and every bound row subscribe to
 * users/<uid>/online through getOnlineTime, and each subscription is recorded in onlineListeners
 * so that onPause, start() and row rebinding can detach it. Row buttons and the add button lead
 * through dialogs to addEditor and removeEditor. The static on... methods take the fragment
 * together with the dialog and index that a click supplies, so code holding only a fragment
 * reference can reach those writes.
 */
package com.belnolor.coins.features.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.ChatExhangeBinding;
import com.belnolor.coins.base.databinding.FragmentEditAccessBinding;
import com.belnolor.coins.data.CatalogHelper;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.chat.AuthorizationActivity;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.coins.coinEdit.AccessRightsHelper;
import com.belnolor.coins.utils.SentNotification;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import com.belnolor.coins.utils.DialogArgClickListener;
import com.belnolor.coins.utils.DialogClickBinder;
import com.belnolor.coins.utils.DialogClickListener;
import dagger.hilt.android.AndroidEntryPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

@AndroidEntryPoint
public class EditAccessFragment extends Hilt_EditAccessFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; asynchronous callbacks check it for null
     * before touching views, because they can arrive after the view is gone.
     */
    private @Nullable
    FragmentEditAccessBinding binding;
    private Catalog catalog;
    private String catalogName;
    private String catalogId;

    private FirebaseUser mFirechatUser;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    /**
     * Stays false until the AccessRightsHelper callback arrives, so clicks made before then are
     * handled as if the user were not an editor.
     */
    private boolean hasEditorAccess = false;
    /**
     * Assigned only in start() while a user is signed in; addEditor and removeEditor write nothing
     * while it is null.
     */
    private String mUid;
    /**
     * Both adapters are kept so that onPause and the next query call can stop the previous
     * listener before a new adapter replaces it.
     */
    private FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard> editorAdapter;
    private FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard> editorAddAdapter;
    /**
     * Maps each status callback to the reference and listener it registered, so one row's
     * subscription can be detached on rebind and all of them on pause. Lambdas compare by
     * identity, so each callback object is its own key.
     */
    private final Map<OnlineStatusCallback, Pair<DatabaseReference, ValueEventListener>> onlineListeners = new HashMap<>();

    @Inject
    CoinsRepository coinsRepository;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        binding = FragmentEditAccessBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // The catalog must be loaded before start(), because the author header and both queries
        // read catalog and catalogId.
        catalog = coinsRepository.getCurrentCatalog();
        catalogName = catalog.getCatalog();
        catalogId = catalog.getCatid();

        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();

        // start() also runs from onResume, so on first display it runs twice; each run stops the
        // previous adapters and clears the online listeners before it subscribes again, so the
        // second run rebuilds rather than doubles the subscriptions.
        if (mFirechatUser != null) {
            start();
        } else {
            AuthorizationActivity();
        }

        // The access check is asynchronous; hasEditorAccess changes only when its callback fires.
        getAccessRights();

        binding.sentEditorAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is sent to authorization. A non-editor either becomes an
                // editor directly or writes a request under editorAdd. A current editor only gets
                // an informational dialog.
                if (mFirechatUser == null) {
                    AuthorizationActivity();
                } else if (!hasEditorAccess) {
                    // The two fixed admin accounts become editors directly, everyone else files a request
                    String type;
                    if (mUid.equals("BBeYcvYxGybbMP4hTjqMWv9mXbo2")) {
                        type = "editor";
                    } else if (mUid.equals("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3")) {
                        type = "editor";
                    } else {
                        type = "editorAdd";
                    }
                    // A null photo URL is stored as an empty string so the entry always carries a
                    // string value.
                    addEditor(
                            mFirechatUser.getDisplayName(),
                            mFirechatUser.getUid(),
                            mFirechatUser.getPhotoUrl() == null ? "" : mFirechatUser.getPhotoUrl().toString(),
                            type);

                } else {
                    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(
                            requireActivity(), R.style.DialogLight);
                    materialAlertDialogBuilder.setMessage("Вы уже Редактор");
                    materialAlertDialogBuilder.setNegativeButton("OK", null);
                    materialAlertDialogBuilder.show();
                }
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Firebase adapters keep listening until stopped, so they are stopped while paused;
        // onResume builds fresh ones through start().
        if (editorAdapter != null) {
            editorAdapter.stopListening();
        }
        if (editorAddAdapter != null) {
            editorAddAdapter.stopListening();
        }
        removeOnlineListeners();
    }

    /**
     * Opens the authorization screen with the "ActId" extra set to "dialogUser". CLEAR_TOP brings
     * an existing instance of that activity forward and finishes the activities above it, and a
     * slide animation replaces the default transition.
     */
    private void AuthorizationActivity() {
        Intent intent = new Intent(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("ActId", "dialogUser");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.
                R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * Builds an AccessRightsHelper for the current catalog and stores its boolean answer in
     * hasEditorAccess when the callback returns.
     */
    private void getAccessRights() {

        AccessRightsHelper accessRightsHelper = new AccessRightsHelper(catalog);
        accessRightsHelper.checkAccess(hasAccess -> {
            hasEditorAccess = hasAccess;
        });
    }

    /**
     * Reads the signed-in user again, because sign-in may have changed while the fragment was
     * paused or away on the authorization screen.
     */
    private void start() {
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mFirechatUser == null) {
            AuthorizationActivity();
        } else {
            mUid = mFirechatUser.getUid();
            // Old status listeners are removed first, so the ones that setAuthor and the row binds
            // register next are the only live ones.
            removeOnlineListeners();
            setAuthor();
            queryEditorList();
            queryEditorAddList();

            // Only the fixed admin accounts may add editors from the author list
            if (mUid.equals("BBeYcvYxGybbMP4hTjqMWv9mXbo2")) {
                binding.sentEditor2Add.setVisibility(View.VISIBLE);
                binding.sentEditor2Add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddEditorFromList();
                    }
                });
            } else if (mUid.equals("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3")) {
                binding.sentEditor2Add.setVisibility(View.VISIBLE);
                binding.sentEditor2Add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddEditorFromList();
                    }
                });
            }
        }
    }

    /**
     * Builds an array of author names in the same order as catalogAuthorList and hands that list
     * to the dialog listener, so the index the user picks can be resolved against it, as
     * onEditorSelected does.
     */
    private void AddEditorFromList() {
        List<Catalog> catalogAuthorList = CatalogHelper.loadAutorList(requireActivity());
        String[] items = new String[catalogAuthorList.size()];

        for (int i = 0; i < catalogAuthorList.size(); i++) {
            items[i] = catalogAuthorList.get(i).getAuthorName();
        }

        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(
                requireActivity(), R.style.DialogLight);
        materialAlertDialogBuilder.setTitle(getString(R.string.select_offer));
        materialAlertDialogBuilder.setItems(items, new DialogClickListener(5, this, catalogAuthorList));
        materialAlertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.cancel());
        materialAlertDialogBuilder.show();


    }

    /**
     * Users who have editor access, and the two UIDs listed here, get a manage dialog; everyone
     * else gets an access-denied message. The delete button is always offered. The add button
     * appears only for rows from the editorAdd list, where it promotes the request to an editor
     * entry.
     */
    private void showAdmDialog(String authorName, String aId, String authorPhoto, String type) {

        if (hasEditorAccess ||
                mUid.equals("BBeYcvYxGybbMP4hTjqMWv9mXbo2") ||
                mUid.equals("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3")) {

            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(
                    requireActivity(), R.style.DialogLight);
            materialAlertDialogBuilder.setMessage("Добавить / удалить Редактора?");
            // Deletes this UID from whichever list the row came from, editor or editorAdd.
            materialAlertDialogBuilder.setNegativeButton("Удалить", new DialogClickBinder(this, aId, type, 13, false));

            if (type.equals("editorAdd")) {
                materialAlertDialogBuilder.setPositiveButton("Добавить", new DialogArgClickListener(2, authorName, this, aId, authorPhoto));
            }

            materialAlertDialogBuilder.show();

        } else {

            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(
                    requireActivity(), R.style.DialogLight);
            materialAlertDialogBuilder.setTitle("Доступ запрещён");
            materialAlertDialogBuilder.setMessage("Только действующие редакторы могут управлять списком редакторов.");
            materialAlertDialogBuilder.setPositiveButton("Понятно", (dialogInterface, i) -> dialogInterface.dismiss());
            materialAlertDialogBuilder.show();
        }

    }

    /**
     * With an empty author name, a fixed name and the author label are shown and no status
     * listener is attached. Otherwise the author's name is shown and the label is followed by
     * their live last-seen status.
     */
    private void setAuthor() {
        if (catalog.getAuthorName().isEmpty()) {
            binding.include.userTextView.setText("Pavel D");
            binding.include.timeTextView.setText(getString(R.string.catalog_Author));
        } else {
            binding.include.userTextView.setText(catalog.getAuthorName());
            // This callback can fire after onDestroyView, so it writes only while the binding
            // still exists.
            getOnlineTime(catalog.getAuthorUid(), status -> {
                if (binding != null) {
                    binding.include.timeTextView.setText(getString(R.string.catalog_Author) + "\n" + status);
                }
            });
        }
        binding.include.text2LinearLayout.setVisibility(View.GONE);
    }

    /**
     * Attaches a lasting listener to users/<uid>/online and reports each change through the
     * callback. A stored time whose dd-MM-yyyy day matches today's gives "last seen today";
     * otherwise the dd.MM.yyyy date is shown. For example, 23:59 yesterday compared with 00:01 now
     * gives different day strings, so the date form is used.
     */
    private void getOnlineTime(String authorUid, OnlineStatusCallback callback) {
        // The strings are read once here, so the listener does not look up resources on every
        // change.
        String last_seen = requireActivity().getString(R.string.last_seen);
        String today = requireActivity().getString(R.string.today);

        DatabaseReference onlineRef = mSimpleFirechatDatabaseReference.child("users")
                .child(authorUid)
                .child("online");
        ValueEventListener listener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing node, a null value or a cancelled read all report the same
                        // fallback text, so the row always receives some status.
                        if (!snapshot.exists()) {
                            callback.onStatusReceived("Очень давно");
                            return;
                        }

                        Long time = snapshot.getValue(Long.class);
                        if (time == null) {
                            callback.onStatusReceived("Очень давно");
                        } else {
                            DateFormat dateFormat = new DateFormat();
                            long currentTime = System.currentTimeMillis();

                            String txt2 = dateFormat.format("dd-MM-yyyy", time).toString();
                            String txt3 = dateFormat.format("dd-MM-yyyy", currentTime).toString();

                            if (txt2.equals(txt3)) {
                                callback.onStatusReceived(last_seen + " " + today);
                            } else {
                                String lastSeenTime = dateFormat.format("dd.MM.yyyy", time)
                                        .toString();
                                callback.onStatusReceived(last_seen + " " + lastSeenTime);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        callback.onStatusReceived("Очень давно");
                    }
                };
        // The listener is recorded before it is attached, so it can be found for removal even if
        // Firebase delivers the first value at once.
        onlineListeners.put(callback, new Pair<>(onlineRef, listener));
        onlineRef.addValueEventListener(listener);
    }

    /**
     * Detaches only the listener tied to this callback; a callback with no entry is ignored.
     */
    private void removeOnlineListener(OnlineStatusCallback callback) {
        Pair<DatabaseReference, ValueEventListener> entry = onlineListeners.remove(callback);
        if (entry != null) {
            entry.first.removeEventListener(entry.second);
        }
    }

    /**
     * Detaches every recorded status listener and empties the map, so a later start() or rebind
     * starts from no subscriptions.
     */
    private void removeOnlineListeners() {
        for (Pair<DatabaseReference, ValueEventListener> entry : onlineListeners.values()) {
            entry.first.removeEventListener(entry.second);
        }
        onlineListeners.clear();
    }

    public interface OnlineStatusCallback {
        void onStatusReceived(String status);
    }

    /**
     * Shows the last 200 children of the catalog's editor node; without an explicit order,
     * Firebase orders them by key, which here is the user's UID.
     */
    private void queryEditorList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        binding.editorListView.setLayoutManager(linearLayoutManager);

        Query httpExchangeQuery = FirebaseDatabase
                .getInstance().getReference()
                .child("FireCatalog")
                .child("editor")
                .child(catalogId)
                .limitToLast(200);

        FirebaseRecyclerOptions<ChatMessageExchange> options = new FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
                .setQuery(httpExchangeQuery, ChatMessageExchange.class)
                .build();


        FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard> firebaseAdapter =
                new FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard>(options) {
            @NonNull
            @Override
            public FirechatMsgViewHolderCard onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                return new FirechatMsgViewHolderCard(ChatExhangeBinding.inflate(LayoutInflater.
                        from(parent.getContext()), parent, false));
            }

            @Override
            protected void onBindViewHolder(@NonNull EditAccessFragment.FirechatMsgViewHolderCard bindingHolder, int position, @NonNull ChatMessageExchange model) {

                // Hides the divider only under the last row.
                if (position == getItemCount() - 1)
                    bindingHolder.bindingExhange.listDivider.setVisibility(View.GONE);
                else
                    bindingHolder.bindingExhange.listDivider.setVisibility(View.VISIBLE);

                binding(bindingHolder, model, "editor");
            }
        };

        binding.editorListView.setLayoutManager(linearLayoutManager);
        binding.editorListView.setAdapter(firebaseAdapter);
        // The previous adapter is stopped before it is replaced, so only one listener on this
        // query stays active.
        if (editorAdapter != null) {
            editorAdapter.stopListening();
        }
        editorAdapter = firebaseAdapter;
        firebaseAdapter.startListening();

    }

    /**
     * Same as queryEditorList, but for pending requests under editorAdd; it also reveals the
     * request card when rows arrive.
     */
    private void queryEditorAddList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        binding.editorAddList.setLayoutManager(linearLayoutManager);

        Query httpExchangeQuery = FirebaseDatabase
                .getInstance().getReference()
                .child("FireCatalog")
                .child("editorAdd")
                .child(catalogId)
                .limitToLast(200);

        FirebaseRecyclerOptions<ChatMessageExchange> options = new FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
                .setQuery(httpExchangeQuery, ChatMessageExchange.class)
                .build();


        FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard> firebaseAdapter =
                new FirebaseRecyclerAdapter<ChatMessageExchange, FirechatMsgViewHolderCard>(options) {
            @NonNull
            @Override
            public FirechatMsgViewHolderCard onCreateViewHolder(@NonNull ViewGroup parent, int i) {
                return new FirechatMsgViewHolderCard(ChatExhangeBinding.inflate(LayoutInflater.
                        from(parent.getContext()), parent, false));
            }

            @Override
            protected void onBindViewHolder(@NonNull EditAccessFragment.FirechatMsgViewHolderCard bindingHolder, int position, @NonNull ChatMessageExchange model) {

                if (position == getItemCount() - 1)
                    bindingHolder.bindingExhange.listDivider.setVisibility(View.GONE);
                else
                    bindingHolder.bindingExhange.listDivider.setVisibility(View.VISIBLE);

                binding(bindingHolder, model, "editorAdd");
            }
        };

        // The request card is shown as soon as any request is inserted, so an empty request list
        // leaves the card as the layout sets it.
        firebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (binding != null) {
                    binding.editorAddCard.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.editorAddList.setLayoutManager(linearLayoutManager);
        binding.editorAddList.setAdapter(firebaseAdapter);
        if (editorAddAdapter != null) {
            editorAddAdapter.stopListening();
        }
        editorAddAdapter = firebaseAdapter;
        firebaseAdapter.startListening();

    }

    public static class FirechatMsgViewHolderCard extends RecyclerView.ViewHolder {
        public final ChatExhangeBinding bindingExhange;

        public FirechatMsgViewHolderCard(ChatExhangeBinding binding) {
            super(binding.getRoot());
            this.bindingExhange = binding;
        }
    }

    /**
     * Fills one row. The time view's tag holds the status callback from its previous bind; a
     * recycled view detaches that subscription first, so updates for the earlier UID cannot
     * overwrite the new row's text.
     */
    public void binding(@NonNull FirechatMsgViewHolderCard holder,
                        ChatMessageExchange obj,
                        String type) {

        holder.bindingExhange.userTextView.setText(obj.getName());
        holder.bindingExhange.uidView.setText(obj.getuid());
        holder.bindingExhange.textView.setVisibility(View.VISIBLE);

        holder.bindingExhange.text2LinearLayout.setVisibility(View.GONE);

        Glide.with(requireActivity())
                .load(obj.getPhotoUrl())
                .placeholder(R.drawable.user_default)
                .error(R.drawable.user_default)
                .into(holder.bindingExhange.userImageView);

        String uId = obj.getuid();

        TextView timeTextView = holder.bindingExhange.timeTextView;
        if (timeTextView.getTag() instanceof OnlineStatusCallback) {
            removeOnlineListener((OnlineStatusCallback) timeTextView.getTag());
        }
        OnlineStatusCallback statusCallback = status -> {
            timeTextView.setText(status);
        };
        timeTextView.setTag(statusCallback);
        getOnlineTime(uId, statusCallback);

        holder.bindingExhange.imageExchange.setVisibility(View.GONE);

        configureActionButton(holder.bindingExhange.addToCart, obj, type);
    }

    /**
     * Restyles the row button as a flat outlined button on every bind and routes its click to
     * showAdmDialog with the row's list type.
     */
    private void configureActionButton(MaterialButton button, ChatMessageExchange exchanger, String listType) {
        button.setVisibility(View.VISIBLE);
        button.setText("Действия");

        // Устанавливаем стиль outlined
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setStrokeWidth(2); // Толщина обводки
        button.setStrokeColor(ColorStateList.valueOf(Color.GRAY));
        button.setRippleColor(null);

        // Убираем ВСЕ эффекты теней и приподнятость
        button.setElevation(0f);
        button.setStateListAnimator(null);
        button.setOutlineProvider(null);
        button.setTranslationZ(0f);

        // Converts dp to pixels and rounds: at density 2.0, 8 dp gives 16.5, which becomes 16 px,
        // and 4 dp gives 8 px.
        float density = button.getContext().getResources().getDisplayMetrics().density;
        int paddingHorizontal = (int) (8 * density + 0.5f);
        int paddingVertical = (int) (4 * density + 0.5f);
        button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 12);

        button.setOnClickListener(v -> {
            if (mFirechatUser == null) {
                AuthorizationActivity();
            } else {
                showAdmDialog(
                        exchanger.getName(),
                        exchanger.getuid(),
                        exchanger.getPhotoUrl(),
                        listType);
            }
        });
    }


    /**
     * Adds the author at the chosen index directly as an editor with an empty photo; the index
     * must lie within the list that was used to build the dialog.
     */
    public static void onEditorSelected(EditAccessFragment fragment, List<Catalog> catalogAuthorList, DialogInterface dialogInterface, int item) {
        fragment.addEditor(catalogAuthorList.get(item).getAuthorName(),
                catalogAuthorList.get(item).getAuthorUid(), "", "editor");
    }

    /**
     * Promotes a request in two separate writes: the UID is first set under editor, then deleted
     * from editorAdd.
     */
    public static void onAddEditorConfirmed(EditAccessFragment fragment, String authorName, String aId, String authorPhoto, DialogInterface dialog, int which) {
        fragment.addEditor(authorName, aId, authorPhoto, "editor");
        fragment.removeEditor(aId, "editorAdd");
    }

    public static void onRemoveEditorConfirmed(EditAccessFragment fragment, String aId, String type, DialogInterface dialog, int which) {
        fragment.removeEditor(aId, type);
    }

    /**
     * Writes an entry keyed by the UID under FireCatalog/<type>/<catalogId>, so adding the same
     * UID again overwrites its entry instead of duplicating it. Nothing is written while mUid is
     * null.
     */
    private void addEditor(String name, String UID, String photo, String type) {

        if (mUid != null) {

            ChatMessageExchange chatMessageExchange = new ChatMessageExchange(
                    "",
                    "",
                    "",
                    "",
                    name,
                    UID,
                    photo,
                    "",
                    "",
                    0L,
                    -1 * System.currentTimeMillis()
            );

            DatabaseReference mSimpleFirechat = mSimpleFirechatDatabaseReference.child("FireCatalog")
                    .child(type)
                    .child(catalogId)
                    .child(UID);
            mSimpleFirechat.setValue(chatMessageExchange);

            // A request notifies the catalog's editors with the requester's display name; a direct
            // grant notifies the new editor by UID.
            if (type.equals("editorAdd")) {

                String sender = "Заявка на редактирование каталога " + catalogName +
                        "(" + CoinsHelper.buildCoinUrl(catalogId, null) +
                        ") от " + mFirechatUser.getDisplayName() +
                        "\n" + getString(R.string.help_edit);

                SentNotification.sendNotificationToEditor(
                        sender,
                        catalog);

            } else {

                String sender = "Вы стали редактором каталога " + catalogName +
                        "(" + CoinsHelper.buildCoinUrl(catalogId, null) + ")" +
                        " \n" + getString(R.string.help_edit);

                SentNotification.sendNotification(sender, UID);

            }
        }
    }


    /**
     * Setting null deletes the node in Firebase; deleting a UID that is absent changes nothing.
     */
    private void removeEditor(String UID, String type) {
        if (mUid != null) {

            DatabaseReference mSimpleFirechat = mSimpleFirechatDatabaseReference.child("FireCatalog")
                    .child(type)
                    .child(catalogId)
                    .child(UID);
            mSimpleFirechat.setValue(null);
        }
    }
}
