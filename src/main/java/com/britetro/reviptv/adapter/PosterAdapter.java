/*
 * RecyclerView adapter for poster cells, generic over the item type. Subclasses say how to get an
 * item's title and image URL and what a click does. This class inflates item_poster, loads the
 * image with Glide and wires up the clicks.
 */
package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/** Poster grid or row (MovieAdapter, SeriesAdapter); a click reports the poster cell and its position. */
public abstract class PosterAdapter<I> extends RecyclerView.Adapter<PosterAdapter.ViewHolder> {

    private final Context context;
    private List<? extends I> items = new ArrayList<>();

    PosterAdapter(Context context) {
        this.context = context;
    }

    abstract String title(I item);

    abstract String icon(I item);

    abstract void onClick(View view, int position);

    public void setItems(List<? extends I> items) {
        // The list is kept by reference and the whole view is refreshed, so every visible cell
        // binds again.
        this.items = items;
        notifyDataSetChanged();
    }

    /** The item as the caller's own type (e.g. Home's Movie, the movies grid's EpgItem). */
    @SuppressWarnings("unchecked")
    public <T extends I> T getItem(int position) {
        // The cast is unchecked: asking for the wrong T fails only where the caller uses the
        // result.
        return (T) items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        I item = items.get(position);
        holder.title.setText(title(item));
        // app_logo shows until the image arrives, and Glide replaces any earlier load aimed at
        // this recycled view.
        Glide.with(context).load(icon(item)).placeholder(R.drawable.app_logo).into(holder.poster);
        // The position is read when the click happens, because the position bound here goes stale
        // after inserts or moves.
        holder.itemView.setOnClickListener(v -> onClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_poster);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
