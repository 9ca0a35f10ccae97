/*
 * Checks one round built by QuizViewModel directly on the application, with no activity. loadData
 * is called while the LiveData is observed forever, and the main looper is idled until a round
 * arrives. Its four answers must be distinct. Its picture must match a row from the join of the
 * quiz and catalog tables in AllCoinsDatabase.
 */
package com.belnolor.coins.features.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.belnolor.coins.data.local.AllCoinsDatabase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A quiz round from the asset database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizViewModelTest {

    @Test
    public void roundShowsACatalogsQuizPictureWithItsAnswerAndThreeOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuizViewModel model = new QuizViewModel(app);
        String[][] round = new String[1][];
        model.getData().observeForever(question -> round[0] = question);
        model.loadData();
        // Sleeping gives work on other threads time, and idling the main looper delivers any
        // posted value; 400 passes of 25 ms cap the wait at about 10 seconds.
        for (int i = 0; i < 400 && round[0] == null; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(round[0]);
        // picture, answer, three wrong answers, catalog id
        List<String> answers = Arrays.asList(round[0][1], round[0][2], round[0][3], round[0][4]);
        // A set of size 4 proves that the right answer and the three others all differ.
        assertEquals(4, new HashSet<>(answers).size());
        // Finds the quiz picture whose catalog has id round[5] and whose prim equals the right
        // answer round[1]; the first match must equal the shown picture round[0].
        try (Cursor c = new AllCoinsDatabase(app).getReadableDatabase().rawQuery(
                "SELECT quiz.img FROM quiz JOIN catalog ON catalog.catid = quiz.ynall"
                        + " WHERE catalog.catid = ? AND catalog.prim = ?", new String[]{round[0][5], round[0][1]})) {
            assertTrue(c.moveToFirst());
            assertEquals(c.getString(0), round[0][0]);
        }
    }
}
