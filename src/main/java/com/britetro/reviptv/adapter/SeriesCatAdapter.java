/*
 * Backs a list of series categories. setCategories passes the list to PackageReorder.apply with
 * the tag "series", stores it and redraws, and getView shows each category's name, zero-padded
 * item count, lock icon and image. Rows reuse a ViewHolder kept in the view's tag, and lock state
 * is stored on the SeriesCategory objects.
 */
package com.britetro.reviptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britetro.reviptv.R;
import com.ixbeza.SnapV7.PackageReorder;

import entity.SeriesCategory;

import java.util.List;
import java.util.Locale;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

public class SeriesCatAdapter extends BaseAdapter {

    private List<SeriesCategory> categories;
    private Context context;

    public SeriesCatAdapter(Context context) {
        this.context = context;
    }

    // A single-entry list always yields its only item, whatever the position.
    public SeriesCategory getCategory(int position) {
        if (categories == null) return null;
        if (categories.size() == 1) return categories.get(0);
        return categories.get(position);
    }


    /**
     * Ignored while no list or an empty list is set. The given object is changed directly, so it
     * must be one held in the list for a row to change.
     */
    public void setCategoryLocked(SeriesCategory category, boolean locked) {
        if (categories == null) return;
        if (categories.isEmpty()) return;

        category.setLocked(locked);
        notifyDataSetChanged();
    }

    public void setCategories(List<SeriesCategory> categories) {
        // The "series" tag is what separates this call from the live and movie adapters' calls.
        PackageReorder.apply(context, categories, "series");
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (categories == null) return 0;
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null guard, so this throws if called before setCategories.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row is inflated from list_item and its views are bound once; a recycled row
        // brings its ViewHolder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        SeriesCategory category = categories.get(position);

        viewHolder.channelName.setText(category.getName());
        // At least three digits: a count of 7 shows "007", 42 shows "042", and 1234 stays "1234".
        String count = String.format(Locale.ENGLISH, "%03d", category.getCount());
        viewHolder.streamCount.setText(count);
        // A recycled row may carry the previous category's lock state, so visibility is set on
        // both branches.
        if (category.isLocked())
            viewHolder.channelLock.setVisibility(View.VISIBLE);
        else
            viewHolder.channelLock.setVisibility(View.GONE);
        // No priority is set here, so Glide uses its default. Load errors fall back to the app
        // logo, and thrown exceptions are swallowed.
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .error(R.drawable.app_logo);
            Glide.with(context)
                    .load(category.getImageUrl())
                    .apply(requestOptions)
                    .into(viewHolder.catImage);
        } catch (Exception ignored) {
        }

        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.stream_count)
        TextView streamCount;
        @BindView(R.id.channel_name)
        TextView channelName;
        @BindView(R.id.channel_lock)
        ImageView channelLock;
        @BindView(R.id.cat_image)
        ImageView catImage;

        public ViewHolder(View itemView) {
            // ButterKnife fills the annotated fields from itemView by id.
            ButterKnife.bind(this, itemView);
        }
    }
}
