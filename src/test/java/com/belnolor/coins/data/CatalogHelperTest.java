package com.belnolor.coins.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.belnolor.coins.data.models.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Checks CatalogHelper against the app's database under Robolectric. A catalog created by name is
 * found again by the id that Rows looks up, and deleting it removes both the catalog and the coins
 * filed under its id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newCatalogIsStoredVisibleInTheRootFolder() {
        String catid = Rows.newCatalog(context, "My coins");

        Catalog catalog = CatalogHelper.getCatalog(catid, context);
        assertTrue(catid.startsWith("mycatalog"));
        assertEquals("My coins", CatalogHelper.catalogName(catid, context));
        // Catalog fields are strings, so visible and the root folder come back as "1" and "0".
        assertEquals("1", catalog.getVisible());
        assertEquals("0", catalog.getFolder());
    }

    @Test
    public void deletingAUserCatalogRemovesItAndItsCoins() {
        String catid = Rows.newCatalog(context, "Doomed");
        Rows.coin(context, "d1", catid);

        CatalogHelper.deleteCatalog(catid, context);

        // getCatalog of a deleted id still returns a Catalog object, whose catid is then empty.
        assertEquals("", CatalogHelper.getCatalog(catid, context).getCatid());
        assertTrue(CoinsHelper.getCoinsByNomer("d1", catid, context).isEmpty());
    }
}
