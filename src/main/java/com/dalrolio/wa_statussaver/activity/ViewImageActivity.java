/*
 * Shows the status media from one of three shared lists in a swipeable full-screen pager, and lets
 * the user share, send or save the item on screen. The launching intent picks the list and the
 * starting page. A page-change listener keeps selectedImg in step with the pager, and every
 * toolbar button acts on files.get(selectedImg). Saving writes into the app's private savedImages
 * folder and then calls loadSaveFragment, which rebuilds the saved list from that folder and
 * pushes it into SavedFragment's static adapter. Playing a video may also show an interstitial ad,
 * trying one ad source and then a second.
 */
package com.dalrolio.wa_statussaver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.adapter.SavedAdapter;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;

public class ViewImageActivity extends AppCompatActivity {
    ViewPager viewPager;
    ImageView shareImg, whatsapp_share, download;
    MyPagerAdapter adapter;
    Toolbar toolbar;
    /**
     * Index into files of the page the buttons act on; it starts from the "position" extra and is
     * then overwritten while swiping.
     */
    int selectedImg = 0;

    /**
     * After the switch below, this points at the same list object as the chosen static source, not
     * a copy; if no case matches, it stays empty and the pager shows no pages.
     */
    ArrayList<ItemListModel> files = new ArrayList<>();
    String type;
    FrameLayout ads_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        viewPager = findViewById(R.id.viewPager);
        shareImg = findViewById(R.id.share);
        toolbar = findViewById(R.id.toolbar);
        whatsapp_share = findViewById(R.id.whatsapp_share);
        download = findViewById(R.id.download);

        // The "view" extra picks the source list: "videoFrag", "savedView" or "imageFrag"; saved
        // items hide the download button because they are already in savedImages.
        type = getIntent().getStringExtra("view");
        selectedImg = getIntent().getIntExtra("position", 0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        switch (type) {
            case "videoFrag":
                files = VideosFragment.allStatusList;
                download.setVisibility(View.VISIBLE);
                break;
            case "savedView":
                files = SavedAdapter.list;
                download.setVisibility(View.GONE);
                break;
            case "imageFrag":
                files = ImagesFragment.allStatusList;
                download.setVisibility(View.VISIBLE);
                break;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag with the leftmost visible page, so
                // the index and title follow the swipe before it settles.
                selectedImg = position;
                toolbar.setTitle(files.get(selectedImg).getName());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter = new MyPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, because the pager has no pages to jump to before an adapter is
        // set.
        viewPager.setCurrentItem(selectedImg);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch-down toggles the toolbar; returning false leaves the event to the
                // pager, so swiping still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (toolbar.getVisibility() == View.VISIBLE)
                        toolbar.setVisibility(View.GONE);
                    else
                        toolbar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (files != null) {
                    // FileProvider needs an authority matching the declared provider, here package
                    // name plus ".fileprovider", to turn the private path into a shareable content
                    // URI.
                    Uri uri = FileProvider.getUriForFile(ViewImageActivity.this, getApplicationContext().getPackageName() +
                            ".fileprovider", new File(files.get(selectedImg).getPath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType(files.get(selectedImg).getName().endsWith(".jpg") ? "image/*" : "video/*");
                    // Without this grant the receiving app could not open the content URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share via"));
                }
            }
        });

        whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (files != null) {
                    Uri uri = FileProvider.getUriForFile(ViewImageActivity.this, getApplicationContext().getPackageName() +
                            ".fileprovider", new File(files.get(selectedImg).getPath()));
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType(files.get(selectedImg).getName().endsWith(".jpg") ? "image/*" : "video/*");
                    // Restricting the intent to this one package sends it straight to that app
                    // instead of showing a chooser.
                    share.setPackage("com.whatsapp");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share);
                }
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mkdir creates a single level, which is enough because getFilesDir already
                // exists.
                File savedDirectory = new File(getFilesDir() + "/savedImages");
                if (!savedDirectory.exists()) {
                    savedDirectory.mkdir();
                }

                // JPEGs are decoded and re-encoded at quality 90; .gif and .mp4 are copied byte
                // for byte, both under a ".mp4" name; any other extension writes nothing but still
                // shows the toast.
                if (files.get(selectedImg).getName().endsWith(".jpg")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(files.get(selectedImg).getPath());
                    // The name is a 17-digit timestamp down to milliseconds, so two saves within
                    // the same millisecond would share a name.
                    String imgName = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date()) + ".jpg";
                    File newFile = new File(savedDirectory, imgName);

