package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;
import com.bumptech.glide.Glide;

import java.util.List;

import model.Movie;

/** Poster grid of the trends screen; a click reports the cell and its position. */
public class TrendsAdapter extends RecyclerView.Adapter<TrendsAdapter.ViewHolder> {

    public interface TrendsItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final TrendsItemClickListener listener;
    private List<Movie> trends;

    public TrendsAdapter(Context context, TrendsItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTrends(List<Movie> trends) {
        this.trends = trends;
        notifyDataSetChanged();
    }

    public Movie getTrend(int position) {
        return trends.get(position);
    }

    @Override
    public int getItemCount() {
        return trends == null ? 0 : trends.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.trend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Movie trend = trends.get(position);
        holder.title.setText(trend.getName());
        Glide.with(context).load(trend.getStreamIcon()).placeholder(R.drawable.app_logo).into(holder.poster);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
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
