package com.ixbeza.SnapV7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.britetro.reviptv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets the user reorder a category list and keeps that order, per key ("live", "movies",
 * "series"), in the prefs file ixbeza_package_order_v2 as comma-separated ids. The pseudo
 * categories "-2" and "-1" (FAVORITE) always stay first and never move.
 */
public final class PackageReorder {

    // The list each screen's adapter shows (apply() receives the very list the adapter keeps).
    private static final Map<Context, List> LISTS = new WeakHashMap<>();

    private PackageReorder() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ixbeza_package_order_v2", Context.MODE_PRIVATE);
    }

    private static String id(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getId").invoke(item));
        } catch (Exception ignored) {
            return "";
        }
    }

    private static boolean fixed(Object item) {
        return "-2".equals(id(item)) || "-1".equals(id(item));
    }

    /** Server order first (PackageOrder), then the saved order; unsaved ids follow in server order. */
    public static void apply(Context context, List list, String key) {
        PackageOrder.apply(list);
        LISTS.put(context, list);
        final List<String> saved = Arrays.asList(prefs(context).getString(key, "").split(","));
        Collections.sort(list, (a, b) -> rank(saved, a) - rank(saved, b));
    }

    private static int rank(List<String> saved, Object item) {
        int index = saved.indexOf(id(item));
        return fixed(item) ? -1 : index < 0 ? saved.size() : index;
    }

    private static void move(Context context, BaseAdapter adapter, String key, AdapterView<?> parent, int position, int step) {
        List list = LISTS.get(context);
        int target = position + step;
        if (list == null || target < 0 || target >= list.size() || fixed(list.get(position)) || fixed(list.get(target))) return;
        Collections.swap(list, position, target);
        // The ids on screen take, in their new order, the saved slots they held; ids never saved
        // follow, and the saved places of ids not on screen (another list under this key) stay.
        List<String> shown = new ArrayList<>();
        for (Object item : list) shown.add(id(item));
        List<String> saved = new ArrayList<>(Arrays.asList(prefs(context).getString(key, "").split(",")));
        saved.remove("");
        List<String> shownSaved = new ArrayList<>(shown);
        shownSaved.retainAll(saved);
        Iterator<String> next = shownSaved.iterator();
        for (int i = 0; i < saved.size(); i++) if (shown.contains(saved.get(i))) saved.set(i, next.next());
        for (String id : shown) if (!saved.contains(id)) saved.add(id);
        prefs(context).edit().putString(key, String.join(",", saved)).apply();
        adapter.notifyDataSetChanged();
        parent.setSelection(target);
    }

    /** A long press offers lock/unlock (handed to lockHandler), move up and move down. */
    public static AdapterView.OnItemLongClickListener itemLongListener(final Activity activity, final BaseAdapter adapter,
            final String key, final AdapterView.OnItemLongClickListener lockHandler) {
        return (parent, view, position, id) -> {
            String[] actions = {activity.getString(R.string.reorder_lock), activity.getString(R.string.reorder_up),
                    activity.getString(R.string.reorder_down)};
            new AlertDialog.Builder(activity).setItems(actions, (dialog, which) -> {
                if (which == 0) lockHandler.onItemLongClick(parent, view, position, id);
                else move(activity, adapter, key, parent, position, which == 1 ? -1 : 1);
            }).show();
            return true;
        };
    }

    /**
     * Remote OK key on the list: a short press clicks the selected row, holding it (first key
     * repeat) long-clicks it, so the long-press menu opens on remotes too.
     */
    public static View.OnKeyListener remoteLongPress(final Activity activity, final BaseAdapter adapter, final String key) {
        final boolean[] held = {false};
        return (v, keyCode, event) -> {
            AdapterView<?> list = (AdapterView<?>) v;
            int position = list.getSelectedItemPosition();
            if ((keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) || position < 0) return false;
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 1) {
                held[0] = true;
                list.getOnItemLongClickListener().onItemLongClick(list, list.getSelectedView(), position, adapter.getItemId(position));
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (!held[0]) list.performItemClick(list.getSelectedView(), position, adapter.getItemId(position));
                held[0] = false;
            }
            return true;
        };
    }
}
