// Stand-in for androidx.databinding:viewbinding (not served): the interface the generated
// *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The outermost view of the bound layout. */
    View getRoot();
}
