/*
 * Shows series categories in a list and the series of the chosen category in a grid, with parental
 * locks on categories. The ViewModel publishes the categories, which bindCategories puts in the
 * adapter and wires to item clicks; selectFirstCategory, a SeriesView method on the navigator
 * handed to the ViewModel, picks the category shown first. Clicks, searches and password prompts
 * then ask the ViewModel to load series, favorites or search results into the series list it
 * exposes. currentCategory is the state these paths share, and lock state lives in the data
 * manager while being mirrored in the category adapter.
 */
package com.britetro.reviptv.ui.series;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;

import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.SeriesAdapter;
import com.britetro.reviptv.adapter.SeriesCatAdapter;
import com.britetro.reviptv.ui.series_info.SeriesInfoActivity;
import com.britetro.reviptv.utils.GridLayoutManager;
import com.ixbeza.SnapV7.PackageReorder;

import entity.LiveStream;

import entity.SeriesCategory;

import app.intents.LockMode;
import app.intents.Base64Encoder;
import app.intents.LayoutUtils;

import ui.binding.SeriesBinding;

import di.ViewModelFactory;

import base.BaseActivity;

import java.util.List;


public class SeriesActivity extends BaseActivity<SeriesBinding, SeriesViewModel> implements SeriesView , SeriesAdapter.ItemClickListener{

    ViewModelFactory viewModelFactory;
    SeriesCatAdapter categoryAdapter;

    SeriesViewModel viewModel;
    SeriesBinding binding;
    private SeriesAdapter seriesAdapter;
    /**
     * Category whose series are shown; null until selectFirstCategory, a list click or a right
     * password sets it.
     */
    private SeriesCategory currentCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // viewModel is assigned only in createViewModel, so that call has to have happened before
        // setNavigator below, or setNavigator is called on null.
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        viewModel.setNavigator(this);
        setupViews();
        // The "id" extra names what to load; getStringExtra gives null when the extra is missing.
        viewModel.load(getIntent().getStringExtra("id"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_series;
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public SeriesViewModel createViewModel() {
        // Gets the ViewModel through the injected factory and keeps it in the field the rest of
        // the activity uses.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        return viewModel;
    }

    /**
     * Styles the search box and turns every text change into a search or reload; returning false
     * from submit leaves submission to SearchView's default handling.
     */
    private void setupSearchView() {

        EditText searchEditText = binding.searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });

        ImageView closeButton = binding.searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchIcon = binding.searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_search_white);

