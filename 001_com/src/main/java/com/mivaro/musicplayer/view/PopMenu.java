/*
 * Shows a full-screen popup list of strings inside a refresh layout and drives a PlayerPresenter
 * from it. A tap on the backdrop or the close text dismisses the popup. A tap on a row calls
 * chooseOne with that row's position and then dismisses. Pulling up calls loadMoreLast, and
 * pulling down calls loadMoreBefore. The public add, finish, isFirst and isLast methods let a
 * caller feed pages in, stop the indicators and switch either direction off. The static
 * ClassicsHeader labels are changed to load-more wording when the popup is built and restored when
 * a shown popup is dismissed, and because they are static this affects every header in the app.
 */
package com.mivaro.musicplayer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.musicplayer.R;
import com.mivaro.musicplayer.presenter.PlayerPresenter;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.List;

public class PopMenu implements OnRefreshLoadmoreListener {
    private Context context;

    private RecyclerView listView;

    private TextView close_tv;
    private RelativeLayout root_view;

    private RefreshLayout mRefreshLayout;
    private PopupWindow popupWindow;

    PlayerPresenter mPlayerPresenter;

    /**
     * The whole view tree is built once here. The adapter's convert, isFirst and gotoIndex read
     * presenter fields directly, so a non-null presenter is required even though the listeners
     * check it for null.
     */
    public PopMenu(Context context, PlayerPresenter presenter) {
        this.context = context;
        mPlayerPresenter = presenter;

        View view = LayoutInflater.from(context).inflate(R.layout.music_player_player_pop, null);
        listView = (RecyclerView) view.findViewById(R.id.topic_recycler);
        close_tv = (TextView) view.findViewById(R.id.close_tv);
        root_view = (RelativeLayout) view.findViewById(R.id.root_view);

        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(PopMenu.this.context));
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        BaseQuickAdapter<String, BaseViewHolder> quickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.music_player_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageView playNowView = helper.getView(R.id.play_now_iv);
                // The highlight is chosen by adapter position, so curIndex has to count from the
                // first row currently in the list, including rows added at the front by
                // addItemsBefore.
                if (mPlayerPresenter.curIndex == helper.getAdapterPosition()) {
                    playNowView.setVisibility(View.VISIBLE);
                    if (null != context) {
                        helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.color_30abef));
                    }
                } else {
                    playNowView.setVisibility(View.GONE);
                    if (null != context) {
                        helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.color_333333));
                    }
                }
                helper.setText(R.id.name_tv, StringUtil.getNotNullStr(item));
            }
        };
        listView.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != mPlayerPresenter) {
                    // The adapter position goes to the presenter unchanged, so it must use the
                    // same row numbering as curIndex.
                    mPlayerPresenter.chooseOne(position);
                }
                dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This background is later replaced by a translucent dim in showAsDropDown.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        ClassicsHeader header = new ClassicsHeader(context);
        // These assignments change shared static text for every ClassicsHeader. The dismiss
        // listener set in showAsDropDown puts the refresh wording back.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "下拉加载更多";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放加载更多";
        ClassicsHeader.REFRESH_HEADER_FINISH = "加载完成";
        ClassicsHeader.REFRESH_HEADER_FAILED = "加载失败";
        ClassicsHeader.REFRESH_HEADER_LASTTIME = "上次加载 M-d HH:mm";
        header.setEnableLastTime(false);
        header.setTextSizeTitle(14.0F);
        mRefreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(context);
        footer.setTextSizeTitle(14.0F);
        mRefreshLayout.setRefreshFooter(footer);
        // Loading triggers automatically on reaching the end, even when the rows do not fill the
        // list, so a short first page keeps pulling more.
        mRefreshLayout.setEnableAutoLoadmore(true);
        mRefreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        // Pull-down is switched off immediately when the presenter is already on first page 1.
        isFirst();
    }

    /**
     * Appends items to the end. notifyDataSetChanged rebinds every row so the current-row
     * highlight is recomputed.
     */
    public void addItems(List<String> items) {
        ((BaseQuickAdapter) listView.getAdapter()).addData(items);
        ((BaseQuickAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Inserts items at position 0, so every existing row shifts down by items.size().
     */
    public void addItemsBefore(List<String> items) {
        ((BaseQuickAdapter) listView.getAdapter()).addData(0, items);
        ((BaseQuickAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Does the same as addItems, appending to the end.
     */
    public void addItemsLast(List<String> items) {
        ((BaseQuickAdapter) listView.getAdapter()).addData(items);
        ((BaseQuickAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 基于某view位置展示PopupWindow
     *
     * @param parent
     */
    public void showAsDropDown(View parent) {
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x57000000);
        popupWindow.setBackgroundDrawable(cd);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        Log.v("xyg", "location[0]==" + location[0] + ", location[1]==" + location[1] + ", parent.getWidth() / 2===" + (parent.getWidth() / 2));
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, xOff = (int)(6 + 0.5) = 6 and hei = 10, so the window is offset 10 px
        // below the parent's bottom edge on screen. With RIGHT gravity, xOff counts from the right
        // edge.
        int xOff = dp2px(density, 3);
        int hei = dp2px(density, 5);
        int yOff = location[1] + parent.getHeight() + hei;
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, xOff, yOff);
        // Set on every show. Dismissing restores the shared header labels to their refresh
        // wording.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ClassicsHeader.REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
                ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新...";
                ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即刷新";
                ClassicsHeader.REFRESH_HEADER_FINISH = "刷新完成";
                ClassicsHeader.REFRESH_HEADER_FAILED = "刷新失败";
                ClassicsHeader.REFRESH_HEADER_LASTTIME = "上次更新 M-d HH:mm";
            }
        });
    }

    /**
     * The added 0.5 rounds to the nearest pixel. At density 1.5, 3 dp gives (int)(4.5 + 0.5) = 5.
     */
    public static int dp2px(float density, int dp) {
        if (dp == 0) return 0;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The callback does nothing when there is no refresh layout or no presenter, so the footer
        // indicator stays until doFinishLoadMore is called.
        if (null == mRefreshLayout) {
            return;
        }
        doLoadMore();
    }

    /**
     * 加载更多
     */
    private void doLoadMore() {
        if (null == mPlayerPresenter) {
            return;
        }
        mPlayerPresenter.loadMoreLast();
    }

    /**
     * 加载完成（加载完成的话收起刷新view）
     */
    public void doFinishLoadMore() {
        if (null != mRefreshLayout) {
            // Only a running load is finished, so calling this when nothing is loading has no
            // effect.
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * 刷新完成
     */
    public void doFinishRefresh() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        // Checks the first-page rule again after each refresh, so pull-down turns off once the
        // presenter reaches first page 1.
        isFirst();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (null == mRefreshLayout) {
            return;
        }
        if (null == mPlayerPresenter) {
            return;
        }
        mPlayerPresenter.loadMoreBefore();
    }

    public void gotoIndex() {
        // Scrolls to the row the presenter marks as current, using the same positional numbering
        // as the highlight.
        listView.scrollToPosition(mPlayerPresenter.curIndex);
    }

    public void isFirst() {
        // Only ever disables pull-down. Nothing in this class enables it again.
        if (mPlayerPresenter.firstPage == 1) {
            mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新(关闭 下拉刷新功能)
        }
    }

    public void isLast() {
        // Turns off pull-up loading for the rest of this popup's life. Nothing here enables it
        // again.
        mRefreshLayout.setEnableLoadmore(false);//是否启用Footer刷新(关闭 上拉加载功能)
    }
}
