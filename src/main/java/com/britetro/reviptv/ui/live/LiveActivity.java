/*
 * Live TV screen with the categories in one list and the chosen category's channels in another,
 * both fed from LiveData the view model exposes. A click on a category row opens it. A long click
 * runs the lock flow: create a parental password, unlock after entering it, or confirm a new lock.
 * Locks are read and written through the repository under CATEGORY_TYPE, and favourites under
 * CHANNEL_TYPE. A click on a channel asks for its EPG and opens VodActivity, and a long click
 * flips its favourite. Typed search text goes to the view model, and clearing it shows the chosen
 * category again.
 */
package com.britetro.reviptv.ui.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;

import com.britetro.reviptv.R;
import com.britetro.reviptv.adapter.LiveCatAdapter;
import com.britetro.reviptv.ui.vod_exo.VodActivity;
import com.bumptech.glide.Glide;
import com.ixbeza.SnapV7.PackageReorder;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.intents.LockMode;
import base.BaseActivity;
import di.ViewModelFactory;
import e6.ChannelItem;
import g6.LoginResponse;
import model.Channel;
import ui.binding.LiveBinding;

/**
 * Live TV: the categories (FAVORITE first) beside the channels of the chosen one, and the EPG of
 * the last played channel. Locked categories ask for the parental password, as in Movies.
 */
public class LiveActivity extends BaseActivity<LiveBinding, LiveChannelViewModel> implements LiveChannelNavigator {

    /** item_settings_table types: locks of live categories, favourites of live channels. */
    static final int CATEGORY_TYPE = 1;
    static final int CHANNEL_TYPE = 2;

    /**
     * This field is not assigned in this class; createViewModel reads it inside super.onCreate,
     * after BaseActivity has run the injector.
     */
    ViewModelFactory viewModelFactory;

    LiveBinding binding;
    /**
     * This is the same object BaseActivity keeps, assigned in createViewModel so it is ready
     * before onCreate continues.
     */
    LiveChannelViewModel viewModel;
    LiveCatAdapter categoryAdapter;
    private final ChannelAdapter channelAdapter = new ChannelAdapter();
    /**
     * Holds the category whose channels were last requested; it stays null until one is shown,
     * which lets showCategories pick a starting category only once.
     */
    private Channel selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        // The view model already exists here because BaseActivity.onCreate called createViewModel,
        // and the navigator is set before setupLists attaches the observers.
        viewModel.setNavigator(this);
        setupLists();
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public LiveChannelViewModel createViewModel() {
        // ViewModelProviders ties the instance to this activity, so a configuration change gets
        // the same view model back with its LiveData.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveChannelViewModel.class);
        return viewModel;
    }

