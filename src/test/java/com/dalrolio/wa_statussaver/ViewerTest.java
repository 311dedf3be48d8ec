/*
 * Opens ViewImageActivity from tiles of each grid and checks what it receives and does. It covers
 * the source tab and position in the intent, and a title that follows the page. It also covers
 * toolbar toggling on touch, sharing and WhatsApp sharing as content URIs with a type for each
 * media kind, saving to the Saved tab, launching VideoPlayer, and hiding save for files already
 * saved.
 */
package com.dalrolio.wa_statussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.activity.VideoPlayer;
import com.dalrolio.wa_statussaver.activity.ViewImageActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ViewerTest extends AppTestBase {

    /**
     * Prefix of the FileProvider content URIs; the path segment after it names the folder root,
     * statuses or saved.
     */
    private static final String PROVIDER = "content://com.dalrolio.wa_statussaver.fileprovider/";

    /**
     * Newest first puts one.jpg at tile 0 and two.jpg at tile 1 in Images; Videos and Saved hold
     * one tile each.
     */
    private MainActivity startWithStatuses() throws Exception {
        file(statuses, "one.jpg", 3000000);
        file(statuses, "two.jpg", 2000000);
        file(statuses, "clip.mp4", 1000000);
        file(saved, "kept.jpg", 1000000);
        return startMain();
    }

    private static String title(ViewImageActivity viewer) {
        return ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void aTapOnATileOpensTheViewerAtItAndTheTitleFollowsTheSwipe() throws Exception {
        MainActivity main = startWithStatuses();
        RecyclerView[] grids = {ImagesFragment.recyclerview, VideosFragment.recyclerview, SavedFragment.recyclerview};
        String[] views = {"imageFrag", "videoFrag", "savedView"};
        String[] names = {"two.jpg", "clip.mp4", "kept.jpg"};
        for (int tab = 0; tab < 3; tab++) {
            // Position 1 in Images shows that the tapped position travels in the intent; the other
            // grids have only tile 0.
            int position = tab == 0 ? 1 : 0;
            ViewImageActivity viewer = open(main, tile(grids[tab], position), ViewImageActivity.class);
            assertEquals(views[tab], viewer.getIntent().getStringExtra("view"));
            assertEquals(position, viewer.getIntent().getIntExtra("position", -1));
            assertEquals(names[tab], title(viewer));
        }

        ViewImageActivity viewer = open(main, tile(ImagesFragment.recyclerview, 1), ViewImageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Paging back to 0 without animation switches the title to that page's file.
        pager.setCurrentItem(0, false);
        assertEquals("one.jpg", title(viewer));

        View toolbar = viewer.findViewById(R.id.toolbar);
        // One ACTION_DOWN, dispatched twice, hides the toolbar and then shows it again, so each
        // touch toggles it.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        pager.dispatchTouchEvent(down);
        assertEquals(View.GONE, toolbar.getVisibility());
        pager.dispatchTouchEvent(down);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void shareAndWhatsAppShareHandOnTheFileAsAContentUri() throws Exception {
        MainActivity main = startWithStatuses();
        ViewImageActivity viewer = open(main, tile(ImagesFragment.recyclerview, 1), ViewImageActivity.class);

        viewer.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the real intent sits in its EXTRA_INTENT; WhatsApp
        // sharing starts its intent directly, aimed at the com.whatsapp package.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse(PROVIDER + "statuses/two.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.whatsapp_share).performClick();
        Intent whatsapp = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Uri.parse(PROVIDER + "statuses/two.jpg"), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        ViewImageActivity videoViewer = open(main, tile(VideosFragment.recyclerview, 0), ViewImageActivity.class);
        videoViewer.findViewById(R.id.share).performClick();
        share = shadowOf(videoViewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        videoViewer.findViewById(R.id.whatsapp_share).performClick();
        assertEquals("video/*", shadowOf(videoViewer).getNextStartedActivity().getType());
    }

    @Test
    public void saveAddsTheFileToTheSavedTab() throws Exception {
        MainActivity main = startWithStatuses();
        ViewImageActivity viewer = open(main, tile(ImagesFragment.recyclerview, 1), ViewImageActivity.class);

        viewer.findViewById(R.id.download).performClick();

        // kept.jpg plus the new copy makes two files, and the Saved grid was refreshed to match.
        assertEquals(2, saved.listFiles().length);
        assertEquals(2, SavedFragment.savedAdapter.getItemCount());
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGifIsSavedAsAByteCopy() throws Exception {
        // A gif is listed in Videos, so it opens from that grid's only tile, and its saved copy
        // must match byte for byte.
        File gif = file(statuses, "anim.gif", 1000000);
        MainActivity main = startMain();
        ViewImageActivity viewer = open(main, tile(VideosFragment.recyclerview, 0), ViewImageActivity.class);

        viewer.findViewById(R.id.download).performClick();

        File[] copies = saved.listFiles();
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(gif.toPath()), Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void playOpensThePlayerWithTheFile() throws Exception {
        MainActivity main = startWithStatuses();
        ViewImageActivity viewer = open(main, tile(VideosFragment.recyclerview, 0), ViewImageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);

        // With one video the pager has a single page, so its first child holds the play button.
        pager.getChildAt(0).findViewById(R.id.play_btn).performClick();

        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        // The player gets the absolute path, the bare name and the source tab.
        assertEquals(new File(statuses, "clip.mp4").getAbsolutePath(), intent.getStringExtra("videoPath"));
        assertEquals("clip.mp4", intent.getStringExtra("videoName"));
        assertEquals("videoFrag", intent.getStringExtra("type"));
    }

    @Test
    public void saveIsHiddenForSavedFilesInTheViewerAndThePlayer() throws Exception {
        // A saved video gives the Saved tab a page with a play button.
        file(saved, "kept.mp4", 1000000);
        MainActivity main = startWithStatuses();
        ViewImageActivity fromImages = open(main, tile(ImagesFragment.recyclerview, 0), ViewImageActivity.class);
        // Save stays visible when the viewer comes from Images. It is gone for a Saved tile, and
        // the player opened from that page hides it too.
        assertEquals(View.VISIBLE, fromImages.findViewById(R.id.download).getVisibility());
        ViewImageActivity fromSaved = open(main, tile(SavedFragment.recyclerview, 0), ViewImageActivity.class);
        assertEquals(View.GONE, fromSaved.findViewById(R.id.download).getVisibility());

        ViewPager pager = fromSaved.findViewById(R.id.viewPager);
        VideoPlayer player = open(fromSaved, pager.getChildAt(0).findViewById(R.id.play_btn), VideoPlayer.class);
        assertEquals(View.GONE, player.findViewById(R.id.download).getVisibility());
    }
}
