/*
 * Shows a grid of image items in a RecyclerView and runs a multi-select mode whose state lives in
 * static fields of MainActivity, such as count, checkbox_visbl, selecting and toolbar, rather than
 * in the adapter. A long press enters selection mode and checks the item. While that mode is on,
 * taps and the row checkbox add or remove items, and the count falling to zero leaves the mode and
 * clears every check. Outside selection mode a tap opens ViewImageActivity at the item's position
 * and may show one interstitial, trying AdManager's first and FB_AdManager's as the fallback. The
 * item list is static, so clearSelection and getSelectedModel act on the list most recently passed
 * to a constructor.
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalrolio.wa_statussaver.ItemListModel;
import com.dalrolio.wa_statussaver.R;
import com.dalrolio.wa_statussaver.activity.AdManager;
import com.dalrolio.wa_statussaver.activity.FB_AdManager;
import com.dalrolio.wa_statussaver.activity.MainActivity;
import com.dalrolio.wa_statussaver.activity.ViewImageActivity;
import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Static, so every ImageAdapter shares one list: constructing a new adapter replaces it for
     * older instances too, and the static clearSelection works on whichever list was assigned
     * last.
     */
    private static ArrayList<ItemListModel> list;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageMedia,playBtn;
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

    public ImageAdapter(Activity activity, ArrayList<ItemListModel> list) {
        this.activity = activity;
        ImageAdapter.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        return new ImageAdapter.ViewHolder(inflater.inflate(R.layout.whatsapp_media_item,parent,false));
    }

    /**
     * Loads the image with Glide and then re-attaches all three listeners on every bind. Each
     * listener captures this bind's position, so it refers to the item that was at that index when
     * the row was last bound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // This adapter only shows images, so the play icon and the title from the shared item
        // layout are always hidden.
        holder.playBtn.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        Glide.with(activity).
                load(list.get(position).getPath()).
                into(holder.imageMedia);

        holder.imageMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.checkbox_visbl) {
                    // The checked state is read from ImagesFragment.allStatusList at this
                    // position, while the write below goes to this adapter's list.
                    if (ImagesFragment.allStatusList.get(position).isChecked) {
                        MainActivity.count--;
                        list.get(position).setChecked(false);
                        holder.checkBox.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                        // The rebind unchecks the box with its listener detached, so tapping the
                        // tile again checks it and counts it again.
                        notifyItemChanged(position);

                        // Unselecting the last item leaves selection mode: the title returns to
                        // the app name, modify_image_tool is hidden and every selection flag is
                        // reset.
                        if (MainActivity.count == 0) {
                            MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                            MainActivity.modify_image_tool.setVisibility(View.GONE);
                            MainActivity.selecting = false;
                            MainActivity.checkbox_visbl = false;
                            MainActivity.count = 0;
                            MainActivity.no_selectall = false;

                            // Clearing must come before notifyDataSetChanged so the full rebind
                            // draws every row unchecked and, with checkbox_visbl now false,
                            // without a checkbox.
                            ImageAdapter.clearSelection();
                            notifyDataSetChanged();
                            MainActivity.isListSelected = false;
                            MainActivity.isBackPresed = true;
                        }
                    } else {
                        list.get(position).setChecked(true);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        // Count and title are not touched here: if the box was unchecked,
                        // setChecked fires the listener attached during binding, which increments
                        // MainActivity.count and updates the title.
                        holder.checkBox.setChecked(list.get(position).isChecked);

                        MainActivity.isListSelected = false;
                        MainActivity.isBackPresed = true;
                    }
                } else {
                    // Outside selection mode the activity is started first, and only then is an ad
                    // attempted.
                    Intent intent = new Intent(activity, ViewImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("view", "imageFrag");
                    activity.startActivity(intent);
                    // Interstitial Ads
                    if (!MainActivity.ad_manage) {
                        // Load_Ads sets MainActivity.ad_manage once an ad is shown, so later taps
                        // skip this call while that flag stays true.
                        Load_Ads();
                    }


                    if (MainActivity.selecting && MainActivity.checkbox_visbl) {
                        MainActivity.modify_image_tool.setVisibility(View.GONE);
                        MainActivity.toolbar.setTitle(activity.getResources().getString(R.string.status_saver));
                        MainActivity.selecting = false;
                        MainActivity.checkbox_visbl = false;
                        MainActivity.count = 0;
                        ImageAdapter.clearSelection();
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
        // Outside selection mode the model's flag is also cleared here, so any check left over
        // from an earlier selection is dropped as each row binds.
        if (MainActivity.checkbox_visbl) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            list.get(position).setChecked(false);
        }
        // No callback fires here because the listener was cleared above and the new one is
        // attached further down; otherwise every rebind would change MainActivity.count.
        holder.checkBox.setChecked(list.get(position).isChecked);
        // The checkbox listener reads the item index from this tag rather than from the captured
        // position.
        holder.checkBox.setTag(position);


        // A long press starts or extends selection mode and marks the images tab as the owner of
        // the selection through the two fragment flags.
        holder.imageMedia.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImagesFragment.isImageClick = true;
                SavedFragment.isSaveImageClick = false;
                // An item that is already selected is not counted again.
                if (!list.get(position).isChecked) {
                    MainActivity.count++;
                }
                list.get(position).setChecked(true);
                MainActivity.modify_image_tool.setVisibility(View.VISIBLE);
                MainActivity.download.setVisibility(View.VISIBLE);
                MainActivity.checkbox_visbl = true;
                MainActivity.selecting = true;
                MainActivity.isBackPresed = false;
                MainActivity.isListSelected = true;

                MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                // A full rebind is needed so every row, not just this one, shows its checkbox now
                // that checkbox_visbl is true.
                notifyDataSetChanged();
                // Returning true consumes the press, so the click listener does not also run when
                // the finger lifts.
                return true;
            }
        }); 


        /*........When clicked on check box........*/
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = (Integer) buttonView.getTag();
                list.get(pos).setChecked(isChecked);

                // Each real change of the box moves the count by one, which is why binding sets
                // the box with the listener detached. Example: with 2 selected, unchecking one box
                // shows "1 Selected".
                if (ImagesFragment.allStatusList.get(pos).isChecked) {
                    MainActivity.count++;
                    MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                } else {
                    MainActivity.count--;
                    MainActivity.toolbar.setTitle(MainActivity.count + " Selected");
                }

                // When the count falls to 0 and selection mode is still active, the mode is closed
                // the same way as for a tap; isListSelected and isBackPresed are reset either way.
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


    /**
     * Tries the AdManager interstitial first and falls back to FB_AdManager only when that ad
     * exists but has not finished loading. A null ad from AdManager shows nothing.
     */
    public void Load_Ads() {
        try {
            InterstitialAd interstitialAd = AdManager.getInstance().getAd();
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    MainActivity.ad_manage = true;
                } else {
                    Load_FBAds();
                }
            }
        } catch (Exception e) {
            // Any exception from the ad code is printed and swallowed, so it never propagates into
            // the click handler that already started the viewer.
            e.printStackTrace();
        }
    }

    /**
     * Shows the com.facebook.ads interstitial only if one is available and loaded. Otherwise it
     * does nothing and leaves MainActivity.ad_manage false, so the next tap tries again.
     */
    public void Load_FBAds() {
        try {
            com.facebook.ads.InterstitialAd interstitialAd = FB_AdManager.getInstance().getAd();
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    MainActivity.ad_manage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Unchecks every model in the shared list without redrawing; callers follow it with
     * notifyDataSetChanged so the rows update.
     */
    public static void clearSelection() {
        for (ItemListModel singleAppInfo : list) {
            singleAppInfo.isChecked = false;
        }
    }


    /**
     * Returns the checked models in list order. An empty list or no checked items gives an empty
     * list, never null.
     */
    public ArrayList<ItemListModel> getSelectedModel() {
        ArrayList<ItemListModel> selected = new ArrayList<>();
        Iterator<ItemListModel> it = list.iterator();

        // The iterator drives the walk and the break ends it once exhausted, so each item is
        // visited once even though the bound allows one extra pass.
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
