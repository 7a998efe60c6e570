/*
 * Binds the user info fragment by finding its four text views once by id; callers set the texts
 * through the public fields, and no observable values are watched.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.britetro.reviptv.R;

/** Binding of layout fragment_user_info. */
public class FragmentUserInfoBinding extends ViewDataBinding {
    public final TextView userNameText;
    public final TextView expiryText;
    public final TextView statusText;
    public final TextView versionText;

    public FragmentUserInfoBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots, since no field here follows data changes.
        super(bindingComponent, root, 0);
        userNameText = root.findViewById(R.id.user_name_text);
        expiryText = root.findViewById(R.id.expiry_text);
        statusText = root.findViewById(R.id.status_text);
        versionText = root.findViewById(R.id.version_text);
    }
}
