/*
 * Shared state for view models: the data manager and scheduler provider passed in, one disposable
 * container cleared with the view model, observable loading and visibility flags for layouts, and
 * a navigator the screen sets to receive callbacks.
 */
package base;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import utils.SchedulerProvider;

public abstract class BaseViewModel<N> extends ViewModel {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final ObservableBoolean isLoading = new ObservableBoolean();
    private final ObservableBoolean stateVisible = new ObservableBoolean();
    private N navigator;

    public BaseViewModel(DataManager dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    protected void onCleared() {
        // Disposing here cancels every subscription that subclasses added, such as requests still
        // pending.
        compositeDisposable.dispose();
        super.onCleared();
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    /**
     * Returns the same object as getDataManager.
     */
    public DataManager getDataRepository() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public N getNavigator() {
        // This is null until setNavigator runs, so any subclass call through it before then
        // throws.
        return navigator;
    }

    public void setNavigator(N navigator) {
        this.navigator = navigator;
    }

    public ObservableBoolean getIsLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading.set(loading);
    }

    public ObservableBoolean getStateVisible() {
        return stateVisible;
    }
}
