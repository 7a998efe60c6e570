/*
 * A VOD category that reads every field through the JSON of its Channel base.
 */
package e6;

import org.json.JSONObject;

import model.Channel;

public class VodCategory extends Channel {
    public VodCategory(JSONObject o) {
        super(o);
    }
}
