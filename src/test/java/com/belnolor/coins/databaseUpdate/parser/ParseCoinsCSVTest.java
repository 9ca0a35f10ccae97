/*
 * Feeds parseCoinsCSV a UTF-8 stream and the catalog id "mycatalog1" and checks the single coin it
 * yields: text before the header row is skipped, a quoted field keeps its semicolon, the row with
 * an empty title is not kept, and the year fills both god and data while modFlag is "new".
 */
package com.belnolor.coins.databaseUpdate.parser;

import static org.junit.Assert.assertEquals;

import com.belnolor.coins.data.models.CoinsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParseCoinsCSVTest {

    @Test
    public void rowsBecomeCoinsOfTheCatalogInTheirColumns() {
        // Fields are split on semicolons; the last row has only a year and no title.
        String csv = "notes before the header\n"
                + "Title;Year;Denomination;Material;Mint\n"
                + "\"Ruble; silver\";1924;1 рубль;Серебро;ЛМД\n"
                + ";1925;;;\n";

        List<CoinsDetail> coins = ParseCoinsCSVKt.parseCoinsCSV(
                new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)), "mycatalog1");

        assertEquals(1, coins.size());
        CoinsDetail coin = coins.get(0);
        assertEquals("Ruble; silver", coin.getName());
        assertEquals("mycatalog1", coin.getYnall());
        assertEquals("1924", coin.getGod());
        assertEquals("1924", coin.getData());
        assertEquals("1 рубль", coin.getNominal());
        assertEquals("Серебро", coin.getMetal());
        assertEquals("ЛМД", coin.getMd());
        assertEquals("new", coin.getModFlag());
    }
}
