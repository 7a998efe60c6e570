package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

/** Binding of layout activity_youtube; its player view is bound by ButterKnife. */
public class YouTubeBinding extends ViewDataBinding {
    public YouTubeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
