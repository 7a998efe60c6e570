/*
 * STAND-IN for the app's obfuscated name of androidx.databinding.ObservableBoolean
 * (databinding-runtime, not served): q() is get().
 */
package androidx.databinding;

public class i_2 extends BaseObservable {
    private boolean value;

    public boolean q() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
