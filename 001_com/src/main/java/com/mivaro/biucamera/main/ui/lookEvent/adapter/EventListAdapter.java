/*
 * Binds a sectioned list of camera events: title rows show a time label, card rows show a
 * memory-card video file and cloud rows show a cloud event. The constructor registers the three
 * item types, and convert sends each row to the bind method for its item type. Card and cloud rows
 * share one layout, so both bind methods use the same view ids. A card row opens card playback on
 * click. A cloud row opens cloud playback, or, while its data is in editor mode, toggles a
 * selection flag kept on its EventItemData.
 */
package com.mivaro.biucamera.main.ui.lookEvent.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraCardEventVideoPlayActivity;
import com.mivaro.biucamera.main.ui.lookEvent.BiuCameraCloudEventVideoPlayActivity;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CardDataItem;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventItemData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventListMultipleEntity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

import java.util.List;

public class EventListAdapter extends BaseMultiItemQuickAdapter<EventListMultipleEntity, BaseViewHolder> {

  /**
   * Video type code given at construction and passed on unchanged to cloud playback as the
   * "videoType" extra.
   */
  private int mVideoType;

  public EventListAdapter(@Nullable List<EventListMultipleEntity> data, int videoType) {
    super(data);
    mVideoType = videoType;
    addItemType(EventListMultipleEntity.TYPE_TITLE, R.layout.biucamera_adapter_event_title_item);
    addItemType(EventListMultipleEntity.TYPE_CLOUD_CONTENT,
        R.layout.biucamera_adapter_event_content_item);
    addItemType(EventListMultipleEntity.TYPE_CARD_CONTENT,
        R.layout.biucamera_adapter_event_content_item);
  }

  /**
   * Maps a card file type code to a label: "1" scheduled recording, "2" alarm event, "3" manual
   * recording, "4" cruise, "8" cruise recording. Any other code gives an empty string, and a null
   * code throws NullPointerException.
   */
  private String getFileCardType(String type) {
    String message = "";
    if (type.equals("1")) {
      message = "定时录像";
    }
    if (type.equals("2")) {
      message = "告警事件";
    }
    if (type.equals("3")) {
      message = "手动录像";
    }
    if (type.equals("4")) {
      message = "巡航";
    }
    if (type.equals("8")) {
      message = "巡航录像";
    }
    return message;
  }

  /**
   * Cloud counterpart of getFileCardType: only "2" maps to the cruise-recording label, and every
   * other code gives an empty string.
   */
  private String getFileCludType(String type) {
    String message = "";
    if (type.equals("2")) {
      message = "巡航录像";
    }
    return message;
  }

  /**
   * 卡存储事件条目，点击打开卡录像播放
   */
  private void itemCardCentent(BaseViewHolder helper, EventListMultipleEntity item) {
    CardDataItem data = item.getCardDataItem();
    // The file type is turned into its decimal text so it can be looked up as a string, e.g. 2
    // becomes "2", which maps to the alarm-event label.
    String message = (int) data.gettVideoFile().nFileType + "";
    message = getFileCardType(message);
    helper.setText(R.id.biucamera_tv_item_message, message);
    helper.setText(R.id.biucamera_tv_item_time, data.getCreateTime());
    ImageView imgIcon = (ImageView) helper.getView(R.id.biucamera_iv_item_icon);
    // Captures data, so the row plays the file it was last bound to.
    helper.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, BiuCameraCardEventVideoPlayActivity.class);
        intent.putExtra("TVideoFile", data.gettVideoFile());
        mContext.startActivity(intent);
      }
    });
    // The thumbnail source is the file's FileName, with the empty-event drawable as the default
    // image.
    ImageLoaderUtil.getInstance()
        .displayRoundImageDefault(mContext, R.drawable.biucamrea_event_empty,
            data.gettVideoFile().FileName,
            imgIcon);
  }

  /**
   * 云存储事件条目，编辑模式下点击切换选中状态，否则打开云录像播放
   */
  private void itemColudCentent(BaseViewHolder helper, EventListMultipleEntity item,
      int positon) {
    EventItemData data = item.getEventItemData();
    // A null or empty server message falls back to the label derived from fileType; the playback
    // title below makes the same choice.
    if (TextUtils.isEmpty(data.getMessage())) {
      helper.setText(R.id.biucamera_tv_item_message, getFileCludType(data.getFileType()));
    } else {
      helper.setText(R.id.biucamera_tv_item_message, data.getMessage());
    }
    helper.setText(R.id.biucamera_tv_item_time, data.getCreateTime());
    ImageView bgIcon = (ImageView) helper.getView(R.id.biucamera_iv_item_icon);
    ImageView iconSelect = (ImageView) helper.getView(R.id.biucamera_iv_item_select);
    // Visibility and selection are set in both branches because views are recycled, so a reused
    // row must not keep the previous row's state.
    if (data.isEditor()) {
      iconSelect.setVisibility(View.VISIBLE);
    } else {
      iconSelect.setVisibility(View.GONE);
    }
    if (data.isSelect()) {
      iconSelect.setSelected(true);
    } else {
      iconSelect.setSelected(false);
    }
    helper.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Editor mode is read when the click happens, not at bind time, so changing the flag on
        // the data takes effect before the row is rebound.
        if (!data.isEditor()) {
          Intent intent = new Intent(mContext, BiuCameraCloudEventVideoPlayActivity.class);
          intent.putExtra("url", data.getFileUrl());
          if (TextUtils.isEmpty(data.getMessage())) {
            intent.putExtra("title",
                getFileCludType(data.getFileType()));
          } else {
            intent.putExtra("title", data.getMessage());
          }
          intent.putExtra("videoTime", data.getVideoTime());
          intent.putExtra("eventId", data.getEventId());
          intent.putExtra("rowKey", data.getRowKey());
          // videoID is the layout position read when the row was bound.
          intent.putExtra("videoID", positon);
          intent.putExtra("videoType", mVideoType);
          mContext.startActivity(intent);
        } else {
          // The flag is flipped on the data and then mirrored to the icon, so a later rebind shows
          // the same selection.
          data.setSelect(!data.isSelect());
          iconSelect.setSelected(data.isSelect());
        }
      }
    });

    ImageLoaderUtil.getInstance()
        .displayRoundImageDefault(mContext, R.drawable.biucamrea_event_empty,
            data.getVideoImage(),
            bgIcon);
  }

  @Override
  public void convert(BaseViewHolder helper, EventListMultipleEntity item) {
    // Three separate checks; an item type other than the three registered ones binds nothing.
    if (item.getItemType() == EventListMultipleEntity.TYPE_TITLE) {
      helper.setText(R.id.biucamera_tv_item_tilte, item.getTimeName());
    }
    if (item.getItemType() == EventListMultipleEntity.TYPE_CLOUD_CONTENT) {
      itemColudCentent(helper, item, helper.getLayoutPosition());
    }
    if (item.getItemType() == EventListMultipleEntity.TYPE_CARD_CONTENT) {
      itemCardCentent(helper, item);
    }
  }
}
