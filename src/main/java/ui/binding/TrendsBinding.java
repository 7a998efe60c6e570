/*
 * Binds the trends layout, exposing its RecyclerView; there are no variables or observed fields.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;

/** Binding of layout activity_trends. */
public class TrendsBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public TrendsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
