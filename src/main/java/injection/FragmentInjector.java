/*
 * Contract for filling the dependencies of one instance of T.
 */
package injection;

public interface FragmentInjector<T> {
    void inject(T instance);
}
