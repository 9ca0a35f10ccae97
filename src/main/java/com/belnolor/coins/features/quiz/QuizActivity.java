package com.belnolor.coins.features.quiz;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.utils.InsetsHelper;
import com.belnolor.coins.utils.ThemeUtils;

import appcompat.ComponentHost;

import window.WindowStyleHelper;

import util.DebugLog;

public class QuizActivity extends ComponentHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the views inflate with it.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        WindowStyleHelper.setFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.quiz_activity);

        // Add the fragment only on first creation; after recreation the fragment manager restores
        // it, and adding it again would stack a second QuizFragment.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction = DebugLog.beginTransaction(fm, fm);
            transaction.g(R.id.container, QuizFragment.newInstance(), null);
            transaction.d();
            // run the transaction right away on the fragment manager
            transaction.r.B(transaction, false);
        }

        InsetsHelper.applyTopBottom(findViewById(R.id.container));
    }
}
