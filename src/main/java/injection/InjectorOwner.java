/*
 * Implemented by whatever hands activities an injector to fill their fields.
 */
package injection;

import android.app.Activity;

public interface InjectorOwner {
    FragmentInjector<Activity> injector();
}
