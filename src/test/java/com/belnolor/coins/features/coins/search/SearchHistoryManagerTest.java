/*
 * Checks that the recent-search store keeps at most ten distinct queries, newest first, skips
 * blank input and persists them for a new instance.
 */
package com.belnolor.coins.features.coins.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Recent search queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryManagerTest {

    @Test
    public void keepsTheTenLatestDistinctQueriesNewestFirstAndIgnoresBlanks() {
        SearchHistoryManager history = new SearchHistoryManager(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 11; i++) history.addQuery("q" + i);
        history.addQuery("   ");
        history.addQuery("q5");
        // After q1..q11 the oldest, q1, is dropped; repeating q5 moves it to the front instead of
        // adding a copy, and "   " is ignored.
        assertEquals(Arrays.asList("q5", "q11", "q10", "q9", "q8", "q7", "q6", "q4", "q3", "q2"),
                new SearchHistoryManager(RuntimeEnvironment.getApplication()).getQueries());
    }
}
