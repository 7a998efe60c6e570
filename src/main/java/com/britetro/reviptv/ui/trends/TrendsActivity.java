/*
 * Shows trending titles in a vertical grid whose column count depends on the device. The list
 * arrives as LiveData from the view model and is pushed into the adapter. A click opens movie info
 * or series info with the item's id, animating the poster as a shared element.
 */
package com.britetro.reviptv.ui.trends;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import trends.TrendsViewModel;

import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.TrendsAdapter;
import com.britetro.reviptv.ui.movie_info.MovieInfoActivity;
import com.britetro.reviptv.ui.series_info.SeriesInfoActivity;
import com.britetro.reviptv.utils.GridLayoutManager;

import app.intents.LayoutUtils;

import model.Movie;

import ui.binding.TrendsBinding;

import di.ViewModelFactory;

import base.BaseActivity;

import java.util.List;

public class TrendsActivity extends BaseActivity<TrendsBinding, TrendsViewModel>
        implements TrendsAdapter.TrendsItemClickListener {

    TrendsViewModel viewModel;

    ViewModelFactory viewModelFactory;


    TrendsBinding binding;
    private TrendsAdapter trendsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        setupRecyclerView();
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trends;
    }

    @Override
    public TrendsViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TrendsViewModel.class);
        return viewModel;
    }

    private void setupRecyclerView() {
        trendsAdapter = new TrendsAdapter(this, this);
        // LayoutUtils decides the number of columns for this device.
        final int columnNumber = LayoutUtils.getColumnCount(this);
        binding.recyclerView.setAdapter(trendsAdapter);
        // vertical grid, not reversed
        GridLayoutManager layoutManager = new GridLayoutManager(TrendsActivity.this, columnNumber, GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its size does not change with the adapter contents.
        binding.recyclerView.setHasFixedSize(true);
        // Observation starts after the adapter is attached, so the first list it receives has
        // somewhere to go.
        observeTrends();
    }

    private void observeTrends() {
        // Bound to this activity's lifecycle, so updates arrive only while it is active and stop
        // when it is destroyed.
        viewModel.getTrends().observe(TrendsActivity.this, trends -> updateTrends(trends));
    }

    private void updateTrends(List movies) {
        trendsAdapter.setTrends(movies);
    }


    @Override
    public void onItemClick(View view, int position) {
        final Movie trend = trendsAdapter.getTrend(position);
        Intent intent;
        // Only the exact type "movie" opens movie info; any other type is treated as a series.
        if (trend.getType().equals("movie")) {
            intent = new Intent(this, MovieInfoActivity.class);
        } else {
            intent = new Intent(this, SeriesInfoActivity.class);
        }
        intent.putExtra("id", trend.getId());
        // The clicked item's poster and the transition name string drive the shared-element
        // animation; the target screen must use the same name.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this,
                view.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster)).toBundle());
    }
}
