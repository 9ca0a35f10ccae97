package com.belnolor.coins.features.news;

import com.belnolor.coins.features.coins.AppScreens;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.belnolor.coins.data.models.CoinsDetail;
import com.belnolor.coins.usecase.news.NewsRepository;
import com.belnolor.coins.viewModel.ModelLoadVkNews;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

/** News from the server, fetched at most once an hour and read from the news cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsViewModelTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
    }

    @After
    public void stop() {
        AppScreens.stopServer(server);
    }

    /** The ids of the list data holds once it has size rows (or after ten seconds). */
    private static List<String> ids(LiveData<List<CoinsDetail>> data, int size) throws InterruptedException {
        List<String> ids = new ArrayList<>();
        data.observeForever(list -> {
            ids.clear();
            for (CoinsDetail news : list) ids.add(news.getNomerID());
        });
        for (int i = 0; i < 400 && ids.size() < size; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return ids;
    }

    @Test
    public void newsComeFromTheServerOnceAnHourAndFillTheCarousel() throws Exception {
        assertEquals(2, ids(new NewsViewModel(new NewsRepository(app)).getData(), 2).size());

        // A news item posted on the server within the hour is not fetched by the next screen.
        Files.write(server.root().resolve("news.json"), ("[{\"nomer\": \"n3\", \"text\": \"t\", \"ynall\": \"101\","
                + " \"img\": \"\", \"uptime\": \"1767400000000\", \"post\": \"\", \"push\": \"Третья\"}]")
                .getBytes(StandardCharsets.UTF_8));
        NewsViewModel again = new NewsViewModel(new NewsRepository(app));
        List<String> cached = ids(again.getData(), 2);
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cached.size());

        // The carousel of the catalogue screen shows the cached news, newest first.
        List<String> carousel = ids(new ModelLoadVkNews(app).getData(), 2);
        assertEquals("n2", carousel.get(0));
        assertEquals("n1", carousel.get(1));
    }
}
