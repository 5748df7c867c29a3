/*
 * Lets the user pick an episode, posts the choice on the default EventBus as a
 * PushProgramToTvEvent tagged with the caller's message id, then closes. newInstance puts the
 * first list of episodes, a count that picks the layout, a paging flag and the message id into the
 * arguments. onCreateView reads them, builds the list and calls initRefresh, which turns on
 * load-more only when paging is allowed and a program id was found. Each load-more fetches page
 * mPage through VodDetailModel, appends the result to the same adapter and advances mPage until
 * the reported total pages are reached.
 */
package com.mivaro.smarthome.sntvmodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SeriesBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.SeriesResp;
import com.mivaro.smarthome.sntvmodule.model.event.PushProgramToTvEvent;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.VodDetailModel;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVSeriesAdapter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选集弹框
 */
public class SeriesDialog extends DialogFragment {

    /**
     * Set in onAttach and used later to build the load-more footer.
     */
    private Context mContext;

    private SnTVSeriesAdapter seriesAdapter;

    /**
     * Copied into every PushProgramToTvEvent so receivers can match the choice to the request that
     * opened the dialog.
     */
    private long mMsgId;

    private boolean mIsRefresh;

    /**
     * The next page to request. The first load-more asks for page 2, after the list passed to
     * newInstance. The value rises only when a successful response reports more pages than it.
     */
    private int mPage = 2;
    /**
     * Taken from the first entry of the initial list. It stays null when that list is empty, which
     * keeps load-more off.
     */
    private String mProgramId;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Created on the first load-more and reused for later pages.
     */
    private VodDetailModel mModel;

    public static SeriesDialog newInstance(List<SeriesBean> seriesData, int seriesSum, boolean isRefresh, long msgId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("series_data", (Serializable) seriesData);
        // Despite the key name, this holds seriesSum, which onCreateView uses to choose between a
        // grid and a plain list.
        bundle.putInt("series_type", seriesSum);
        bundle.putBoolean("series_refresh", isRefresh);
        bundle.putLong("series_msg_id", msgId);

        SeriesDialog seriesDialog = new SeriesDialog();
        seriesDialog.setArguments(bundle);

        return seriesDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.sntvmodule_dialog_series, container, false);

        // Assigned before the arguments are read because initRefresh, called further down, uses
        // it.
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView seriesView = rootView.findViewById(R.id.recycler_view_series);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // These are read before the list check, so the message id and paging flag are set even
            // when the list is empty.
            mMsgId = arguments.getLong("series_msg_id");
            mIsRefresh = arguments.getBoolean("series_refresh");

            int sum = arguments.getInt("series_type");
            List<SeriesBean> seriesData = (List<SeriesBean>) arguments.getSerializable("series_data");
            if (ListUtils.getSize(seriesData) > 0) {
                // Every later page is requested with this id, taken from the first entry only.
                mProgramId = seriesData.get(0).getProgram_id();

                // Counts of 2 or 210784 get a six-column grid, so 14 episodes make rows of 6, 6
                // and 2. Any other count gets a single vertical list.
                if (sum == 2 || sum == 210784) {
                    seriesView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
                } else {
                    seriesView.setLayoutManager(new LinearLayoutManager(getActivity()));
                }

                seriesAdapter = new SnTVSeriesAdapter(seriesData, sum, true);
                seriesView.setAdapter(seriesAdapter);
                seriesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Taps that ClickUtils.isFastClick flags are ignored, so a double tap
                        // posts only one event.
                        if (ClickUtils.isFastClick()) {
                            return;
                        }

                        // This reads the adapter's current data, which includes pages appended by
                        // load-more, so positions past the first page map to the right episode.
                        List<SeriesBean> seriesData = seriesAdapter.getData();
                        if (ListUtils.getSize(seriesData) > 0) {
                            SeriesBean seriesBean = seriesData.get(position);

                            PushProgramToTvEvent pushEvent = new PushProgramToTvEvent();
                            pushEvent.setMsgId(mMsgId);
                            pushEvent.setSeries(seriesBean);
                            EventBus.getDefault().post(pushEvent);
                        }

                        // The dialog closes after each accepted tap, whether or not an event was
                        // posted.
                        dismiss();
                    }
                });
            }
            // needs mProgramId, so it runs after the series data is read
            initRefresh();
        }

        rootView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sntvmodule_white_corner_selector));

            int dialogWidth = 0;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialogWidth = (int) (dm.widthPixels * 0.85f);
            getDialog().getWindow().setLayout(dialogWidth, DensityUtils.dip2px(434));
        } catch (Exception e) {
            // Failures are logged with the exception message and the window is left as set so far.
            LogX.e("XXX", e.getMessage());
        }
    }

    /**
     * When paging is off or no program id is known, two calls with false are made and nothing else
     * is set up. Otherwise a footer is built, mRefreshLayout is configured and the load-more
     * listener is attached.
     */
    private void initRefresh() {
        if (!mIsRefresh || StringUtil.isBlank(mProgramId)) {
            mRefreshLayout.w(false);
            mRefreshLayout.q(false);
            return;
        }

        // Built with the context saved in onAttach; the layout calls below attach and configure
        // it.
        ClassicsFooter footer = new ClassicsFooter(mContext);
        footer.j(14);

        mRefreshLayout.w(false);
        mRefreshLayout.A(footer);
        mRefreshLayout.b(false);
        mRefreshLayout.k(true);
        mRefreshLayout.d(false);
        mRefreshLayout.q(true);

        mRefreshLayout.f0(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The model is built lazily so a dialog that never pages never creates one.
                if (mModel == null) {
                    mModel = new VodDetailModel();
                }

                // On failure mPage is unchanged, so the next load-more asks for the same page
                // again.
                mModel.getSeries(mProgramId, mPage, new IBaseModel.CallBack<SeriesResp>() {
                    @Override
                    public void fail(Object object) {
                        mRefreshLayout.f();
                    }

                    @Override
                    public void success(SeriesResp resp) {
                        // f() is called first in both callbacks, before any data is handled.
                        mRefreshLayout.f();
                        if (resp != null && resp.getData() != null) {
                            // With total_pages 3: the first success has mPage 2, and 3 > 2, so
                            // mPage becomes 3. The next success has 3 > 3 false, so q(false) is
                            // called. Pages 2 and 3 are fetched in all.
                            if (resp.getTotal_pages() > mPage) {
                                mPage++;
                            } else {
                                mRefreshLayout.q(false);
                            }

                            List<SeriesBean> series = resp.getData().getList_series();
                            // An empty page is treated like the last one, and the adapter is left
                            // unchanged.
                            if (ListUtils.getSize(series) > 0) {
                                seriesAdapter.addData(series);
                            } else {
                                mRefreshLayout.q(false);
                            }
                        }else {
                            // A null response or missing data also calls q(false) and adds
                            // nothing.
                            mRefreshLayout.q(false);
                        }
                    }
                });
            }
        });
    }

}
