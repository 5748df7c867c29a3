// Stand-in for androidx.databinding:databinding-runtime (not served): DataBindingComponent, the
// interface generated binding adapters hang off (the app generates none).
package androidx.databinding;

public interface DataBindingComponent {
}
