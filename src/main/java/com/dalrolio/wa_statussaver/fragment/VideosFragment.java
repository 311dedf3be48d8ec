/*
 * Lists the .mp4 and .gif status files in WhatsApp's .Statuses folder on external storage, newest
 * first, in a three-column grid backed by VideoAdapter. onCreateView stores the RecyclerView
 * statically and then calls loadVideoFragment, which needs that field. allStatusList is the list
 * handed to the adapter, and VideoAdapter also reads it directly through this class for selection
 * marks, so both refer to the same list.
 */
package com.dalrolio.wa_statussaver.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class VideosFragment extends Fragment {

    public static RecyclerView recyclerview;
    private static final String WHATSAPP_STATUSES_LOCATION = "/WhatsApp/Media/.Statuses";
    public static ArrayList<File> whatsAppStatus = new ArrayList<>();
    /**
     * Cleared and refilled in place on each load, so references to this list stay valid after a
     * reload.
     */
    public static ArrayList<ItemListModel> allStatusList = new ArrayList<>();
    public static VideoAdapter videoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_videos, container, false);
        recyclerview = view.findViewById(R.id.recyclerview);
        loadVideoFragment(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void loadVideoFragment(final FragmentActivity context) {
        whatsAppStatus.clear();
        // Clearing first keeps each load from appending to the previous scan.
        allStatusList.clear();
        getWhatsappStatus();
        if (whatsAppStatus != null && whatsAppStatus.size() > 0) {
            for (File file : whatsAppStatus) {
                allStatusList.add(new ItemListModel(file.getAbsolutePath(), file.getName()));
            }
        }
        // A new layout manager and a new adapter are set on every load.
        recyclerview.clearAnimation();
        recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        videoAdapter = new VideoAdapter(context, allStatusList);
        recyclerview.setAdapter(videoAdapter);
    }

    private static void getWhatsappStatus() {
        final String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + WHATSAPP_STATUSES_LOCATION;
        File targetDir = new File(destinationPath);
        File[] allFiles = targetDir.listFiles();

        if (allFiles != null) {
            // The sort is skipped when there is at most one file, because there is nothing to
            // order.
            if (allFiles.length > 1) {
                Arrays.sort(allFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        // Newest first: a file modified at 200 comes before one modified at 100.
                        return Long.valueOf(file2.lastModified()).compareTo(Long.valueOf(file1.lastModified()));
                    }
                });
            }
            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];
                // Keeps only names ending in ".gif" or ".mp4", case-sensitive, and skips any file
                // already in the list.
                if ((file.getName().endsWith(".gif") || file.getName().endsWith(".mp4")) && !whatsAppStatus.contains(file)) {
                    whatsAppStatus.add(file);
                }
            }
        }
    }
}
