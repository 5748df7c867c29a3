// Stand-in for StickyGridHeaders 1.0.1 (com.tonicartos, not served): the adapter of a grid whose items
// fall into sections, each item naming its section by a header id.
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
