// Stand-in for androidx.databinding:databinding-runtime (not served on Maven Central): the component
// interface that the data-binding compiler generates; this app's bindings use no component methods.
package androidx.databinding;

public interface DataBindingComponent {
}
