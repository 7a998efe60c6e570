/*
 * List adapter showing one text row per episode, made from the episode's number and title.
 */
package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britetro.reviptv.R;

import java.util.ArrayList;
import java.util.List;

import model.Episode;

/** The episodes of the season shown; setEpisodes replaces them. */
public class EpisodeAdapter extends BaseAdapter {
    private final Context context;
    private List<Episode> episodes = new ArrayList<>();

    public EpisodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and does not notify, so the list view redraws only once
     * the caller calls notifyDataSetChanged.
     */
    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; a new row is inflated only when no view is offered, and its root must
        // be a TextView for the cast below.
        if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.episode_item, parent, false);
        // For example, episode 3 titled "Pilot" is shown as "3. Pilot".
        Episode episode = episodes.get(position);
        ((TextView) convertView).setText(episode.getNumber() + ". " + episode.getTitle());
        return convertView;
    }
}
