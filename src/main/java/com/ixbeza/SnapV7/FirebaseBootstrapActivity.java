/*
 * On creation, passes itself to FirebaseRemoteUrl.fetch as both arguments; openApp starts
 * SplashIXBEZA and finishes the given activity unless it is already finishing.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixbeza.SnapV7.activity.SplashIXBEZA;

public final class FirebaseBootstrapActivity extends Activity {

    public static void openApp(Activity activity) {
        if (activity.isFinishing()) return;
        activity.startActivity(new Intent(activity, SplashIXBEZA.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseRemoteUrl.fetch(this, this);
    }
}
