/*
 * Implemented by hosts that hand out a FragmentInjector for Fragments.
 */
package support;

import androidx.fragment.app.Fragment;

import injection.FragmentInjector;

public interface HasFragmentInjector {
    FragmentInjector<Fragment> getFragmentInjector();
}
