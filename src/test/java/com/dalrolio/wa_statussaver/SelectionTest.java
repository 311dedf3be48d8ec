/*
 * Checks selection mode across the three tabs. A long press starts it, taps add or remove tiles,
 * and the toolbar title counts them. Back, download or a count of zero ends it. Download copies
 * the selection into the Saved tab, and share sends it as content URIs.
 */
package com.dalrolio.wa_statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.adapter.SavedAdapter;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class SelectionTest extends AppTestBase {

    /**
     * Each tab gets two files with the older one second. Tile 0 is one.jpg, one.mp4 or kept.jpg,
     * and tile 1 is the other file; two.gif lands in Videos.
     */
    private MainActivity startWithTwoFilesInEachTab() throws Exception {
        file(statuses, "one.jpg", 2000000);
        file(statuses, "two.jpg", 1000000);
        file(statuses, "one.mp4", 2000000);
        file(statuses, "two.gif", 1000000);
        file(saved, "kept.jpg", 2000000);
        file(saved, "kept.mp4", 1000000);
        return startMain();
    }

    private static String title() {
        return MainActivity.toolbar.getTitle().toString();
    }

    /**
     * Checks everything endSelection resets that a test can see: the default title, the hidden
     * tool, a zero count and both flags down.
     */
    private static void assertSelectionEnded() {
        assertEquals("Status Saver", title());
        assertEquals(View.GONE, MainActivity.modify_image_tool.getVisibility());
        assertEquals(0, MainActivity.count);
        assertFalse(MainActivity.selecting || MainActivity.checkbox_visbl);
    }

    @Test
    public void longPressAndTapCountTheSelectionInEachTabAndBackEndsIt() throws Exception {
        MainActivity main = startWithTwoFilesInEachTab();
        RecyclerView[] grids = {ImagesFragment.recyclerview, VideosFragment.recyclerview, SavedFragment.recyclerview};
        // Download is hidden on the Saved tab, whose files are already saved.
        int[] downloadShown = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int tab = 0; tab < 3; tab++) {
            tile(grids[tab], 0).performLongClick();
            assertEquals("1 Selected", title());
            assertEquals(View.VISIBLE, MainActivity.modify_image_tool.getVisibility());
            assertEquals(downloadShown[tab], MainActivity.download.getVisibility());
            tile(grids[tab], 1).performClick();
            assertEquals("2 Selected", title());
            // A long press on a tile that is already checked leaves the count at 2.
            tile(grids[tab], 1).performLongClick();
            assertEquals("2 Selected", title());

            // Back inside a selection ends it and keeps the activity; the final Back, with nothing
            // selected, finishes it.
            main.onBackPressed();
            assertSelectionEnded();
            assertFalse(main.isFinishing());
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadCopiesTheSelectionAndShareSendsItAll() throws Exception {
        MainActivity main = startWithTwoFilesInEachTab();
        tile(ImagesFragment.recyclerview, 0).performLongClick();
        tile(ImagesFragment.recyclerview, 1).performClick();
        MainActivity.download.performClick();

        // Copies get timestamp names, so the check compares file contents, which are the original
        // names: the two kept files plus one.jpg and two.jpg.
        assertEquals("kept.jpg kept.mp4 one.jpg two.jpg", savedContents());
        assertEquals(4, SavedFragment.savedAdapter.getItemCount());
        assertSelectionEnded();

        // Tile 1 of Videos is the older two.gif and the only file selected, so it alone is added.
        tile(VideosFragment.recyclerview, 1).performLongClick();
        MainActivity.download.performClick();
        assertEquals("kept.jpg kept.mp4 one.jpg two.gif two.jpg", savedContents());

        tile(SavedFragment.recyclerview, 0).performLongClick();
        tile(SavedFragment.recyclerview, 1).performClick();
        // Two tiles of the Saved grid are shared while it holds five files; the URIs follow
        // SavedAdapter.list order under the saved root.
        main.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("content://com.dalrolio.wa_statussaver.fileprovider/saved/"
                    + SavedAdapter.list.get(i).getName(), uris.get(i).toString());
        }
    }

    /** The contents of the saved folder's files, sorted: each test file holds its first name. */
    private String savedContents() throws Exception {
        ArrayList<String> contents = new ArrayList<>();
        for (File f : saved.listFiles()) contents.add(new String(Files.readAllBytes(f.toPath())));
        Collections.sort(contents);
        return String.join(" ", contents);
    }

    @Test
    public void theSelectionEndsWhenItsCountReachesZeroByTapOrByCheckBox() throws Exception {
        startWithTwoFilesInEachTab();
        RecyclerView grid = ImagesFragment.recyclerview;
        tile(grid, 0).performLongClick();
        // Tapping the only checked tile brings the count to zero, which ends the selection just as
        // Back does.
        tile(grid, 0).performClick();
        assertSelectionEnded();

        tile(grid, 0).performLongClick();
        // The item's checkbox unchecks it the same way.
        item(grid, 0).findViewById(R.id.checkBox).performClick();
        assertSelectionEnded();
    }

    @Test
    public void aTileTakenOutByTapAndTappedAgainCountsAgain() throws Exception {
        startWithTwoFilesInEachTab();
        RecyclerView grid = SavedFragment.recyclerview;
        tile(grid, 0).performLongClick();
        tile(grid, 1).performClick();
        // The second tap removes tile 1 and the third adds it back; the size of getSelectedModel
        // shows the checked flag followed the count.
        tile(grid, 1).performClick();
        assertEquals("1 Selected", title());
        tile(grid, 1).performClick();
        assertEquals("2 Selected", title());
        assertEquals(2, SavedFragment.savedAdapter.getSelectedModel().size());
    }
}
