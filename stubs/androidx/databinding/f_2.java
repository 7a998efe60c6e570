/* STAND-IN for the app's obfuscated name of androidx.databinding.DataBindingComponent (not served). */
package androidx.databinding;

public interface f_2 {
}
