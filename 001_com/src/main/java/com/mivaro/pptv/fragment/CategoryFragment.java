/*
 * Shows one top-level category as a tab strip above a pager of content pages, loads that
 * category's subcategories over the network, and shows a no-network or no-data panel when loading
 * fails. The managers are built in onCreate and their views are attached in onCreateView, but
 * nothing is requested until refresh(position) is called. refresh clears and rebuilds both
 * containers, stores the position and sends the request. The reply reaches the handler, which
 * fills the tabs, then builds content pages from the tabs' own data, then picks the error state.
 * The shared position field selects the category id, the content layout type and the statistics
 * element id.
 */
package com.mivaro.pptv.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.pptv.activity.PPTVHomeActivity;
import com.mivaro.pptv.bean.SecondCategoryBean;
import com.mivaro.pptv.bean.SecondCategoryItemBean;
import com.mivaro.pptv.controller.SecondCategoryResponseHandler;
import com.mivaro.pptv.uimanager.CategoryContentManager;
import com.mivaro.pptv.uimanager.CategorySelectManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类Fragment
 *
 */
public class CategoryFragment extends Fragment {
	private static final String TAG = "CategoryFragment";
	/**
	 * Root inflated in onCreateView; every findViewById in this class goes through it, so refresh
	 * and the error helpers must not run before the view exists.
	 */
	private RelativeLayout view;
	private CategorySelectManager categorySelectManager;
	private CategoryContentManager categoryContentManager;
	private static final int SECOND_CATEGORY_WHAT = 1;
	private Dialog progressDialog;
	private SecondCategoryBean secondCategoryBean;
	private PPTVHomeActivity pptvHomeActivity;
	private View netErrorView;
	/**
	 * Category index set only by refresh; it starts at 0, which matches none of the 1 to 5
	 * branches below.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogX.d(TAG, "onCreate");
		initData();
	}

	/**
	 * Runs in onCreate, before any view exists, so both managers are ready when onCreateView
	 * attaches their views; the host activity must be a PPTVHomeActivity or the cast throws.
	 */
	private void initData() {
		pptvHomeActivity = (PPTVHomeActivity) getActivity();
		categorySelectManager = new CategorySelectManager(getActivity());
		categoryContentManager = new CategoryContentManager(getActivity(),
				getFragmentManager());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogX.d(TAG, "onCreateView");
		// Inflated with a null parent, so layout_ attributes on the layout's root element are not
		// applied.
		view = (RelativeLayout) inflater.inflate(
				R.layout.fragment_pptv_category, null);
		initNetError();
		setCategoryTab();
		setCategoryContent();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogX.d(TAG, "onHiddenChanged:hidden=" + hidden);
	}

