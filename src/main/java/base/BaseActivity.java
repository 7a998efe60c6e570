/*
 * Base for data-bound screens: onCreate injects fields, inflates the layout through data binding,
 * asks the subclass for its view model and sets it on the layout variable the subclass names.
 * Subclasses supply the layout id, the view model and the variable id, and the getters return the
 * binding and view model once onCreate has run.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import injection.InjectorOwner;

public abstract class BaseActivity<B extends ViewDataBinding, V extends BaseViewModel> extends AppCompatActivity {

    private B viewDataBinding;
    private V viewModel;

    public abstract int getLayoutId();

    public abstract V createViewModel();

    public abstract int getViewModelVariableId();

    /** Injects the screen's fields, then makes the layout's binding and hands it the view model. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((InjectorOwner) getApplication()).injector().inject(this);
        super.onCreate(savedInstanceState);
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        viewModel = createViewModel();
        viewDataBinding.setVariable(getViewModelVariableId(), viewModel);
        viewDataBinding.executePendingBindings();
    }

    public B getViewDataBinding() {
        return viewDataBinding;
    }

    public V getViewModel() {
        return viewModel;
    }
}
