/*
 * Drives the quiz activity through Robolectric and checks the score and the stored best score.
 * start builds the activity, finds the fragment in the container, presses the start button and
 * waits for the first round. nextRound reads the current round array from that fragment's
 * QuizViewModel. answer picks an answer field by comparing its text with element 1 of that array,
 * and best reads the "bestscore" integer from default shared preferences. The fields quiz,
 * fragment and shown are shared state, so start must run before nextRound or answer, and shown
 * must be refreshed by nextRound after every answer that leads to a new round.
 */
package com.belnolor.coins.features.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.belnolor.coins.features.coins.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quiz as the drawer opens it: rounds from the asset database, the score and the best score. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private QuizActivity quiz;
    private Fragment fragment;
    /**
     * The round last read from the view model; element 1 is the right answer, and its reference is
     * what nextRound compares to detect a new round.
     */
    private String[] shown;

    private TextView view(int id) {
        return quiz.findViewById(id);
    }

    private void start() throws Exception {
        quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        fragment = quiz.getSupportFragmentManager().findFragmentById(R.id.container);
        view(R.id.button_start).performClick();
        nextRound();
    }

    /** Waits for a new round; its answer is what the user reads off the picture. */
    private void nextRound() throws Exception {
        // Kept so the wait can tell a new round from the old one by reference, not by content; on
        // the first call after start it holds the previous quiz's array or null.
        String[] before = shown;
        QuizViewModel model = new ViewModelProvider(fragment).get(QuizViewModel.class);
        // The wait also requires text1 to be clickable, so answers are only clicked once the
        // fields accept input again.
        AppScreens.idleUntil(() -> model.getData().getValue() != before && view(R.id.text1).isClickable());
        shown = model.getData().getValue();
    }

    /** The answer field holding the right answer, or one holding a wrong one. */
    private TextView answer(boolean right) {
        for (int id : new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4}) {
            // With right false, the first field whose text differs from shown[1] is returned.
            if (view(id).getText().toString().equals(shown[1]) == right) return view(id);
        }
        // Reached only when no field's text matches the requested side.
        throw new AssertionError("no such answer");
    }

    private int best() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("bestscore", 0);
    }

    @Test
    public void rightAnswersScoreTenEachAndSetTheBestScore() throws Exception {
        start();
        answer(true).performClick();
        assertEquals(quiz.getString(R.string.score) + ": 10", view(R.id.progWord).getText().toString());
        nextRound();
        answer(true).performClick();
        // Two right answers at 10 each give 10 + 10 = 20 in the stored best score.
        assertEquals(20, best());

        // A new quiz shows the best score.
        start();
        assertEquals(quiz.getString(R.string.record) + ": 20", view(R.id.progWordbook).getText().toString());
    }

    @Test
    public void aWrongAnswerEndsTheRunAndKeepsTheBestScore() throws Exception {
        start();
        answer(true).performClick();
        nextRound();
        // After one right answer worth 10, a wrong one ends the run, so the shown score drops to 0
        // while the best score stays 10.
        answer(false).performClick();

        AlertDialog end = AppScreens.shownDialog();
        assertEquals(quiz.getString(R.string.You_lose),
                ((TextView) end.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(quiz.getString(R.string.score) + ": 0", view(R.id.progWord).getText().toString());
        assertTrue(quiz.findViewById(R.id.button_layout).isShown());
        assertEquals(10, best());
    }
}
