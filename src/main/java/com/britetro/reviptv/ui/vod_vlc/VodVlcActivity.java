/*
 * Subclass of VodActivity with no changes, so player type 0 gets its own activity class while
 * playing exactly like VodActivity.
 */
package com.britetro.reviptv.ui.vod_vlc;

import com.britetro.reviptv.ui.vod_exo.VodActivity;

public final class VodVlcActivity extends VodActivity {

}
