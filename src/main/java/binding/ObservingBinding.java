package binding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Base of the settings screens' bindings: it rebinds all views when any observed object (the bound
 * view model and its observable fields) reports a change, and writes edited text back through the
 * view model's setters (two-way binding).
 */
public abstract class ObservingBinding extends ViewDataBinding {

    private final List<Observable> observed = new ArrayList<>();
    private final Observable.OnPropertyChangedCallback onChange = new WeakRebind(this);
    private boolean dirty = true;

    protected ObservingBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    /** Observes these objects in place of the ones observed before, and rebinds. */
    protected void observe(Observable... observables) {
        for (Observable o : observed) {
            o.removeOnPropertyChangedCallback(onChange);
        }
        observed.clear();
        for (Observable o : observables) {
            if (o != null) {
                o.addOnPropertyChangedCallback(onChange);
                observed.add(o);
            }
        }
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bindViews();
    }

    /**
     * Rebinds on a change. It holds the binding weakly, so an observed object that outlives the
     * screen's views (a view model kept while the view is rebuilt) does not keep them; once the
     * binding is gone, the callback removes itself.
     */
    private static class WeakRebind extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ObservingBinding> binding;

        WeakRebind(ObservingBinding binding) {
            this.binding = new WeakReference<>(binding);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ObservingBinding b = binding.get();
            if (b == null) {
                sender.removeOnPropertyChangedCallback(this);
            } else {
                b.invalidateAll();
            }
        }
    }

    /** Sets every bound view from the current variables. */
    protected abstract void bindViews();

    protected static void setText(TextView view, CharSequence text) {
        CharSequence value = text == null ? "" : text;
        if (!TextUtils.equals(view.getText(), value)) {
            view.setText(value);
        }
    }

    /** Shows the error under the field; null or "" clears it. */
    protected static void setError(TextView view, String error) {
        view.setError(TextUtils.isEmpty(error) ? null : error);
    }

    protected static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Hands each edit of the field to setter. */
    protected static void onTextChanged(EditText field, Consumer<String> setter) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setter.accept(s.toString());
            }
        });
    }
}
