/*
 * Presenter for the list of linkage configurations. It loads the list, switches single entries on
 * or off, deletes entries and opens the edit screen. Each network call goes through one
 * LinkageConfigDataModelImpl with a callback. Loads and deletes report to the view through
 * showView with a UICode, while a toggle updates the bean and its adapter row directly. Toggle and
 * delete read the adapter's own data list, so the adapter must already hold the rows that getList
 * delivered.
 */
package com.mivaro.smarthome.linkage.presenter;

import android.content.Intent;

import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.adapter.LinkageManageAdapter;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.model.LinkageConfigDataModelImpl;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LinkageManagePresenter extends BasePresenter<IBaseView> {

    /**
     * Created once in the constructor and shared by the toggle, delete and load calls.
     */
    public LinkageConfigDataModelImpl mLinkageConfigDataModelImpl;

    /**
     * Codes passed to showView as the first argument; the second argument carries the payload (a
     * list, an index or null).
     */
    public interface UICode {
        int LIST_HAS_NO_DATA = 0;
        int LIST_NET_ERROR = 1;
        int LIST_REFRESH_SUCCESS = 2;
        int LIST_LOADMORE_SUCCESS = 3;
        int LIST_LOADMORE_NO_DATA = 4;

        int NOTIFY_ITEM = 6;
        int DEL_ITEM = 7;
    }

    public LinkageManagePresenter() {
        mLinkageConfigDataModelImpl = new LinkageConfigDataModelImpl();
    }

    public void changeIsOn(final int position, final LinkageManageAdapter adapter) {
        final LinkageManageConfigListBean item = adapter.getData().get(position);
        // Flips the state: an isOn of 1 becomes 0, and any other value becomes 1. It is sent to
        // the model as the string "0" or "1".
        final int toIsOn = item.getIsOn() == 1 ? 0 : 1;

        mLinkageConfigDataModelImpl.toggle(item.getId(), toIsOn + "", new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                // The bean and its row change only after the server confirms, so a failed request
                // leaves the displayed switch as it was.
                item.setIsOn(toIsOn);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void fail(Object error) {
                // The toast shows the error object's text for 1000 ms; the list is left unchanged.
                ToastUtil.showToast(getContext(), error.toString(), 1000);
            }
        });
    }

    public void delOne(final int position, final LinkageManageAdapter adapter) {
        final LinkageManageConfigListBean item = adapter.getData().get(position);
        mLinkageConfigDataModelImpl.deleteConfig(item.getId(), new IBaseModel.CallBack() {
            @Override
            public void success(Object o) {
                // The item is looked up again rather than trusting position, because the list may
                // have changed while the request was in flight. If the item is gone, nothing more
                // happens.
                int index = adapter.getData().indexOf(item);
                if (index < 0) {
                    return;
                }
                adapter.getData().remove(index);
                // DEL_ITEM carries the index found at callback time, which can differ from the
                // position the user tapped.
                showView(UICode.DEL_ITEM, index);
                // Removing the last row also reports an empty list, so the view can switch to its
                // empty state.
                if (ListUtils.getSize(adapter.getData()) <= 0) {
                    showView(UICode.LIST_HAS_NO_DATA, null);
                }
            }

            @Override
            public void fail(Object error) {
                ToastUtil.showToast(getContext(), error.toString(), 1000);
            }
        });

    }

    public void getList() {
        mLinkageConfigDataModelImpl.getList(new IBaseModel.CallBack<List>() {
            @Override
            public void success(List list) {
                if (ListUtils.isEmpty(list)) {
                    showView(UICode.LIST_HAS_NO_DATA, null);
                    return;
                }
//                顺联列表上面显示自动执行场景，显示到“自动执行场景”的列表处放最后
                List<LinkageManageConfigListBean> newList = new ArrayList<>();
                // Entries of type "2" go to shList, and all others go to slList, including those
                // with a null type; null beans are dropped. For types [2, 1, null, 2] the merged
                // order becomes [1, null, 2, 2].
                List<LinkageManageConfigListBean> shList = new ArrayList<>();
                List<LinkageManageConfigListBean> slList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    LinkageManageConfigListBean linkageManageConfigListBean = (LinkageManageConfigListBean) list.get(i);
                    if (linkageManageConfigListBean != null) {
                        if (linkageManageConfigListBean.getType() != null
                                && linkageManageConfigListBean.getType().equals("2")) {
                            shList.add(linkageManageConfigListBean);
                        } else {
                            slList.add(linkageManageConfigListBean);
                        }
                    }
                }
                newList.addAll(slList);
                newList.addAll(shList);
                // Only the first type "2" bean gets the title flag, so the view draws a single
                // header above that group. If there is no type "2" entry, no header is shown.
                for (int i = 0; i < newList.size(); i++) {
                    LinkageManageConfigListBean bean = (LinkageManageConfigListBean) newList.get(i);
                    if (bean != null
                            && bean.getType() != null
                            && bean.getType().equals("2")) {
                        ((LinkageManageConfigListBean) newList.get(i)).setNeedShowTitle(true);
                        break;
                    }
                }
                // If every element was null, newList is empty but is still sent as a refresh
                // success, not as LIST_HAS_NO_DATA.
                showView(UICode.LIST_REFRESH_SUCCESS, newList);
            }

            @Override
            public void fail(Object error) {
                showView(UICode.LIST_NET_ERROR, null);
            }
        });
    }

    public void gotoEdit(int flag, LinkageManageConfigListBean model) {
        // Needs an attached activity, since getActivity() is used to build the intent and to start
        // it. The bean goes under "model" together with a fixed title string.
        Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("titleName", "\u81ea\u52a8\u6267\u884c\u573a\u666f");
        getActivity().startActivity(intent);
    }
}
