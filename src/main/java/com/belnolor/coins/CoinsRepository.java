package com.belnolor.coins;

import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the screens share while the app runs: the open catalog, the coin list shown last and the
 * coin picked from it. One instance is injected everywhere.
 */
@Singleton
public class CoinsRepository {

    private Catalog currentCatalog;
    private CoinsDetail currentCoins;
    private List<CoinsDetail> coinsList = new ArrayList<>();
    private int currentPosition;

    @Inject
    public CoinsRepository() {
    }

    public Catalog getCurrentCatalog() {
        return currentCatalog;
    }

    public void setCurrentCatalog(Catalog catalog) {
        currentCatalog = catalog;
    }

    /** Opens a catalog known only by its id and title, e.g. "all" for a search or an album. */
    public void createCurrentCatalog(String catid, String name) {
        Catalog catalog = new Catalog();
        catalog.setCatid(catid);
        catalog.setCatalog(name == null ? "" : name);
        currentCatalog = catalog;
    }

    public CoinsDetail getCurrentCoins() {
        return currentCoins;
    }

    public void replaceCurrentCoins(CoinsDetail coins) {
        currentCoins = coins;
    }

    public List<CoinsDetail> getCoinsList() {
        return coinsList;
    }

    /** Keeps the list a screen shows, so a position picked there finds its coin here. */
    public void replaceCoinsList(List<? extends CoinsDetail> coins) {
        coinsList = new ArrayList<>(coins);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Makes the coin at position of the list the current coin; a position outside it clears it. */
    public void setCurrentCoin(int position) {
        currentPosition = position;
        currentCoins = getCoin(position);
    }

    public CoinsDetail setAndGetCoin(int position) {
        setCurrentCoin(position);
        return currentCoins;
    }

    public CoinsDetail getCoin(int position) {
        return position >= 0 && position < coinsList.size() ? coinsList.get(position) : null;
    }

    public void clearListCoins() {
        coinsList = new ArrayList<>();
        currentPosition = 0;
    }

    public void clearAll() {
        clearListCoins();
        currentCatalog = null;
        currentCoins = null;
    }
}
