// Stand-in for SwipeMenuListView 1.3.0 (com.baoyz.swipemenulistview, not served): SwipeMenuCreator, fills the menu shown when a row is swiped left.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
