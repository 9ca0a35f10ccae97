/*
 * Lets users see and change who may edit the current catalog, using two Firebase Realtime Database
 * lists under FireCatalog: editor for granted editors and editorAdd for pending requests, each
 * keyed by catalog id and then by user uid. The view is built from the catalog the repository
 * reports as current. start() reads the signed-in user and wires both lists to live adapters, or
 * opens the authorization screen when nobody is signed in. The adapters call back through the
 * static accessors to open a dialog where the catalog author or either of two fixed uids can
 * approve or remove entries. Writes go through addEditor, which also sends a notification chosen
 * by the target list.
 */
package com.belnolor.coins.features.coins.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.databinding.ChatExhangeBinding;
import com.belnolor.coins.base.databinding.FragmentEditAccessBinding;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.chat.AuthorizationActivity;
import com.belnolor.coins.features.chat.ChatMessageExchange;
import com.belnolor.coins.utils.SentNotification;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class EditAccessFragment extends Hilt_EditAccessFragment {
    /**
     * Catalog name, id and model are copied from the repository each time the view is created, and
     * every database path and notification text below uses them.
     */
    private String catalogName;

    private Catalog catalog;
    private String catalogId;
    /**
     * The signed-in user is refreshed in start(), and the adapters read it through getFirechatUser
     * to choose between the dialog and the login screen.
     */
    private FirebaseUser mFirechatUser;
    private DatabaseReference mSimpleFirechatDatabaseReference;
    private FragmentEditAccessBinding binding;
    /**
     * Uid of the signed-in user: it stays null until start() finds a user, and addEditor and
     * removeEditor return early while it is null.
     */
    private String mUid;
    /**
     * The current adapters for the two lists are kept so that each rebuild and onDestroyView can
     * stop their database listeners.
     */
    private FirebaseRecyclerAdapter editorListAdapter;
    private EditorAddListAdapter editorAddListAdapter;

    @Inject
    CoinsRepository coinsRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentEditAccessBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        // Reads the current catalog first because start() and setAuthor below need catalog,
        // catalogId and catalogName.
        catalog = coinsRepository.getCurrentCatalog();
        catalogName = catalog.getCatalog();
        catalogId = catalog.getCatid();
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        mSimpleFirechatDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // Without a session the lists are not built and the authorization screen opens; onResume
        // calls start() again, which builds them if a user has signed in since.
        if (mFirechatUser == null){
            AuthorizationActivity();
        }else start();
        binding.sentEditorAdd.setOnClickListener(v -> onSendEditorClick(v));

        return rootView;
    }

    private void start() {
        // Reads the user again rather than trusting the field, since this also runs from onResume
        // after the authorization screen may have signed someone in.
        mFirechatUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mFirechatUser == null){
            AuthorizationActivity();
            return;
        }
        mUid =  mFirechatUser.getUid();

        setAuthor();

        // Rebuilds both lists on every call; onCreateView and onResume both call this, and each
        // query method stops the adapter it replaces.
        queryEditorList();
        queryEditorAddList();
        // Only these two fixed uids get the button that adds an editor picked from the locally
        // loaded author list.
        if (mUid.equals("BBeYcvYxGybbMP4hTjqMWv9mXbo2")|| mUid.equals("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3")) {
            binding.sentEditor2Add.setVisibility(View.VISIBLE);
            binding.sentEditor2Add.setOnClickListener(v -> {
                onOpenEditorPicker(v);
            });
        }
    }

    /**
     * Fills the header card with the catalog author's name, hides its second text row and puts a
     * string resource in the time field.
     */
    private void setAuthor() {
        binding.include.userTextView.setText(catalog.getAuthorName());
        binding.include.text2LinearLayout.setVisibility(View.GONE);

        binding.include.TimeTextView.setText(getString(2132017357));

    }

    /**
     * Row holder shared by both adapters; it keeps the inflated ChatExhangeBinding so
     * onBindViewHolder can reach the row's views.
     */
    static public class FirechatMsgViewHolderCard extends RecyclerView.ViewHolder {
        public final ChatExhangeBinding bindingExhange;

        public FirechatMsgViewHolderCard(ChatExhangeBinding itemLayoutBinding) {
            super(itemLayoutBinding.getRoot());
            bindingExhange = itemLayoutBinding;
        }
    }

    // Accessors used by the list adapters
    public static FirebaseUser getFirechatUser(EditAccessFragment fragment) {
        return fragment.mFirechatUser;
    }

    public static void openAuthorization(EditAccessFragment fragment) {
        fragment.AuthorizationActivity();
    }

    /**
     * The adapters pass the name of the list they display, so the dialog knows which list the
     * entry belongs to.
     */
    public static void showEditorDialog(EditAccessFragment fragment, String name, String uid, String photoUrl, String list) {
        fragment.showAdmDialog(name, uid, photoUrl, list);
    }


    /**
     * Shows pending requests from FireCatalog/editorAdd/{catalogId}; with no orderBy the query
     * keeps the last 200 children by key, which here is the uid, not the time.
     */
    private void queryEditorAddList() {
        LinearLayoutManager mManager = new LinearLayoutManager(requireActivity());
        binding.editorAddList.setLayoutManager(mManager);

        Query query =  FirebaseDatabase.getInstance().getReference().child("FireCatalog").child("editorAdd").child(catalogId).limitToLast(200);

        FirebaseRecyclerOptions options =
                new FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
                        .setQuery(query, ChatMessageExchange.class)
                        .build();
        final EditorAddListAdapter adapter =  new EditorAddListAdapter(this,options);
        // Reveals the request card once any row arrives and never hides it again. The null check
        // matters because the database can deliver rows after onDestroyView has set binding to
        // null.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (binding != null){
                    binding.editorAddCard.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.editorAddList.setLayoutManager(mManager);
        // Stops the previous adapter before swapping in the new one; otherwise the old query would
        // keep listening after start() runs again.
        if (editorAddListAdapter != null) {
            editorAddListAdapter.stopListening();
        }
        binding.editorAddList.setAdapter(adapter);
        adapter.startListening();
        editorAddListAdapter = adapter;
    }

    private void queryEditorList() {

        LinearLayoutManager mManager = new LinearLayoutManager(requireActivity());
        binding.editorListView.setLayoutManager(mManager);

        // Granted editors under FireCatalog/editor/{catalogId}, with the same limit of the last
        // 200 children in key order as the request list.
        Query query =  FirebaseDatabase.getInstance().getReference().child("FireCatalog").child("editor").child(catalogId).limitToLast(200);

        FirebaseRecyclerOptions options =
                new FirebaseRecyclerOptions.Builder<ChatMessageExchange>()
                        .setQuery(query, ChatMessageExchange.class)
                        .build();
        FirebaseRecyclerAdapter adapter =  new EditorListAdapter(this,options);

        binding.editorListView.setLayoutManager(mManager);
        if (editorListAdapter != null) {
            editorListAdapter.stopListening();
        }
        binding.editorListView.setAdapter(adapter);
        adapter.startListening();
        editorListAdapter = adapter;
    }

    private void AddEditorFromList() {

        // Names are copied into an array in list order, so the dialog's which index maps back to
        // the matching Catalog; an empty list gives a dialog with only the cancel button.
        List<Catalog> autorItemList = CoinsHelper.loadAutorList(requireActivity());
        String[] autorShortList = new String[autorItemList.size()];

        for (int i = 0; i < autorItemList.size(); i++ ) {
            autorShortList[i] = autorItemList.get(i).getAuthorName();
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), 2132082997);
        builder.setTitle(getString(2132017956));

        builder.setItems(autorShortList,(dialog, which) -> addEditorFromItem(autorItemList, dialog, which));
        builder.setNegativeButton(getString(2132017351), (dialog, which) -> cancelDialog(dialog, which));
        builder.show();

    }

    private static void cancelDialog(DialogInterface dialog, int which) {
            dialog.cancel();
    }

    private void addEditorFromItem(List<Catalog> autorItemList,DialogInterface dialog, int which) {
            // Adds the picked author straight to the editor list with an empty photo URL, so that
            // uid gets the new-editor notification.
            addEditor( autorItemList.get(which).getAuthorName(), autorItemList.get(which).getAuthorUid(),"","editor");
    }

    /**
     * Opens the authorization screen with every extra empty except ActId and clears any activities
     * above it in the stack. It then plays a slide transition.
     */
    private void AuthorizationActivity() {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), AuthorizationActivity.class);
        intent.putExtra("namecoin", "");
        intent.putExtra("cNomerViewmd", "");
        intent.putExtra("CaseId", "");
        intent.putExtra("ActId", "dialogUser");
        intent.putExtra("fsearch", "");
        intent.putExtra("catalog", "");
        intent.putExtra("cmd", "");
        intent.putExtra("mAutEditText","");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are stopped and binding is cleared here, so late database callbacks find no
        // adapter and a null binding.
        if (editorListAdapter != null) {
            editorListAdapter.stopListening();
            editorListAdapter = null;
        }
        if (editorAddListAdapter != null) {
            editorAddListAdapter.stopListening();
            editorAddListAdapter = null;
        }
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the lists each time the fragment resumes, which also covers returning from the
        // authorization screen.
        start();
    }

    private void onOpenEditorPicker(View v) {

        AddEditorFromList();

    }

    private void onSendEditorClick(View v) {
        // Administrators become editors directly, everyone else files a request
        String list = "editorAdd";
        if (mUid.equals("BBeYcvYxGybbMP4hTjqMWv9mXbo2") || mUid.equals("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3")) {
            list = "editor";
        }
        // Users without a profile photo are stored with an empty URL instead of null.
        String photoUrl = mFirechatUser.getPhotoUrl() != null ? mFirechatUser.getPhotoUrl().toString() : "";
        addEditor(mFirechatUser.getDisplayName(),mFirechatUser.getUid(),photoUrl ,list);
    }

    private void addEditor(String name, String uid, String photoUrl, String list) {
        // Returns without writing when start() has not set a uid, so no write happens without a
        // signed-in user.
        if (mUid == null){
            return;
        }
        // The last argument is the negated current time in milliseconds, so a later write gets a
        // smaller number; at 5000 ms it is -5000. The leading text fields are left empty.
        ChatMessageExchange catalogEditor = new ChatMessageExchange("","","",
                "",name,uid,photoUrl,"", "", 0L, new Date().getTime() *(-1L));

        // The entry is keyed by uid, so adding the same user again overwrites the existing entry
        // instead of creating a second one.
        mSimpleFirechatDatabaseReference.child("FireCatalog").child(list).child(catalogId).child(uid).setValue(catalogEditor);

        // A request goes to sendNotificationToEditor with the catalog model, while a write to any
        // other list notifies the added uid directly.
        if (list.equals("editorAdd")) {
            SentNotification.sendNotificationToEditor("Заявка на редактирование каталога " + catalogName + "(http://catalog-site.example/?catalog=" + catalogId + ") от " + mFirechatUser.getDisplayName() + "\nСправка: http://help.catalog-site.example/#edit", catalog);
        }else {
            SentNotification.sendNotification("Вы стали редактором каталога " + catalogName + "(http://catalog-site.example/?catalog=" + catalogId + ") \nСправка: http://help.catalog-site.example/#edit", uid);
        }
    }

    private void removeEditor(String name, String uid, String photoUrl, String list) {
        if (mUid == null){
            return;
        }
        // Deletes only this uid's entry in the given list and leaves the other list untouched.
        mSimpleFirechatDatabaseReference.child("FireCatalog").child(list).child(catalogId).child(uid).removeValue();

    }
    /**
     * Approval moves a request: the user is first written to editor, which notifies them, and then
     * their editorAdd entry is deleted.
     */
    private void approveEditor(String name, String uid, String photoUrl, DialogInterface dialog, int which) {
        addEditor( name, uid, photoUrl, "editor");
        removeEditor( name, uid, photoUrl, "editorAdd");
    }

    private void showAdmDialog( String name, String uid, String photoUrl,String list) {
        // Only the catalog author or either of the two fixed uids get the dialog; for anyone else
        // the long press does nothing.
        if (mUid.equals(catalog.getAuthorUid()) || mUid.equals("BBeYcvYxGybbMP4hTjqMWv9mXbo2") || mUid.equals("zXYvPn3fZGVAw1bXQnb2Sp4gKwB3")) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity(), 2132082997);
            builder.setMessage("Добавить / удалить Редактора?");
            // Add is offered only for entries in the request list, while Delete removes the entry
            // from whichever list the row came from.
            if (list.equals("editorAdd")) {
                builder.setPositiveButton("Добавить", (dialog, which) -> approveEditor(name, uid, photoUrl, dialog, which));
            }
            builder.setNegativeButton("Удалить", (dialog, which) -> removeEditor( name, uid, photoUrl,list));
            builder.show();
        }
    }

}
