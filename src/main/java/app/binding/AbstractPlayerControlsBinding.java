/*
 * Base binding for a media controls layout that keeps only its separator view as a public field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractPlayerControlsBinding extends ViewDataBinding {

    @NonNull
    public final View separatorView;

    protected AbstractPlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount, 
    
    TextView duration, ImageButton ffwd, ImageButton fullScreen, ImageButton next, ImageButton pause, ImageButton play,
    TextView pos, ImageButton prev, View separator,ImageButton repeat, ImageButton rew, ImageButton shuffle, ImageButton vr) {
        
        // The component, root and local field count go to ViewDataBinding; of the view arguments,
        // separator is the one stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.separatorView = separator;
    }

}
