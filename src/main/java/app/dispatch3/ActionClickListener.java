/*
 * Routes a view click to one of nineteen handlers, picked by the integer kind fixed at
 * construction, so a single listener class can stand in for many small click lambdas. The
 * constructor stores a target and an argument as plain objects, and only onClick casts them. Each
 * branch casts them to its own pair of types and passes them, with the clicked view, to a static
 * handler or to inline code. Nothing checks at construction that kind and objects match, so a
 * mismatched pair shows up as a ClassCastException on the first click. Kinds 0 to 17 each have
 * their own case, and every other value, negative ones included, goes to the album chip handler.
 */
package app.dispatch3;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.features.chat.ChatFragment;
import com.belnolor.coins.features.chat.ChatFragmentContact;
import com.belnolor.coins.features.chat.ChatFragmentUser;
import com.belnolor.coins.features.chat.DialogExchange;
import com.belnolor.coins.features.chat.DialogExchangeReviews;
import com.belnolor.coins.features.chat.DialogExchangeUser;
import com.belnolor.coins.features.chat.data.ChatMessage;
import com.belnolor.coins.features.chat.data.ChatMessageContact;
import com.belnolor.coins.features.chat.data.ChatMessageExchange;
import com.belnolor.coins.features.chat.data.ChatMessageInvert;
import com.belnolor.coins.features.coins.adapter.CatalogLoadAdapter;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailAlbumFragment;
import com.belnolor.coins.features.coins.coinEdit.StepBasicInfoFragment;
import com.firebase.ui.auth.ui.email.EmailActivity;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;
import com.google.android.material.chip.Chip;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.divs.DivActionBinder;
import com.yandex.div.json.expressions.Expression;

import yads.i82;
import yads.n0_2;
import yads.pb_2;
import yads.r90;
import yads.u90;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it never changes after construction, so one instance always
     * runs the same handler.
     */
    public final int kind;
    /**
     * Usually the object whose handler runs, such as a fragment, activity or view holder; its
     * runtime type must fit the cast in the chosen branch.
     */
    public final Object target;
    /**
     * Extra data for the handler, for example a Chip, ChatMessage or Catalog, cast per branch just
     * like target.
     */
    public final Object argument;

    public ActionClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                StepBasicInfoFragment.onNextClicked((StepBasicInfoFragment) target, (StepBasicInfoFragment.FieldConfig) argument, view);
                return;
            case 1:
                StepBasicInfoFragment.onChipClicked((AutoCompleteTextView) target, (Chip) argument, view);
                return;
            case 2:
                DivActionBinder.a((Expression) target, (BindingContext) argument, view);
                return;
            case 3:
                {
                    ga.h_2 host = (ga.h_2) target;
                    String email = (String) argument;
                    EmailActivity activity = (EmailActivity) host.h;
                    // Shows the trouble-signing-in screen for the given e-mail.
                    ga.o_2 fragment = new ga.o_2();
                    // The e-mail goes into the fragment's arguments under the key extra_email; the
                    // platform restores a fragment's arguments when it recreates the fragment, so
                    // the value survives recreation.
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_email", email);
                    fragment.setArguments(bundle);
                    activity.m(fragment, "TroubleSigningInFragment", true, true);
                    return;
                }
            case 4:
                {
                    WelcomeBackIdpPrompt prompt = (WelcomeBackIdpPrompt) target;
                    String value = (String) argument;
                    prompt.g.e(prompt.j().b, prompt, value);
                    return;
                }
            case 5:
                {
                    ne.g_2 owner = (ne.i) target;
                    View.OnClickListener listener = (View.OnClickListener) argument;
                    // Runs the wrapped listener, then notifies the owner with code 1.
                    listener.onClick(view);
                    // The wrapped listener runs first, so the owner is told only after it returns;
                    // if it throws, a(1) is never called.
                    owner.a(1);
                    return;
                }
            case 6:
                // Kinds 6 to 8 hand the target, argument and view to a static method on the
                // target's own class.
                i82.a((i82) target, (CheckBox) argument, view);
                return;
            case 7:
                n0_2.a((n0_2) target, (u90) argument, view);
                return;
            case 8:
                pb_2.a((pb_2) target, (r90) argument, view);
                return;
            case 9:
                // Kinds 9 to 15 go to chat and exchange screens; kind 15 is the only one in this
                // group whose argument is a bare String.
                ChatFragment.invokeBindMessageClick((ChatFragment) target, (ChatMessage) argument, view);
                return;
            case 10:
                ChatFragmentContact.onContactMessageClick((ChatFragmentContact) target, (ChatMessageContact) argument, view);
                return;
            case 11:
                ChatFragmentUser.onInvertMessageClick((ChatFragmentUser) target, (ChatMessageInvert) argument, view);
                return;
            case 12:
                DialogExchange.callAddToCart((DialogExchange) target, (ChatMessageExchange) argument, view);
                return;
            case 13:
                DialogExchangeReviews.handleSendButtonClick((DialogExchangeReviews) target, (LinearLayout) argument, view);
                return;
            case 14:
                DialogExchangeUser.onExchangeMessageClick((DialogExchangeUser) target, (ChatMessageExchange) argument, view);
                return;
            case 15:
                DialogExchangeUser.onTextClick((DialogExchangeUser) target, (String) argument, view);
                return;
            case 16:
                CatalogLoadAdapter.onCheckBoxClick((CatalogLoadAdapter.ViewHolder) target, (Catalog) argument, view);
                return;
            case 17:
                DetailActivity.onDeleteClick((DetailActivity) target, (CoinsDetail) argument, view);
                return;
            // Kind 18 and any value outside 0 to 17 end here, so an unknown kind runs this handler
            // and fails only if the casts do.
            default:
                DetailAlbumFragment.onChipRemoveClicked((DetailAlbumFragment) target, (Chip) argument, view);
                return;
        }
    }
}
