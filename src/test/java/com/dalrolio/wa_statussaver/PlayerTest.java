/*
 * Walks one video from the Videos grid, through the viewer, into VideoPlayer and checks the player
 * end to end. It covers the title and content URI, autoplay, replay after completion, both share
 * buttons, saving a byte copy to the Saved tab, a failed save, and the stop on Back.
 */
package com.dalrolio.wa_statussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.activity.VideoPlayer;
import com.dalrolio.wa_statussaver.activity.ViewImageActivity;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

public class PlayerTest extends AppTestBase {

    @Test
    public void thePlayerPlaysReplaysSharesSavesAndStopsOnBack() throws Exception {
        File clip = file(statuses, "clip.mp4", 1000000);
        MainActivity main = startMain();
        ViewImageActivity viewer = open(main, tile(VideosFragment.recyclerview, 0), ViewImageActivity.class);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        VideoPlayer player = open(viewer, pager.getChildAt(0).findViewById(R.id.play_btn), VideoPlayer.class);
        // The statuses segment is the FileProvider root for the statuses folder, so the video view
        // gets a content URI, not a file path.
        Uri uri = Uri.parse("content://com.dalrolio.wa_statussaver.fileprovider/statuses/clip.mp4");

        assertEquals("clip.mp4", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle().toString());
        VideoView videoView = player.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(uri.toString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(MainActivity.ad_manage_video);

        // Pausing first takes the shadow out of START, so the START check after the replay tap
        // proves the tap restarted playback.
        videoView.pause();
        // Calling the completion listener directly plays out the end of the clip.
        video.getOnCompletionListener().onCompletion(null);
        View replay = player.findViewById(R.id.play_view);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.findViewById(R.id.action_share).performClick();
        // The share button starts a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT, while the WhatsApp button starts its intent directly.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.whatsapp_share).performClick();
        Intent whatsapp = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.download).performClick();
        File[] copies = saved.listFiles();
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(copies[0].toPath()));
        assertEquals(1, SavedFragment.savedAdapter.getItemCount());
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());

        // With the source gone, the second save fails: the toast count stays at 1 and no file is
        // added, so the failed target was deleted.
        clip.delete();
        player.findViewById(R.id.download).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, saved.listFiles().length);

        // Back stops playback before the activity finishes.
        player.onBackPressed();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(player.isFinishing());
    }
}
