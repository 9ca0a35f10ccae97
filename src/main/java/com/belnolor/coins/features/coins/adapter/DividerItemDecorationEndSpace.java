package com.belnolor.coins.features.coins.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves an empty space of endSpace pixels after a list's last row, so a floating button or a banner does not cover it. */
public class DividerItemDecorationEndSpace extends RecyclerView.ItemDecoration {

    private final int endSpace;

    public DividerItemDecorationEndSpace(int endSpace) {
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            outRect.bottom = endSpace;
        }
    }
}
