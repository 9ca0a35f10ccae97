package com.belnolor.coins.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.chip.Chip;

/** A chip whose icon is an image loaded by Glide, such as a user's photo. */
public class GlideChip extends Chip {

    public GlideChip(Context context) {
        super(context);
    }

    public GlideChip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows errDrawable until the image at url arrives, and keeps it when the load fails. */
    public GlideChip setIconUrl(String url, Drawable errDrawable) {
        setChipIcon(errDrawable);
        Glide.with(getContext()).load(url).circleCrop().error(errDrawable).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setChipIcon(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                setChipIcon(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return this;
    }
}
