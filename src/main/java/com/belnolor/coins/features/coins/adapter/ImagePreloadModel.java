/*
 * Turns each position of a coin list into at most one thumbnail address and builds a Glide load
 * request for that address through the given activity. Glide's ListPreloader first asks for the
 * items at a position, then asks for a request for each item.
 */
package com.belnolor.coins.features.coins.adapter;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnolor.coins.data.models.CoinsDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;

import java.util.Collections;
import java.util.List;

/** Gives Glide's list preloader the thumbnail of the coin at each list position. */
public class ImagePreloadModel implements ListPreloader.PreloadModelProvider<String> {

    private final List<CoinsDetail> coinsList;
    private final Activity activity;

    public ImagePreloadModel(List<CoinsDetail> coinsList, Activity activity) {
        this.coinsList = coinsList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public List<String> getPreloadItems(int position) {
        // Positions outside the list and coins with no image give an empty list, so nothing is
        // preloaded for them; in a 5-coin list, position 5 or -1 gives nothing.
        if (position < 0 || position >= coinsList.size() || coinsList.get(position).getImg() == null) {
            return Collections.emptyList();
        }
        // The same thumbnail address that ImageLoader loads for list rows.
        return Collections.singletonList("https://static.collection.example/min/" + coinsList.get(position).getImg() + ".jpg");
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String url) {
        // Binds the request to the activity.
        return Glide.with(activity).load(url);
    }
}
