/*
 * Mutable holder of one item's favorite and lock flags, with its id, position and type fixed at
 * creation.
 */
package e6;

/** One row of item_settings_table: the favorite and lock flags of an item of a type. */
public class ChannelFlags {
    private final String itemId;
    private final int position;
    /**
     * favorite and locked are the only non-final fields, so a row can be updated in place through
     * their setters.
     */
    private boolean favorite;
    private boolean locked;
    private final int type;

    public ChannelFlags(String itemId, int position, boolean favorite, boolean locked, int type) {
        this.itemId = itemId;
        this.position = position;
        this.favorite = favorite;
        this.locked = locked;
        this.type = type;
    }

    public String getItemId() { return itemId; }
    public int getPosition() { return position; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public int getType() { return type; }
}
