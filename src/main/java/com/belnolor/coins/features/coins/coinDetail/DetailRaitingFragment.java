/*
 * Lets the user rate a coin's design with a rating bar and shows the average rating of all users,
 * with both stored in the Firebase Realtime Database under FireCoins. voteDesign rebuilds this on
 * each onResume and each MessageEvent. It writes the user's vote when the bar changes, reads the
 * stored own vote once, and listens to the cached average at voteDesignAvg. When that average is
 * missing or more than an hour old, setAvgVoteDesign listens to all votes and writes back their
 * mean and count. The isUpdating flag prevents a second recompute from starting until onPause
 * removes the listeners.
 */
package com.belnolor.coins.features.coins.coinDetail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.CoinsRepository;
import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentDetailCoinRatingBinding;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.utils.MessageEvent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Iterator;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint
public class DetailRaitingFragment extends Hilt_DetailRaitingFragment {
    private final String LOG_TAG = "myLogs";
    private DatabaseReference mDatabaseReference;
    private String mUid;
    private String nomerId;
    private CoinsDetail coinDetail;

    @Inject
    CoinsRepository coinsRepository;
    private FragmentDetailCoinRatingBinding binding;

    private boolean isUpdating = false;
    /**
     * Each reference is kept with its listener so removeListeners can detach exactly these
     * registrations.
     */
    private DatabaseReference avgRef;
    private ValueEventListener avgListener;
    private DatabaseReference votesRef;
    private ValueEventListener votesListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        binding = FragmentDetailCoinRatingBinding.inflate(inflater, container, false);

        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // mUid defaults to "0" when no id is stored, and the vote path then uses "0" as the voter
        // key.
        mUid = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("mUid", "0");
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event ){
        voteDesign();
    }

    @Override
    public void onResume() {
        super.onResume();
        voteDesign();
    }

    @Override
    public void onPause() {
        // Listeners are detached on pause, and the voteDesign called from onResume attaches them
        // again.
        removeListeners();
        super.onPause();
    }

    private void removeListeners() {
        if (avgListener != null) {
            avgRef.removeEventListener(avgListener);
            avgListener = null;
        }
        if (votesListener != null) {
            votesRef.removeEventListener(votesListener);
            votesListener = null;
        }
        // Resetting the flag lets the next voteDesign start a fresh recompute.
        isUpdating = false;
    }

    private void voteDesign() {
        // Detaching first keeps repeated calls from onResume and MessageEvent from stacking
        // average and vote listeners.
        removeListeners();
        coinDetail = coinsRepository.getCurrentCoins();
        // Without a current coin, nothing is registered and the views keep their current state.
        if (coinDetail == null) return;

        nomerId = coinDetail.getNomerID();

        // оценка дизайна
        binding.ratingBar2.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Вызывается, когда оценка изменена пользователем
            String tmpPrice = "" + rating;
            String textDesign = getString(R.string.rate_design_you, tmpPrice);
            // For ratings of 1 or more, ".0" is stripped, so 4.0 reads as 4 while 4.5 stays 4.5.
            if (rating >= 1) textDesign = textDesign.replaceAll(".0", "");
            binding.textDesign.setText(textDesign);
            // The reset to 0 below (no vote stored, or the read failed) is no vote and is not written.
            if (fromUser || rating > 0) mDatabaseReference.child("FireCoins").child("voteDesign").child(nomerId).child(mUid).setValue(rating);
        });


        // Проверяем поставил ли я свой голос, и показываем в звездочках
        mDatabaseReference.child("FireCoins").child("voteDesign").child(nomerId).child(mUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A stored vote sets the bar, which fires the change listener with fromUser false
                // and a rating above 0, so the same value is written back.
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    String tmpPrice = "" + dataSnapshot.getValue();
                    binding.ratingBar2.setRating(Float.parseFloat(tmpPrice));
                } else {
                    // With no stored vote, the bar resets to 0 and the textDesign prompt replaces
                    // the label.
                    binding.ratingBar2.setRating(0);
                    binding.textDesign.setText(getString(R.string.textDesign));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                binding.ratingBar2.setRating(0);
            }
        });


        // Средняя оценка дизайна, устаревшая пересчитывается
        avgRef = mDatabaseReference.child("FireCoins").child("voteDesignAvg").child(nomerId);
        // Keeps the registration so removeListeners can detach it later.
        avgListener = avgRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Once a recompute has started, isUpdating stays true until the listeners are
                // removed, and later snapshots here only update the display.
                if (dataSnapshot == null || dataSnapshot.getChildrenCount() == 0) {
                    binding.nameDesign.setText(getString(R.string.rate_design));
                    // When no cached average exists yet, the first recompute starts here.
                    if (!isUpdating) setAvgVoteDesign();
                } else {
                    ChatMessage chatMessage = dataSnapshot.getValue(ChatMessage.class);
                    if (chatMessage != null && chatMessage.getText() != null) {
                        binding.nameDesign.setText(getString(R.string.rate_design2, chatMessage.getText()));
                    } else
                        binding.nameDesign.setText(getString(R.string.rate_design));

                    // Recomputes when the cached average is more than an hour old; 1000*60*60 is
                    // 3600000 ms.
                    if (!isUpdating && System.currentTimeMillis() - chatMessage
                            .getTimeMessage() > 1000*60*60) {
                        setAvgVoteDesign();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                binding.nameDesign.setText(getString(R.string.rate_design));
            }
        });
    }

    private void setAvgVoteDesign() {
        // The flag is set before registering, so average snapshots that arrive while this listener
        // is live do not start another recompute.
        isUpdating = true;
        votesRef = mDatabaseReference.child("FireCoins").child("voteDesign").child(nomerId);
        votesListener = votesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Среднее считается, только если голосов больше двух
                long size = dataSnapshot.getChildrenCount();
                // With two or fewer votes nothing is written, so the cached average stays missing
                // or stale.
                if (size > 2) {
                    try {
                        Iterable<DataSnapshot> allUsers = dataSnapshot.getChildren();
                        float avgRating = 0f;

                        Iterator<DataSnapshot> iterator = allUsers.iterator();
                        while (iterator.hasNext()) {
                            DataSnapshot userItem = iterator.next();
                            // Each vote is parsed from its string form; a non-numeric value jumps
                            // to the catch below, and nothing is written for that snapshot.
                            float rating = Float.parseFloat("" + userItem.getValue());
                            avgRating += rating;
                        }

                        // Calculate the average vote
                        String averageRating = String.format("%.1f", avgRating / size);
                        // For example, votes 4, 5 and 3 sum to 12 and give the average "4.0" (one
                        // decimal from %.1f) with the count "3".
                        String countRating = "" + size;
                        ChatMessage chatMessage = new ChatMessage(averageRating, countRating, "", "", "0", "");
                        // Writing the cached average fires avgListener again, which only refreshes
                        // the label because isUpdating is still true.
                        mDatabaseReference.child("FireCoins").child("voteDesignAvg").child(nomerId).setValue(chatMessage);
                    } catch (NumberFormatException e) {
                        // Обработка ошибки преобразования строки в число
                        Log.e("DetailRaitingFragment", "Ошибка преобразования строки в число", e);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

}
