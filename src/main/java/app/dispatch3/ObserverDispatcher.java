/*
 * Forwards each value a lifecycle Observer receives to one of ten screen callbacks, chosen by the
 * kind given at construction. The observer is raw, so every branch casts the incoming value
 * itself. That value is a List, a String[] or, for kind 5, a ca.h_2 object, and a value of any
 * other type fails with a ClassCastException. Kinds 0 to 8 each have their own case, and any other
 * kind goes to the similar-coins callback.
 */
package app.dispatch3;

import androidx.lifecycle.Observer;

import com.belnolor.coins.features.chat.AuthorizationActivity;
import com.belnolor.coins.features.chat.DialogExchangeUser;
import com.belnolor.coins.features.coins.catalogList.CatalogFragmentL;
import com.belnolor.coins.features.coins.coinDetail.DetailSimilarFragment;
import com.belnolor.coins.features.coins.coinEdit.DetailActivityEdit;
import com.belnolor.coins.features.coins.coinEdit.UploadCatalogActivity;
import com.belnolor.coins.features.news.NewsFragment;
import com.belnolor.coins.features.profile.ProfileStatFragment;
import com.belnolor.coins.features.quiz.QuizFragment;

import java.util.List;

public final class ObserverDispatcher implements Observer {
    public final int kind;
    public final Object target;

    /**
     * The parameters come in the order target then kind, the reverse of ActionClickListener's
     * constructor.
     */
    public ObserverDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                DetailActivityEdit.onCoinsListChanged((DetailActivityEdit) target, (List) value);
                return;
            case 1:
                UploadCatalogActivity.onUploadStatus((UploadCatalogActivity) target, (String[]) value);
                return;
            case 2:
                ((NewsFragment) target).onLoadFinished((List) value);
                return;
            case 3:
                ProfileStatFragment.applyStackedBar((ProfileStatFragment) target, (List) value);
                return;
            case 4:
                QuizFragment.onQuizDataLoaded((QuizFragment) target, (String[]) value);
                return;
            case 5:
                ia.i fragment = (ia.i) target;
                // Clears the text once the state code is 2.
                if (((ca.h_2) value).a == 2) {
                    fragment.k.setText("");
                }
                return;
            case 6:
                AuthorizationActivity.logSyncResult((AuthorizationActivity) target, (String[]) value);
                return;
            case 7:
                DialogExchangeUser.onStringsLoaded((DialogExchangeUser) target, (String[]) value);
                return;
            case 8:
                CatalogFragmentL.updateCatalogList((CatalogFragmentL) target, (List) value);
                return;
            default:
                DetailSimilarFragment.onSimilarCoinsLoaded((DetailSimilarFragment) target, (List) value);
                return;
        }
    }
}
