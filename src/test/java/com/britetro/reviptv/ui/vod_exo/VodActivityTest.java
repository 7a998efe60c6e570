/*
 * Tests the ExoPlayer screen with stream links served by the test panel: playback of a short WAV
 * to its end, the audio and subtitle track dialogs, saving and offering a resume position, and the
 * fit, fill and stretch sizes. The player and surface are private fields read by reflection, and
 * dialog contents are found by searching view trees for a type and an optional text. Tool buttons
 * are reached by the fixed ids set for the tool row.
 */
package com.britetro.reviptv.ui.vod_exo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixbeza.SnapV7.PlaybackMemory;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Panel;

@RunWith(RobolectricTestRunner.class)
public class VodActivityTest {
    // ids wireRemoteFocus gives the tool row
    private static final int SUBTITLE = 0x00F10007, AUDIO = 0x00F10008, FIT = 0x00F10009;

    /** The intent the info screens send, for a file the panel serves (a 1 s WAV for id 101). */
    private static Intent intent(String file) throws Exception {
        // Builds a standard RIFF/WAVE header for PCM (format 1), mono, 8000 Hz, 16-bit samples, so
        // the byte rate is 16000 and block align 2; n = 16000 zero bytes is 8000 samples, one
        // second of silence.
        int n = 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n);
        // Writes the file into the panel's media folder, while the link uses the given file name,
        // so callers can link another file.
        Files.write(new File(Panel.media(), "101.wav").toPath(), wav.array());
        return new Intent(RuntimeEnvironment.getApplication(), VodActivity.class)
                .putExtra("stream_link", Panel.start() + "movie/demo/demo123/" + file)
                .putExtra("stream_name", "Fast Road");
    }

    /**
     * Reads the activity's private "player" field by reflection; renaming the field breaks every
     * test here.
     */
    private static ExoPlayer player(VodActivity a) {
        return ReflectionHelpers.getField(a, "player");
    }

    /**
     * Searches depth-first and returns the first view of the type; with non-null text it also
     * casts to TextView, so type must then be a TextView kind.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void playsTheStreamLinkAndListsItsTracks() throws Exception {
        Intent intent = intent("101.wav");
        VodActivity a = Robolectric.buildActivity(VodActivity.class, intent).setup().get();
        ExoPlayer player = player(a);
        assertEquals(intent.getStringExtra("stream_link"), player.getCurrentMediaItem().localConfiguration.uri.toString());
        // the 1 s file plays to its end (READY lasts only as long as the shadow AudioTrack takes it)
        for (int i = 0; i < 500 && player.getPlaybackState() != Player.STATE_ENDED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        // Reaching the end leaves playWhenReady set.
        assertTrue(player.getPlayWhenReady());
        assertNotNull(find(a.getWindow().getDecorView(), TextView.class, "Fast Road"));

        // The WAV has one audio track, so the dialog lists one entry; picking it toasts "Audio 1"
        // and adds one track override.
        a.findViewById(AUDIO).performClick();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("Audio 1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, player.getTrackSelectionParameters().overrides.size());

        // The file carries no text track, so the subtitle button only shows a toast.
        a.findViewById(SUBTITLE).performClick();
        assertEquals("No subtitles available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseSavesThePositionAndTheNextOpenOffersResume() throws Exception {
        Intent intent = intent("104.mp4");
        // A first open with no stored position shows no resume dialog.
        ActivityController<VodActivity> first = Robolectric.buildActivity(VodActivity.class, intent).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // Pausing after a seek to 45 s stores the position as a string at index 3 of the newest
        // history entry.
        player(first.get()).seekTo(45_000);
        first.pause();
        assertEquals("45000", PlaybackMemory.history(first.get()).get(0)[3]);
        first.stop().destroy();

        // The second open of the same link shows the resume prompt and holds playback until
        // CONTINUE seeks to 45000 and plays.
        ExoPlayer player = player(Robolectric.buildActivity(VodActivity.class, intent).setup().get());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(player.getPlayWhenReady());
        find(prompt.getWindow().getDecorView(), TextView.class, "CONTINUE").performClick();
        assertEquals(45_000, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void resizeCyclesFitFillStretch() throws Exception {
        VodActivity a = Robolectric.buildActivity(VodActivity.class, intent("101.wav")).setup().get();
        View surface = ReflectionHelpers.getField(a, "surface");
        // The surface's parent width is the reference: FILL must exceed it, STRETCH uses
        // MATCH_PARENT and FIT equals it.
        int width = ((View) surface.getParent()).getWidth();
        // a 16:9 picture on the portrait screen: fill crops the sides, stretch fills, fit shows all
        a.findViewById(FIT).performClick();
        // Each click moves to the next mode and toasts its name, in the order FILL, STRETCH, FIT,
        // back to the start.
        assertEquals("FILL", ShadowToast.getTextOfLatestToast());
        assertTrue(surface.getLayoutParams().width > width);
        a.findViewById(FIT).performClick();
        assertEquals("STRETCH", ShadowToast.getTextOfLatestToast());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.getLayoutParams().width);
        a.findViewById(FIT).performClick();
        assertEquals("FIT", ShadowToast.getTextOfLatestToast());
        assertEquals(width, surface.getLayoutParams().width);
    }
}
