package com.belnolor.coins.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.viewModel.CatalogListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/**
 * Follows one coin into a user album and out again. Rows makes a new catalog and a coin, and the
 * coin is added to a new album by its position in the list. The test then checks the album list,
 * the coin's list of albums and the album's recounted coin count, and finally removes the coin
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCoinPutInANewAlbumIsListedThereAndCounted() {
        String catid = Rows.newCatalog(context, "Source");
        Rows.coin(context, "a1", catid);
        List<CoinsDetail> coins = CoinsHelper.getCoinsByNomer("a1", catid, context);

        // singletonList(0) selects the first coin of the list by index; tag1 becomes the album's
        // catid and Favourites its name.
        AlbumHelper.addToAlbum(coins, Collections.singletonList(0), "tag1", "Favourites", context);

        List<Catalog> albums = AlbumHelper.loadAlbum(context);
        assertEquals("tag1", albums.get(0).getCatid());
        assertEquals("Favourites", albums.get(0).getCatalog());
        // The new album comes first and is followed by the entry whose catid is new_album.
        assertEquals("new_album", albums.get(1).getCatid());
        CoinsDetail album = AlbumHelper.INSTANCE.loadAlbumsOfCoin("a1", context).get(0);
        assertEquals("tag1", album.getYnall());
        assertEquals("Favourites", album.getName());
        // The album's coin count is checked only after recountCatalog has run over the catalogs.
        new CatalogListRepository(context).recountCatalog();
        assertEquals("1", CatalogHelper.getCatalog("tag1", context).getCatalogCoinCount());

        AlbumHelper.removeFromAlbum("a1", "tag1", context);
        assertTrue(AlbumHelper.INSTANCE.loadAlbumsOfCoin("a1", context).isEmpty());
    }
}
