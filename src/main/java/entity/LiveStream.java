package entity;

import org.json.JSONObject;

import model.Series;

/** A series of a category grid. */
public class LiveStream extends Series {
    public LiveStream(JSONObject o) {
        super(o);
    }
}
