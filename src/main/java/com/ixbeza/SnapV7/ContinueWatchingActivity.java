/*
 * Builds a plain ListView in code, with no layout, showing the name of each history row. A click
 * sends that row's name and link to VodActivity.
 */
package com.ixbeza.SnapV7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.britetro.reviptv.ui.vod_exo.VodActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the resumable streams of PlaybackMemory.history; a row opens the player, which offers to
 * resume.
 */
public class ContinueWatchingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String[]> rows = PlaybackMemory.history(this);
        List<String> names = new ArrayList<>();
        // Index 1 of a row is the name and index 2 the link. Names are added in row order, so a
        // list position indexes rows directly.
        for (String[] row : rows) names.add(row[1]);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, VodActivity.class);
            intent.putExtra("stream_name", rows.get(position)[1]);
            intent.putExtra("stream_link", rows.get(position)[2]);
            startActivity(intent);
        });
        setContentView(list);
    }
}
