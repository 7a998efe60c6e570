/*
 * Base for data-bound fragments that follows BaseActivity's steps, spread over the fragment
 * lifecycle: injection in onAttach, view model creation in onCreate, inflation in onCreateView and
 * binding in onViewCreated.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import support.HasFragmentInjector;

public abstract class BaseFragment<B extends ViewDataBinding, V extends BaseViewModel> extends Fragment {

    private B viewDataBinding;
    private V viewModel;

    public abstract int getLayoutId();

    public abstract V createViewModel();

    public abstract int getViewModelVariableId();

    @Override
    public void onAttach(Context context) {
        ((HasFragmentInjector) context).getFragmentInjector().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created once per fragment instance, so a recreated view is bound to
        // the same view model.
        viewModel = createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDataBinding.setVariable(getViewModelVariableId(), viewModel);
        viewDataBinding.executePendingBindings();
    }

    public B getViewDataBinding() {
        return viewDataBinding;
    }
}
