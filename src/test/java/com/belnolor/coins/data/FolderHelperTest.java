package com.belnolor.coins.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.belnolor.coins.data.models.Catalog;
import com.belnolor.coins.viewModel.CatalogListRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Files a new catalog into a folder made by createNewFolder. The root's folder list and the
 * folder's catalog list must show it, and deleting the folder must bring the catalog back to the
 * root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCatalogMovedIntoANewFolderIsListedThereUntilTheFolderGoes() {
        String catid = Rows.newCatalog(context, "Filed");

        // Passing the catalog's id files that catalog into the new folder in the same call.
        FolderHelper.createNewFolder("Drawer", catid, context);

        List<Catalog> folders = FolderHelper.loadFolder("0", context);
        assertEquals("Drawer", folders.get(0).getCatalog());
        // The new_folder entry follows the real folders and stays in the list even when there are
        // none, so a size of 1 after the delete means no folder is left.
        assertEquals("new_folder", folders.get(1).getCatid());
        String folderId = folders.get(0).getCatid();
        List<Catalog> inFolder = new CatalogListRepository(context).loadData("myCatalog", folderId);
        assertEquals(1, inFolder.size());
        assertEquals(catid, inFolder.get(0).getCatid());

        FolderHelper.deleteFolder(folderId, context);
        // Deleting the folder sends its catalog back to folder "0" and keeps the catalog.
        assertEquals("0", CatalogHelper.getCatalog(catid, context).getFolder());
        assertEquals(1, FolderHelper.loadFolder("0", context).size());
    }
}