        // setIconified(false) keeps the box expanded, and clearFocus stops it from taking focus,
        // and with it the keyboard, when the screen opens.
        binding.searchView.setIconified(false);
        binding.searchView.clearFocus();
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query is sent with a "base64:" prefix. Clearing the text reloads the
                // current category (or the favorites), so currentCategory must already be set by
                // selectFirstCategory, a list click or a right password.
                if (!newText.isEmpty()) {
                    final String query = "base64:" + Base64Encoder.encode(newText);
                    viewModel.searchSeries(query);
                } else if (currentCategory.getName().equals("FAVORITE")) {
                    viewModel.loadFavorites();
                } else {
                    viewModel.loadSeries(currentCategory.getId());
                }
                return false;
            }
        });
    }

    /**
     * The password fields turn off showing the keyboard on focus, so a click through here is what
     * brings it up.
     */
    private void showKeyboard(View v) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    public void showToast(String message) {
        android.widget.Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the parental password before opening a locked category; on a match it makes the
     * category current and loads its series.
     */
    private void showPasswordPrompt(SeriesCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText editPassword = layout.findViewById(R.id.password);
        // The keyboard opens only through the click listener, and the window's soft input mode
        // below keeps it hidden when the dialog appears.
        editPassword.setShowSoftInputOnFocus(false);
        editPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterButton = layout.findViewById(R.id.enter_password);
        builder.setView(layout);
        android.app.AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.show();
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredText = editPassword.getText().toString();
                String password = viewModel.getDataManager().getParentalPassword();
                // Empty input is refused even when the stored password is empty, so an unset
                // password never opens a locked category here.
                if (enteredText.isEmpty() || !enteredText.equals(password)) {
                    showToast(getString(R.string.wrong_password));
                } else {
                    currentCategory = category;
                    viewModel.loadSeries(category.getId());
                }
                // The dialog closes on either outcome, so a wrong password means clicking the
                // category again.
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Creates the parental password; the dialog stays open until both fields pass every check,
     * since only the success branch dismisses it.
     */
    public void showCreatePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_new_password, null);
        TextView title = layout.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.create_pass));
        final EditText editPassword = layout.findViewById(R.id.password);
        final EditText confirmPassword = layout.findViewById(R.id.confirm_password);
        editPassword.setShowSoftInputOnFocus(false);
        confirmPassword.setShowSoftInputOnFocus(false);
        editPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        confirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });

        Button saveButton = layout.findViewById(R.id.save_password);
        builder.setView(layout);
        android.app.AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.show();
        editPassword.requestFocus();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = editPassword.getText().toString();
                String passwordConf = confirmPassword.getText().toString();

                // Checks run in order: empty, then shorter than five characters, then mismatch.
                // For example "1234" twice fails on length, while "12345" and "12346" fail on
                // mismatch.
                if (password.isEmpty() || passwordConf.isEmpty()) {
                    showToast(getString(R.string.pass_not_empty));
                } else if (password.length() < 5 || passwordConf.length() < 5) {
                    showToast(getString(R.string.pass_only_5_digits));
                } else if (!password.equals(passwordConf)) {
                    showToast(getString(R.string.pass_must_be_same));
                } else {
                    showToast(getString(R.string.password_saved));
                    // Stored through the data manager, where isPasswordNotSet and both password
                    // prompts read it back.
                    viewModel.getDataManager().setParentalPassword(password);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Unlocks a locked category once the parental password matches, updating both the ViewModel's
     * lock state and the adapter so the list shows the change at once.
     */
    private void showUnlockPrompt(SeriesCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View layout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        final EditText editPassword = layout.findViewById(R.id.password);
        editPassword.setShowSoftInputOnFocus(false);
        editPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPass = layout.findViewById(R.id.enter_password);
        builder.setView(layout);
        final android.app.AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
        enterPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredText = editPassword.getText().toString();
                String password = viewModel.getDataManager().getParentalPassword();
                if (enteredText.isEmpty() || !enteredText.equals(password)) {
                    showToast(getString(R.string.wrong_password));
                } else {
                    // LockMode.LOCK with false clears the lock for this category id;
                    // showLockDialog sends true to set it.
                    viewModel.updateCategory(LockMode.LOCK, false, category.getId());
                    categoryAdapter.setCategoryLocked(category, false);
                }
                alertDialog.dismiss();
            }

        });
    }
    /**
     * Confirms locking an unlocked category without asking for the password; on the path through
     * CategoryLongClickListener a password already exists by then.
     */
    private void showLockDialog(SeriesCategory category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesButton = layout.findViewById(R.id.yes_button);
        Button cancelButton = layout.findViewById(R.id.cancel_button);
        TextView title = layout.findViewById(R.id.dialog_title);
        TextView text = layout.findViewById(R.id.dialog_text);

        yesButton.setText(getResources().getString(R.string.add_lock));
        text.setText(getResources().getString(R.string.lock_message));
        title.setText(getResources().getString(R.string.lock_group_title));

        builder.setView(layout);
        final android.app.AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                viewModel.updateCategory(LockMode.LOCK, true, category.getId());
                categoryAdapter.setCategoryLocked(category, true);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * True when the stored parental password is empty; CategoryLongClickListener uses it to ask
     * for a new password before any lock change.
     */
    final boolean isPasswordNotSet() {
        return viewModel.getDataManager().getParentalPassword().isEmpty();
    }

    /**
     * Lock state is read from the data manager on each call, not from the adapter's copy.
     */
    private boolean isCategoryLocked(String categoryId) {
        return viewModel.getDataManager().isCategoryLocked(categoryId, 4);
    }

    /**
     * Builds search, the category list and the series grid, then starts observing categories; both
     * adapters must exist first because bindCategories fills categoryAdapter and its click handler
     * fills seriesAdapter.
     */
    private void setupViews() {
        setupSearchView();

        categoryAdapter = new SeriesCatAdapter(this);
        ListView categoryList = binding.categoryListView;
        categoryList.setAdapter(categoryAdapter);
        // The long-press handler is a CategoryLongClickListener passed through PackageReorder
        // together with the adapter and the "series" key.
        categoryList.setOnItemLongClickListener(PackageReorder.itemLongListener(SeriesActivity.this, categoryAdapter, "series", new CategoryLongClickListener(this)));
        categoryList.setOnKeyListener(PackageReorder.remoteLongPress(SeriesActivity.this, categoryAdapter, "series"));

        // The grid's span count comes from LayoutUtils for this context.
        int columnCount = LayoutUtils.getColumnCount(this);

        // The project's own GridLayoutManager takes the androidx VERTICAL constant and false for
        // reverse layout, so the grid scrolls vertically from the top.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,columnCount,androidx.recyclerview.widget.GridLayoutManager.VERTICAL,false);

        binding.seriesRecyclerView.setLayoutManager(gridLayoutManager);
        // setHasFixedSize tells RecyclerView that changes to the items do not change the size of
        // the grid view itself.
        binding.seriesRecyclerView.setHasFixedSize(true);
        // The activity is both the context and the ItemClickListener, so taps on a series reach
        // onSeriesClick.
        seriesAdapter = new SeriesAdapter(this,this);
        binding.seriesRecyclerView.setAdapter(seriesAdapter);

        observeSeries();

        binding.categoryListView.setOnItemLongClickListener(PackageReorder.itemLongListener(SeriesActivity.this, categoryAdapter, "series", new CategoryLongClickListener(this)));
    }

    private void observeSeries() {
        // With the activity as lifecycle owner, each categories update reaches bindCategories.
        viewModel.getCategories().observe(this, this::bindCategories);
    }
    /**
     * Fills the category adapter and installs a fresh click listener on every update, replacing
     * the previous one.
     */
    private void bindCategories(List<SeriesCategory> categories) {
        categoryAdapter.setCategories(categories);
        binding.categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Scrolls back to the top only when there are items; a null or empty list still goes
            // to the adapter.
            private void refreshSeries(List list) {
                seriesAdapter.setItems(list);
                if (list != null && list.size() > 0) {
                    binding.seriesRecyclerView.smoothScrollToPosition(0);
                }
            }
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SeriesCategory previousCategory = currentCategory;
                currentCategory = categoryAdapter.getCategory(position);
                // The name test comes before the lock test, so a category named FAVORITE loads
                // favorites even if it is locked.
                if (currentCategory.getName().equals("FAVORITE")) {
                    viewModel.loadFavorites();
                } else if (isCategoryLocked(currentCategory.getId())) {
                    showPasswordPrompt(currentCategory);
                    // The locked category becomes current only once its password is right.
                    currentCategory = previousCategory;
                } else {
                    viewModel.loadSeries(currentCategory.getId());
                }
                // If getSeriesList returns the same LiveData each time, clearing this activity's
                // observers first keeps repeated clicks from stacking observers and drops the
                // updateSeries observer from selectFirstCategory, so later lists also scroll to
                // the top.
                viewModel.getSeriesList().removeObservers(SeriesActivity.this);
                viewModel.getSeriesList().observe(SeriesActivity.this,seriesList -> refreshSeries(seriesList));
            }
        });

    }

    /**
     * Chooses the long-press action from the stored lock state: a locked category asks for the
     * password to unlock, an unlocked one asks to confirm locking.
     */
    final void handleCategoryLongPress(SeriesCategory category) {
        if (isCategoryLocked(category.getId())) {
            showUnlockPrompt(category);
        } else {
            showLockDialog(category);
        }
    }

    @Override
    public void selectFirstCategory() {
        // Selects and loads the adapter's category at position 1, not 0, and makes it current so a
        // cleared search can reload it.
        binding.categoryListView.setSelection(1);
        currentCategory = categoryAdapter.getCategory(1);
        if (currentCategory.getName().equals("FAVORITE")) {
            viewModel.loadFavorites();
        } else {
            viewModel.loadSeries(currentCategory.getId());
        }
        // This observer only hands lists to the adapter, without scrolling; the first category
        // click replaces it.
        viewModel.getSeriesList().observe(this, list -> updateSeries(list));


    }
    private void updateSeries(List list) {
        seriesAdapter.setItems(list);
    }

    @Override
    public void onSeriesClick(View view, int position) {
        // Opens SeriesInfoActivity for the tapped series, passing its id as the "id" extra and
        // sharing the poster view under the transition_poster name for the scene transition.
        LiveStream series = seriesAdapter.getItem(position);
        Intent intent = new Intent(this, SeriesInfoActivity.class);
        intent.putExtra("id", series.getId());
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById(R.id.iv_poster), getString(R.string.transition_poster));
        startActivity(intent, options.toBundle());
    }
}
