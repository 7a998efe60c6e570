package di;

import android.app.Application;

import data.DataManager;
import injection.DispatchingFragmentInjector;
import utils.SchedulerProvider;

/** The app's object graph: one DataManager and one ViewModelFactory, handed to screens by the app's injector. */
public final class AppInjector {
    private final Application application;

    private AppInjector(Application application) {
        this.application = application;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Sets the application's empty injector field to an injector that gives screens the ViewModelFactory. */
    public void inject(Application app) {
        ViewModelFactory factory = new ViewModelFactory(new DataManager(application), new SchedulerProvider());
        new DispatchingFragmentInjector<>(factory).inject(app);
    }

    public static final class Builder {
        private Application application;

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public AppInjector build() {
            return new AppInjector(application);
        }
    }
}
