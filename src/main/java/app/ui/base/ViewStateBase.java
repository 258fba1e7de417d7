/*
 * Compose-stable subclass of ListItem used as a base for view-state items.
 */
package app.ui.base;

import androidx.compose.runtime.Stable;

import com.fenrevik.base.ListItem;

@Stable
public class ViewStateBase extends ListItem {
    public ViewStateBase(int viewType) {
        super();
    }
}
