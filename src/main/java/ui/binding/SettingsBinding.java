/*
 * Binds the settings layout, exposing its NavigationView, with no variables or observed fields.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.britetro.reviptv.R;
import com.google.android.material.navigation.NavigationView;

/** Binding of layout activity_settings. */
public class SettingsBinding extends ViewDataBinding {
    public final NavigationView navigationView;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Looked up once; a layout without this id leaves the field null.
        navigationView = root.findViewById(R.id.navigation_view);
    }
}
