/*
 * Builds each menu list row from a MenuItem, reusing the recycled row when the list passes one and
 * inflating item_menu otherwise. Every view in the row is set on each call, so a reused row never
 * keeps the text, image or colours of the item it showed before.
 */
package com.taldavel.endesapt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavel.endesapt.R;
import com.taldavel.endesapt.model.MenuItem;

import java.util.List;

/**
 * One row per menu item: its image once loaded, title and description, in the item's colours
 * when it gives them.
 */
public class ListMenuItemAdapter extends ArrayAdapter<MenuItem> {

    public ListMenuItemAdapter(Context context, List<MenuItem> items) {
        super(context, R.layout.item_menu, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_menu, parent, false);
        MenuItem item = getItem(position);

        TextView title = row.findViewById(R.id.itemTitle);
        TextView description = row.findViewById(R.id.itemDescription);
        title.setText(item.title);
        description.setText(item.description);
        ((ImageView) row.findViewById(R.id.itemImage)).setImageBitmap(item.imageLink);

        // Colours are strings that Color.parseColor reads, such as "#0555FA". An absent one falls
        // back to black text or a transparent background, which a recycled row needs in order to
        // drop an earlier item's colours.
        int fgColor = item.fgColor != null ? Color.parseColor(item.fgColor) : Color.BLACK;
        title.setTextColor(fgColor);
        description.setTextColor(fgColor);
        row.setBackgroundColor(item.bgColor != null ? Color.parseColor(item.bgColor) : Color.TRANSPARENT);
        return row;
    }
}
