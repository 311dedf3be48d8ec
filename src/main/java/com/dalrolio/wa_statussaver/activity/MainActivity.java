/*
 * Hosts three grids in a ViewPager kept in step with a TabLayout, and acts on a multi-selection
 * that the adapters build up in its static fields. The download and share buttons read the checked
 * items of whichever tab started the selection, using flags the fragments set. Saving copies each
 * item into the app's savedImages folder, refreshes the Saved tab and then clears the selection on
 * all three tabs, which is also what Back does while a selection is open.
 */
package com.dalrolio.wa_statussaver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.adapter.ImageAdapter;
import com.dalrolio.wa_statussaver.adapter.MyAdapter;
import com.dalrolio.wa_statussaver.adapter.SavedAdapter;
import com.dalrolio.wa_statussaver.adapter.VideoAdapter;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The launcher: a toolbar over three tabs (Images, Videos, Saved). The grid adapters drive the
 * selection through the static fields below; the toolbar's tool saves or shares the selection.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so that adapters, fragments and other activities can change the title and show or
     * hide the tool without holding this activity; each onCreate reassigns them.
     */
    public static Toolbar toolbar;
    public static View modify_image_tool;
    public static ImageView download;
    public static int count = 0;
    public static boolean checkbox_visbl, selecting, no_selectall, isListSelected, isBackPresed;
    public static boolean ad_manage, ad_manage_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        modify_image_tool = findViewById(R.id.modify_image_tool);
        download = findViewById(R.id.download);
        ImageView share = findViewById(R.id.share);
        toolbar.setTitle(R.string.status_saver);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.images));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.videos));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.saved));

        ViewPager viewPager = findViewById(R.id.viewPager);
        // All three pages stay alive: the viewer and the player refresh SavedFragment.savedAdapter.
        viewPager.setOffscreenPageLimit(2);
        // Three pages, one for each tab added above and in the same order: Images, Videos, Saved.
        viewPager.setAdapter(new MyAdapter(this, getSupportFragmentManager(), 3));
        // The two listeners link both ways, so a swipe moves the tab indicator and a tab tap turns
        // the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Each onCreate makes fresh interstitials; AdManager.createAd replaces the shared Google
        // ad and starts loading it at once.
        AdManager.getInstance().createAd(this);
        FB_AdManager.getInstance().createAd(this);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelected();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelected();
            }
        });
    }

    /**
     * The checked items of the tab where the selection started.
     */
    private ArrayList<ItemListModel> getSelectedModel() {
        // The flags are tested in this order, so Images wins over Saved, and Videos is the
        // fallback when neither flag is set.
        if (ImagesFragment.isImageClick) return ImagesFragment.imageAdapter.getSelectedModel();
        if (SavedFragment.isSaveImageClick) return SavedFragment.savedAdapter.getSelectedModel();
        return VideosFragment.videoAdapter.getSelectedModel();
    }

    private void saveSelected() {
        File savedDirectory = new File(getFilesDir() + "/savedImages");
        if (!savedDirectory.exists()) {
            savedDirectory.mkdir();
        }
        // One stamp serves the whole batch, and only the extension is kept from the original name:
        // the second item of a save, say two.jpg, becomes stamp_1.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
        ArrayList<ItemListModel> selected = getSelectedModel();
        boolean failed = false;
        for (int i = 0; i < selected.size(); i++) {
            String name = selected.get(i).getName();
            // The index keeps the names of copies made in the same millisecond apart.
            File newFile = new File(savedDirectory, timeStamp + "_" + i + name.substring(name.lastIndexOf('.')));
            try {
                ViewImageActivity.moveFile(new File(selected.get(i).getPath()), newFile);
            } catch (IOException e) {
                e.printStackTrace();
                newFile.delete();
                failed = true;
            }
        }
        // The Saved grid is refreshed even after a partial failure, so the copies that did succeed
        // appear.
        ViewImageActivity.loadSaveFragment(this);
        if (!failed) {
            Toast.makeText(this, "Download Successfully", Toast.LENGTH_SHORT).show();
        }
        // The selection ends whatever the outcome, so a failed save still leaves selection mode.
        endSelection();
    }

    private void shareSelected() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (ItemListModel item : getSelectedModel()) {
            // The authority must match the package's FileProvider; the tests see URIs under
            // statuses/ or saved/ depending on the folder.
            uris.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(item.getPath())));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A wildcard type, since one selection may mix images and videos. The read grant lets the
        // receiving app open the content URIs. Sharing leaves the selection as it is.
        share.setType("*/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * The reset the adapters do when the count reaches 0, for every tab.
     */
    private void endSelection() {
        toolbar.setTitle(R.string.status_saver);
        modify_image_tool.setVisibility(View.GONE);
        selecting = false;
        checkbox_visbl = false;
        count = 0;
        no_selectall = false;
        isListSelected = false;
        isBackPresed = true;
        ImageAdapter.clearSelection();
        VideoAdapter.clearSelection();
        SavedAdapter.clearSelection();
        // All three grids redraw, so the pages kept alive off screen drop their checkboxes too.
        ImagesFragment.imageAdapter.notifyDataSetChanged();
        VideosFragment.videoAdapter.notifyDataSetChanged();
        SavedFragment.savedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While selecting, Back only ends the selection; a second Back then leaves the activity.
        if (selecting) {
            endSelection();
        } else {
            super.onBackPressed();
        }
    }
}
