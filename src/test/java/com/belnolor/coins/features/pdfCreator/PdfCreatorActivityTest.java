package com.belnolor.coins.features.pdfCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belnolor.coins.base.R;
import com.belnolor.coins.data.local.MyFireDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The coin table of a filtered list as a PDF, opened from FilterFragment and shared through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfCreatorActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the folders it resolved at first use, and each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theFilteredCoinsArePrintedAndTheFileIsShared() throws Exception {
        for (String id : new String[]{"a1", "a2"}) {
            ContentValues coin = new ContentValues();
            coin.put("nomerID", id);
            coin.put("nomer", id);
            coin.put("name", "Coin " + id);
            coin.put("nominal", "5");
            coin.put("god", "2001");
            coin.put("ynall", "77");
            new MyFireDatabase(context).getWritableDatabase().insertOrThrow("coins", null, coin);
        }
        ContentValues mine = new ContentValues();
        mine.put("mynomerID", "a1");
        mine.put("kolvo", 2);
        new MyFireDatabase(context).getWritableDatabase().insertOrThrow("mycoins", null, mine);

        // The query and its 15 arguments as FilterFragment builds them with no filter chosen.
        String[] args = new String[15];
        Arrays.fill(args, "aaa0");
        args[10] = "77";
        args[13] = "1";
        Intent intent = new Intent(context, PdfCreatorActivity.class)
                .putExtra("selection", "seriyagrup != ? AND god != ? AND nominal != ? AND md != ? AND dopinfo3 != ? "
                        + "AND himmassa != ? AND metal != ? AND massa != ? AND diametr != ? AND tolchina != ? "
                        + "AND ynall = ? AND dopinfo6 != ? AND himmassa != ? AND dopinfo11 != ? AND dopinfo8 != ? ")
                .putExtra("selectionArgs", args)
                .putExtra("mCatName", "My catalog");
        ActivityController<PdfCreatorActivity> controller =
                Robolectric.buildActivity(PdfCreatorActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PdfCreatorActivity activity = controller.get();

        String page = texts(activity.findViewById(android.R.id.content));
        assertTrue(page, page.contains("Coin a1") && page.contains("Coin a2"));
        assertTrue(page, page.contains(context.getString(R.string.kolvo) + ": 2"));
        assertTrue(page, page.contains("Фильтр: Все"));

        shadowOf(activity).clickMenuItem(R.id.menuSharePdf);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belnolor.coins.FileProvider", uri.getAuthority());
        assertEquals("/pdf/coinsList.pdf", uri.getPath());
        byte[] pdf = Files.readAllBytes(new File(context.getFilesDir(), "pdf/coinsList.pdf").toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
