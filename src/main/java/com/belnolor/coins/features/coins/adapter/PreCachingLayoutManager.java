package com.belnolor.coins.features.coins.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list that lays out one screen height of rows beyond each edge, so their images load before they scroll in. */
public class PreCachingLayoutManager extends LinearLayoutManager {

    private final int extraSpace;

    public PreCachingLayoutManager(Context context) {
        super(context);
        extraSpace = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        extraLayoutSpace[0] = extraSpace;
        extraLayoutSpace[1] = extraSpace;
    }
}
