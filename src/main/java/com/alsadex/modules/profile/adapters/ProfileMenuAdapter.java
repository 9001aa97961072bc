/*
 * Supplies the profile menu's tiles from a string array resource, read once when the adapter is
 * built. Each position shows the string at that index, and the index also serves as the item id.
 */
package com.alsadex.modules.profile.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.ssa.R;

/**
 * Tiles of the profile menu, one per entry of the profile_menu_items resource.
 */
public class ProfileMenuAdapter extends BaseAdapter {

    private final Activity activity;
    private final String[] items;

    public ProfileMenuAdapter(Activity activity) {
        this.activity = activity;
        // The array is read once, so the tiles only reflect the resource as loaded at
        // construction.
        this.items = activity.getResources().getStringArray(R.array.profile_menu_items);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions are the only ids, which is enough because the array never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and a new one is inflated only when none is given.
        // The cast expects the layout's root to be a TextView.
        TextView tile = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.profile_menu_item, parent, false));
        tile.setText(items[position]);
        return tile;
    }
}
