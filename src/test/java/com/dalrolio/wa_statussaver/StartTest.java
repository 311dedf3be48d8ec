/*
 * Starts MainActivity over files of several types and modification times. It checks the title, the
 * three tabs, and which files each grid lists and in what order.
 */
package com.dalrolio.wa_statussaver;

import static org.junit.Assert.assertEquals;

import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class StartTest extends AppTestBase {

    /**
     * Joins the names with single spaces so a whole list compares as one string.
     */
    private static String names(java.util.List<ItemListModel> items) {
        StringBuilder s = new StringBuilder();
        for (ItemListModel item : items) s.append(item.getName()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void startShowsTitleTabsAndTheThreeGrids() throws Exception {
        file(statuses, "old.jpg", 1000000);
        file(statuses, "new.jpg", 3000000);
        file(statuses, "mid.jpg", 2000000);
        file(statuses, "clip.mp4", 1000000);
        file(statuses, "anim.gif", 2000000);
        file(statuses, "note.txt", 2000000);
        file(saved, "a.jpg", 1000000);
        file(saved, "c.mp4", 3000000);
        file(saved, "b.jpg", 2000000);

        MainActivity main = startMain();

        // The title is R.string.status_saver, set in onCreate.
        assertEquals("Status Saver", MainActivity.toolbar.getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images Videos Saved", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText());
        // Images are listed newest first by modification time, and note.txt appears in neither
        // status list.
        assertEquals("new.jpg mid.jpg old.jpg", names(ImagesFragment.allStatusList));
        assertEquals(3, ImagesFragment.recyclerview.getAdapter().getItemCount());
        // The gif joins the mp4 in Videos, again newest first.
        assertEquals("anim.gif clip.mp4", names(VideosFragment.allStatusList));
        assertEquals(2, VideosFragment.recyclerview.getAdapter().getItemCount());
        // The Saved tab mixes images and videos from the saved folder, newest first: c.mp4 at
        // 3000000, then b.jpg, then a.jpg.
        assertEquals("c.mp4 b.jpg a.jpg", names(SavedFragment.listFiles));
        assertEquals(3, SavedFragment.recyclerview.getAdapter().getItemCount());
    }
}
