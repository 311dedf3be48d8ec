package com.dalrolio.wa_statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
}
