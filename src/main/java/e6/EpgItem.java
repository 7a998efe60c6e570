package e6;

import org.json.JSONObject;

import model.Movie;

/** A movie of a category grid. */
public class EpgItem extends Movie {
    public EpgItem(JSONObject o) {
        super(o);
    }
}
