/*
 * List adapter showing one row per season, labelled with the season_title string and the season's
 * number.
 */
package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britetro.reviptv.R;

import java.util.List;

import model.Season;

/** The seasons of a series, one row each. */
public class SeasonAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is fixed at construction; no setter replaces it.
     */
    private final List<Season> seasons;

    public SeasonAdapter(Context context, List<Season> seasons) {
        this.context = context;
        this.seasons = seasons;
    }

    @Override
    public int getCount() {
        return seasons.size();
    }

    @Override
    public Object getItem(int position) {
        return seasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and the root must be a TextView for the cast below, which puts the
        // number into season_title's placeholder, so season 2 shows season_title formatted with 2.
        if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.season_item, parent, false);
        ((TextView) convertView).setText(context.getString(R.string.season_title, seasons.get(position).getNumber()));
        return convertView;
    }
}
