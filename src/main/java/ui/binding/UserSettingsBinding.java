/*
 * Binds the user settings fragment. The constructor looks up the switch, three password fields, a
 * default focus view and the save and reset buttons once. setVariable wires save and reset to a
 * UserSettingsViewModel. Reading the fields is left to other code, since the binding observes no
 * data.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import app.usersettings.UserSettingsViewModel;

import com.britetro.reviptv.R;

/** Binding of layout fragment_user_settings; save and reset call the view model (variable 1). */
public class UserSettingsBinding extends ViewDataBinding {
    public final Switch optionSwitch;
    public final EditText oldPassword;
    public final EditText newPassword;
    public final EditText confirmPassword;
    public final View defaultFocusView;
    public final View saveButton;
    public final View resetButton;

    public UserSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        optionSwitch = root.findViewById(R.id.option_switch);
        oldPassword = root.findViewById(R.id.old_password);
        newPassword = root.findViewById(R.id.new_password);
        confirmPassword = root.findViewById(R.id.confirm_password);
        defaultFocusView = root.findViewById(R.id.default_focus_view);
        saveButton = root.findViewById(R.id.save_button);
        resetButton = root.findViewById(R.id.reset_button);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, so only a UserSettingsViewModel set as variable 1
        // gets the click handlers.
        if (variableId != 1) return false;
        UserSettingsViewModel viewModel = (UserSettingsViewModel) variable;
        // Each handler calls the view model captured at this call.
        saveButton.setOnClickListener(v -> viewModel.onSaveClick());
        resetButton.setOnClickListener(v -> viewModel.onResetClick());
        return true;
    }
}
