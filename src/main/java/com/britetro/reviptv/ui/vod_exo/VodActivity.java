/*
 * Plays one video from the intent's stream_link extra in full screen with an ExoPlayer, and builds
 * its own overlay of playback controls, subtitle text and track pickers in code with no layout
 * file. onCreate builds the views, then creates the player, attaches it to the SurfaceView and
 * registers a VideoListener that calls back into adjustSurface and renderCues. A main-looper
 * Handler carries two jobs: the tick that refreshes the seek bar twice a second, and the hide task
 * that removes the controls 5.5 s after it was last scheduled, which most control actions restart
 * through scheduleHide. Lifecycle callbacks pause, resume, save the position through
 * PlaybackMemory and release the player, after which the null checks on player make most later
 * calls return early.
 */
package com.britetro.reviptv.ui.vod_exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixbeza.SnapV7.PlaybackMemory;

import java.util.Locale;

public class VodActivity extends Activity {
    /**
     * Null before onCreate creates it and again after saveAndRelease; most uses of the player
     * check for this.
     */
    private ExoPlayer player;
    private FrameLayout root;
    private SurfaceView surface;
    private FrameLayout controls;
    private SeekBar progress;
    private TextView position;
    private TextView duration;
    private ImageButton playPause;
    private TextView subtitleView;
    /**
     * Bound to the main looper so tick and hide run on the UI thread, where they may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True while the user drags the seek bar by touch; updateProgress then leaves the bar and
     * position text alone so the tick does not pull the thumb back.
     */
    private boolean dragging;
    /**
     * Set in onPause to whether playback was requested, so onResume restarts only playback that
     * was running and leaves a user pause in place.
     */
    private boolean resumeAfterPause;
    private int resizeMode = 0; // 0 fit, 1 fill, 2 stretch

    /**
     * Last reported video size, written by VideoListener; the 16:9 default gives adjustSurface a
     * ratio before the first size arrives.
     */
    int videoWidth = 16;
    int videoHeight = 9;

