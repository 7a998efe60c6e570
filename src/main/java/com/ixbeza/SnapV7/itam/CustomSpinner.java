/*
 * Spinner that fills itself from a JSON array of server entries read from
 * SplashIXBEZA.serverListJson when it is constructed, with a fixed "Select server" row placed
 * ahead of the entries. Each constructor runs init(), which builds the adapter and installs an
 * internal AdapterView listener. That listener first forwards the event to the listener set
 * through this class's own setOnItemSelectedListener overload, then copies the chosen entry's
 * fields into Prefs. performClick also reports the dropdown opening to the same listener.
 */
package com.ixbeza.SnapV7.itam;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britetro.reviptv.R;
import com.ixbeza.SnapV7.activity.SplashIXBEZA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomSpinner extends Spinner {
    /**
     * Caller-supplied listener; it is null until setOnItemSelectedListener(OnItemSelectedListener)
     * is called, and every use checks for null.
     */
    private OnItemSelectedListener mListener;
    /**
     * Parsed server list, kept so a selected row can be mapped back to its JSON object; it stays
     * null if parsing in init() throws.
     */
    private JSONArray jsonArray;

    public CustomSpinner(Context context) {
        super(context);
        init();
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        try {
            // A JSONException here skips the whole adapter setup, but the item listener below is
            // still installed.
            jsonArray = new JSONArray(SplashIXBEZA.serverListJson);
            // Create a String array from the server names
            String[] spinnerItems = new String[jsonArray.length() + 1];
            spinnerItems[0] = "Select server";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws if any entry lacks this key, which abandons the entire adapter
                // rather than just that row.
                spinnerItems[i + 1] = jsonObject.getString("shadeedname");
            }

            // Create and set the adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_ixbeza, spinnerItems);
            setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The argument is an AdapterView.OnItemSelectedListener, so this resolves to the inherited
        // Spinner method, not the overload below that only stores mListener.
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The external listener runs before Prefs is written, so inside its callback the
                // stored values still belong to the previous selection.
                if (mListener != null) {
                    mListener.onItemSelected(parent, view, position, id);
                }

                // For position 0 the index is -1, for which optJSONObject returns null; the
                // position check below keeps that null from being read.
                JSONObject jsonObject = null;
                try {
                    // Position 0 is the "Select server" row, so position p is array index p - 1.
                    jsonObject = jsonArray.optJSONObject(position - 1);

                    // Check if a non-default item is selected
                    if (position != 0) {

                        // Extract values for the selected server
                        String dnsUrl = jsonObject.getString("shadeedurl");
                        // All reads come before any write, so a missing key throws before Prefs is
                        // touched and nothing from this entry is stored.
                        String dnsName = jsonObject.getString("shadeedname");
                        String movies_latest = jsonObject.getString("movies_latest");
                        String series_latest = jsonObject.getString("series_latest");
                        String tab1 = jsonObject.getString("tab1");
                        String tab2 = jsonObject.getString("tab2");
                        String tab3 = jsonObject.getString("tab3");
                        String tab4 = jsonObject.getString("tab4");
                        String tab5 = jsonObject.getString("tab5");
                        String tab6 = jsonObject.getString("tab6");

                        // Store values in preferences
                        Prefs.putString("ixbezaDNS_url", dnsUrl);
                        Prefs.putString("ixbezaDNS_name", dnsName);
                        Prefs.putString("ixbeza_movies_latest", movies_latest);
                        Prefs.putString("ixbeza_series_latest", series_latest);
                        Prefs.putString("ixbeza_tab1", tab1);
                        Prefs.putString("ixbeza_tab2", tab2);
                        Prefs.putString("ixbeza_tab3", tab3);
                        Prefs.putString("ixbeza_tab4", tab4);
                        Prefs.putString("ixbeza_tab5", tab5);
                        Prefs.putString("ixbeza_tab6", tab6);
                    }

                } catch (JSONException e) {
                    // A failure is only logged; the spinner keeps the new selection while Prefs
                    // keeps the earlier values.
                    Log.d("mmmmm***", "onItemSelected: "+e);
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (mListener != null) {
                    mListener.onNothingSelected(parent);
                }
            }
        });
    }

    /**
     * Overload taking this class's interface, separate from the inherited AdapterView one; it only
     * replaces the stored listener, and passing null stops forwarding.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The superclass result is returned unchanged, and the open notification is sent after it
        // whether it returned true or false.
        boolean result = super.performClick();

        if (mListener != null) {
            mListener.onSpinnerOpened();
        }

        return result;
    }

    /**
     * The first two methods mirror AdapterView.OnItemSelectedListener; onSpinnerOpened is the
     * extra hook fired from performClick.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);

        void onSpinnerOpened();
    }
}