	private void initNetError() {
		netErrorView = view.findViewById(R.id.error_net);
		Button btReSend = (Button) netErrorView.findViewById(R.id.no_net_resend);
		btReSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries with the stored position, i.e. the last one passed to refresh while
				// online.
				refresh(position);
			}
		});
	}

	private void showNetError() {
		ImageView ivNoNet = (ImageView) netErrorView
				.findViewById(R.id.no_net_icon);
		ivNoNet.setImageResource(R.drawable.no_net);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);

	}

	private void showNoData() {
		ImageView ivNoNet = (ImageView) netErrorView
				.findViewById(R.id.no_net_icon);
		ivNoNet.setImageResource(R.drawable.icon_get_fail);
		ViewUtils.setVisibility(netErrorView, View.VISIBLE);
	}

	private void hideError() {
		ViewUtils.setVisibility(netErrorView, View.GONE);
	}

	/**
	 * The tab count stands for "data already loaded". Offline with tabs: the activity shows its
	 * banner and this panel hides so loaded content stays visible. Offline without tabs: this
	 * panel shows the no-network icon. Online without tabs: the failure icon. A null manager
	 * counts as no tabs.
	 */
	private void doError() {
		if (!UIHelper.isNetworkConnected(pptvHomeActivity)) {// 无网络连接
			if (categorySelectManager != null
					&& categorySelectManager.getTabCount() != 0) {
				pptvHomeActivity.showNetError();
				hideError();
			} else {
				pptvHomeActivity.hideNetError();
				showNetError();
			}

		} else {// 有网络连接
			if (categorySelectManager != null
					&& categorySelectManager.getTabCount() != 0) {
				pptvHomeActivity.hideNetError();
				hideError();
			} else {
				pptvHomeActivity.hideNetError();
				showNoData();
			}
		}
	}

	/**
	 * The dialog is built once and reused; the error panel is hidden first so it is not left
	 * showing behind the spinner.
	 */
	private void showProgressView() {
		hideError();
		if (progressDialog == null) {
			progressDialog = DialogUtils.getCommunityDialog(getActivity());
		}
		progressDialog.show();
	}

	private void hideProgressView() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Receives SECOND_CATEGORY_WHAT with the reply bean as obj. Tabs must be added before content,
	 * because addCategoryContent reads the tab manager's data, and doError must run last because
	 * it counts tabs; a null bean adds nothing and leads to an error panel.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SECOND_CATEGORY_WHAT:
				hideProgressView();
				secondCategoryBean = (SecondCategoryBean) msg.obj;
				addCategoryTab();
				addCategoryContent();
				doError();
				break;
			}
		}

	};

	/**
	 * 设置tab
	 */
	private void setCategoryTab() {
		RelativeLayout category_tab_root = (RelativeLayout) view
				.findViewById(R.id.category_tab_root);
		categorySelectManager.addCategroyView(category_tab_root);
		// Tab selection drives the content pager; setCategoryContent wires the reverse direction,
		// so the two stay in step whichever one the user moves.
		categorySelectManager
				.setOnCategorySelectListener(new CategorySelectManager.OnCategorySelectListener() {
					@Override
					public void onCategorySelect(int position) {
						categoryContentManager.setCurrentItem(position);
						statistics();
					}
				});
	}
    
	/**
	 * 统计
	 */
	private void statistics() {
		// Maps the stored position to a fixed element id; positions outside 1 to 5 keep the
		// initial value.
		String elementId = "";
		if (position == 1) {
			elementId = "011002001";
		} else if (position == 2) {
			elementId = "011003001";
		} else if (position == 3) {
			elementId = "011004001";
		} else if (position == 4) {
			elementId = "011005001";
		} else if (position == 5) {
			elementId = "011006001";
		}
		StaticUtils.setElementNo(elementId);
	}

	/**
	 * 设置内容
	 */
	private void setCategoryContent() {
		RelativeLayout category_content_root = (RelativeLayout) view
				.findViewById(R.id.category_content_root);
		ViewUtils.setViewSize(Integer.MIN_VALUE,
				Integer.MIN_VALUE, category_content_root);
		ViewUtils
				.setViewMargin(Integer.MIN_VALUE,
						Integer.MIN_VALUE, Integer.MIN_VALUE,
						Integer.MIN_VALUE, category_content_root);
		categoryContentManager.addCategroyContentView(category_content_root);
		categoryContentManager
				.setOnCategoryContentListener(new CategoryContentManager.OnCategoryContentListener() {
					@Override
					public void onCategoryContent(int position) {
						categorySelectManager.setCurrentItem(position);
					}
				});
	}

	/**
	 * 添加tab
	 */
	private void addCategoryTab() {
		if (secondCategoryBean != null) {
			// The filtered copy, not the reply list, goes to the tab manager, so the content built
			// later from getDatas only sees the kept items.
			List<SecondCategoryItemBean> secondCategoryItemBeanList = secondCategoryBean
					.getData();
			if (secondCategoryItemBeanList != null
					&& secondCategoryItemBeanList.size() != 0) {
				List<SecondCategoryItemBean> secondCategoryItemBeanListNo = new ArrayList<SecondCategoryItemBean>();
				// 去除预告
				for (SecondCategoryItemBean secondCategoryItemBean : secondCategoryItemBeanList) {
					if (!"预告".equals(secondCategoryItemBean
							.getSubCategroyDisplayName())) {
						secondCategoryItemBeanListNo.add(secondCategoryItemBean);
					}
				}
				categorySelectManager.addCategroy(secondCategoryItemBeanListNo);
			}
		}
	}

	/**
	 * 添加内容
	 */
	private void addCategoryContent() {
		// Read back from the tab manager so content pages match the tabs one for one.
		List<SecondCategoryItemBean> secondCategoryItemBeanList = categorySelectManager
				.getDatas();
		if (secondCategoryItemBeanList != null
				&& secondCategoryItemBeanList.size() != 0) {
			// 设置二级分类类型
			String categroyType = "";
			// Positions 1, 2, 4 and 5 give "grid" and 3 gives "list"; this type becomes the
			// categroy_type argument that CategoryItemFragment uses to choose its layout.
			if (position == 1) {
				categroyType = "grid";
			} else if (position == 2) {
				categroyType = "grid";
			} else if (position == 3) {
				categroyType = "list";
			} else if (position == 4) {
				categroyType = "grid";
			} else if (position == 5) {
				categroyType = "grid";
			}
			categoryContentManager.addCategroyContent(secondCategoryItemBeanList,categroyType);
		}
	}

	/**
	 * Offline, nothing is cleared or requested and the position is not stored; only the error
	 * display changes. Online, both managers and both containers are emptied, the managers' views
	 * are attached again, then the new position is stored before the request reads it.
	 */
	public void refresh(int position) {
		if (!UIHelper.isNetworkConnected(pptvHomeActivity)) {// 无网络连接
			doError();
		} else {
			categorySelectManager.clear();
			categoryContentManager.clear();
			clearView();
			// 重设标题
			setCategoryTab();
			// 重设内容
			setCategoryContent();
			// 设置当前item
			this.position = position;
			// 加载数据
			sendSecondCategoryRequest();
		}
	}
	
	private void clearView(){
		RelativeLayout category_tab_root = (RelativeLayout) view
				.findViewById(R.id.category_tab_root);
		category_tab_root.removeAllViews();
		RelativeLayout category_content_root = (RelativeLayout) view
				.findViewById(R.id.category_content_root);
		category_content_root.removeAllViews();
	}

	/**
	 * The progress dialog shown here is dismissed by the handler when the reply arrives. Each
	 * position maps to a fixed id, e.g. position 1 sends "2" and position 2 sends "1".
	 */
	private void sendSecondCategoryRequest() {
		showProgressView();
		SecondCategoryResponseHandler secondCategoryResponseHandler = new SecondCategoryResponseHandler(
				handler, SECOND_CATEGORY_WHAT);
		String categroyId = "";
		if (position == 1) {
			categroyId = "2";
		} else if (position == 2) {
			categroyId = "1";
		} else if (position == 3) {
			categroyId = "4";
		} else if (position == 4) {
			categroyId = "3";
		} else if (position == 5) {
			categroyId = "6";
		}
		secondCategoryResponseHandler.sendSecondCategoryRequest(categroyId);
	}
}
