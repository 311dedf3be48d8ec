/*
 * Plays one video given by file path and lets the user share it, send it to WhatsApp, or copy it
 * into the app's private savedImages folder. onCreate reads the intent extras, turns the path into
 * a FileProvider content URI for playback and sharing, and wires the buttons. A successful copy
 * calls loadSaveFragment, which rescans that folder newest first and pushes the list to
 * SavedFragment's static adapter. While the static MainActivity.ad_manage_video flag is false, it
 * tries a Google interstitial and falls back to the Facebook one.
 */
package com.dalrolio.wa_statussaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.InterstitialAd;
import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;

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

public class VideoPlayer extends AppCompatActivity {

    String videoPath,videoName,type;
    int position;
    VideoView videoView;
    ImageView whatsapp_share,share;
    ImageView download;
    ImageView playBtn;
    Toolbar toolbar;
    RelativeLayout playView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);


        share=findViewById(R.id.action_share);
        whatsapp_share=findViewById(R.id.whatsapp_share);
        download=findViewById(R.id.download);
        videoView=findViewById(R.id.videoView);
        playView=findViewById(R.id.play_view);
        playBtn=findViewById(R.id.playBtn);
        toolbar=findViewById(R.id.toolbar);


        // The type extra must be present, because equals is called on it directly below.
        videoPath=getIntent().getStringExtra("videoPath");
        position=getIntent().getIntExtra("videoPath",0);
        videoName=getIntent().getStringExtra("videoName");
        type=getIntent().getStringExtra("type");

        if (type.equals("savedView")){
            download.setVisibility(View.GONE);
        }else {
            download.setVisibility(View.VISIBLE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(videoName);


        // The authority is the package name plus ".fileprovider" and must match a declared
        // provider. The file must lie under a path that provider exposes, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                VideoPlayer.this,
                getApplication().getPackageName() + ".fileprovider",
                new File(videoPath));


        MediaController mediaController=new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The overlay reappears at the end of playback. Tapping it or playBtn hides it and
                // starts the clip again from the beginning.
                playView.setVisibility(View.VISIBLE);
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playView.setVisibility(View.GONE);
                videoView.start();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playView.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets VideoView show its default error dialog and then fire the
                // completion listener, which brings back the play overlay.
                return false;
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share=new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                File video=new File(videoPath);

                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoPlayer.this.
                                getApplicationContext(),
                        getApplication().getPackageName() + ".fileprovider",video));

                VideoPlayer.this.startActivity(Intent.createChooser(share,"Share Video!"));

            }
        });


        whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Uri uri = FileProvider.getUriForFile(
                        VideoPlayer.this.getApplicationContext(),
                        getApplication().getPackageName() + ".fileprovider",
                        new File(videoPath));


                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("video/*");
                //Target whatsapp:
                whatsappIntent.setPackage("com.whatsapp");
                // The read grant lets the receiving app open the content URI, which it could not
                // read otherwise.
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //Add the video URI
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // With a fixed package and no chooser, startActivity throws
                // ActivityNotFoundException if that package is not installed.
                VideoPlayer.this.startActivity(whatsappIntent);


            }
        });


        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy goes to internal storage under files/savedImages. mkdir only has to
                // create this last level, since the files dir already exists.
                File savedDirectory=new File(VideoPlayer.this.getFilesDir()+"/savedImages");
                if(!savedDirectory.exists()){
                    savedDirectory.mkdir();
                }

                // The name comes from the current time down to milliseconds, so separate taps
                // usually get distinct files. If a name already exists, the old file is deleted
                // first.
                String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS").format(new Date());
                String fileName=timeStamp+".mp4";

                File newFile=new File(savedDirectory,fileName);
                if (newFile.exists()){
                    newFile.delete();
                }

                // On failure the partial copy is deleted and the method returns before the toast,
                // so loadSaveFragment runs only after a complete copy.
                try {
                    moveFile(new File(videoPath),newFile);
                    loadSaveFragment(VideoPlayer.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    newFile.delete();
                    return;
                }

                Toast.makeText(VideoPlayer.this, "Download Successfully", Toast.LENGTH_SHORT).show();
            }
        });

        // Ads are tried only while the shared flag is false. It is set true once an ad is shown,
        // so later openings skip ads while it stays true.
        if (!MainActivity.ad_manage_video) {
            Load_Ads();
        }
    }

    /**
     * Rebuilds the saved list from scratch on each call. A missing or unreadable folder gives an
     * empty list, which still replaces the adapter's contents.
     */
    public static void loadSaveFragment(Activity mContext){

        ArrayList<ItemListModel> item=new ArrayList<>();
        item.clear();

        File statusDir = new File(mContext.getFilesDir()+"/savedImages");
        File[] listFile = statusDir.listFiles();

        if (listFile!=null) {
            for (File file : listFile) {

                ItemListModel itemListModel = new ItemListModel(file.getAbsolutePath(), file.getName());
                item.add(itemListModel);
            }
        }

        if (listFile!=null) {
            if (item.size() > 1) {
                Collections.sort(item, new Comparator<ItemListModel>() {
                    @Override
                    public int compare(ItemListModel o1, ItemListModel o2) {
                        // Comparing o2 against o1 sorts by last-modified time in descending order,
                        // so a file stamped 200 comes before one stamped 100. lastModified is read
                        // again on each comparison.
                        return Long.valueOf(new File(o2.path).lastModified())
                                .compareTo(new File(o1.path).lastModified());
                    }
                });
            }
        }

        // The list reaches the screen only through the static SavedFragment.savedAdapter. While
        // that is null, the rescanned list is dropped.
        if(SavedFragment.savedAdapter!=null) {
            SavedFragment.savedAdapter.refreshAdapter(item);
            SavedFragment.savedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies rather than moves: the source stays in place, and FileOutputStream creates or
     * truncates dest. Both channels are closed in finally even if opening or the transfer fails.
     */
    private void moveFile(File source, File dest) throws IOException {
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;

        try {
            outputChannel = new FileOutputStream(dest).getChannel();
            inputChannel = new FileInputStream(source).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItem= item.getItemId();
        if (menuItem == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Releases the media player before the activity finishes.
        videoView.stopPlayback();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Tries the Google interstitial first and falls back to Facebook only if that ad exists but is
     * not loaded. If AdManager returns no ad, neither is shown. Exceptions are logged so ad
     * failures do not close the player.
     */
    public void Load_Ads(){
        try {
            InterstitialAd interstitialAd = AdManager.getInstance().getAd();
            if (interstitialAd != null){
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();
                    MainActivity.ad_manage_video = true;
                }else {
                    Load_FBAds();
                }

            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }


    public void Load_FBAds(){
        try {
            com.facebook.ads.InterstitialAd interstitialAd = FB_AdManager.getInstance().getAd();
            if (interstitialAd != null){
                // Shows the Facebook interstitial only if it has finished loading. Otherwise
                // nothing is shown and the flag stays false, so the next opening tries again.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    MainActivity.ad_manage_video = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
