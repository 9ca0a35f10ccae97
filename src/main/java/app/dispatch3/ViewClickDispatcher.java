/*
 * Forwards view clicks to handlers chosen by a fixed integer kind, pairing each kind with one
 * target object that the branch casts back to its expected class. Most branches pass the target
 * and the view to a static handler on a coin app screen or a widget class. A few act directly on
 * end-icon delegates of a text input: they empty its text, toggle password masking or reset an
 * error to null, and then refresh the delegate's icon. Any kind outside 0 through 24 is treated as
 * a DetailExhageFragment target.
 */
package app.dispatch3;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolor.coins.features.chat.CartFragment;
import com.belnolor.coins.features.chat.ChatFragmentUser;
import com.belnolor.coins.features.chat.ImageViewActivity;
import com.belnolor.coins.features.coins.catalogList.AddActivity;
import com.belnolor.coins.features.coins.catalogList.CatalogFragment;
import com.belnolor.coins.features.coins.coinDetail.DetailActivity;
import com.belnolor.coins.features.coins.coinDetail.DetailExhageFragment;
import com.belnolor.coins.features.coins.coinEdit.ImportCoinsFragment;
import com.belnolor.coins.features.coins.coinEdit.StepDateInputFragment;
import com.belnolor.coins.features.coins.coinList.SeriaFragment1;
import com.belnolor.coins.features.profile.ProfileOrderFragment;
import com.belnolor.coins.features.profile.ProfileStatFragment;
import com.belnolor.coins.features.profile.StatisticsFragment;
import com.yandex.div.core.view2.errors.ErrorView;
import com.yandex.div.internal.widget.SelectView;
import com.yandex.div.internal.widget.SwitchView;
import com.yandex.div.internal.widget.menu.OverflowMenuWrapper;
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity;

import yads.q90;
import yads.rb;
import yads.s61;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    /**
     * Untyped owner of the clicked view; a target whose class does not match its kind's cast
     * throws ClassCastException on click.
     */
    public final Object target;

    public ViewClickDispatcher(Object target, int n) {
        this.kind = n;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Arrow cases run exactly one branch per click with no fall-through, even where a block
        // ends on the same line as the next case label.
        switch (kind) {
            case 0 -> ImportCoinsFragment.onSelectCsvClick((ImportCoinsFragment) target, view);
            case 1 -> StepDateInputFragment.onNextClicked((StepDateInputFragment) target, view);
            case 2 -> SeriaFragment1.openSortMenu((SeriaFragment1) target, view);
            case 3 -> {
                com.google.android.material.datepicker.p_2 _w = (com.google.android.material.datepicker.p_2) target;
                _w.l();
                throw null;
            }
            case 4 -> ProfileOrderFragment.invokeStartClick((ProfileOrderFragment) target, view);
            case 5 -> ProfileStatFragment.onStatButtonClick((ProfileStatFragment) target, view);
            case 6 -> StatisticsFragment.onNoPriceClick((StatisticsFragment) target, view);
            case 7 -> ErrorView.a((ErrorView) target, view);
            case 8 -> IntegrationInspectorActivity.d((IntegrationInspectorActivity) target, view);
            case 9 -> ((inputs.ErrorFieldHolder) target).inputLayout.setError(null);
            case 10 -> {
                endicons.ClearTextDelegate v = (endicons.ClearTextDelegate) target;
                EditText _e = v.editText;
                // With no attached EditText nothing happens, not even the icon refresh. When an
                // EditText is present, its text is emptied in place through Editable.clear, and
                // the icon state is refreshed even if getText returned null.
                if (_e != null) {
                    Editable _ed = _e.getText();
                    if (_ed != null) {
                        _ed.clear();
                    }
                    v.refreshIconState();
                }
            }
            case 11 -> ((endicons.IconDelegate) target).onIconClick();
            case 12 -> {
                endicons.PasswordToggleDelegate w = (endicons.PasswordToggleDelegate) target;
                TextView _e = w.textField;
                if (_e != null) {
                    // Read before the transformation changes so the same cursor position can be
                    // put back afterwards; -1, meaning no selection, skips the restore.
                    int cursor = _e.getSelectionEnd();
                    // The field counts as hidden only while its transformation is a
                    // PasswordTransformationMethod; any other method, or none, counts as shown, so
                    // the toggle then masks it.
                    boolean isHidden = w.textField != null && (w.textField.getTransformationMethod() instanceof PasswordTransformationMethod);

                    if (isHidden) {
                        w.textField.setTransformationMethod(null);
                    } else {
                        w.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }


                    if (cursor >= 0) {
                        w.textField.setSelection(cursor);
                    }
                    w.refreshIconState();
                }
            } case 13 -> SelectView.d((SelectView) target, view);
            case 14 -> SwitchView.a((SwitchView) target, view);
            case 15 -> q90.a((functions.Function1) target, view);
            case 16 -> rb.a((rb) target, view);
            case 17 -> s61.a((s61) target, view);
            case 18 -> CartFragment.onCreateViewClick((CartFragment) target, view);
            case 19 -> ChatFragmentUser.onButtonClick((ChatFragmentUser) target, view);
            case 20 -> ImageViewActivity.onBackClick((ImageViewActivity) target, view);
            case 21 -> OverflowMenuWrapper.a((OverflowMenuWrapper) target, view);
            case 22 -> AddActivity.onFabClick((AddActivity) target, view);
            case 23 -> CatalogFragment.onCatalogViewClick((CatalogFragment) target, view);
            case 24 -> DetailActivity.onGradingClick((DetailActivity) target, view);
            // Every kind not matched above, such as 25 or any negative value, expects a
            // DetailExhageFragment target.
            default -> DetailExhageFragment.openExchangeDialog((DetailExhageFragment) target, view);
        }
    }
}
