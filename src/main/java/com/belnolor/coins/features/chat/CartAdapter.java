/*
 * Binds each cart entry from a Firebase query into a row of the cart list and turns the row's plus
 * and minus buttons into writes on the user's cart in the Realtime Database. A row's coin is first
 * looked up in the local coin store through CoinsHelper. When it is not there, the coin is read
 * once from the FireCoins node, saved into the local coins table, and drawn only if the row still
 * holds the same coin. Quantity changes go to exchange/userCart/<my uid>/<seller uid>/<coin
 * text>/timeOnline, and removing the last unit deletes that entry after a confirm dialog. Context,
 * database references, user ids and the case id all come from the owning CartFragment.
 */
package com.belnolor.coins.features.chat;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolor.coins.ImageLoader;
import com.belnolor.coins.base.R;
import com.belnolor.coins.data.CoinsHelper;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.data.models.FireCoins;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import androidx.core.content.ContextCompat;

class CartAdapter extends FirebaseRecyclerAdapter<ChatMessageExchange, CartFragment.FirechatMsgViewHolderE> {
        /**
         * Owning screen, reached for context, the Firebase root, user ids, the local database and
         * the case id; its requireContext and requireActivity throw once it is detached.
         */
        final CartFragment fragment;

        public CartAdapter(final CartFragment fragment, FirebaseRecyclerOptions<ChatMessageExchange> options) {
            super(options);
            this.fragment = fragment;
        }

