/*
 * Only looks up the contact screen's views: the FAQ list and three buttons. There is no variable
 * to bind and bindViews is empty, so the caller fills the list and wires every button itself.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import binding.ObservingBinding;

import com.fenrevik.R;

/** Binds settings_contact: the FAQ list, the mail button and the close and back buttons. */
public class SettingsContactBinding extends ObservingBinding {

    public final Button emailButton;
    public final Button closeButton;
    public final ImageButton backButton;
    public final ExpandableListView contactList;

    public SettingsContactBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        emailButton = root.findViewById(R.id.email_button);
        closeButton = root.findViewById(R.id.close_button);
        backButton = root.findViewById(R.id.back_button);
        contactList = root.findViewById(R.id.contact_list);
    }

    @Override
    protected void bindViews() {
    }
}
