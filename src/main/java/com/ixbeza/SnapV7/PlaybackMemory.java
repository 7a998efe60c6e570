/*
 * Remembers a playback position for each stream in private SharedPreferences and offers to resume
 * it. The stream is identified by the "stream_link" extra of the activity's intent, and its
 * entries are keyed by the hex form of that URL's hashCode. save writes the position, duration,
 * URL and name, and keeps a "|"-separated index of tokens. load reads the position back, prompt
 * pauses the player and asks whether to resume, and history lists the indexed entries. The player
 * is driven only through reflection, so any object that exposes one of the expected method names
 * will work.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackMemory {
    private static String STORE = "ixbeza_playback_memory";
    private static final long MIN_RESUME_MS = 30000L; // لا يحفظ قبل 30 ثانية
    private PlaybackMemory() {}
    /**
     * Returns null when the activity has no intent, and load and save both treat that like an
     * empty link.
     */
    private static String stream(Activity a) {
        Intent i = a.getIntent();
        return i == null ? null : i.getStringExtra("stream_link");
    }
    /**
     * The key is "p_" plus the token, so a URL whose hashCode is -1 is stored under "p_ffffffff".
     * Two URLs with equal hashCodes share one entry.
     */
    private static String key(String url) { return "p_" + Integer.toHexString(url.hashCode()); }
    private static String token(String url) { return Integer.toHexString(url.hashCode()); }
    /**
     * Returns 0 when there is no stream link or nothing is stored, and prompt treats 0 as nothing
     * to resume.
     */
    public static long load(Activity a) {
        String url = stream(a); if (url == null || url.length()==0) return 0L;
        SharedPreferences sp = a.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        return sp.getLong(key(url), 0L);
    }

    /**
     * Returns false and leaves the player untouched when no position is saved or the player is
     * null. Otherwise it pauses playback before showing the dialog and returns true. Each way out
     * of the dialog restarts playback: Start Over seeks to 0, Continue seeks to the saved
     * position, and cancelling resumes from wherever the player is.
     */
    public static boolean prompt(final Activity a, final Object player) {
        final long resumeAt = load(a);
        if (resumeAt <= 0L || player == null) return false;
        setPlaying(player, false);
        final Dialog dialog = new Dialog(a);

        LinearLayout box = new LinearLayout(a);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(a,18), dp(a,10), dp(a,18), dp(a,12));
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(0xFF1A1A24); panel.setCornerRadius(dp(a,12));
        box.setBackground(panel);


        TextView title = new TextView(a);
        title.setText("Resume watching from where you stopped?");
        title.setTextColor(Color.WHITE); title.setTextSize(16); title.setGravity(Gravity.CENTER);
        // Zero height with weight 1 lets the title fill the space above the fixed 48dp button row.
        box.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));


        LinearLayout row = new LinearLayout(a);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        Button start = button(a, "Start Over");
        Button cont = button(a, "CONTINUE");

        // Zero width with weight 1 on both buttons makes them split the row equally.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, dp(a,44), 1);
        leftParams.setMargins(dp(a,5), 0, dp(a,5), 0);
        row.addView(start, leftParams);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, dp(a,44), 1);
        rightParams.setMargins(dp(a,5), 0, dp(a,5), 0);
        row.addView(cont, rightParams);
        box.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(a,48)));


        start.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            seek(player,0);
            setPlaying(player,true);
            dialog.dismiss();
        } });
        cont.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            seek(player,resumeAt);
            setPlaying(player,true);
            dialog.dismiss();
        } });

        // Cancelling, for example with the back key, resumes playback without seeking.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                setPlaying(player,true);
            }
        });
        dialog.setContentView(box);
        dialog.show();
        // The window size is set after show(), and getWindow() may return null.
        Window w = dialog.getWindow();
        if (w != null) {
            // A transparent window background lets the rounded corners of the panel show through.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(dp(a,520), dp(a,170));

        }
        // Focus starts on Start Over, so key navigation begins there.
        start.requestFocus();
        return true;
    }
    /**
     * Scales by screen density and rounds to the nearest pixel: 7 at density 1.5 gives (int)(10.5
     * + 0.5) = 11.
     */
    private static int dp(Context a,int v){ return (int)(v*a.getResources().getDisplayMetrics().density + .5f); }
    private static Button button(Context a,String text){
        Button b = new Button(a);
        b.setText(text);
        b.setAllCaps(false);
        b.setTextColor(Color.WHITE);
        b.setTextSize(12);
        b.setFocusable(true);


        // Zeroing the minimum sizes lets the 44dp layout height win over the theme's default
        // button minimums.
        b.setMinHeight(0);
        b.setMinWidth(0);

        b.setBackground(buttonBackground(a));
        return b;
    }
    /**
     * Focused and pressed states share the lighter drawable. The empty state set comes last
     * because StateListDrawable uses the first entry that matches, so it acts as the fallback.
     */
    private static StateListDrawable buttonBackground(Context a) {
        GradientDrawable focus = new GradientDrawable();
        focus.setColor(0xFF4A4A5B);
        focus.setCornerRadius(dp(a,7));
        focus.setStroke(dp(a,2), 0xFF747487);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0xFF2A2A38);
        normal.setCornerRadius(dp(a,7));
        normal.setStroke(dp(a,1), 0xFF4A4A5B);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_focused}, focus);
        states.addState(new int[]{android.R.attr.state_pressed}, focus);
        states.addState(new int[]{}, normal);
        return states;
    }
    /**
     * Tries each method signature in turn and stops at the first call that succeeds. Any failure,
     * whether a missing method or an exception thrown by the call, is swallowed. When none of the
     * methods match, nothing happens. The two-argument variants get 0 as their first argument.
     */
    private static void seek(Object p,long ms){
        try { p.getClass().getMethod("seekTo", long.class).invoke(p, ms); return; } catch (Throwable ignored) {}
        try { p.getClass().getMethod("seekTo", int.class, long.class).invoke(p, 0, ms); return; } catch (Throwable ignored) {}
        try { p.getClass().getMethod("l", int.class, long.class).invoke(p, 0, ms); return; } catch (Throwable ignored) {}
        try { p.getClass().getMethod("setTime", long.class).invoke(p, ms); } catch (Throwable ignored) {}
    }
    /**
     * Uses the same fallback order as seek. The last attempt calls a no-argument play or pause,
     * chosen by value.
     */
    private static void setPlaying(Object p,boolean value){
        try { p.getClass().getMethod("setPlayWhenReady", boolean.class).invoke(p, value); return; } catch (Throwable ignored) {}
        try { p.getClass().getMethod("a", boolean.class).invoke(p, value); return; } catch (Throwable ignored) {}
        try { p.getClass().getMethod(value ? "play" : "pause").invoke(p); } catch (Throwable ignored) {}
    }
    /**
     * Does nothing without a stream link or when pos is under MIN_RESUME_MS. When the duration is
     * known and pos reaches 95% of it, the entry is removed instead of saved. For example, pos
     * 950000 with dur 1000000 gives 95000000 >= 95000000, so the entry is removed.
     */
    public static void save(Activity a,long pos,long dur) {
        String url = stream(a);
        if (url == null || url.length()==0 || pos < MIN_RESUME_MS) return;
        SharedPreferences sp = a.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        String k = key(url);

        if (dur > 0L && pos * 100L >= dur * 95L) {
            String tok = token(url);
            // The rewritten index and the key removals go into the same editor, so a single apply
            // commits them together.
            removeToken(ed, sp.getString("index", ""), tok);
            ed.remove(k).remove("u_"+tok).remove("n_"+tok).remove("d_"+tok).apply();
            return;
        }

        String t = token(url);
        String index = sp.getString("index", "");
        // Wrapping both sides in "|" matches whole tokens only. A new token is put at the front,
        // while one already in the index keeps its place.
        if (!("|"+index+"|").contains("|"+t+"|")) index = index.length()==0 ? t : t + "|" + index;
        // A fixed fallback name is stored when the intent has no "stream_name".
        String name = a.getIntent().getStringExtra("stream_name");
        ed.putString("index", index)
                .putLong(k, pos).putLong("d_"+t, dur)
                .putString("u_"+t, url)
                .putString("n_"+t, name == null ? "محتوى غير مسمى" : name)
                .apply();
    }
    /**
     * Rebuilds the index without t and drops empty pieces, so "a|b|c" without "b" becomes "a|c".
     */
    private static void removeToken(SharedPreferences.Editor ed, String index, String t) {
        StringBuilder b = new StringBuilder();
        for (String x : index.split("\\|")) {
            if (x.length() > 0 && !x.equals(t)) {
                if (b.length() > 0) b.append('|');
                b.append(x);
            }
        }
        ed.putString("index", b.toString());
    }
    /**
     * Each row holds token, name, URL, position and duration, all as strings, in index order.
     * Tokens with no stored URL are skipped.
     */
    public static List<String[]> history(Context c) {
        SharedPreferences sp = c.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        List<String[]> rows = new ArrayList<>();
        for (String t : sp.getString("index", "").split("\\|")) {
            if (t.length() <= 0) continue; String url = sp.getString("u_"+t,""); if (url.length()<=0) continue;
            rows.add(new String[]{t, sp.getString("n_"+t,"محتوى"), url, String.valueOf(sp.getLong("p_"+t,0L)), String.valueOf(sp.getLong("d_"+t,0L))});
        }
        return rows;
    }
    /**
     * Removes every stored position and the index as well.
     */
    public static void clear(Context c) { c.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().clear().apply(); }
}