    /**
     * Refreshes the progress row and reposts itself every 500 ms; started once in onCreate and
     * stopped by removeCallbacksAndMessages in onDestroy.
     */
    private final Runnable tick = new Runnable() {
        @Override public void run() {
            updateProgress();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * Hides the whole controls overlay; it is queued only through scheduleHide and removed
     * wherever the controls must stay up.
     */
    private final Runnable hide = () -> controls.setVisibility(View.GONE);

   
    /**
     * Creates the whole view tree in code and wires its listeners. Children of root stack in add
     * order, so the surface is at the back, the controls overlay above it and the subtitle text on
     * top. Must run before the player exists, because onCreate attaches the player to surface.
     */
    private void buildUi() {
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        surface = new SurfaceView(this);
        root.addView(surface, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Full-screen overlay holding the title, centre buttons and bottom bar; setting it GONE
        // hides all of them together.
        controls = new FrameLayout(this);
        controls.setBackgroundColor(0x22000000);
        root.addView(controls, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Subtitle text sits on root rather than in controls, so it stays visible when the
        // controls are hidden; it starts GONE and renderCues shows it.
        subtitleView = new TextView(this);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(28);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setShadowLayer(6, 2, 2, Color.BLACK);
        subtitleView.setMaxLines(4);
        subtitleView.setPadding(dp(18), dp(5), dp(18), dp(5));
        subtitleView.setVisibility(View.GONE);
        FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 118 dp bottom margin lifts the subtitles above the 104 dp bottom bar.
        subParams.setMargins(dp(70), 0, dp(70), dp(118));
        root.addView(subtitleView, subParams);

        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER_VERTICAL);
        // A missing stream_name extra leaves the title empty instead of showing null.
        String name = getIntent().getStringExtra("stream_name");
        title.setText(name == null ? "" : name);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP);
        titleParams.setMargins(dp(28), dp(18), dp(28), 0);
        controls.addView(title, titleParams);

        // Centre row of transport buttons; play/pause gets the largest box and the least icon
        // padding.
        LinearLayout center = new LinearLayout(this);
        center.setGravity(Gravity.CENTER);
        ImageButton prev = imageButton("ixbeza_m3_previous", 7);
        ImageButton back = imageButton("ixbeza_m3_rewind", 5);
        playPause = imageButton("ixbeza_m3_pause", 1);
        ImageButton forward = imageButton("ixbeza_m3_forward", 5);
        ImageButton next = imageButton("ixbeza_m3_next", 7);
        
        addCenter(center, prev, 76);
        addCenter(center, back, 78);
        addCenter(center, playPause, 88);
        addCenter(center, forward, 78);
        addCenter(center, next, 76);
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(
                dp(440), dp(104), Gravity.CENTER);
        controls.addView(center, centerParams);

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(dp(20), 0, dp(20), dp(8));
        bottom.setBackgroundColor(0xE6000000);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dp(104), Gravity.BOTTOM);
        controls.addView(bottom, bottomParams);

        // A maximum of 1000 makes the bar value a per-mille of the duration; the seek listener and
        // updateProgress both scale through it.
        progress = new SeekBar(this);
        progress.setMax(1000);
        progress.setFocusable(true);
        progress.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progress.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        bottom.addView(progress, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(34)));

        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        position = timeText();
        duration = timeText();
        TextView slash = timeText();
        slash.setText("\u2022");
        row.addView(position, new LinearLayout.LayoutParams(dp(66), dp(52)));
        row.addView(slash, new LinearLayout.LayoutParams(dp(18), dp(52)));
        row.addView(duration, new LinearLayout.LayoutParams(dp(66), dp(52)));
        // Zero-width spacer with weight 1 takes the leftover space, pushing the tool buttons to
        // the right end of the row.
        row.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        ImageButton subtitle = smallImageTool("ixbeza_m3_subtitle");
        ImageButton audio = smallImageTool("ixbeza_m3_audio");
        ImageButton fit = smallImageTool("ixbeza_m3_fullscreen");
        ImageButton rotate = smallImageTool("ixbeza_m3_repeat");
        row.addView(subtitle);
        row.addView(audio);
        row.addView(fit);
        row.addView(rotate);
        bottom.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(58)));

        // Explicit D-pad focus order. Subtitle is the left-most item, Repeat is the right-most item.
        wireRemoteFocus(prev, back, playPause, forward, next, subtitle, audio, fit, rotate);

        // Jumps to the start of the current item.
        prev.setOnClickListener(v -> { if (player != null) player.seekTo(0); scheduleHide(); });
        back.setOnClickListener(v -> seekBy(-10_000));
        forward.setOnClickListener(v -> seekBy(10_000));
        // Seeks to one second before the end, only when the duration is known and positive.
        next.setOnClickListener(v -> {
            if (player != null && player.getDuration() > 0)
                player.seekTo(Math.max(0, player.getDuration() - 1000));
            scheduleHide();
        });
        playPause.setOnClickListener(v -> togglePlayback());
        audio.setOnClickListener(v -> showTrackDialog(C.TRACK_TYPE_AUDIO));
        subtitle.setOnClickListener(v -> showTrackDialog(C.TRACK_TYPE_TEXT));
        fit.setOnClickListener(v -> cycleResize());
        // Picks the orientation from the current configuration: a landscape screen asks for
        // portrait, any other asks for landscape.
        rotate.setOnClickListener(v -> {
            setRequestedOrientation(getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            scheduleHide();
        });

        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Cancels the pending hide so the controls cannot vanish mid-drag; onStopTrackingTouch
            // schedules it again.
            @Override public void onStartTrackingTouch(SeekBar s) {
                dragging = true;
                handler.removeCallbacks(hide);
            }
            // Only the position text follows the drag; the seek waits until the drag ends.
            // Example: a 2,000,000 ms item at bar value 500 shows 16:40.
            @Override public void onProgressChanged(SeekBar s, int value, boolean fromUser) {
                if (fromUser && player != null && player.getDuration() > 0) {
                    position.setText(format(player.getDuration() * value / 1000));
                }
            }
            // Converts the per-mille value back to milliseconds, e.g. 250 of a 3,600,000 ms item
            // seeks to 900,000 ms; the long product avoids int overflow.
            @Override public void onStopTrackingTouch(SeekBar s) {
                if (player != null && player.getDuration() > 0)
                    player.seekTo(player.getDuration() * s.getProgress() / 1000);
                dragging = false;
                scheduleHide();
            }
        });

        // D-pad left and right on the focused bar seek 15 s instead of moving focus; other keys
        // and key-up events return false so normal focus navigation still works.
        progress.setOnKeyListener((v, key, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN || player == null) return false;
            if (key == KeyEvent.KEYCODE_DPAD_RIGHT || key == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                seekBy(15_000);
                // Updates the bar right away rather than waiting for the next tick.
                updateProgress();
                return true;
            }
            if (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_MEDIA_REWIND) {
                seekBy(-15_000);
                updateProgress();
                return true;
            }
            return false;
        });

        // A tap on the root brings the controls back.
        root.setOnClickListener(v -> showControls());
        setContentView(root);
        // Starts D-pad focus on play/pause, the same button showControls focuses.
        playPause.requestFocus();
    }

    /**
     * Lists the supported tracks of one type from the player's current tracks and applies the
     * picked one as a track selection override. labels and choices are parallel lists, except that
     * the text list has an extra Off entry at index 0, which baseIndex accounts for. With no
     * tracks to offer it only shows a toast.
     */
    private void showTrackDialog(int type) {
        if (player == null) return;
        final java.util.ArrayList<TrackChoice> choices = new java.util.ArrayList<>();
        final java.util.ArrayList<String> labels = new java.util.ArrayList<>();
        // Row to show as checked: the Off row for subtitles by default, none for audio until a
        // selected track is found.
        int checked = -1;
        if (type == C.TRACK_TYPE_TEXT) {
            labels.add("Off");
            checked = 0;
        }
        Tracks tracks = player.getCurrentTracks();
        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() != type) continue;
            for (int i = 0; i < group.length; i++) {
                // Unsupported tracks are left out, so list positions do not match raw track
                // indexes; TrackChoice keeps the real group and index.
                if (!group.isTrackSupported(i)) continue;
                Format f = group.getTrackFormat(i);
                choices.add(new TrackChoice(group, i));
                // choices.size() is read after the add, giving unnamed tracks 1-based numbers
                // counted across all groups of this type.
                String base = trackLabel(f, type, choices.size());
                labels.add(base);
                // If several tracks report selected, the last one wins; for subtitles this
                // replaces the Off default.
                if (group.isTrackSelected(i)) checked = labels.size() - 1;
            }
        }
        if (choices.isEmpty()) {
            Toast.makeText(this,
                    type == C.TRACK_TYPE_TEXT ? "No subtitles available" : "No audio tracks available",
                    Toast.LENGTH_SHORT).show();
            scheduleHide();
            return;
        }

        // Keeps the controls up while the dialog is open; the dismiss listener schedules the hide
        // again.
        handler.removeCallbacks(hide);
        // The subtitle list starts with an "Off" entry, so track choices are shifted by one.
        final int baseIndex = type == C.TRACK_TYPE_TEXT ? 1 : 0;
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(12), dp(10), dp(12), dp(12));
        panel.setBackground(panelBackground());

        TextView header = new TextView(this);
        header.setText(type == C.TRACK_TYPE_TEXT ? "Subtitle Language" : "Audio Language");
        header.setTextColor(Color.WHITE);
        header.setTextSize(17);
        header.setGravity(Gravity.CENTER);
        header.setPadding(dp(6), dp(6), dp(6), dp(8));
        panel.addView(header, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(46)));

        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setDivider(new ColorDrawable(0xFF343442));
        list.setDividerHeight(dp(1));
        list.setSelector(trackListSelector());
        list.setDrawSelectorOnTop(false);
        // The platform row layout is a CheckedTextView, so the cast to TextView holds and the
        // radio mark still follows the list's checked item.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels) {
            @Override public View getView(int pos, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(pos, convertView, parent);
                view.setTextColor(Color.WHITE);
                view.setTextSize(15);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setMinHeight(dp(40));
                view.setPadding(dp(14), 0, dp(12), 0);
                view.setBackground(trackRowBackground());
                return view;
            }
        });
        // Math.max on the next line keeps the scroll target at row 0 when checked is still -1.
        list.setItemChecked(checked, true);
        list.setSelection(Math.max(0, checked));
        // Height grows by 41 dp per row and stops at 240 dp, e.g. 3 rows give 123 dp and 6 or more
        // give 240 dp.
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                dp(250), dp(Math.min(240, labels.size() * 41)));
        panel.addView(list, listParams);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(panel)
                .create();

        // Starts from the current parameters so settings for other track types are kept.
        list.setOnItemClickListener((parent, view, pos, id) -> {
            TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
            // Earlier overrides of this type are dropped first so only the new choice remains.
            builder.clearOverridesOfType(type);
            // Off disables the text type and clears the shown line at once instead of leaving the
            // last cue on screen.
            if (type == C.TRACK_TYPE_TEXT && pos == 0) {
                builder.setTrackTypeDisabled(type, true);
                subtitleView.setText("");
                subtitleView.setVisibility(View.GONE);
            } else {
                // pos is shifted by baseIndex, e.g. with rows Off, English, French a tap on
                // position 2 picks choices index 1, French.
                TrackChoice choice = choices.get(pos - baseIndex);
                // Re-enables the type in case Off disabled it earlier.
                builder.setTrackTypeDisabled(type, false);
                builder.setOverrideForType(new TrackSelectionOverride(
                        choice.group.getMediaTrackGroup(), choice.track));
            }
            player.setTrackSelectionParameters(builder.build());
            Toast.makeText(this, labels.get(pos), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.setOnDismissListener(d -> scheduleHide());
        // A transparent window background lets the rounded panel show its own corners, and 274 dp
        // fits the 250 dp list plus the panel's 12 dp side padding.
        dialog.setOnShowListener(d -> {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(dp(274), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        dialog.show();
        // Moves D-pad focus into the list so a remote can pick a row at once.
        list.requestFocus();
    }

    /**
     * Joins the non-empty text of each cue with line breaks and hides the view when nothing is
     * left; only cue text is used, not position or styling. The null check covers a call before
     * buildUi has created the view.
     */
    final void renderCues(CueGroup cueGroup) {
        if (subtitleView == null) return;
        StringBuilder text = new StringBuilder();
        for (Cue cue : cueGroup.cues) {
            if (cue.text != null && cue.text.length() > 0) {
                if (text.length() > 0) text.append('\n');
                text.append(cue.text);
            }
        }
        subtitleView.setText(text.toString());
        subtitleView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Views built in code have no ids, so each gets one before the neighbours are set. Centre
     * buttons go down to the seek bar, the bar goes up to play/pause and down to the subtitle
     * button, and each bottom-row button goes up to the bar. Directions not set here, such as left
     * from prev, use the default focus search.
     */
    private void wireRemoteFocus(ImageButton prev, ImageButton back, ImageButton play, ImageButton forward,
                                 ImageButton next, ImageButton subtitle, ImageButton audio, ImageButton fit,
                                 ImageButton rotate) {
        View[] all = {prev, back, play, forward, next, progress, subtitle, audio, fit, rotate};
        // Consecutive ids from 0x00F10001 in array order; the setNextFocus calls below need these
        // ids in place first.
        for (int i = 0; i < all.length; i++) all[i].setId(0x00F10001 + i);
        prev.setNextFocusRightId(back.getId());
        back.setNextFocusLeftId(prev.getId());
        back.setNextFocusRightId(play.getId());
        play.setNextFocusLeftId(back.getId());
        play.setNextFocusRightId(forward.getId());
        forward.setNextFocusLeftId(play.getId());
        forward.setNextFocusRightId(next.getId());
        next.setNextFocusLeftId(forward.getId());
        prev.setNextFocusDownId(progress.getId());
        back.setNextFocusDownId(progress.getId());
        play.setNextFocusDownId(progress.getId());
        forward.setNextFocusDownId(progress.getId());
        next.setNextFocusDownId(progress.getId());
        progress.setNextFocusUpId(play.getId());
        progress.setNextFocusDownId(subtitle.getId());
        subtitle.setNextFocusUpId(progress.getId());
        subtitle.setNextFocusRightId(audio.getId());
        audio.setNextFocusUpId(progress.getId());
        audio.setNextFocusLeftId(subtitle.getId());
        audio.setNextFocusRightId(fit.getId());
        fit.setNextFocusUpId(progress.getId());
        fit.setNextFocusLeftId(audio.getId());
        fit.setNextFocusRightId(rotate.getId());
        rotate.setNextFocusUpId(progress.getId());
        rotate.setNextFocusLeftId(fit.getId());
    }

    /**
     * Picks a name in order: the trimmed track label, then the language name in the device locale,
     * then the language tag upper-cased, then a numbered fallback such as Audio 2.
     */
    private String trackLabel(Format f, int type, int ordinal) {
        String label = f.label;
        String language = f.language;
        if (label != null && label.trim().length() > 0) return label.trim();
        // The und tag marks an undetermined language, so it goes straight to the numbered
        // fallback.
        if (language != null && language.trim().length() > 0 && !"und".equalsIgnoreCase(language)) {
            try {
                // A tag such as en becomes English on an English device; an empty name falls
                // through to the upper-cased tag.
                Locale locale = Locale.forLanguageTag(language);
                String name = locale.getDisplayLanguage();
                if (name != null && name.length() > 0) return name;
            } catch (Throwable ignored) {}
            // Reached when the display name is empty or the lookup threw.
            return language.toUpperCase(Locale.US);
        }
        return (type == C.TRACK_TYPE_TEXT ? "Subtitle " : "Audio ") + ordinal;
    }

    private void cycleResize() {
        // Steps 0, 1, 2 and back to 0, then re-lays the surface right away.
        resizeMode = (resizeMode + 1) % 3;
        adjustSurface();
        Toast.makeText(this, resizeMode == 0 ? "FIT" : resizeMode == 1 ? "FILL" : "STRETCH",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Sizes the SurfaceView inside root for resizeMode and the video ratio, centred by gravity.
     * Mode 2 fills root and may distort the picture; modes 0 and 1 keep the ratio and either fit
     * inside root or cover it, overflowing its edges.
     */
    final void adjustSurface() {
        int width = root.getWidth();
        int height = root.getHeight();
        // Before the first layout root has no size, so the call is reposted to root's queue and
        // retried until it has one.
        if (width <= 0 || height <= 0) {
            root.post(this::adjustSurface);
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();
        params.gravity = Gravity.CENTER;
        if (resizeMode == 2) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Math.max keeps the division defined even if videoHeight is 0.
            float sourceRatio = (float) videoWidth / Math.max(1, videoHeight);
            float targetRatio = (float) width / height;
            // True when the video is wider than root relative to their heights.
            boolean fillWidth = sourceRatio > targetRatio;
            boolean preferFillWidth = resizeMode == 0;
            // FIT matches width for a wider video and height otherwise, so the whole picture
            // shows; FILL takes the other side so root is covered. Example: a 1920x1080 video
            // (1.778) on a 1280x1024 root (1.25) gives 1280x720 for FIT and 1820x1024 for FILL.
            if (fillWidth == preferFillWidth) {
                params.width = width;
                params.height = Math.max(1, (int) (width / sourceRatio));
            } else {
                params.height = height;
                params.width = Math.max(1, (int) (height * sourceRatio));
            }
        }
        surface.setLayoutParams(params);
    }

    /**
     * Flips playWhenReady and updates the icon at once instead of waiting for the tick.
     */
    private void togglePlayback() {
        if (player == null) return;
        player.setPlayWhenReady(!player.getPlayWhenReady());
        setPlayPauseIcon();
        scheduleHide();
    }

    private void seekBy(long ms) {
        if (player == null) return;
        // Clamped at 0, e.g. -10,000 ms from 4 s lands on 0.
        player.seekTo(Math.max(0, player.getCurrentPosition() + ms));
        scheduleHide();
    }

    /**
     * Runs from the tick and after remote seeks, and is skipped while dragging. An unknown or zero
     * duration shows 00:00 and leaves the bar where it is. Example: 900,000 ms of 3,600,000 ms
     * sets the bar to 250.
     */
    private void updateProgress() {
        if (player == null || dragging) return;
        long total = player.getDuration();
        long current = player.getCurrentPosition();
        position.setText(format(current));
        duration.setText(total > 0 ? format(total) : "00:00");
        if (total > 0) progress.setProgress((int) (current * 1000 / total));
        setPlayPauseIcon();
    }

    /**
     * Used by taps and by the first key press while hidden; it restarts the hide timer.
     */
    private void showControls() {
        controls.setVisibility(View.VISIBLE);
        playPause.requestFocus();
        scheduleHide();
    }

    /**
     * Removing before posting keeps at most one pending hide, so each call pushes the deadline to
     * 5.5 s from now.
     */
    private void scheduleHide() {
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, 5500);
    }

    /**
     * With controls shown, Back hides them instead of leaving; with controls hidden, any other
     * key-down only reveals them and is consumed, so the press does not also trigger the focused
     * button. Play/pause media keys toggle playback while the controls are up. Key-up events and
     * Back with hidden controls go to the default dispatch.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (controls.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hide);
                    controls.setVisibility(View.GONE);
                    return true;
                }
            } else {
                if (controls.getVisibility() != View.VISIBLE) {
                    showControls();
                    return true;
                }
                if (e.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    togglePlayback();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(e);
    }

    /**
     * Remembers whether playback was requested, hands the position and duration to PlaybackMemory
     * and pauses before the activity leaves the foreground.
     */
    @Override protected void onPause() {
        if (player != null) {
            resumeAfterPause = player.getPlayWhenReady();
            PlaybackMemory.save(this, player.getCurrentPosition(), player.getDuration());
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    /**
     * Resumes only if onPause saw playback requested, and clears the flag so the next pause starts
     * fresh.
     */
    @Override protected void onResume() {
        super.onResume();
        if (player != null && resumeAfterPause) {
            player.setPlayWhenReady(true);
            resumeAfterPause = false;
        }
    }

    @Override protected void onDestroy() {
        // Drops the tick and any pending hide before the player is released.
        handler.removeCallbacksAndMessages(null);
        saveAndRelease();
        super.onDestroy();
    }

    /**
     * Hands the final position to PlaybackMemory and frees the player; nulling the field makes a
     * second call do nothing.
     */
    private void saveAndRelease() {
        if (player == null) return;
        PlaybackMemory.save(this, player.getCurrentPosition(), player.getDuration());
        player.release();
        player = null;
    }

    /**
     * Small centred white label for the position, separator and duration, starting at 00:00.
     */
    private TextView timeText() {
        TextView v = new TextView(this);
        v.setTextColor(Color.WHITE);
        v.setTextSize(12);
        v.setGravity(Gravity.CENTER);
        v.setText("00:00");
        return v;
    }

    /**
     * Looks up a drawable by name in this app's package at run time; an unknown name yields 0.
     */
    private int drawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * Shows the pause icon while playback is requested and the play icon otherwise.
     */
    private void setPlayPauseIcon() {
        if (playPause != null && player != null) {
            playPause.setImageResource(drawableId(player.getPlayWhenReady()
                    ? "ixbeza_m3_pause" : "ixbeza_m3_play"));
        }
    }

    /**
     * White-tinted icon button; the padding, in dp, shrinks the icon inside its box, and the
     * background comes from transparentFocus.
     */
    private ImageButton imageButton(String drawable, int pad) {
        ImageButton b = new ImageButton(this);
        b.setImageResource(drawableId(drawable));
        b.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        b.setColorFilter(Color.WHITE);
        b.setFocusable(true);
        b.setPadding(dp(pad), dp(pad), dp(pad), dp(pad));
        b.setBackground(transparentFocus());
        return b;
    }

    /**
     * Bottom-row variant with a fixed 66 x 52 dp size and 2 dp side margins.
     */
    private ImageButton smallImageTool(String drawable) {
        ImageButton b = imageButton(drawable, 11);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(66), dp(52));
        p.setMargins(dp(2), 0, dp(2), 0);
        b.setLayoutParams(p);
        return b;
    }

    /**
     * Text button with no minimum size or padding, sharing the focus background of the icon
     * buttons.
     */
    private Button iconButton(String text, float size) {
        Button b = new Button(this);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(size);
        b.setAllCaps(false);
        b.setFocusable(true);
        b.setMinWidth(0); b.setMinHeight(0); b.setPadding(0,0,0,0);
        b.setBackground(transparentFocus());
        return b;
    }

    /**
     * Text variant of smallImageTool at 70 x 52 dp.
     */
    private Button smallTool(String text) {
        Button b = iconButton(text, 15);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(70), dp(52));
        p.setMargins(dp(2),0,dp(2),0); b.setLayoutParams(p);
        return b;
    }

    /**
     * Adds a button as a square of the given diameter in dp with 4 dp side margins.
     */
    private void addCenter(LinearLayout p, Button b, int diameter) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(diameter), dp(diameter));
        lp.setMargins(dp(4),0,dp(4),0);
        p.addView(b, lp);
    }

    /**
     * Same square layout for image buttons; the centre row uses this overload.
     */
    private void addCenter(LinearLayout p, ImageButton b, int diameter) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(diameter), dp(diameter));
        lp.setMargins(dp(4),0,dp(4),0);
        p.addView(b, lp);
    }

    /**
     * StateListDrawable uses the first state set that matches, so focused and pressed share the
     * rounded highlight and the empty set, added last, is the default.
     */
    private android.graphics.drawable.StateListDrawable transparentFocus() {
        android.graphics.drawable.GradientDrawable focus = new android.graphics.drawable.GradientDrawable();
        focus.setColor(0xFF4A4A5B);
        focus.setCornerRadius(dp(35));
        android.graphics.drawable.GradientDrawable clear = new android.graphics.drawable.GradientDrawable();
        clear.setColor(Color.TRANSPARENT);
        android.graphics.drawable.StateListDrawable ds = new android.graphics.drawable.StateListDrawable();
        ds.addState(new int[]{android.R.attr.state_focused}, focus);
        ds.addState(new int[]{android.R.attr.state_pressed}, focus);
        ds.addState(new int[]{}, clear);
        return ds;
    }

    /**
     * Row background for the track list; the first matching state in add order decides the colour,
     * with the empty set as the fallback.
     */
    private android.graphics.drawable.StateListDrawable trackRowBackground() {
        android.graphics.drawable.GradientDrawable focused = new android.graphics.drawable.GradientDrawable();
        focused.setColor(0xFF4A4A5B);
        focused.setCornerRadius(dp(6));
        android.graphics.drawable.GradientDrawable checked = new android.graphics.drawable.GradientDrawable();
        checked.setColor(0xFF626276);
        checked.setCornerRadius(dp(6));
        android.graphics.drawable.GradientDrawable normal = new android.graphics.drawable.GradientDrawable();
        normal.setColor(0x33000000);
        android.graphics.drawable.StateListDrawable ds = new android.graphics.drawable.StateListDrawable();
        ds.addState(new int[]{android.R.attr.state_selected}, checked);
        ds.addState(new int[]{android.R.attr.state_activated}, checked);
        ds.addState(new int[]{android.R.attr.state_checked}, focused);
        ds.addState(new int[]{android.R.attr.state_focused}, checked);
        ds.addState(new int[]{android.R.attr.state_pressed}, checked);
        ds.addState(new int[]{}, normal);
        return ds;
    }

    /**
     * Selector drawn behind list rows; only the pressed state differs, focused and default share
     * one colour.
     */
    private android.graphics.drawable.StateListDrawable trackListSelector() {
        android.graphics.drawable.GradientDrawable focused = new android.graphics.drawable.GradientDrawable();
        focused.setColor(0xFF626276);
        focused.setCornerRadius(dp(6));
        android.graphics.drawable.GradientDrawable normal = new android.graphics.drawable.GradientDrawable();
        normal.setColor(0xFF4A4A5B);
        normal.setCornerRadius(dp(6));
        android.graphics.drawable.StateListDrawable ds = new android.graphics.drawable.StateListDrawable();
        ds.addState(new int[]{android.R.attr.state_pressed}, focused);
        ds.addState(new int[]{android.R.attr.state_focused}, normal);
        ds.addState(new int[]{}, normal);
        return ds;
    }

    /**
     * Oval background with a white ring when focused or pressed and a plain fill otherwise.
     */
    private android.graphics.drawable.StateListDrawable circleBackground() {
        android.graphics.drawable.GradientDrawable focus = new android.graphics.drawable.GradientDrawable();
        focus.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        focus.setColor(0xFF747487);
        focus.setStroke(dp(3), Color.WHITE);
        android.graphics.drawable.GradientDrawable normal = new android.graphics.drawable.GradientDrawable();
        normal.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        normal.setColor(Color.WHITE);
        android.graphics.drawable.StateListDrawable ds = new android.graphics.drawable.StateListDrawable();
        ds.addState(new int[]{android.R.attr.state_focused}, focus);
        ds.addState(new int[]{android.R.attr.state_pressed}, focus);
        ds.addState(new int[]{}, normal);
        return ds;
    }

    /**
     * Small text button on the bordered buttonBackground.
     */
    private Button button(String text) {
        Button b = new Button(this);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(11);
        b.setAllCaps(false);
        b.setFocusable(true);
        b.setBackground(buttonBackground());
        return b;
    }

    /**
     * Weight 1 with zero width makes buttons in the row share its width equally.
     */
    private void addButton(LinearLayout row, Button b) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1f);
        lp.setMargins(dp(3), dp(3), dp(3), dp(3));
        row.addView(b, lp);
    }

    /**
     * Rounded, bordered backdrop for the track dialog panel.
     */
    private GradientDrawable panelBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xEE1A1A24);
        d.setCornerRadius(dp(12));
        d.setStroke(dp(1), 0xFF4A4A5B);
        return d;
    }

    private GradientDrawable buttonBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xFF2A2A38);
        d.setCornerRadius(dp(7));
        d.setStroke(dp(1), 0xFF4A4A5B);
        return d;
    }

    /**
     * Converts dp to pixels with rounding, e.g. 5 dp at density 1.5 is 7.5 + 0.5, truncated to 8
     * px.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + .5f);
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour up; negative values show 00:00.
     * Examples: 65,000 ms gives 01:05 and 3,725,000 ms gives 1:02:05.
     */
    private static String format(long ms) {
        long s = Math.max(0, ms / 1000);
        long h = s / 3600;
        long m = (s / 60) % 60;
        long ss = s % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, ss)
                : String.format(Locale.US, "%02d:%02d", m, ss);
    }

    /**
     * Pairs a track group with the index of one track in it, as a TrackSelectionOverride needs.
     */
    private static final class TrackChoice {
        final Tracks.Group group;
        final int track;
        TrackChoice(Tracks.Group group, int track) { this.group = group; this.track = track; }
    }

    /**
     * Builds the UI first so the surface exists, then creates the player, routes its video to the
     * surface, registers VideoListener and prepares the stream_link item with playback requested.
     * PlaybackMemory.prompt gets the player after prepare, then the tick starts and the first hide
     * is scheduled so the controls shown at launch go away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildUi();
        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surface);
        player.addListener(new VideoListener(this));
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("stream_link")));
        player.prepare();
        player.setPlayWhenReady(true);
        PlaybackMemory.prompt(this, player);
        handler.post(tick);
        scheduleHide();
    }
}
