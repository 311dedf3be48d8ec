/*
 * Supplies the tab pages to a ViewPager: position 0 builds an ImagesFragment, 1 a VideosFragment
 * and 2 a SavedFragment, each as a new instance when requested.
 */
package com.dalrolio.wa_statussaver.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalrolio.wa_statussaver.fragment.ImagesFragment;
import com.dalrolio.wa_statussaver.fragment.SavedFragment;
import com.dalrolio.wa_statussaver.fragment.VideosFragment;

public class MyAdapter extends FragmentPagerAdapter {

    private int totalTabs;

    public MyAdapter(Context c, FragmentManager fm, int totalTabs) {
        super(fm);

        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any other position returns null, so the totalTabs passed in must not exceed 3.
        switch (position) {
            case 0:
                return new ImagesFragment();
            case 1:
                return new VideosFragment();
            case 2:
                return new SavedFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager that every page has changed, so after
            // notifyDataSetChanged it removes and re-adds each page instead of keeping it in
            // place.
            return POSITION_NONE;
    }
}
