/*
 * Drives the in-process Firebase Realtime Database through FirebaseUI's recycler adapter and a
 * plain value listener, idling the main looper after each write so queued events are delivered.
 * The adapter test checks that an orderByChild/limitToLast query keeps the two coins with the
 * highest uptime, in ascending order, as one child is updated and then removed. The listener test
 * checks the first null event, one event per change at its own path, and silence after removal.
 */
package com.google.firebase.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.data.models.FireCoins;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The replacement under FirebaseUI's adapter and under a plain value listener, as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseDatabaseTest {
    /**
     * Every check follows this call, so events queued on the main looper have reached the adapter
     * or listener first.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static FireCoins coin(String name, long uptime) {
        FireCoins coin = new FireCoins();
        coin.setName(name);
        coin.setUptime(uptime);
        return coin;
    }

    private static List<String> names(FirebaseRecyclerAdapter<FireCoins, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getName());
        return names;
    }

    @Test
    public void recyclerAdapterShowsTheQueryAsItIsWritten() {
        DatabaseReference coins = FirebaseDatabase.getInstance().getReference("FireCoins/test");
        // Uptimes are 3, 1 and 2; ordered by uptime and limited to the last two, the query keeps
        // denga (2) and rouble (3), in that order.
        coins.push().setValue(coin("rouble", 3));
        // kopek's reference is kept so the test can update and remove that same child later.
        DatabaseReference kopek = coins.push();
        kopek.setValue(coin("kopek", 1));
        coins.push().setValue(coin("denga", 2));
        FirebaseRecyclerOptions<FireCoins> options = new FirebaseRecyclerOptions.Builder<FireCoins>()
                .setQuery(coins.orderByChild("uptime").limitToLast(2), FireCoins.class).build();
        FirebaseRecyclerAdapter<FireCoins, RecyclerView.ViewHolder> adapter =
                new FirebaseRecyclerAdapter<FireCoins, RecyclerView.ViewHolder>(options) {
                    @Override
                    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull FireCoins model) {
                    }

                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // Views are never bound; the test only counts and reads items.
                        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                        };
                    }
                };
        adapter.startListening();
        idle();
        assertEquals(List.of("denga", "rouble"), names(adapter));

        // Only uptime changes, from 1 to 5, so the order becomes denga 2, rouble 3, kopek 5 and
        // the last two are rouble and kopek.
        kopek.updateChildren(Collections.singletonMap("uptime", 5));
        idle();
        assertEquals(List.of("rouble", "kopek"), names(adapter));
        // The adapter's second row must be backed by kopek's own push key.
        assertEquals(kopek.getKey(), adapter.getRef(1).getKey());

        // With kopek gone, the query falls back to denga and rouble.
        kopek.removeValue();
        idle();
        assertEquals(List.of("denga", "rouble"), names(adapter));
        adapter.stopListening();
    }

    @Test
    public void valueListenerHearsEachChangeUntilRemoved() {
        DatabaseReference online = FirebaseDatabase.getInstance().getReference("users/u1/online");
        List<Object> heard = new ArrayList<>();
        ValueEventListener listener = online.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                heard.add(snapshot.getValue(Long.class));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // A new listener fires once straight away, with null because nothing is stored at the path
        // yet.
        assertEquals(Collections.singletonList(null), heard);

        online.setValue(1700L);
        FirebaseDatabase.getInstance().getReference("users/u1/userName").setValue("ann"); // beside it: not heard
        idle();
        // subList from 1 skips the first null, so the write must have produced exactly one more
        // event.
        assertEquals(List.of(1700L), heard.subList(1, heard.size()));

        online.removeEventListener(listener);
        online.setValue(1800L);
        idle();
        // After removal the list stays at the null and 1700; the write of 1800 is not heard.
        assertEquals(2, heard.size());
    }
}
