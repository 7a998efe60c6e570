/*
 * Creates view models by reflection and gives each one the same DataManager and SchedulerProvider
 * held since construction, so every model from one factory shares them.
 */
package di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import data.DataManager;
import utils.SchedulerProvider;

/** Builds every screen's view model through its (DataManager, SchedulerProvider) constructor. */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;

    public ViewModelFactory(DataManager dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // Only a public constructor with exactly these two parameter types matches; a missing
            // constructor, or one that throws, ends up as an IllegalArgumentException naming the
            // class.
            return modelClass.getConstructor(DataManager.class, SchedulerProvider.class)
                    .newInstance(dataManager, schedulerProvider);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown view model " + modelClass.getName(), e);
        }
    }
}
