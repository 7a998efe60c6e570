/*
 * A series category that reads every field through the JSON of its Channel base.
 */
package entity;

import org.json.JSONObject;

import model.Channel;

public class SeriesCategory extends Channel {
    public SeriesCategory(JSONObject o) {
        super(o);
    }
}
