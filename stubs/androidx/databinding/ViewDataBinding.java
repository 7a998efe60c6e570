/*
 * STAND-IN for androidx.databinding.ViewDataBinding (databinding-runtime, which no registry serves),
 * with the members the app's binding classes call.
 * A binding without expressions only reads its views in its (DataBindingComponent, View) constructor.
 */
package androidx.databinding;

import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
    private final View root;
    private final Observable[] registered;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.registered = new Observable[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    /** Slot 0 is the root; a view tagged "binding_N" goes to slot N, a view with an id in viewsWithIds to its slot. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, Object includes, SparseIntArray viewsWithIds) {
        // includes is ignored here; the library fills the slots of included layouts with their own
        // bindings.
        Object[] bindings = new Object[numBindings];
        map(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void map(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (isRoot) {
            index = 0;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            index = Integer.parseInt(((String) tag).substring(8));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) map(group.getChildAt(i), bindings, viewsWithIds, false);
        }
    }

    /**
     * Does nothing here; the library tags the root with this binding so the binding can be found
     * from the view.
     */
    protected void setRootTag(View root) {
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean hasPendingBindings() {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected void executeBindings() {
    }

    /**
     * Runs the bindings at once on the main thread; the library always defers a rebind to a later
     * frame or message.
     */
    protected void requestRebind() {
        if (Looper.myLooper() == Looper.getMainLooper()) executeBindings();
        else root.post(this::executeBindings);
    }

    public void executePendingBindings() {
        executeBindings();
    }

    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        if (registered[localFieldId] == observable) return false;
        if (observable != null) {
            observable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int fieldId) {
                    if (registered[localFieldId] == sender && onFieldChange(localFieldId, sender, fieldId)) requestRebind();
                }
            });
        }
        registered[localFieldId] = observable;
        return true;
    }
}
