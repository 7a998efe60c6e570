/*
 * Handles sign-in with either a username and password or a single active code, chosen by a
 * checkbox whose state is kept in the data manager. onCreate restores that choice and requests
 * permissions. Only when the first result is granted does setupListeners run, which wires the
 * checkboxes, fills in saved credentials, starts the update check and shows device info. login
 * validates the fields through IntroViewModel and hands them to it. The view model then calls back
 * through openHome, showError or showUpdateDialog.
 */
package com.britetro.reviptv.ui.intro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.home.HomeActivity;
import com.ixbeza.SnapV7.LanguageManager;

import java.util.Objects;

import base.BaseActivity;
import databinding.ActivityIntroBinding;
import di.ViewModelFactory;

import app.intents.AttachmentDownloader;

public class IntroActivity extends BaseActivity<ActivityIntroBinding, IntroViewModel> implements IntroView {

    private final String[] permissions = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES};
    private IntroViewModel viewModel;
    private ActivityIntroBinding binding;
    ViewModelFactory viewModelFactory;

    /**
     * Both branches request the same list with code 1, the code onRequestPermissionsResult checks.
     * INTERNET comes first, and only the first result decides whether the screen continues.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_intro;
    }

    private void setupListeners() {
        // Checked shows the password as plain text; unchecked masks it again.
        binding.cbShowPassword.setOnCheckedChangeListener((button, isChecked) ->
                binding.etPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance()));
        binding.cbActiveCode.setOnCheckedChangeListener((button, isChecked) -> {
            // The mode is saved at once, because login and setupListeners read it from the data
            // manager rather than from the checkbox.
            viewModel.getDataManager().setUseActiveCode(isChecked);
            // An active code replaces the username and password
            if (isChecked) {
                binding.etPassword.setVisibility(View.GONE);
                binding.cbShowPassword.setVisibility(View.GONE);
                binding.etUsername.setHint(getResources().getString(R.string.active_code));
            } else {
                binding.etPassword.setVisibility(View.VISIBLE);
                binding.cbShowPassword.setVisibility(View.VISIBLE);
                binding.etUsername.setHint(getResources().getString(R.string.username));
            }
        });
        // The change listener fires only on later toggles, so the state set in onCreate is applied
        // to the fields once here.
        if (binding.cbActiveCode.isChecked()) {
            binding.etPassword.setVisibility(View.GONE);
            binding.cbShowPassword.setVisibility(View.GONE);
            binding.etUsername.setHint(getResources().getString(R.string.active_code));
        } else {
            binding.etPassword.setVisibility(View.VISIBLE);
            binding.cbShowPassword.setVisibility(View.VISIBLE);
            binding.etUsername.setHint(getResources().getString(R.string.username));
        }
        // Saved values fill the fields for the current mode; a null value leaves that field as it
        // is.
        if (viewModel.getDataManager().isUseActiveCode()) {
            if (viewModel.getDataManager().getActiveCode() != null) {
                binding.etUsername.setText(viewModel.getDataManager().getActiveCode());
            }
        } else {
            if (viewModel.getDataManager().getUsername() != null) {
                binding.etUsername.setText(viewModel.getDataManager().getUsername());
            }
            if (viewModel.getDataManager().getPassword() != null) {
                binding.etPassword.setText(viewModel.getDataManager().getPassword());
            }
        }
        // Because setupListeners runs only after the permission is granted, the update check also
        // waits for that.
        viewModel.checkUpdate();
        binding.tvDeviceInfo.setText(viewModel.getDataManager().getDeviceInfo());
    }

    @Override
    public IntroViewModel createViewModel() {
        return viewModel = ViewModelProviders.of(this, viewModelFactory).get(IntroViewModel.class);
    }

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getViewDataBinding();
        viewModel.setNavigator(this);
        // the box shows the stored choice before setupListeners reads it
        binding.cbActiveCode.setChecked(viewModel.getDataManager().isUseActiveCode());
        // The answer arrives in onRequestPermissionsResult, which either continues setup or
        // finishes.
        requestPermissions();
    }

    private void showProgress() {
        // Clears the previous error before a new attempt starts.
        binding.tvError.setVisibility(View.GONE);
        viewModel.setLoading(true);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity together with those below it in the task that share
        // its affinity.
        finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, as when the request is cancelled, is treated like a denial
            // and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupListeners();
            } else {
                finish();
            }
        }
    }

    @Override
    public void openHome() {
        startActivity(HomeActivity.newIntent(this));
        // Finishing here keeps back on the home screen from returning to sign-in.
        finish();
    }

    @Override
    public void showError(String message) {
        binding.tvError.setText(message);
        binding.tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpdateDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesButton = view.findViewById(R.id.yes_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        TextView titleView = view.findViewById(R.id.dialog_title);
        TextView messageView = view.findViewById(R.id.dialog_text);
        yesButton.setText(getResources().getString(R.string.update));
        messageView.setText(getResources().getString(R.string.update_message));
        titleView.setText(getResources().getString(R.string.update_available));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The button listeners are attached after show; both dismiss the dialog before acting.
        dialog.show();
        yesButton.setOnClickListener(v -> {
            dialog.dismiss();
            downloadUpdate(url);
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            // Declining the update continues to the home screen as if none were offered.
            openHome();
        });
    }

    @Override
    public void downloadUpdate(String url) {
        // The downloader is handed the update url; the home screen is not opened on this path.
        new AttachmentDownloader(this).startDownload(url);
    }


    /**
     * Takes a View so it fits the signature of a layout onClick handler; the view itself is not
     * used.
     */
    public void showLanguageDialog(View view) {
        LanguageManager.show(this);
    }

    @Override
    public void login() {
        // The mode comes from the data manager, which the active-code checkbox listener keeps
        // current.
        if (viewModel.getDataManager().isUseActiveCode()) {
            Editable text = binding.etUsername.getText();
            // requireNonNull throws a NullPointerException if the field returns no Editable,
            // rather than passing null on.
            Objects.requireNonNull(text);
            String code = text.toString();
            if (viewModel.isValid(code)) {
                showProgress();
                // Progress is shown before the request starts, and the view model reports the
                // result through the navigator callbacks.
                viewModel.loginWithCode(code);
                return;
            }
        } else {
            Editable text = binding.etUsername.getText();
            Objects.requireNonNull(text);
            String username = text.toString();
            Editable passwordText = binding.etPassword.getText();
            Objects.requireNonNull(passwordText);
            String password = passwordText.toString();
            // Both the username and the password must pass isValid before the request is sent.
            if (viewModel.isValid(username) && viewModel.isValid(password)) {
                showProgress();
                viewModel.login(username, password);
                return;
            }
        }
        // Reached only when validation fails in either mode; both modes show the same
        // invalid_active_code message.
        Toast.makeText(this, getString(R.string.invalid_active_code), Toast.LENGTH_SHORT).show();
    }
}
