/*
 * Shows status videos and GIFs as a grid of thumbnails and runs a selection mode whose state lives
 * in static fields of MainActivity: the checkbox_visbl and selecting flags, count, the toolbar
 * title and the action views. A long press turns the mode on and marks the pressed item. While the
 * mode is on, a tap or a checkbox change toggles an item and updates the count, and when the count
 * reaches zero the mode ends and every mark is cleared. Outside the mode, a tap opens
 * ViewImageActivity with the position and "videoFrag".
 */
package com.dalrolio.wa_statussaver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.activity.ViewImageActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Activity activity;
    OnItemClickListener onItemClickListener;
    /**
     * Static, so each new adapter replaces the list that every instance and the static
     * clearSelection use; ItemListModel.isChecked is the per-item selection mark.
     */
    private static ArrayList<ItemListModel> list;


    public VideoAdapter(Activity activity, ArrayList<ItemListModel> list) {
        this.activity = activity;
        this.list = list;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, int id, View view);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.whatsapp_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The same item layout is reused here, so video tiles always show the play icon and hide
        // the title.
        holder.playBtn.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.GONE);

        Glide.with(activity).load(list.get(position).getPath()).into(holder.imageMedia);
        // The listener captures the position from this bind, so it stays correct only until the
        // next rebind, which notifyItemChanged and notifyDataSetChanged trigger.
        holder.imageMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.checkbox_visbl) {
                    // The mark is read from VideosFragment.allStatusList; when VideosFragment
                    // builds this adapter, that is the same list object as list.
                    if (VideosFragment.allStatusList.get(position).isChecked) {
                        MainActivity.count--;
                        list.get(position).setChecked(false);
                        holder.checkBox.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                        // The rebind unchecks the box with its listener detached, so tapping the
                        // tile again checks it and counts it again.
                        notifyItemChanged(position);

                        // Deselecting the last item ends selection mode: the flags are reset,
                        // every mark is cleared, and all tiles are rebound so their checkboxes
                        // hide.
                        if (MainActivity.count == 0) {
                            MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                            MainActivity.modify_image_tool.setVisibility(View.GONE);
                            MainActivity.selecting = false;
                            MainActivity.checkbox_visbl = false;
                            MainActivity.count = 0;
                            MainActivity.no_selectall = false;
                            VideoAdapter.clearSelection();
                            VideoAdapter.this.notifyDataSetChanged();
                            MainActivity.isListSelected = false;
                            MainActivity.isBackPresed = true;
                        }
                    } else {
                        list.get(position).setChecked(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        // Because the box was bound unchecked, this setChecked fires the listener
                        // attached at bind time, and that listener raises count and sets the
                        // title.
                        holder.checkBox.setChecked(list.get(position).isChecked);

                        MainActivity.isListSelected = false;
                        MainActivity.isBackPresed = true;
                    }
                } else {
                    Intent intent = new Intent(activity, ViewImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("view", "videoFrag");
                    activity.startActivity(intent);

                    // Opening the viewer while a selection is active drops the selection.
                    if (MainActivity.selecting && MainActivity.checkbox_visbl) {
                        MainActivity.modify_image_tool.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                        MainActivity.selecting = false;
                        MainActivity.checkbox_visbl = false;
                        MainActivity.count = 0;
                        VideoAdapter.clearSelection();
                        VideoAdapter.this.notifyDataSetChanged();
                    }
                    MainActivity.isListSelected = false;
                    MainActivity.isBackPresed = true;

                }
            }
        });

        // Detaching first keeps the setChecked below from firing a recycled holder's old listener
        // and changing count for another item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(View.GONE);
        if (MainActivity.checkbox_visbl) {
            holder.checkBox.setVisibility(View.VISIBLE);

        } else {
            // Outside selection mode each bound item is unmarked, so marks do not outlive the mode
            // even where clearSelection is not called.
            holder.checkBox.setVisibility(View.GONE);
            list.get(position).setChecked(false);
        }

        holder.checkBox.setChecked(list.get(position).isChecked);
        // The checkbox listener reads the position from this tag instead of capturing it.
        holder.checkBox.setTag(position);

        holder.imageMedia.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears the tap flags shared with the image and saved tabs.
                ImagesFragment.isImageClick = false;
                SavedFragment.isSaveImageClick = false;

                // The long-pressed item counts as a selection, unless it is already selected. From
                // 0 the count becomes 1 and the title reads "1 Selected".
                if (!list.get(position).isChecked) {
                    MainActivity.count++;
                }
                list.get(position).setChecked(true);
                MainActivity.checkbox_visbl = true;
                MainActivity.selecting = true;

                MainActivity.isBackPresed = false;
                MainActivity.isListSelected = true;

                // Rebinding every tile makes each checkbox visible now that checkbox_visbl is
                // true.
                VideoAdapter.this.notifyDataSetChanged();

                MainActivity.modify_image_tool.setVisibility(View.VISIBLE);
                MainActivity.download.setVisibility(View.VISIBLE);

                MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                // Returning true consumes the long press, so no tap is delivered after it.
                return true;
            }
        });

        // count follows each change of the box: with count 2, unchecking one gives 1 and "1
        // Selected". At zero, selection mode ends if it was active, and the back flags are reset
        // in either case.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                int pos = (Integer) compoundButton.getTag();
                list.get(pos).setChecked(isChecked);

                // list was just written and this reads VideosFragment.allStatusList; the two agree
                // when they are the same list.
                if (VideosFragment.allStatusList.get(pos).isChecked) {
                    MainActivity.count++;
                    MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                } else {
                    MainActivity.count--;
                    MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                }
                if (MainActivity.count == 0) {
                    if (MainActivity.selecting && MainActivity.checkbox_visbl) {
                        MainActivity.modify_image_tool.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                        MainActivity.selecting = false;
                        MainActivity.checkbox_visbl = false;
                        MainActivity.count = 0;
                        MainActivity.no_selectall = false;
                        VideoAdapter.clearSelection();
                        VideoAdapter.this.notifyDataSetChanged();
                    }
                    MainActivity.isListSelected = false;
                    MainActivity.isBackPresed = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one whatsapp_media_item row, looked up once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageMedia, playBtn;
        TextView title;
        CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            imageMedia = view.findViewById(R.id.image_media);
            playBtn = view.findViewById(R.id.play_btn);
            title = view.findViewById(R.id.title);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }

    // METHOD : TO CLEAR LIST SELECTION
    public static void clearSelection() {
        for (ItemListModel ct : list) {
            ct.isChecked = false;
        }

    }

    /**
     * Returns the marked items in list order, and an empty list when none are marked.
     */
    public ArrayList<ItemListModel> getSelectedModel() {
        ArrayList<ItemListModel> selectList = new ArrayList<ItemListModel>();
        Iterator<ItemListModel> it = list.iterator();
        int counter = 0;
        // The loop ends through hasNext after list.size() items, before counter passes the bound.
        while (counter <= list.size()) {
            if (!it.hasNext())
                break;
            ItemListModel ct = it.next();
            if (ct.getchecked())
                selectList.add(ct);

            counter++;
        }
        return selectList;
    }
}
