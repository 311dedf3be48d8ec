/*
 * Lists the .jpg status images in WhatsApp's .Statuses folder on external storage, newest first,
 * in a three-column grid backed by ImageAdapter. onCreateView stores the RecyclerView in a static
 * field before calling LoadStatus, which needs that field. The file list, the item models and the
 * adapter are static as well, so LoadStatus can rebuild the grid from outside the fragment
 * instance. VideoAdapter clears isImageClick on a long press.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.adapter.ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImagesFragment extends Fragment {

    public static RecyclerView recyclerview;
    private static final String WHATSAPP_STATUSES_LOCATION = "/WhatsApp/Media/.Statuses";
    /**
     * Raw files from the last scan; they are turned into the models in allStatusList.
     */
    public static ArrayList<File> whatsAppStatus = new ArrayList<>();
    public static ArrayList<ItemListModel> allStatusList = new ArrayList<>();
    public static ImageAdapter imageAdapter;
    public static boolean isImageClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_images, container, false);
        recyclerview = view.findViewById(R.id.recyclerview);

        LoadStatus(getActivity());
        return view;
    }

    public static void LoadStatus(final FragmentActivity context) {
        // Both lists are cleared first so each load is a fresh snapshot, not an append.
        whatsAppStatus.clear();
        allStatusList.clear();
        getWhatsappStatus();

        if (whatsAppStatus != null && whatsAppStatus.size() > 0) {
            for (File file : whatsAppStatus) {
                allStatusList.add(new ItemListModel(file.getAbsolutePath(), file.getName()));
            }
        }
        recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each load builds a new adapter over the refilled allStatusList.
        imageAdapter = new ImageAdapter(context, allStatusList);
        recyclerview.setAdapter(imageAdapter);


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private static void getWhatsappStatus() {
        final String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + WHATSAPP_STATUSES_LOCATION;
        File targetDir = new File(destinationPath);
        // listFiles gives null when the folder is missing or unreadable; the lists then stay empty
        // and the grid shows nothing.
        File[] allFiles = targetDir.listFiles();

        if (allFiles != null) {
            Arrays.sort(allFiles, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Comparing file2 against file1 sorts newest first: times 200 and 100 put the
                    // 200 file ahead.
                    return Long.valueOf(file2.lastModified()).compareTo(Long.valueOf(file1.lastModified()));
                }
            });
            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];
                // The suffix check is case-sensitive, so ".JPG" is skipped; contains skips a file
                // already added.
                if (file.getName().endsWith(".jpg") && !whatsAppStatus.contains(file)) {
                    whatsAppStatus.add(file);
                }
            }
        }
    }
}