        @Override
        public void onBindViewHolder(CartFragment.FirechatMsgViewHolderE holder, final int position, ChatMessageExchange chatMessageExchange) {
            String coinname = chatMessageExchange.getText();
            final String catalog = chatMessageExchange.getCatalog();
            // Catalog and number are put on the holder before any branch, so the async callback
            // below can compare against them to spot a recycled row.
            holder.catalog.setText(catalog);
            holder.nomerwmd.setText(coinname);
            // A null text binds nothing more, so the other views keep whatever the holder showed
            // before.
            if (coinname != null) {

                final CoinsDetail coinsDetail = CoinsHelper.getCoin(coinname, fragment.requireContext());
                // For a coin missing locally, the row shows the no-catalog placeholder and a grey
                // coin and takes no clicks until the remote read below fills it in.
                if (coinsDetail == null) {
                    holder.msgTextView.setText(fragment.getString(R.string.no_catalog));
                    holder.mView.setOnClickListener(null);
                    holder.userTextView.setText(fragment.getString(R.string.coin));
                    Glide.with(fragment.requireActivity())
                            .load(R.drawable.ic_grey_coin)
                            .into(holder.userImageView);


                    holder.timeTextView.setText("");
                    holder.textView.setText("");
                    holder.uidTextView.setText("");
                    holder.image_Exchange.setVisibility(View.GONE);
                    holder.itemPrice.setVisibility(View.GONE);
                    if (catalog != null) {
                        FirebaseDatabase firechatDatabase = FirebaseDatabase.getInstance();
                        DatabaseReference databaseReference = firechatDatabase.getReference();
                        // This is a one-time read, so there is no listener for the fragment to
                        // remove later.
                        databaseReference.child("FireCoins" + "").child(catalog).child(coinname)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        FireCoins fireCoins = dataSnapshot.getValue(FireCoins.class);
                                        if (fireCoins != null) {
                                            String ynall = catalog;
                                            String name = fireCoins.getName();
                                            String img = fireCoins.getImg();
                                            String nominal = fireCoins.getNominal();
                                            String god = fireCoins.getGod();
                                            String md = fireCoins.getMd();
                                            ContentValues cv = new ContentValues();
                                            cv.put("ynall", ynall);
                                            cv.put("name", name);
                                            cv.put("img", img);
                                            cv.put("nominal", nominal);
                                            cv.put("god", god);
                                            // The md value goes into both dopinfo3 and md, and
                                            // dopinfo7 is always "0".
                                            cv.put("dopinfo3", md);
                                            cv.put("md", md);
                                            cv.put("nomerID", coinname);
                                            cv.put("nomer", fireCoins.getNomer());
                                            cv.put("dopinfo7", "0");
                                            fragment.getDatabase().insert("coins", null, cv);
                                            // The answer may arrive after the holder has been
                                            // rebound to another entry, so the row is updated only
                                            // if its labels still show this catalog and coin. For
                                            // example, if coin "A" is requested and the row is
                                            // rebound to "B" before the answer, "A" is saved
                                            // locally but not drawn.
                                            if (coinname.equals(holder.nomerwmd.getText().toString())
                                                    && catalog.equals(holder.catalog.getText().toString())) {
                                                ImageLoader.loadImage("cartFragment", img, ynall, "0", holder.userImageView);
                                                holder.msgTextView.setText(nominal + " / " + god + " / " + md);
                                                holder.userTextView.setText(name);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        Log.e("LOG_TAG", "onCancelled");
                                    }
                                });
                    }

                } else {
                    // For a locally known coin, image, name and "nominal / god / md" come from the
                    // stored detail, and only this branch makes the row clickable.
                    ImageLoader.loadImage("cartFragment", coinsDetail.getImg(), coinsDetail.getYnall(), "0", holder.userImageView);

                    holder.userTextView.setText(coinsDetail.getName());
                    holder.msgTextView.setText(coinsDetail.getNominal() + " / " + coinsDetail.getGod() + " / " + coinsDetail.getMd());
                    holder.mView.setOnClickListener(v -> handleCaptureClick(v));
                    

                }
                // These lines run in both branches, so the placeholder branch's cleared labels are
                // filled at once with the entry's city, comment, text and uid.
                holder.timeTextView.setText(chatMessageExchange.getcity() + " " + chatMessageExchange.getcomment());
                holder.textView.setText(chatMessageExchange.getText());
                holder.uidTextView.setText(chatMessageExchange.getuid());
                // Only the last call on each view counts: itemPrice and kolvo_cart end visible,
                // while add_to_cart and image_Exchange end gone.
                holder.image_Exchange.setVisibility(View.GONE);
                holder.itemPrice.setVisibility(View.GONE);
                holder.itemPrice.setVisibility(View.VISIBLE);

                holder.add_to_cart.setVisibility(View.VISIBLE);
                holder.image_Exchange.setVisibility(View.GONE);

                holder.add_to_cart.setVisibility(View.GONE);
                holder.kolvo_cart.setVisibility(View.VISIBLE);
                // timeOnline holds the item count, the field plusClick and minusClick change; a
                // count of 3 reads "3" followed by the pcs string.
                holder.text_cart.setText(chatMessageExchange.getTimeOnline() + " " + fragment.getString(R.string.pcs));

                // kolvo holds the price text. CartFragment.price_update writes "0" when the
                // seller's price lacks "₽", which gives the red badge; any other price is drawn on
                // a green box.
                if (chatMessageExchange.getKolvo().equals("0")) {
                    TextDrawable drawable2 = TextDrawable.builder().buildRoundRect("Нет", ContextCompat.getColor(holder.image_Exchange.getContext(), R.color.md_red_500), 20);
                    holder.itemPrice.setImageDrawable(drawable2);

                } else {
                    TextDrawable drawable1 = TextDrawable.builder().buildRoundRect(chatMessageExchange.getKolvo(), ContextCompat.getColor(holder.image_Exchange.getContext(), R.color.md_light_green_600), 20);
                    holder.itemPrice.setImageDrawable(drawable1);


                }

                // In the "order" case both quantity buttons are disabled. The case id does not
                // change while the view lives, so recycled rows never switch branch.
                if (fragment.getCaseId().equals("order")) {

                    holder.minus_cart.setClickable(false);
                    holder.plus_cart.setClickable(false);
                    holder.minus_cart.setEnabled(false);
                    holder.plus_cart.setEnabled(false);

                } else {
                    //button plus1
                    holder.plus_cart.setOnClickListener(new CartItemClickListener(this, chatMessageExchange, 0));
                    //button minus1
                    holder.minus_cart.setOnClickListener(new CartItemClickListener(this, chatMessageExchange, 1));
                }
            }
        }

        @Override
        public CartFragment.FirechatMsgViewHolderE onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_exhange_user, parent, false);
            return new CartFragment.FirechatMsgViewHolderE(view);

        }

        /**
         * These static entry points reach the private plusClick and minusClick of a given adapter.
         */
        static void onPlusClick(CartAdapter adapter, ChatMessageExchange chatMessageExchange, View view) {
            adapter.plusClick(chatMessageExchange);
        }

        static void onMinusClick(CartAdapter adapter, ChatMessageExchange chatMessageExchange, View view) {
            adapter.minusClick(chatMessageExchange);
        }

        static void onDeleteDialogDismiss(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * Writes the bound count plus one, so the base is the adapter's last snapshot, not a fresh
         * server read; a count of 2 writes 3.
         */
        private void plusClick(ChatMessageExchange chatMessageExchange) {
            fragment.getFirechatReference().child("exchange").child("userCart")
                    .child(fragment.getMyUid()).child(chatMessageExchange.getuid())
                    .child(chatMessageExchange.getText()).child("timeOnline")
                    .setValue(chatMessageExchange.getTimeOnline() + 1);
        }

        private void minusClick(ChatMessageExchange chatMessageExchange) {
            // Counts above 1 drop by one in place, so 4 becomes 3. At 1 or below the user is asked
            // instead, and confirming writes null to the coin's cart node, which removes the entry
            // and its row.
            if (chatMessageExchange.getTimeOnline() > 1) {
                fragment.getFirechatReference().child("exchange").child("userCart")
                        .child(fragment.getMyUid()).child(chatMessageExchange.getuid())
                        .child(chatMessageExchange.getText()).child("timeOnline")
                        .setValue(chatMessageExchange.getTimeOnline() - 1);
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.DialogLight);

                // Set the dialog title
                builder.setTitle(R.string.Delete_from_Cart_q);
                builder.setPositiveButton(fragment.getString(R.string.yes)
                        , (dialog, which) -> {
                            fragment.getFirechatReference().child("exchange").child("userCart")
                                    .child(fragment.getMyUid()).child(chatMessageExchange.getuid())
                                    .child(chatMessageExchange.getText()).setValue(null);
                        });
                // Cancel goes to this package's DialogClickListener; because the dialog is
                // cancelable, tapping outside also closes it.
                builder.setNegativeButton(fragment.getString(R.string.cancel), new DialogClickListener());
                builder.setCancelable(true);
                builder.show();
            }
        }

        private void handleCaptureClick(View view) {
            // Without a signed-in user, the click goes to the fragment's AuthorizationActivity and
            // stops there.
            if (fragment.getFirechatUser() == null) {
                fragment.AuthorizationActivity();
                return;
            }
            String catalog = ((TextView) view.findViewById(R.id.catalog)).getText().toString();
            String nomer = ((TextView) view.findViewById(R.id.nomerwmd)).getText().toString();
        }
    }
