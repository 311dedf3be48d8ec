/*
 * Shows the files in the savedImages folder under the app's private files directory, newest first,
 * in a three-column grid through SavedAdapter. onCreateView stores the RecyclerView in a static
 * field and sets its layout manager before calling loadSaveFragment. loadSaveFragment only refills
 * the list and swaps in a fresh adapter, so a later reload keeps the same layout manager.
 * VideoAdapter clears isSaveImageClick on a long press.
 */
package com.dalrolio.wa_statussaver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.adapter.SavedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SavedFragment extends Fragment {
    public static RecyclerView recyclerview;
    public static ArrayList<ItemListModel> listFiles = new ArrayList<>();
    public static SavedAdapter savedAdapter;
    public static boolean isSaveImageClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_saved, container, false);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        loadSaveFragment(getActivity());
        return view;
    }

    public static void loadSaveFragment(final Activity context) {
        // The folder sits under getFilesDir, so it needs no external storage access.
        File savedDirectory = new File(context.getFilesDir() + "/savedImages");

        // null when the folder does not exist yet; listFiles is then left empty and the adapter
        // shows nothing.
        File[] listFile = savedDirectory.listFiles();
        listFiles.clear();
        if (listFile != null) {
            for (File file : listFile) {
                listFiles.add(new ItemListModel(file.getAbsolutePath(), file.getName()));
            }
        }

        // Sorting is skipped for zero or one entry. The comparator reads lastModified from disk on
        // every comparison and orders newer files first.
        if (listFile != null && listFiles.size() > 1) {
            Collections.sort(listFiles, new Comparator<ItemListModel>() {
                @Override
                public int compare(ItemListModel file1, ItemListModel file2) {
                    return Long.valueOf(new File(file2.path).lastModified()).compareTo(Long.valueOf(new File(file1.path).lastModified()));
                }
            });

        }
        savedAdapter = new SavedAdapter(context, listFiles);
        // A new adapter per load shows the refreshed list.
        SavedFragment.recyclerview.setAdapter(savedAdapter);
    }
}
