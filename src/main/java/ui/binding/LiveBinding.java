/*
 * Binds the live-TV layout. The constructor looks up both lists, the search view, the EPG text and
 * two buttons once. setVariable then wires the menu and search buttons to a LiveChannelViewModel.
 * The layout has no observed fields, so nothing here rebinds when data changes.
 */
package ui.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.live.LiveChannelViewModel;

/** Binding of layout activity_live; the menu and search buttons call the view model (variable 1). */
public class LiveBinding extends ViewDataBinding {
    public final ListView categoriesList;
    public final ListView channelsList;
    public final SearchView searchView;
    public final TextView epgText;
    private final View menuButton;
    private final View searchButton;

    public LiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        categoriesList = root.findViewById(R.id.categories_list);
        channelsList = root.findViewById(R.id.channels_list);
        searchView = root.findViewById(R.id.search_view);
        epgText = root.findViewById(R.id.epg_text);
        menuButton = root.findViewById(R.id.menu_button);
        searchButton = root.findViewById(R.id.live_search_button);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id other than 1 returns false, telling data binding the variable was not
        // handled.
        if (variableId != 1) return false;
        LiveChannelViewModel viewModel = (LiveChannelViewModel) variable;
        // The listeners capture the view model given here; setting a new one replaces both
        // listeners.
        menuButton.setOnClickListener(v -> viewModel.openMenu());
        searchButton.setOnClickListener(v -> viewModel.openSearch());
        return true;
    }
}
