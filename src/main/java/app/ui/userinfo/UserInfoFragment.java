/*
 * Fills a user-info screen with account details once its view exists. The view model comes from
 * createViewModel; onViewCreated then grabs the data binding and calls bindUserInfo, which copies
 * the name, expiry date and account status from the view model's data manager into text fields.
 */
package app.ui.userinfo;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import base.BaseFragment;
import com.britetro.reviptv.R;
import databinding.FragmentUserInfoBinding;
import di.ViewModelFactory;

public class UserInfoFragment extends BaseFragment<FragmentUserInfoBinding, SeriesViewModel> {

    ViewModelFactory viewModelFactory;

    SeriesViewModel viewModel;

    FragmentUserInfoBinding binding;

    @Override
    public int getViewModelVariableId() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding must be stored before bindUserInfo runs, since every field it sets goes
        // through it.
        binding = getViewDataBinding();
        bindUserInfo();
    }

    @Override
    public SeriesViewModel createViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        return viewModel;
    }

    /**
     * Relies on the viewModel field, which only createViewModel assigns.
     */
    public void bindUserInfo() {
        // A display name wins when one exists; otherwise the username is shown.
        if (viewModel.getDataManager().hasDisplayName()) {
            binding.userNameText.setText(viewModel.getDataManager().getDisplayName());
        } else {
            binding.userNameText.setText(viewModel.getDataManager().getUsername());
        }
        binding.expiryText.setText(viewModel.getDataManager().getExpireDate());
        binding.statusText.setText(viewModel.getDataManager().getAccountStatus());
        // The version shown is fixed text, not read from the data manager.
        binding.versionText.setText("7.0");
    }
}
