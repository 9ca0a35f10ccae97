/*
 * Seeds two coins and one collection row into the local database, opens SettingsActivity for a
 * catalogue and clicks its pdf preference, then drives the FilterFragment sheet until it starts
 * PdfCreatorActivity. The captured intent builds that activity, and the test reads its file back
 * with PDFBox to check the title, names, count and price. Last it clicks the share menu item and
 * reads the content URI from the chooser. Each step runs on what the step before it produced: the
 * fragment, the started intent or the written file. So the order cannot change.
 */
package com.belnolor.coins.features.pdfCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;
import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.features.settings.SettingsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A catalogue's coins printed to PDF from its settings' filter sheet, read back from the file, and shared. */
@RunWith(RobolectricTestRunner.class)
public class PdfCreatorActivityTest {

    /**
     * Robolectric's application: its database receives the seeded rows, and its files dir is where
     * the PDF is read from.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the folders it resolved at first use, and each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is absent, so a renamed field
        // fails the setup instead of leaving stale roots in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theCataloguesCoinsArePrintedWithTheChosenSectionsAndShared() throws Exception {
        // Both coins carry ynall "77", the same id given to the catalogue below. a2 alone has 150
        // in dopinfo5, and the page is expected to show it as "~150".
        for (String id : new String[]{"a1", "a2"}) {
            ContentValues coin = new ContentValues();
            coin.put("nomerID", id);
            coin.put("nomer", id);
            coin.put("name", "Coin " + id);
            coin.put("nominal", "5");
            coin.put("god", "2001");
            coin.put("ynall", "77");
            coin.put("dopinfo5", id.equals("a2") ? "150" : "0");
            // insertOrThrow throws on a constraint failure instead of returning -1, so a bad seed
            // row fails the test here.
            new MyFireDatabase(context).getWritableDatabase().insertOrThrow("coins", null, coin);
        }
        // Only a1 is in mycoins, with kolvo 2; the page check expects exactly ": 2" for the count.
        ContentValues mine = new ContentValues();
        mine.put("mynomerID", "a1");
        mine.put("kolvo", 2);
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("mycoins", null, mine);

        // The coin list's settings item opens the catalogue's settings with the list's catalogue open.
        Catalog catalog = new Catalog();
        catalog.setCatid("77");
        catalog.setCatalog("My catalog");
        // Building without setup creates the activity object but runs none of its lifecycle yet.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class).putExtra("CaseId", "1").putExtra("parent", "parent"));
        // Injection and setCurrentCatalog happen before setup, so the repository already holds the
        // catalogue when onCreate runs.
        settings.get().inject();
        settings.get().coinsRepository.setCurrentCatalog(catalog);
        SettingsActivity activity = settings.setup().get();
        // Idling runs the fragment commits posted during setup, so findFragmentById can return the
        // preference fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container))
                .findPreference("pdf").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sheet's first send shows the PDF's sections; prices are chosen besides the counts.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FilterFragment");
        // The first send only shows the sections. The second one, after checkbox_child_2 is
        // ticked, starts the print activity.
        sheet.requireView().findViewById(R.id.sendButton).performClick();
        sheet.requireView().findViewById(R.id.checkbox_child_2).performClick();
        sheet.requireView().findViewById(R.id.sendButton).performClick();
        // getNextStartedActivity returns null if nothing was started, and the next line then
        // throws.
        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfCreatorActivity.class.getName(), print.getComponent().getClassName());

        // Idling after setup runs any work posted to the main looper before the file is opened.
        PdfCreatorActivity pdf = Robolectric.buildActivity(PdfCreatorActivity.class, print).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The file is under the files dir at pdf/coinsList.pdf. Try-with-resources closes the
        // document even when an assertion fails.
        try (PDDocument document = Loader.loadPDF(new File(context.getFilesDir(), "pdf/coinsList.pdf"))) {
            assertEquals(1, document.getNumberOfPages());
            String page = new PDFTextStripper().getText(document);
            // The page text is the failure message, so a failed check prints what was actually
            // written.
            assertTrue(page, page.contains("My catalog") && page.contains("Coin a1") && page.contains("Coin a2"));
            assertTrue(page, page.contains(context.getString(R.string.kolvo) + ": 2"));
            assertTrue(page, page.contains(context.getString(R.string.price) + ": ~150"));
        }

        // The share item starts a chooser. The real send intent sits in its EXTRA_INTENT, and the
        // file's content URI is in EXTRA_STREAM.
        shadowOf(pdf).clickMenuItem(R.id.menuSharePdf);
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belnolor.coins.FileProvider", uri.getAuthority());
        // The path mirrors pdf/coinsList.pdf under the files dir, as resolved from this test's
        // roots after the cache was cleared.
        assertEquals("/pdf/coinsList.pdf", uri.getPath());
    }
}
