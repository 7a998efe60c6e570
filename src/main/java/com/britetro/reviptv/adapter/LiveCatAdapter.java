/*
 * Backs a list of live channel categories. setCategories passes the list to PackageReorder.apply
 * with the tag "live", stores it and redraws, and getView renders each Channel as a numbered row
 * with name, lock icon and image. Rows are recycled through a ViewHolder kept in the view's tag.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.britetro.reviptv.R;
import com.ixbeza.SnapV7.PackageReorder;

import model.Channel;

import java.util.List;
import java.util.Locale;

import com.bumptech.glide.Glide;

public class LiveCatAdapter extends BaseAdapter {

    private List<Channel> categories;
    private Context context;

    public LiveCatAdapter(Context context) {
        this.context = context;
    }

    // A single-entry list always yields its only item, whatever the position.
    public Channel getCategory(int position) {
        if (categories == null) return null;
        if (categories.size() == 1) return categories.get(0);
        return categories.get(position);
    }


    /**
     * Does nothing until a non-empty list is set. The flag is written on the given channel object,
     * not looked up by position, so a row changes only if that same object is in the list.
     */
    public void setCategoryLocked(Channel channel, boolean locked) {
        if (categories == null) return;
        if (categories.isEmpty()) return;

        channel.setLocked(locked);
        notifyDataSetChanged();
    }

    public void setCategories(List<Channel> categories) {
        // PackageReorder.apply gets the list before it is stored, so the adapter shows the list as
        // it stands after that call.
        PackageReorder.apply(context, categories, "live");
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
        // Unlike getCount, there is no null check, so setCategories must have run first.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // With no row to recycle, one is inflated and its bound views are cached in the tag;
        // otherwise the tag already holds that row's ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        Channel channel = categories.get(position);


        // One-based, padded to two digits: position 0 gives "01", 9 gives "10", 99 gives "100".
        // Locale.ENGLISH keeps Western digits on any device locale.
        String channelNumber = String.format(Locale.ENGLISH, "%02d", position + 1);
        viewHolder.channelNumber.setText(channelNumber);
        viewHolder.channelName.setText(channel.getName());

        // Both branches are needed because a recycled row may still show the previous channel's
        // lock icon.
        if (channel.isLocked())
            viewHolder.channelLock.setVisibility(View.VISIBLE);
        else
            viewHolder.channelLock.setVisibility(View.GONE);

        // Any exception while building or starting the image load is dropped, so the row still
        // returns with its text set.
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)
                    .error(R.drawable.app_logo)
                    .priority(Priority.HIGH);

            Glide.with(context)
                    .load(channel.getImageUrl())
                    .apply(requestOptions)
                    .into(viewHolder.channelImage);
        } catch (Exception ignored) {
        }

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.channel_number)
        TextView channelNumber;
        @BindView(R.id.channel_name)
        TextView channelName;
        @BindView(R.id.channel_lock)
        ImageView channelLock;
        @BindView(R.id.channel_image)
        ImageView channelImage;
        @BindView(R.id.channel_fav)
        ImageView channelFav;
        @BindView(R.id.channel_archive)
        ImageView channelArchive;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            // These are set once per inflated row and never touched in getView, so they stay
            // hidden after recycling.
            channelFav.setVisibility(View.GONE);
            channelArchive.setVisibility(View.GONE);
        }
    }
}
