/*
 * Settings screen that swaps fragments in fragment_container according to the item chosen in the
 * navigation view, starting with the user info fragment. The logout, player and language items
 * open dialogs instead of fragments. The activity also returns its injected fragment injector to
 * the fragments it hosts.
 */
package com.britetro.reviptv.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.ui.userinfo.UserInfoFragment;
import app.usersettings.UserSettingsFragment;

import com.britetro.reviptv.R;
import com.ixbeza.SnapV7.LanguageManager;
import com.ixbeza.SnapV7.LogoutDialog;

import di.ViewModelFactory;

import base.BaseActivity;
import base.BaseFragment;

import injection.DispatchingFragmentInjector;
import injection.FragmentInjector;

import support.HasFragmentInjector;

import settings.SettingsViewModel;

import ui.binding.SettingsBinding;

public class SettingsActivity extends BaseActivity<SettingsBinding, SettingsViewModel>
        implements HasFragmentInjector {

    ViewModelFactory viewModelFactory;

    /**
     * Returned by getFragmentInjector so the hosted fragments can get their dependencies.
     */
    DispatchingFragmentInjector<Fragment> fragmentInjector;

    SettingsBinding binding;
    SettingsViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        setupNavigation();
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public SettingsViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel.class);
        return viewModel;
    }

    @Override
    public FragmentInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }

    private void setupNavigation() {
        // Runs on every create, so the user info fragment replaces whatever the container holds.
        replaceFragment(new UserInfoFragment());
        binding.navigationView.setNavigationItemSelectedListener(item -> onMenuItemSelected(item));
    }

    /**
     * Takes a View so it can act as a click handler; the view is ignored.
     */
    public void showLanguageDialog(View view) {
        LanguageManager.show(this);
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Logout is found by resource name at run time rather than a constant, so it is checked
        // before the switch; getIdentifier returns 0 if the name is absent.
        if (id == getResources().getIdentifier("menu_logout", "id", getPackageName())) {
            LogoutDialog.show(this);
            return true;
        }
        BaseFragment fragment = null;
        switch (id) {
            case R.id.menu_user_info:
                fragment = new UserInfoFragment();
                break;
            // This item opens the language dialog and reports the item as handled, without
            // changing the fragment.
            case R.id.menu_player:
                LanguageManager.show(this);
                return true;
            case R.id.menu_user_settings:
                fragment = new UserSettingsFragment();
                break;
            // Unknown items leave the fragment null, so replaceFragment returns false and the item
            // is reported as not handled.
            default:
                break;
        }
        return replaceFragment(fragment);
    }

    /**
     * Returns true only when a transaction was committed; commit runs asynchronously.
     */
    private boolean replaceFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
}
