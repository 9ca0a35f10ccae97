/*
 * Wraps the view tree of the dialog_exchange_user layout and exposes its child views as typed
 * final fields, so callers skip repeated id lookups. An instance comes either from inflate, which
 * inflates the layout and hands the root to bind, or from bind on a root that is already inflated.
 * bind resolves every required child by id in a fixed order and builds the object only once all of
 * them are found; the root itself must be a CoordinatorLayout. The fields never change after
 * construction, so one instance stays tied to the single view tree it was bound to.
 */
package com.belnolor.coins.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belnolor.coins.base.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBindings;

/**
 * Holds one reference per child view the layout is expected to contain; each public field is final
 * and is non-null by the time a caller can see the object.
 */
public final class DialogExchangeUserBinding {
    /**
     * Same object as the coordinatorlayout field: both come from casting the view passed to bind.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final HorizontalScrollView LinearView15;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final Chip chipOffer;

    @NonNull
    public final Chip chipOverlap;

    @NonNull
    public final Chip chipSell;

    @NonNull
    public final Chip chipWish;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RelativeLayout container;

    /**
     * Not found by id: bind takes the root view itself for this field, so it is the object getRoot
     * returns.
     */
    @NonNull
    public final CoordinatorLayout coordinatorlayout;

    @NonNull
    public final LinearLayout empty;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout imgProfileLinear;

    @NonNull
    public final CircleImageView imgProfilePic;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RecyclerView messageRecyclerView;

    @NonNull
    public final TextView onlineView;

    @NonNull
    public final RelativeLayout profileRelativeLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialButton sendButton;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView userName;

    private DialogExchangeUserBinding(@NonNull CoordinatorLayout rootView,
            @NonNull HorizontalScrollView LinearView15, @NonNull AppBarLayout appBarLayout,
            @NonNull ChipGroup chipGroup, @NonNull Chip chipOffer, @NonNull Chip chipOverlap,
            @NonNull Chip chipSell, @NonNull Chip chipWish,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull RelativeLayout container,
            @NonNull CoordinatorLayout coordinatorlayout, @NonNull LinearLayout empty,
            @NonNull TextView emptyText, @NonNull LinearLayout imgProfileLinear,
            @NonNull CircleImageView imgProfilePic, @NonNull LinearLayout linearLayout,
            @NonNull RecyclerView messageRecyclerView, @NonNull TextView onlineView,
            @NonNull RelativeLayout profileRelativeLayout, @NonNull ProgressBar progressBar,
            @NonNull MaterialButton sendButton, @NonNull TextView textView16,
            @NonNull MaterialToolbar toolbar, @NonNull TextView userName) {
        this.rootView = rootView;
        this.LinearView15 = LinearView15;
        this.appBarLayout = appBarLayout;
        this.chipGroup = chipGroup;
        this.chipOffer = chipOffer;
        this.chipOverlap = chipOverlap;
        this.chipSell = chipSell;
        this.chipWish = chipWish;
        this.collapsingToolbar = collapsingToolbar;
        this.container = container;
        this.coordinatorlayout = coordinatorlayout;
        this.empty = empty;
        this.emptyText = emptyText;
        this.imgProfileLinear = imgProfileLinear;
        this.imgProfilePic = imgProfilePic;
        this.linearLayout = linearLayout;
        this.messageRecyclerView = messageRecyclerView;
        this.onlineView = onlineView;
        this.profileRelativeLayout = profileRelativeLayout;
        this.progressBar = progressBar;
        this.sendButton = sendButton;
        this.textView16 = textView16;
        this.toolbar = toolbar;
        this.userName = userName;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the top of the bound tree, which is the view to hand to a dialog or window as
        // its content.
        return rootView;
    }

    @NonNull
    public static DialogExchangeUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // resolved against any container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExchangeUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed as false here because LayoutInflater returns the parent,
        // not the inflated root, when it attaches; attaching by hand below keeps root as the
        // layout's own top view for bind. The parent is still passed so the root's layout
        // parameters are built for that container type.
        View root = inflater.inflate(R.layout.dialog_exchange_user, parent, false);
        if (attachToParent) {
            // The root is added to the parent before bind runs, so if a child lookup then throws,
            // the root has already been added to the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExchangeUserBinding bind(@NonNull View rootView) {
        // Each lookup leaves its id in "id" so a missing view can be reported by name.
        int id;
        // Labeled block: the return at its end is the only way out when every view is present, and
        // any break jumps straight to the error report after the block.
        missingId: {
            // Lookups run in this fixed order and the first null one ends the search, so only the
            // earliest missing view is reported even if several are absent; e.g. with both
            // chipSell and toolbar missing, the error names chipSell.
            id = R.id.LinearView15;
            HorizontalScrollView LinearView15 = ViewBindings.findChildViewById(rootView, id);
            if (LinearView15 == null) {
                break missingId;
            }

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.chipOffer;
            Chip chipOffer = ViewBindings.findChildViewById(rootView, id);
            if (chipOffer == null) {
                break missingId;
            }

            id = R.id.chipOverlap;
            Chip chipOverlap = ViewBindings.findChildViewById(rootView, id);
            if (chipOverlap == null) {
                break missingId;
            }

            id = R.id.chipSell;
            Chip chipSell = ViewBindings.findChildViewById(rootView, id);
            if (chipSell == null) {
                break missingId;
            }

            id = R.id.chipWish;
            Chip chipWish = ViewBindings.findChildViewById(rootView, id);
            if (chipWish == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // A plain cast with no id check: if the root is not a CoordinatorLayout this throws
            // ClassCastException here, before the remaining lookups and without the named-view
            // message.
            CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

            id = R.id.empty;
            LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.img_profile_Linear;
            LinearLayout imgProfileLinear = ViewBindings.findChildViewById(rootView, id);
            if (imgProfileLinear == null) {
                break missingId;
            }

            id = R.id.img_profile_pic;
            CircleImageView imgProfilePic = ViewBindings.findChildViewById(rootView, id);
            if (imgProfilePic == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.messageRecyclerView;
            RecyclerView messageRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (messageRecyclerView == null) {
                break missingId;
            }

            id = R.id.onlineView;
            TextView onlineView = ViewBindings.findChildViewById(rootView, id);
            if (onlineView == null) {
                break missingId;
            }

            id = R.id.profile_RelativeLayout;
            RelativeLayout profileRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileRelativeLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.sendButton;
            MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the root is cast again for the private
            // rootView field, giving the same object as coordinatorlayout.
            return new DialogExchangeUserBinding((CoordinatorLayout) rootView, LinearView15,
                    appBarLayout, chipGroup, chipOffer, chipOverlap, chipSell, chipWish,
                    collapsingToolbar, container, coordinatorlayout, empty, emptyText,
                    imgProfileLinear, imgProfilePic, linearLayout, messageRecyclerView,
                    onlineView, profileRelativeLayout, progressBar, sendButton, textView16,
                    toolbar, userName);
        }
        // id still holds the value assigned just before the lookup that failed; getResourceName
        // turns it into the package:type/entry form so the message names the view rather than a
        // raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so bind either yields a
        // fully populated binding or fails at once; callers that want to recover have to catch
        // this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
