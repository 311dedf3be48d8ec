package com.dalrolio.wa_statussaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** Fresh folders and MainActivity's static state for each test, and ways to reach the grids. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected File statuses;
    protected File saved;

    @Before
    public void resetApp() {
        MainActivity.count = 0;
        MainActivity.checkbox_visbl = MainActivity.selecting = false;
        MainActivity.ad_manage = MainActivity.ad_manage_video = false;
        ImagesFragment.isImageClick = SavedFragment.isSaveImageClick = false;
        // FileProvider keeps each authority's roots, and every test has folders of its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "savedImages");
    }

    /** A file of a few bytes, modified at the given time. */
    protected static File file(File dir, String name, long modified) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        f.setLastModified(modified);
        return f;
    }

    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a grid, laid out. */
    protected static View item(RecyclerView grid, int position) {
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View tile(RecyclerView grid, int position) {
        return item(grid, position).findViewById(R.id.image_media);
    }

    /** Taps a tile and starts the activity that the tap asked for. */
    protected static <T extends Activity> T open(Activity from, View tapped, Class<T> type) {
        tapped.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return opened;
    }
}
