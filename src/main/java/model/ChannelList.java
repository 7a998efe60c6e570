package model;

import java.util.List;

import e6.ChannelItem;

/** A fetched live line-up: the streams and the categories (Channel rows, FAVORITE put first by the callers). */
public class ChannelList {
    private final List<ChannelItem> items;
    private final List<Channel> channels;

    public ChannelList(List<ChannelItem> items, List<Channel> channels) {
        this.items = items;
        this.channels = channels;
    }

    public List<Channel> getChannels() { return channels; }
    public List<ChannelItem> getChannelItems() { return items; }
}