    private void setupLists() {
        categoryAdapter = new LiveCatAdapter(this);
        binding.categoriesList.setAdapter(categoryAdapter);
        // A click opens the category through the lock check in openCategory.
        binding.categoriesList.setOnItemClickListener((parent, view, position, id) -> openCategory(categoryAdapter.getCategory(position)));
        // PackageReorder is given the adapter, the "live" key and onCategoryLongClick for this
        // list's long presses.
        binding.categoriesList.setOnItemLongClickListener(PackageReorder.itemLongListener(this, categoryAdapter, "live",
                (parent, view, position, id) -> onCategoryLongClick(categoryAdapter.getCategory(position))));
        binding.categoriesList.setOnKeyListener(PackageReorder.remoteLongPress(this, categoryAdapter, "live"));

        binding.channelsList.setAdapter(channelAdapter);
        // A click plays the channel; a long click flips its favourite flag.
        binding.channelsList.setOnItemClickListener((parent, view, position, id) -> play(channelAdapter.getItem(position)));
        binding.channelsList.setOnItemLongClickListener((parent, view, position, id) -> toggleFavorite(channelAdapter.getItem(position)));

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since every
                // change is already handled.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query shows the chosen category again.
                if (!query.isEmpty()) viewModel.search(query);
                else if (selectedCategory != null) showCategory(selectedCategory);
                return false;
            }
        });

        // All three observers are bound to this activity's lifecycle, so LiveData delivers only
        // while it is started and drops them when it is destroyed.
        viewModel.getChannels().observe(this, this::showCategories);
        viewModel.getChannelItems().observe(this, channelAdapter::setItems);
        viewModel.getEpg().observe(this, this::showEpg);
    }

    /** Locks live in item_settings_table; the first list opens its first category after FAVORITE. */
    private void showCategories(List<Channel> categories) {
        // Each category's locked flag is set from the repository before the adapter sees the list;
        // categories that are not locked are left as they came.
        for (Channel category : categories) if (isLocked(category.getId())) category.setLocked(true);
        categoryAdapter.setCategories(categories);
        // With no category chosen yet, the second entry opens: for the list [FAVORITE, Sports,
        // News], Sports opens, and a single-entry list opens index 0. A locked first pick asks for
        // the password, and until a category is shown every new list tries again.
        if (selectedCategory == null && categoryAdapter.getCount() > 0) {
            openCategory(categoryAdapter.getCategory(categoryAdapter.getCount() > 1 ? 1 : 0));
        }
    }

    private boolean isLocked(String categoryId) {
        return viewModel.getDataRepository().isCategoryLocked(categoryId, CATEGORY_TYPE);
    }

    /** FAVORITE skips the lock check; a locked category opens only after the right password. */
    private void openCategory(Channel category) {
        // "-1" is the FAVORITE entry's id, which showCategory also uses to load favourites instead
        // of a category.
        if ("-1".equals(category.getId()) || !isLocked(category.getId())) showCategory(category);
        else askPassword(() -> showCategory(category));
    }

    private void showCategory(Channel category) {
        // This is recorded before loading, so clearing the search and later lists know which
        // category to return to.
        selectedCategory = category;
        if ("-1".equals(category.getId())) viewModel.loadFavorites();
        else viewModel.loadCategory(category.getId());
    }

    private boolean onCategoryLongClick(Channel category) {
        // With no parental password yet, a long click asks to create one first, and nothing is
        // locked or unlocked in that case.
        if (viewModel.getDataRepository().getParentalPassword().isEmpty()) showCreatePasswordDialog();
        else if (isLocked(category.getId())) askPassword(() -> setLocked(category, false));
        else confirmLock(category);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void setLocked(Channel category, boolean locked) {
        // The stored flag changes through toggleFlag and the adapter's copy through
        // setCategoryLocked, so the list does not need reloading.
        viewModel.toggleFlag(LockMode.LOCK, locked, category.getId(), CATEGORY_TYPE);
        categoryAdapter.setCategoryLocked(category, locked);
    }

    private boolean toggleFavorite(ChannelItem channel) {
        // The new value is the opposite of the row's current flag, stored under CHANNEL_TYPE.
        boolean favorite = !channel.isFavorite();
        viewModel.toggleFlag(LockMode.FAVORITE, favorite, channel.getId(), CHANNEL_TYPE);
        try {
            // The row's JSON gets favorite set to 1 or 0 before the redraw; a JSONException is
            // ignored, and the stored flag has already changed.
            channel.json.put("favorite", favorite ? 1 : 0);
        } catch (JSONException ignored) {
        }
        channelAdapter.notifyDataSetChanged();
        // Returning true consumes the long press, so the channel does not also play.
        return true;
    }

    private void play(ChannelItem channel) {
        // The EPG request starts before this screen is left, and its result reaches showEpg
        // through the epg observer.
        viewModel.loadEpg(channel.getId());
        Intent intent = new Intent(this, VodActivity.class);
        intent.putExtra("stream_name", channel.getName());
        intent.putExtra("stream_link", channel.getStreamUrl());
        startActivity(intent);
    }

    private void showEpg(LoginResponse epg) {
        StringBuilder text = new StringBuilder();
        // Listings with start "A" and title "News", then start "B" and title "Film", give "A
        // News\nB  Film". trim drops the last newline, and with no listings the builder stays
        // empty, so live_no_epg is shown.
        for (LoginResponse.Listing listing : epg.getEpgListings()) text.append(listing.start).append("  ").append(listing.title).append('\n');
        binding.epgText.setText(text.length() == 0 ? getString(R.string.live_no_epg) : text.toString().trim());
    }

    private AlertDialog showDialog(View layout) {
        AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
        // getWindow is non-null once create has run; the transparent background leaves only the
        // inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /** Empty input is never accepted; the dialog closes either way. */
    private void askPassword(Runnable onCorrect) {
        // It is inflated with a null parent because AlertDialog supplies the container through
        // setView.
        View layout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText password = layout.findViewById(R.id.password);
        AlertDialog dialog = showDialog(layout);
        layout.findViewById(R.id.enter_password).setOnClickListener(v -> {
            String typed = password.getText().toString();
            // Only non-empty input is compared, so a parental password that was never set can
            // never be matched.
            if (!typed.isEmpty() && typed.equals(viewModel.getDataRepository().getParentalPassword())) onCorrect.run();
            else showToast(getString(R.string.wrong_password));
            dialog.dismiss();
        });
    }

    private void confirmLock(Channel category) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_message, null);
        ((TextView) layout.findViewById(R.id.dialog_title)).setText(R.string.lock_group_title);
        ((TextView) layout.findViewById(R.id.dialog_text)).setText(R.string.lock_message);
        Button yes = layout.findViewById(R.id.yes_button);
        yes.setText(R.string.add_lock);
        AlertDialog dialog = showDialog(layout);
        // The dialog closes first, then the lock is stored and shown.
        yes.setOnClickListener(v -> {
            dialog.dismiss();
            setLocked(category, true);
        });
        layout.findViewById(R.id.cancel_button).setOnClickListener(v -> dialog.dismiss());
    }

    /** The new password must be non-empty, at least 5 characters and the same in both fields. */
    private void showCreatePasswordDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_new_password, null);
        ((TextView) layout.findViewById(R.id.dialog_title)).setText(R.string.create_pass);
        EditText password = layout.findViewById(R.id.password);
        EditText confirm = layout.findViewById(R.id.confirm_password);
        AlertDialog dialog = showDialog(layout);
        layout.findViewById(R.id.save_password).setOnClickListener(v -> {
            String newPass = password.getText().toString();
            String confirmPass = confirm.getText().toString();
            // Checks run in this order and stop at the first failure, leaving the dialog open:
            // "abcd"/"abcd" gets pass_only_5_digits, "abcde"/"abcdf" gets pass_must_be_same, and
            // only a matching pair of five or more characters is saved and closes the dialog.
            if (newPass.isEmpty() || confirmPass.isEmpty()) {
                showToast(getString(R.string.pass_not_empty));
            } else if (newPass.length() < 5 || confirmPass.length() < 5) {
                showToast(getString(R.string.pass_only_5_digits));
            } else if (!newPass.equals(confirmPass)) {
                showToast(getString(R.string.pass_must_be_same));
            } else {
                showToast(getString(R.string.password_saved));
                viewModel.getDataRepository().setParentalPassword(newPass);
                dialog.dismiss();
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChannelsLoaded() {
        // Focus moves to the category list, so a remote's keys start there.
        binding.categoriesList.requestFocus();
    }

    /** The line-up is saved (or there was no login to fetch it with): show what the tables hold. */
    @Override
    public void onChannelListReady() {
        viewModel.loadAllChannels();
    }

    @Override
    public void openMenu() {
        // Toggles the category list between shown and gone; a list that is INVISIBLE counts as
        // hidden and becomes VISIBLE.
        binding.categoriesList.setVisibility(binding.categoriesList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openSearch() {
        binding.searchView.setVisibility(View.VISIBLE);
        // setIconified(false) expands the field for typing instead of leaving only the search
        // icon.
        binding.searchView.setIconified(false);
        binding.searchView.requestFocus();
    }

    /** Clearing the query shows the chosen category again (onQueryTextChange). */
    @Override
    public void closeSearch() {
        // false sets the text without submitting it.
        binding.searchView.setQuery("", false);
        binding.searchView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the search field shows, back goes to the view model's closeSearch instead of
        // leaving the screen.
        if (binding.searchView.getVisibility() == View.VISIBLE) viewModel.closeSearch();
        else super.onBackPressed();
    }

    /** Channel rows on the shared channel_list_item layout, with favourite and archive badges. */
    private class ChannelAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by setItems from the channel items LiveData.
         */
        private List<ChannelItem> items = new ArrayList<>();

        void setItems(List<ChannelItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChannelItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) view = getLayoutInflater().inflate(R.layout.channel_list_item, parent, false);
            ChannelItem item = items.get(position);
            ((TextView) view.findViewById(R.id.channel_number)).setText(String.valueOf(position + 1));
            ((TextView) view.findViewById(R.id.channel_name)).setText(item.getName());
            view.findViewById(R.id.channel_fav).setVisibility(item.isFavorite() ? View.VISIBLE : View.GONE);
            // The archive badge shows only when getTvArchive is exactly 1.
            view.findViewById(R.id.channel_archive).setVisibility(item.getTvArchive() == 1 ? View.VISIBLE : View.GONE);
            // Lock badges are always hidden on channel rows, since locks here are set on
            // categories.
            view.findViewById(R.id.channel_lock).setVisibility(View.GONE);
            // Glide loads into the recycled row's image, replacing any request left from the
            // previous row.
            Glide.with(LiveActivity.this).load(item.getStreamIcon()).into((ImageView) view.findViewById(R.id.channel_image));
            return view;
        }
    }
}
