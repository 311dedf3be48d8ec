/*
 * Shows a grid of media items, covering images, GIFs and MP4 videos, and runs the same
 * MainActivity-driven multi-select mode as ImageAdapter. Here, though, it marks the saved tab as
 * the owner of a selection and keeps the download button hidden. A long press enters selection
 * mode, taps and checkboxes then toggle items, and the count reaching zero leaves the mode and
 * clears every check. Outside selection mode a tap opens ViewImageActivity with the "savedView"
 * tag and no ad. The list is a public static field, so a new instance or refreshAdapter swaps it
 * for every instance.
 */
package com.dalrolio.wa_statussaver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.activity.ViewImageActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class SavedAdapter extends RecyclerView.Adapter<SavedAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list. The constructor and refreshAdapter replace it, and clearSelection
     * and getSelectedModel read whatever it holds at the time.
     */
    public static ArrayList<ItemListModel> list = new ArrayList<>();

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageMedia, playBtn;
        TextView title;
        CheckBox checkBox;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageMedia = itemView.findViewById(R.id.image_media);
            playBtn = itemView.findViewById(R.id.play_btn);
            title = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    public SavedAdapter(Activity activity, ArrayList<ItemListModel> list) {
        this.activity = activity;
        SavedAdapter.list = list;
    }

    /**
     * Only swaps the list; nothing redraws until the caller notifies the adapter.
     */
    public void refreshAdapter(ArrayList<ItemListModel> list) {
        SavedAdapter.list = list;
    }

    @NonNull
    @Override
    public SavedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        return new SavedAdapter.ViewHolder(inflater.inflate(R.layout.whatsapp_media_item, parent, false));
    }

    /**
     * Unlike ImageAdapter, the play icon depends on the file type, and every listener here reads
     * and writes this adapter's own list.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title.setVisibility(View.GONE);
        // The .jpg test looks anywhere in the path, while GIF and MP4 are matched on the end of
        // the name. Example: a name "clip.mp4" whose path lacks ".jpg" shows the play icon, and a
        // path containing ".jpg" hides it.
        if (list.get(position).getPath().contains(".jpg")) {
            holder.playBtn.setVisibility(View.GONE);
        } else {
            if (list.get(position).getName().endsWith(".gif") ||
                    list.get(position).getName().endsWith(".mp4")) {
                holder.playBtn.setVisibility(View.VISIBLE);
            }
        }

        Glide.with(activity).
                load(list.get(position).getPath()).
                into(holder.imageMedia);

        holder.imageMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In selection mode a tap toggles the item, with the checked state read from this
                // adapter's list.
                if (MainActivity.checkbox_visbl) {
                    if (SavedAdapter.list.get(position).isChecked) {
                        MainActivity.count--;
                        list.get(position).setChecked(false);
                        holder.checkBox.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                        // The rebind unchecks the box with its listener detached, so tapping the
                        // tile again checks it and counts it again.
                        notifyItemChanged(position);

                        // Unselecting the last item closes selection mode and resets the shared
                        // flags, then clears every check before the full rebind, so no row keeps a
                        // box.
                        if (MainActivity.count == 0) {
                            MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                            MainActivity.modify_image_tool.setVisibility(View.GONE);
                            MainActivity.selecting = false;
                            MainActivity.checkbox_visbl = false;
                            MainActivity.count = 0;
                            MainActivity.no_selectall = false;
                            clearSelection();
                            notifyDataSetChanged();
                            MainActivity.isListSelected = false;
                            MainActivity.isBackPresed = true;
                        }
                    } else {
                        list.get(position).setChecked(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        // The count and title change through the checkbox listener, which
                        // setChecked fires when the box goes from unchecked to checked.
                        holder.checkBox.setChecked(list.get(position).isChecked);

                        MainActivity.isListSelected = false;
                        MainActivity.isBackPresed = true;
                    }
                } else {
                    // Outside selection mode the tap opens the viewer; unlike the images tab, no
                    // interstitial is attempted.
                    Intent intent = new Intent(activity, ViewImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("view", "savedView");
                    activity.startActivity(intent);

                    if (MainActivity.selecting && MainActivity.checkbox_visbl) {
                        MainActivity.modify_image_tool.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                        MainActivity.selecting = false;
                        MainActivity.checkbox_visbl = false;
                        MainActivity.count = 0;

                        clearSelection();
                        notifyDataSetChanged();
                    }

                    MainActivity.isListSelected = false;
                    MainActivity.isBackPresed = true;
                }
            }
        });

        //To avoid automatically checking the checkbox
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(View.GONE);
        // When selection mode is off, the model's flag is also cleared as each row binds, so stale
        // checks from an earlier selection disappear.
        if (MainActivity.checkbox_visbl) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            list.get(position).setChecked(false);
        }
        // Runs with no listener attached, so restoring the box on rebind never alters
        // MainActivity.count.
        holder.checkBox.setChecked(list.get(position).isChecked);
        // The checkbox listener takes the item index from this tag.
        holder.checkBox.setTag(position);

        // Long Click Event
        holder.imageMedia.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // These two flags record that the current selection belongs to the saved tab
                // rather than the images tab.
                ImagesFragment.isImageClick = false;
                SavedFragment.isSaveImageClick = true;

                // An item that is already selected is not counted again.
                if (!list.get(position).isChecked) {
                    MainActivity.count++;
                }
                list.get(position).setChecked(true);
                MainActivity.modify_image_tool.setVisibility(View.VISIBLE);
                // The download action stays hidden for selections made here, unlike a long press
                // in ImageAdapter.
                MainActivity.download.setVisibility(View.GONE);
                MainActivity.checkbox_visbl = true;
                MainActivity.selecting = true;
                MainActivity.isBackPresed = false;
                MainActivity.isListSelected = true;

                MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                // Rebinds every row so each shows its checkbox now that checkbox_visbl is true.
                notifyDataSetChanged();
                // Returning true consumes the long press, so no click follows.
                return true;
            }
        });


        // CheckBox Selection
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = (Integer) buttonView.getTag();
                list.get(pos).setChecked(isChecked);

                // Each real state change moves the count by one. Example: with 3 selected,
                // unchecking a box shows "2 Selected", and unchecking the last one closes the mode
                // below.
                if (list.get(pos).isChecked) {
                    MainActivity.count++;
                    MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                } else {
                    MainActivity.count--;
                    MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                }

                // Selection mode is closed only if it is still active; isListSelected and
                // isBackPresed are reset in either case.
                if (MainActivity.count == 0) {
                    if (MainActivity.selecting && MainActivity.checkbox_visbl) {
                        MainActivity.modify_image_tool.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                        MainActivity.selecting = false;
                        MainActivity.checkbox_visbl = false;
                        MainActivity.count = 0;
                        MainActivity.no_selectall = false;

                        clearSelection();
                        notifyDataSetChanged();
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
     * Unchecks every item in the static list but does not redraw; callers follow it with
     * notifyDataSetChanged.
     */
    public static void clearSelection() {
        for (ItemListModel singleAppInfo : list) {
            singleAppInfo.isChecked = false;
        }
    }

    /**
     * Collects the checked items in list order and returns an empty list, never null, when none
     * are checked.
     */
    public ArrayList<ItemListModel> getSelectedModel() {
        ArrayList<ItemListModel> selected = new ArrayList<>();
        Iterator<ItemListModel> it = list.iterator();

        // The iterator, not i, ends the walk through the break, so each item is checked exactly
        // once.
        for (int i = 0; i <= list.size(); i++) {
            if (it.hasNext()) {
                ItemListModel singleAppInfo = it.next();
                if (singleAppInfo.getchecked())
                    selected.add(singleAppInfo);
            } else {
                break;
            }

        }
        return selected;
    }

}
