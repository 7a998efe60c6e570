/*
 * Data-binding class for the series package screen, which shows either a content area or a state
 * layout with a retry button. Setting the view model, or a change in its getStateVisible
 * observable, marks bits in dirtyFlags and requests a rebind. executeBindings copies and clears
 * those bits, registers again for the observable, and applies the visibilities. A retry click goes
 * through ClickCallback to onClick, which retries and reloads with the "id" extra of the hosting
 * activity's intent.
 */
package ui.binding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britetro.reviptv.R;
import com.britetro.reviptv.ui.series.SeriesViewModel;

import callback.ClickCallback;
import base.BaseViewModel;

public class SeriesPackagesBinding extends SeriesBinding implements ClickCallback.Listener {

    /**
     * Maps view ids to slots in the mapBindings array; the private constructor casts those slots,
     * so R.id.rv_packages at slot 7 is passed as the ListView.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.frameLayout,5);
        VIEW_IDS.put(R.id.background_image,6);
        VIEW_IDS.put(R.id.rv_packages,7);
        VIEW_IDS.put(R.id.search_view,8);
    }
    // views
    private final ConstraintLayout rootLayout;
    private final ConstraintLayout stateLayout;
    private final View.OnClickListener clickListener;

    /**
     * All bits start set, but the constructor's invalidateAll replaces this with 0x4, so the first
     * executeBindings sees only that bit.
     */
    private long dirtyFlags = -1L;

    public SeriesPackagesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 is the size of the bindings array, matching slots 0 to 8 read by the private
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }
    private SeriesPackagesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields tracked, matching id 0 in updateRegistration and
        // onFieldChange; slot 7 comes before slot 1 here because the parent constructor takes the
        // ListView before the RecyclerView.
        super(bindingComponent, root, 1
                , (ImageView) bindings[6]
                , (Button) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (FrameLayout) bindings[5]
                , (ListView) bindings[7]
                , (RecyclerView) bindings[1]
                , (SearchView) bindings[8]
        );
        this.retryButton.setTag(null);
        this.contentLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateLayout = (ConstraintLayout) bindings[4];
        this.stateLayout.setTag(null);
        this.seriesRecyclerView.setTag(null);

        setRootTag(root);
        // Source id 1 is returned as sourceId in onClick.
        this.clickListener = new ClickCallback(this, 1);

        // rebind dirty flags
        this.invalidateAll();
    }





    /**
     * Local field 0 is the state observable registered in executeBindings. Other ids report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object _valueObject, int changeId) {
        switch (localFieldId) {
            case 0: {
                return onObservableChanged((androidx.databinding.ObservableBoolean) _valueObject, changeId);
            }
        }
        return false;
    }
    /**
     * ObservableBoolean raises change id 0 when its value is set, which marks bit 0x1 so the next
     * pass rereads it; other ids report no change.
     */
    private boolean onObservableChanged(androidx.databinding.ObservableBoolean obj, int changeId) {
        switch (changeId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including the initial 0x4, counts as a pending rebind.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one handled; other ids return false so the caller learns the
        // binding ignored them.
        if (1 == variableId) {
            setViewModel((SeriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x4, which executeBindings treats as a full rebind
                // covering the listener and the visibilities.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }


    public void setViewModel(SeriesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Property id 1 is the same id setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change during binding sets new bits
        // for a later pass rather than being dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean stateObservable = null;
        int contentVisibility = 0;
        BaseViewModel viewModel = this.viewModel;
        int recyclerViewVisibility = 0;
        int stateLayoutVisibility = 0;
        boolean stateVisible = false;

        // 0x7 combines the observable change (0x1), a new view model (0x2) and full invalidation
        // (0x4).
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    stateObservable = viewModel.getStateVisible();
                }
            // Moves the change listener to the current view model's observable, or drops it when
            // either is null.
            updateRegistration(0, stateObservable);


            // If there is no view model, stateVisible stays false, so content is visible and the
            // state layout is gone.
            if (stateObservable != null) {
                stateVisible = stateObservable.get();
            }

            if((dirtyFlags & 0x7L) != 0) {
                if(stateVisible) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // the state layout replaces the content while the state is shown
                stateLayoutVisibility = stateVisible ? View.VISIBLE : View.GONE;
                // For example, stateVisible false gives state layout GONE and both content and
                // recycler VISIBLE.
                contentVisibility = stateVisible ? View.GONE : View.VISIBLE;
                recyclerViewVisibility = stateVisible ? View.GONE : View.VISIBLE;
        }
        // The retry listener is attached only on full invalidation, not when a new view model is
        // set.
        if ((dirtyFlags & 0x4L) != 0) {

            this.retryButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.contentLayout.setVisibility(contentVisibility);
            this.stateLayout.setVisibility(stateLayoutVisibility);
            this.seriesRecyclerView.setVisibility(recyclerViewVisibility);
        }
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        SeriesViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = (viewModel) != (null);
        // A null view model makes the click a no-op; otherwise the view's context is cast to
        // Activity, and its "id" extra, null when missing, goes straight to load.
        if (viewModelNotNull) {


            viewModel.retry();
            viewModel.load(((Activity) (callbackArg_0.getContext())).getIntent().getStringExtra("id"));
        }
    }
}