                    try (FileOutputStream outputStream = new FileOutputStream(newFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                        loadSaveFragment(ViewImageActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the partial file is removed and the return skips the success
                        // toast.
                        newFile.delete();
                        return;
                    }
                } else if (files.get(selectedImg).getName().endsWith(".gif") || files.get(selectedImg).getName().endsWith(".mp4")) {

                    String imgName = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date()) + ".mp4";
                    File newFile = new File(savedDirectory, imgName);

                    try {
                        moveFile(new File(files.get(selectedImg).getPath()), newFile);
                        loadSaveFragment(ViewImageActivity.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile.delete();
                        return;
                    }
                }
                Toast.makeText(ViewImageActivity.this, "Download Successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies src into dest through file channels in one transferTo call; the finally block closes
     * both channels even if opening or copying throws.
     */
    static void moveFile(File src, File dest) throws IOException {
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(dest).getChannel();
            inputChannel = new FileInputStream(src).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }
    }

    /**
     * Rebuilds the saved list from the savedImages folder each time, sorts it newest first and
     * replaces the contents of the static SavedFragment.savedAdapter, which must already exist.
     */
    public static void loadSaveFragment(Activity activity) {
        ArrayList<ItemListModel> aList = new ArrayList<>();
        File targetDirectory;
        targetDirectory = new File(activity.getFilesDir() + "/savedImages");
        // listFiles returns null when the folder does not exist, which leads to an empty list
        // being pushed to the adapter.
        File[] allFiles = targetDirectory.listFiles();
        aList.clear();
        if (allFiles != null) {
            for (File file : allFiles) {
                aList.add(new ItemListModel(file.getAbsolutePath(), file.getName()));
            }
        }
        // Lists of two or more entries are sorted.
        if (allFiles != null && aList.size() > 1) {
            // newest files first
            class FileLastModifSort implements Comparator<ItemListModel> {
                public int compare(ItemListModel one, ItemListModel other) {
                    // The comparison runs from other to one, giving a descending order: if one was
                    // modified at 100 and other at 200, the result is positive, so other sorts
                    // first.
                    return Long.valueOf(new File(other.path).lastModified()).compareTo(new File(one.path).lastModified());
                }
            }
            Collections.sort(aList, new FileLastModifSort());
        }

        SavedFragment.savedAdapter.refreshAdapter(aList);
        SavedFragment.savedAdapter.notifyDataSetChanged();
    }

    /**
     * Supplies one page per entry in files; its count reads files on every call, so it follows
     * whichever list the switch chose.
     */
    private class MyPagerAdapter extends PagerAdapter {

        MyPagerAdapter(Activity activity) {
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View itemView = layoutInflater.inflate(R.layout.view_pager_item, null);
            ImageView imageView = itemView.findViewById(R.id.image_media);
            ImageView playBtn = itemView.findViewById(R.id.play_btn);

            if (files != null) {
                // JPEGs load straight through Glide; .gif and .mp4 show a frame grabbed by
                // ThumbnailUtils plus a play button; other extensions get an empty page.
                if (files.get(position).getName().endsWith(".jpg")) {
                    playBtn.setVisibility(View.GONE);
                    Glide.with(ViewImageActivity.this).load(files.get(position).getPath()).into(imageView);

                } else if (files.get(position).getName().endsWith(".gif") || files.get(position).getName().endsWith(".mp4")) {
                    playBtn.setVisibility(View.VISIBLE);

                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(files.get(position).getPath(),
                            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    // The thumbnail is null when no frame can be extracted, leaving the image
                    // blank while the play button still shows.
                    if (bitmap != null) {
                        ByteArrayOutputStream bs = new ByteArrayOutputStream();
                        // The frame is PNG-encoded into a byte array so Glide can load it like any
                        // other source.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                        Glide.with(ViewImageActivity.this).load(bs.toByteArray()).asBitmap().into(imageView);
                    }

                    playBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), VideoPlayer.class);
                            intent.putExtra("videoPath", files.get(position).getPath());
                            intent.putExtra("videoName", files.get(position).getName());
                            intent.putExtra("type", type);
                            startActivity(intent);

                            Random r = new Random();
                            // nextInt(2) returns 0 or 1, so about half of play taps try an ad, and
                            // only while MainActivity.ad_manage_video is false.
                            int x = r.nextInt(2);
                            if (x == 1) {
                                if (!MainActivity.ad_manage_video) {
                                    Load_Ads();
                                }
                            }

                        }
                    });
                }
            }

            // The page must be added to the container itself; isViewFromObject then matches it by
            // identity against the returned object.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
            // called, instead of keeping stale views.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returning true marks every menu item as handled, not just the home arrow.
        return true;
    }

    /**
     * Shows the first interstitial if it is loaded and sets MainActivity.ad_manage; a created but
     * unloaded ad falls back to Load_FBAds, a null ad shows nothing, and exceptions are only
     * logged.
     */
    public void Load_Ads() {
        try {
            InterstitialAd ad = AdManager.getInstance().getAd();
            if (ad != null) {
                if (ad.isLoaded()) {
                    ad.show();
                    MainActivity.ad_manage = true;
                } else {
                    Load_FBAds();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The fallback source shows only if its ad is already loaded; there is no further fallback, so
     * the tap then shows no ad.
     */
    public void Load_FBAds() {
        try {
            com.facebook.ads.InterstitialAd ad = FB_AdManager.getInstance().getAd();

            if (ad != null) {
                if (ad.isAdLoaded()) {
                    ad.show();
                    MainActivity.ad_manage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
