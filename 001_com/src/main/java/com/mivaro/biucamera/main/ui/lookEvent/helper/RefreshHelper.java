/*
 * Sets up a SmartRefreshLayout with a classic header and a classic footer built from the given
 * context, applies fixed settings to the header, footer and layout, and hands the caller's
 * listener to the layout. It keeps no state, so each call creates new header and footer objects.
 */
package com.mivaro.biucamera.main.ui.lookEvent.helper;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class RefreshHelper {
    public void initRefreshView(SmartRefreshLayout smartRefreshLayout, Context mContext, OnRefreshLoadmoreListener onRefreshLoadmoreListener){
        // 刷新相关
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        classicsHeader.i(false);
        classicsHeader.l(14f);
        smartRefreshLayout.j(classicsHeader);

        // 加载更多相关
        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        classicsFooter.j(14f);

        smartRefreshLayout.A(classicsFooter);

        // 刷新和加载更多相关
        smartRefreshLayout.b(false);
        smartRefreshLayout.k(true);
        smartRefreshLayout.w(true);

        smartRefreshLayout.x(onRefreshLoadmoreListener);
    }


}
