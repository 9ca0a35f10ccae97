/*
 * Hosts the quiz screen by applying the saved theme, laying content out edge to edge and placing a
 * QuizFragment into the container. The fragment is added only on first creation, and the
 * container's insets are handled on every creation.
 */
package com.belnolor.coins.features.quiz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnolor.coins.base.R;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.ThemeUtils;

public class QuizActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that the inflated views pick it up.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.quiz_activity);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.container, QuizFragment.Companion.newInstance(), null);
            // run the transaction right away on the fragment manager
            transaction.commitNow();
        }

        InsetsHelper.applyTopBottom(findViewById(R.id.container));
    }
}
