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

import m6.ImageLoader;
import model.Series;

/** Poster grid or row of series; a click reports the poster cell and its position. */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> {

    private final Context context;
    private final ItemClickListener listener;
    private List<? extends Series> items = new ArrayList<>();

    public SeriesAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<? extends Series> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The item as the caller's series type (Home's Series, the series grid's LiveStream). */
    @SuppressWarnings("unchecked")
    public <T extends Series> T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Series series = items.get(position);
        holder.title.setText(series.getTitle());
        ImageLoader.with(context).load(series.getIcon()).placeholder(R.drawable.app_logo).into(holder.poster);
        holder.itemView.setOnClickListener(v -> listener.onSeriesClick(v, holder.getAdapterPosition()));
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

    public interface ItemClickListener {
        void onSeriesClick(View view, int position);
    }
}
