/*
 * Overlays a fixed-size button at the top-right corner of the activity's content frame, and
 * tapping it starts ContinueWatchingActivity. install must run after the content view exists. Each
 * call adds one more button, so calling it twice leaves two stacked buttons.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Adds a button to the activity's content view that opens
 * ContinueWatchingActivity.
 */
public final class HomeContinueButton {

    private HomeContinueButton() {
    }

    public static void install(final Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // If the content view is missing or is not a ViewGroup, the method returns quietly without
        // adding anything.
        if (!(content instanceof ViewGroup)) {
            return;
        }
        Button button = new Button(activity);
        button.setText("متابعة المشاهدة");
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setFocusable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xDD172A36);
        // The corner radius and stroke width are raw pixels and are not scaled by density, unlike
        // the size and margins below.
        background.setCornerRadius(18);
        background.setStroke(2, 0xFFD5A928);
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ContinueWatchingActivity.class));
            }
        });
        // Density is truncated to an int, at least 1, so at density 2.625 the factor is 2 and the
        // button is 380x96 px rather than about 499x126 px.
        int density = Math.max(1, (int) activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(density * 190, density * 48, Gravity.TOP | Gravity.RIGHT);
        // The top margin of 18 and right margin of 24 use the same truncated factor; at factor 2
        // they are 36 px and 48 px.
        params.setMargins(0, density * 18, density * 24, 0);
        ((ViewGroup) content).addView(button, params);
    }
}
