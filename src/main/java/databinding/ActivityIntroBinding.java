/*
 * Binds the login screen: the constructor finds the input, checkbox, text, button and progress
 * views by id, and setVariable stores the IntroViewModel, sends login clicks to it and starts
 * watching its loading flag. When that flag changes, onFieldChange reports it and executeBindings
 * shows or hides the progress view. setVariable must run first, or the progress view stays hidden.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.intro.IntroViewModel;

/** Binding of layout activity_intro; the login button calls the view model, the progress bar shows its loading state. */
public class ActivityIntroBinding extends ViewDataBinding {
    public final CheckBox cbShowPassword;
    public final CheckBox cbActiveCode;
    public final EditText etUsername;
    public final EditText etPassword;
    public final TextView tvError;
    public final TextView tvDeviceInfo;
    private final View btnLogin;
    private final View progress;
    private IntroViewModel viewModel;

    public ActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, which setVariable fills with the loading flag as local field 0.
        super(bindingComponent, root, 1);
        cbShowPassword = root.findViewById(R.id.cb_show_password);
        cbActiveCode = root.findViewById(R.id.cb_active_code);
        etUsername = root.findViewById(R.id.et_username);
        etPassword = root.findViewById(R.id.et_password);
        tvError = root.findViewById(R.id.tv_error);
        tvDeviceInfo = root.findViewById(R.id.tv_device_info);
        btnLogin = root.findViewById(R.id.btn_login);
        progress = root.findViewById(R.id.progress);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        viewModel = (IntroViewModel) variable;
        btnLogin.setOnClickListener(v -> viewModel.onLoginClick());
        // Slot 0 matches the single slot given to the constructor, and registering it here makes
        // later flag changes reach onFieldChange.
        updateRegistration(0, viewModel.getIsLoading());
        return true;
    }

    /** The progress bar follows the view model's loading state. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true for any change tells the library to schedule executeBindings again.
        return true;
    }

    @Override
    protected void executeBindings() {
        // Visible only when a view model is set and its flag is true; otherwise GONE, so the view
        // takes no space.
        progress.setVisibility(viewModel != null && viewModel.getIsLoading().get() ? View.VISIBLE : View.GONE);
    }
}
