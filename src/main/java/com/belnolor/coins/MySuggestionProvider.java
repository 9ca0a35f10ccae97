package com.belnolor.coins;

import android.content.SearchRecentSuggestionsProvider;

/** The recent queries that the search screen saves (authority and mode as SearchRecentSuggestions names them) and its search bar offers. */
public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

    public MySuggestionProvider() {
        setupSuggestions("com.belnolor.coins.MySuggestionProvider", DATABASE_MODE_QUERIES);
    }
}
