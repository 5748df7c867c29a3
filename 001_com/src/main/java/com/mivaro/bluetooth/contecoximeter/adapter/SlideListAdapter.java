/*
 * Binds a list of history readings to rows of a list view, each row showing a reformatted record
 * time, the first reading colored by a threshold, the second reading and a delete area. Rows are
 * recycled through a view holder kept in each view's tag. A delete tap is passed with the row
 * position to a listener the caller sets.
 */
package com.mivaro.bluetooth.contecoximeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.bluetooth.contecoximeter.Constants;
import com.mivaro.bluetooth.contecoximeter.widget.OnDeleteListioner;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DateUtil;

import java.util.List;

public class SlideListAdapter extends BaseAdapter {
  private List<HistoryData> recordsList;
  private Context context;
  private OnDeleteListioner onDeleteListioner;

  public SlideListAdapter(Context context, List<HistoryData> recordsList) {
    this.recordsList = recordsList;
    this.context = context;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the list view asks for no rows and getView, which reads the
    // list without a null check, is not reached.
    if (recordsList != null) {
      return recordsList.size();
    }
    return 0;
  }

  @Override
  public Object getItem(int position) {
    if (recordsList != null) {
      return recordsList.get(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A new row is inflated and its child views are looked up once; recycled rows reuse the holder
    // stored in their tag and skip findViewById.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_slidelistview, null);
      holder.txtRecordTime = (TextView) convertView.findViewById(R.id.txt_record_time);
      holder.txtOximeter = (TextView) convertView.findViewById(R.id.txt_oximeter);
      holder.txtPulse = (TextView) convertView.findViewById(R.id.txt_pulse);
      holder.llayoutDelete = (LinearLayout) convertView.findViewById(R.id.llayout_delete);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The listener is attached again on every bind because a recycled row would otherwise report
    // the position it was first bound to. The delete listener field is read at click time, so one
    // set later still applies.
    holder.llayoutDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onDeleteListioner != null) {
          onDeleteListioner.onDelete(position);
        }
      }
    });

    holder.txtRecordTime
        .setText(DateUtil.format(recordsList.get(position).getReportTimeStr(), "yyyy-MM-dd HH:mm:ss",
            "MM/dd HH:mm:ss"));
    // After the int cast, a value below 94 (e.g. 93) gets the literal color and 94 or more gets
    // the black constant. Both branches set a color, so a recycled row never keeps its old one.
    if ((int) recordsList.get(position).getData1() < 94) {
      holder.txtOximeter.setTextColor(-960424);
    } else {
      holder.txtOximeter.setTextColor(Constants.COLOR_BLACK);
    }
    holder.txtOximeter.setText(String.valueOf(recordsList.get(position).getData1()));
    holder.txtPulse.setText(String.valueOf(recordsList.get(position).getData2()));

    return convertView;
  }

  public OnDeleteListioner getOnDeleteListioner() {
    return onDeleteListioner;
  }

  public void setOnDeleteListioner(OnDeleteListioner onDeleteListioner) {
    this.onDeleteListioner = onDeleteListioner;
  }

  private static class ViewHolder {
    public TextView txtRecordTime;
    public TextView txtOximeter;
    public TextView txtPulse;
    public LinearLayout llayoutDelete;
  }

  public List<HistoryData> getRecordsList() {
    return recordsList;
  }

  /**
   * This only swaps the reference; the list view redraws once notifyDataSetChanged is called on
   * this adapter.
   */
  public void setRecordsList(List<HistoryData> recordsList) {
    this.recordsList = recordsList;
  }
}
