/*
 * Shows VOD categories in a list and the movies of the selected category in a grid. onCreate
 * builds the views and the category observer, then asks the view model to load by the "id" extra.
 * When the view model calls selectDefaultCategory, the second category is loaded. A click loads
 * that category, the favorites, or an unlock dialog for a locked category. Long-presses go through
 * PackageReorder to ItemLongClickHandler, which calls back into hasNoPassword,
 * showCreatePasswordDialog and handleLongClick to create a parental password or to lock and unlock
 * categories. selectedItem is the shared state: search falls back to it when the query is cleared.
 */
package com.britetro.reviptv.ui.movies;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;

import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.MovieAdapter;
import com.britetro.reviptv.adapter.VodCatAdapter;
import com.britetro.reviptv.ui.movie_info.MovieInfoActivity;
import com.britetro.reviptv.utils.GridLayoutManager;
import com.ixbeza.SnapV7.PackageReorder;

import e6.EpgItem;
import e6.VodCategory;

import app.intents.Base64Encoder;
import app.intents.LayoutUtils;
import app.intents.LockMode;

import ui.binding.MoviesBinding;

import di.ViewModelFactory;


import base.BaseActivity;

import java.util.List;

public class MoviesActivity extends BaseActivity<MoviesBinding, MoviesViewModel>
        implements MoviesNavigator, MovieAdapter.ItemClickListener {

    ViewModelFactory viewModelFactory;

    MoviesBinding binding;
    MoviesViewModel viewModel;
    /**
     * Package-private because ItemLongClickHandler reads categories from it by position.
     */
    VodCatAdapter categoryAdapter;
    private MovieAdapter movieAdapter;
    /**
     * The category whose movies are shown. It is null until selectDefaultCategory or the first
     * click, and the empty-query branch of the search listener dereferences it.
     */
    private VodCategory selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        viewModel.setNavigator(this);
        // The adapters and the categories observer must exist before load runs, so the results
        // have somewhere to go.
        setupRecycler();
        viewModel.load(getIntent().getStringExtra("id"));
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_movies;
    }

    @Override
    public MoviesViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MoviesViewModel.class);
        return viewModel;
    }

    /**
     * Opens a locked category. Only a correct, non-empty password makes the category the selected
     * one and loads its movies. A wrong one only shows a toast, and the dialog closes either way.
     */
    private void showUnlockDialog(final VodCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final android.app.AlertDialog dialog;

        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_enter_password, null);
        final EditText passET = dialogLayout.findViewById(R.id.password);
        // The keyboard does not open on focus, only when the field is tapped, through
        // showKeyboard.
        passET.setShowSoftInputOnFocus(false);
        passET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoviesActivity.this.showKeyboard(view);
            }
        });
        Button enterPass = dialogLayout.findViewById(R.id.enter_password);

        builder.setView(dialogLayout);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typedPass = passET.getText().toString();
                String savedPass = MoviesActivity.this.viewModel.getDataRepository().getParentalPassword();
                // An empty entry is rejected even when the stored password is also empty.
                if (!typedPass.isEmpty() && typedPass.equals(savedPass)) {
                    MoviesActivity.this.selectedItem = category;
                    MoviesActivity.this.viewModel.loadCategoryMovies(category.getId());
                } else {
                    showToast(getString(R.string.wrong_password));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Removes a category's lock. A matching password clears the LOCK flag in the view model and in
     * the adapter; otherwise nothing changes apart from a toast.
     */
    private void showLockPasswordDialog(final VodCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final android.app.AlertDialog dialog;

        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_enter_password, null);
        final EditText passET = dialogLayout.findViewById(R.id.password);
        passET.setShowSoftInputOnFocus(false);
        passET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoviesActivity.this.showKeyboard(view);
            }
        });
        Button enterPass = dialogLayout.findViewById(R.id.enter_password);

        builder.setView(dialogLayout);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        enterPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typedPass = passET.getText().toString();
                String savedPass = MoviesActivity.this.viewModel.getDataRepository().getParentalPassword();
                if (!typedPass.isEmpty() && typedPass.equals(savedPass)) {
                    MoviesActivity.this.viewModel.setCategoryFlag(LockMode.LOCK, false, category.getId());
                    categoryAdapter.setCategoryLocked(category, false);
                } else {
                    showToast(getString(R.string.wrong_password));
                }
                dialog.dismiss();
            }
        });
    }

    private boolean isLocked(String categoryID) {
        // Asks the repository with type 3; the answer decides whether a click opens the movies or
        // the unlock dialog, and which long-press dialog appears.
        return viewModel.getDataRepository().isCategoryLocked(categoryID, 3);
    }

    private void setupSearchView() {
        EditText searchEditText = binding.searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoviesActivity.this.showKeyboard(view);
            }
        });

        ImageView closeButton = binding.searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchButton = binding.searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_white);

        // Keeps the search field expanded, and clearFocus stops it from taking focus when the
        // screen opens.
        binding.searchView.setIconified(false);

        binding.searchView.clearFocus();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; searching
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // A non-empty query is sent Base64-encoded with a "base64:" prefix. An empty query
                // reloads the selected category by id (or the favorites), so selectedItem must
                // already be set.
                if (!query.isEmpty()) {
                    // For example, typing "ab" sends "base64:" followed by Base64Encoder's
                    // encoding of "ab"; every keystroke starts a new search.
                    query = "base64:" + Base64Encoder.encode(query);
                    MoviesActivity.this.viewModel.searchMovies(query);
                } else if (MoviesActivity.this.selectedItem.getName().equals("FAVORITE")) {
                    MoviesActivity.this.viewModel.loadFavoriteMovies();
                } else {
                    MoviesActivity.this.viewModel.loadCategoryMovies(MoviesActivity.this.selectedItem.getId());
                }
                return false;
            }
        });
    }


    /**
     * An empty stored password counts as none set; ItemLongClickHandler calls this before any lock
     * dialog.
     */
    final boolean hasNoPassword() {
        return (viewModel.getDataRepository().getParentalPassword().isEmpty());
    }

    private void updateMovies(List<EpgItem> movies) {
        movieAdapter.setItems(movies);
    }

    /**
     * Locks a category after a yes/no confirmation without asking for a password; a password must
     * already exist by the time the long-press handler gets here. Yes sets the LOCK flag in the
     * view model and the adapter, and cancel only closes the dialog.
     */
    private void showLockConfirmDialog(final VodCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final android.app.AlertDialog dialog;

        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_message, null);
        Button yesButton = dialogLayout.findViewById(R.id.yes_button);
        View cancelButton = dialogLayout.findViewById(R.id.cancel_button);
        TextView title = dialogLayout.findViewById(R.id.dialog_title);
        TextView message = dialogLayout.findViewById(R.id.dialog_text);

        yesButton.setText(getResources().getString(R.string.add_lock));

        message.setText(getResources().getString(R.string.lock_message));
        title.setText(getResources().getString(R.string.lock_group_title));

        builder.setView(dialogLayout);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MoviesActivity.this.viewModel.setCategoryFlag(LockMode.LOCK, true, category.getId());
                MoviesActivity.this.categoryAdapter.setCategoryLocked(category, true);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs on every emission of the categories LiveData, replacing the adapter contents and the
     * click listener each time.
     */
    private void setupCategories(List<VodCategory> categories) {
        this.categoryAdapter.setCategories(categories);
        this.binding.categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private void showMovies(List<EpgItem> epgItems) {
                MoviesActivity.this.movieAdapter.setItems(epgItems);
                // Scrolls back to the top only when there is something to show; null or empty
                // lists just clear the grid.
                if (epgItems != null && epgItems.size() > 0) {
                    MoviesActivity.this.binding.moviesRecycler.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Store selected category
                VodCategory previousCategory = MoviesActivity.this.selectedItem;
                MoviesActivity.this.selectedItem = MoviesActivity.this.categoryAdapter.getCategory(position);

                if (MoviesActivity.this.selectedItem.getName().equals("FAVORITE")) {
                    MoviesActivity.this.viewModel.loadFavoriteMovies();
                } else if (!MoviesActivity.this.isLocked(MoviesActivity.this.selectedItem.getId())) {
                    MoviesActivity.this.viewModel.loadCategoryMovies(MoviesActivity.this.selectedItem.getId());
                } else {
                    showUnlockDialog(MoviesActivity.this.selectedItem);
                    // The locked category becomes the selected one only once its password is right.
                    MoviesActivity.this.selectedItem = previousCategory;
                }

                // removeObservers drops every observer this activity holds on the movies LiveData,
                // including the one added in selectDefaultCategory. After any number of clicks,
                // only one showMovies observer is left.
                MoviesActivity.this.viewModel.getMovies().removeObservers(MoviesActivity.this);
                MoviesActivity.this.viewModel.getMovies().observe(MoviesActivity.this, epgItems -> showMovies(epgItems));

            }
        });
    }

    private void setupRecycler() {
        setupSearchView();

        categoryAdapter = new VodCatAdapter(this);
        binding.categoriesList.setAdapter(categoryAdapter);

        // PackageReorder wraps the long-press listener; ItemLongClickHandler supplies the password
        // and lock behaviour.
        binding.categoriesList.setOnItemLongClickListener(
                PackageReorder.itemLongListener(
                        this, categoryAdapter, "movies", new ItemLongClickHandler(this)));

        // Key events on the category list go to PackageReorder with the same adapter and the
        // "movies" key.
        binding.categoriesList.setOnKeyListener(
                PackageReorder.remoteLongPress(
                        this, categoryAdapter, "movies"));

        // The grid's column count comes from LayoutUtils for this screen.
        int numberOfColumns = LayoutUtils.getColumnCount(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns,
                GridLayoutManager.VERTICAL, false);
        binding.moviesRecycler.setLayoutManager(layoutManager);
        binding.moviesRecycler.setHasFixedSize(true);

        movieAdapter = new MovieAdapter(this, this);
        binding.moviesRecycler.setAdapter(movieAdapter);

        observeCategories();
        binding.categoriesList.setOnItemLongClickListener(
                PackageReorder.itemLongListener(
                        this, categoryAdapter, "movies", new ItemLongClickHandler(this)));
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void observeCategories() {
        viewModel.getCategories().observe(this, this::setupCategories);
    }

    /**
     * A locked category offers unlocking with the password; an unlocked one offers locking after a
     * confirmation.
     */
    final void handleLongClick(final VodCategory category) {
        if (isLocked(category.getId())) {
            showLockPasswordDialog(category);
        } else {
            showLockConfirmDialog(category);
        }
    }

    /**
     * Creates the parental password. The checks run in order: both fields filled, each at least 5
     * characters, then equal. For example, "1234"/"1234" fails the length check and
     * "12345"/"12346" fails the match. Any failure shows a toast and keeps the dialog open; only a
     * save closes it.
     */
    public void showCreatePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final android.app.AlertDialog dialog;

        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.dialog_new_password, null);
        TextView dialogName = dialogLayout.findViewById(R.id.dialog_title);
        dialogName.setText(getResources().getString(R.string.create_pass));
        final EditText passET = dialogLayout.findViewById(R.id.password);
        final EditText confirmPassET = dialogLayout.findViewById(R.id.confirm_password);
        passET.setShowSoftInputOnFocus(false);
        confirmPassET.setShowSoftInputOnFocus(false);
        passET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoviesActivity.this.showKeyboard(view);
            }
        });
        confirmPassET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoviesActivity.this.showKeyboard(view);
            }
        });
        Button savePass = dialogLayout.findViewById(R.id.save_password);

        builder.setView(dialogLayout);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        // Focus is requested after show, but the keyboard still waits for a tap because of the
        // hidden soft-input mode.
        passET.requestFocus();
        savePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPassText = passET.getText().toString();
                String confirmPassText = confirmPassET.getText().toString();
                if (newPassText.isEmpty() || confirmPassText.isEmpty()) {
                    showToast(getString(R.string.pass_not_empty));
                } else if (newPassText.length() < 5 || confirmPassText.length() < 5) {
                    showToast(getString(R.string.pass_only_5_digits));
                } else if (!newPassText.equals(confirmPassText)) {
                    showToast(getString(R.string.pass_must_be_same));


                } else {
                    showToast(getString(R.string.password_saved));
                    MoviesActivity.this.viewModel.getDataRepository().setParentalPassword(newPassText);
                    dialog.dismiss();
                }
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void selectDefaultCategory() {
        // Uses index 1, so the adapter must hold at least two categories. The name check still
        // routes a "FAVORITE" entry to the favorites load.
        binding.categoriesList.setSelection(1);
        selectedItem = categoryAdapter.getCategory(1);
        if (selectedItem.getName().equals("FAVORITE")) {
            viewModel.loadFavoriteMovies();
        } else {
            viewModel.loadCategoryMovies(selectedItem.getId());
        }

        // This observer lasts only until the first category click, which removes it and adds
        // showMovies instead.
        viewModel.getMovies().observe(this, this::updateMovies);
    }

    @Override
    public void onMovieClick(View view, int position) {
        // The item's id is passed as the "id" extra that MovieInfoActivity reads in onCreate.
        EpgItem item = movieAdapter.getItem(position);
        Intent intent = new Intent(this, MovieInfoActivity.class);
        intent.putExtra("id", item.getId());

        // Start movie info activity with animation
        ActivityOptions options;
        // The shared-element transition needs an iv_poster view inside the clicked cell, matched
        // by the transition_poster name.
        options = ActivityOptions.makeSceneTransitionAnimation(this,
                view.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster));
        startActivity(intent, options.toBundle());
    }
}
