/*
 * Drives a settings screen whose option switch, parental-password form and reset action all read
 * and write through the view model's data manager. The viewModel field is filled by
 * createViewModel and binding by onViewCreated, and every handler relies on both, with
 * setupSettings as the last step of view creation. Reset runs from onResetClick, through a
 * password prompt shown only when a parental password is stored, to a confirmation dialog whose
 * yes button nulls the stored username, user code, device id and password and opens IntroActivity.
 * onSaveClick checks the old password, emptiness, length and matching before storing a new
 * parental password.
 */
package app.usersettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.intro.IntroActivity;

import di.ViewModelFactory;
import base.BaseFragment;
import ui.binding.UserSettingsBinding;

public class UserSettingsFragment extends BaseFragment<UserSettingsBinding, UserSettingsViewModel> implements UserSettingsView {
    /**
     * Null until onViewCreated assigns it, so setupSettings and onSaveClick must not run before
     * the view exists.
     */
    UserSettingsBinding binding;
    ViewModelFactory viewModelFactory;

    /**
     * Set only by createViewModel; onCreate, setupSettings and every dialog handler dereference
     * it.
     */
    UserSettingsViewModel viewModel;

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = getViewDataBinding();
        setupSettings();

    }

    @Override
    public UserSettingsViewModel createViewModel() {
        // ViewModelProviders keeps one UserSettingsViewModel per fragment scope, so repeated calls
        // return the same instance while that scope lives.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserSettingsViewModel.class);
        return viewModel;
    }

    public void showResetConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_message, null);

        Button yesButton = dialogView.findViewById(R.id.yes_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView dialogText = dialogView.findViewById(R.id.dialog_text);

        yesButton.setText(getResources().getString(R.string.reset));
        dialogText.setText(getResources().getString(R.string.reset_text));
        dialogTitle.setText(getResources().getString(R.string.reset_app));

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        // Listeners are attached after show(), which works because the buttons already exist from
        // the inflate call.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four login values are cleared before leaving; the parental password and the
                // option flag stay as they were.
                viewModel.getDataManager().setUsername(null);

                viewModel.getDataManager().setUserCode(null);

                viewModel.getDataManager().setDeviceId(null);

                viewModel.getDataManager().setPassword(null);


                dialog.dismiss();

                Intent intent = new Intent(getActivity(), IntroActivity.class);
                // The current activity is not finished, so it stays on the back stack beneath
                // IntroActivity.
                startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void setupSettings() {
        // The switch is synced with a click listener, not a checked-change listener, so these
        // setChecked calls never write the value back.
        if (viewModel.getDataManager().isOptionEnabled()) {
            binding.optionSwitch.setChecked(true);
        } else {
            binding.optionSwitch.setChecked(false);
        }

        binding.optionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click listener runs, the switch has already toggled, so isChecked gives
                // the new state to store.
                viewModel.getDataManager().setOptionEnabled(binding.optionSwitch.isChecked());
            }
        });

        Activity activity = getActivity();
        // The tagged view is looked up across the whole activity window, not only this fragment's
        // layout; when none is found no logout handler is set.
        View logoutView = activity.getWindow().getDecorView().findViewWithTag("logout_action");
        if (logoutView != null) {
            logoutView.setOnClickListener(new LogoutClickListener(activity));
        }


        binding.defaultFocusView.requestFocus();
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * An empty entry is always refused here, but onResetClick only opens this prompt when a
     * non-empty password is stored.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        final EditText password = view.findViewById(R.id.password);
        Button enterBtn = view.findViewById(R.id.enter_password);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passFromDialog = password.getText().toString();
                String currentPass = viewModel.getDataManager().getParentalPassword();
                if (!passFromDialog.isEmpty() && passFromDialog.equals(currentPass)) {
                    showResetConfirmDialog();
                } else {
                    showToast(getString(R.string.wrong_password));
                }
                // The prompt closes on every tap, right or wrong, so a retry means pressing reset
                // again.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResetClick() {
        // An empty stored password skips the prompt. getParentalPassword must not return null here.
        if (viewModel.getDataManager().getParentalPassword().isEmpty()) {
            showResetConfirmDialog();
        } else {
            showPasswordDialog();
        }
    }

    @Override
    public void onSaveClick() {
        String newPassword = binding.newPassword.getText().toString();
        String confirmPassword = binding.confirmPassword.getText().toString();
        String currentPassword = binding.oldPassword.getText().toString();

        // Only the first failing check is reported; with stored "1234", old "1234", new "12345"
        // and confirm "12346", the old, empty and length checks pass and the mismatch toast is
        // shown.
        if (!viewModel.getDataManager().getParentalPassword().equals(currentPassword)) {//old password is wrong
            showToast(getString(R.string.wrong_old_password));
        } else if (newPassword.isEmpty() || confirmPassword.isEmpty()) {//passwords empty
            showToast(getString(R.string.pass_not_empty));
        } else if (newPassword.length() < 5 || confirmPassword.length() < 5) { //lenght < 5
            showToast(getString(R.string.pass_only_5_digits));
        } else if (!newPassword.equals(confirmPassword)) {//new & confirm not equal
            showToast(getString(R.string.pass_must_be_same));
        } else {
            //saved successfully
            showToast(getString(R.string.password_saved));
            // The fields are cleared and the new password stored only on this success branch.
            binding.oldPassword.setText("");
            binding.newPassword.setText("");
            binding.confirmPassword.setText("");
            viewModel.getDataManager().setParentalPassword(newPassword);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel comes from createViewModel and must exist before the view is attached.
        viewModel.attachView(this);
    }
}
