/*
 * Shows media thumbnails in a grid, with a check box on each and a play marker for video items.
 * Selection is kept in isSelected, a boolean array indexed by list position. Every call to the
 * overridden notifyDataSetChanged replaces that array with a fresh all-false one sized to the
 * current list, so any data refresh clears the selection. setAllSelected fills the array and then
 * refreshes through the base method so the values survive. ShowEditState and ShowFinishState
 * switch the delete marker on or off for every item.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.MediaListItem;

import java.io.File;
import java.util.List;

/**
 * 文 件 名: ImageAdapter
 */

public class ImageAdapter extends BaseAdapter {
    public List<MediaListItem> list;
    private LayoutInflater inflater;
    public boolean[] isSelected;
    public static final int SampleSize = 10;
    public boolean isEdit;

    /**
     * The selection array starts the same length as the list, with every entry false.
     */
    public ImageAdapter(Context con, List<MediaListItem> list, int Position, int MaxCount) {
        inflater = LayoutInflater.from(con);
        this.list = list;
        isSelected = new boolean[list.size()];
    }

    /**
     * Returns the parent directory of the path, for example "/sdcard/pics/a.jpg" gives
     * "/sdcard/pics". File.getParent gives null for a bare name such as "a.jpg".
     */
    public String GetPath(String path) {
        String photopaht = "";
        File file = new File(path);
        photopaht = file.getParent();
        return photopaht;
    }

    /**
     * This goes through the overridden notifyDataSetChanged, so turning delete markers on or off
     * also clears every selection.
     */
    public void SetDeleteVisible(boolean IsShow) {
        for (int i = 0; i < list.size(); i++) {
            MediaListItem item = list.get(i);
            item.isShowDelete = IsShow;
        }
        notifyDataSetChanged();
    }

    public void ShowEditState() {
        SetDeleteVisible(true);
    }

    public void ShowFinishState() {

        SetDeleteVisible(false);
    }

    public int getCount() {
        return list.size();
    }

    public boolean[] getIsSelected() {
        return isSelected;
    }

    /**
     * Returns the position itself, boxed as an Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public List<MediaListItem> getList() {
        return list;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView hold;
        if (convertView == null) {
            hold = new HoldView();
            convertView = inflater.inflate(R.layout.rview_grid_photos, null);
            hold.ck = (CheckBox) convertView.findViewById(R.id.gp_ck);
            hold.img = (ImageView) convertView.findViewById(R.id.gp_img);
            hold.imgVideo = (ImageView) convertView.findViewById(R.id.video_img);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        MediaListItem item = list.get(position);
        if (item.isVideo) {
            hold.imgVideo.setVisibility(View.VISIBLE);
        } else {
            hold.imgVideo.setVisibility(View.GONE);
        }
        hold.img.setImageBitmap(item.bmp);
        // The listener is replaced before setChecked. On a recycled box, setChecked then fires the
        // new listener with the value just read, which leaves isSelected unchanged. In the reverse
        // order, the old listener would write this row's state into the previous row's index.
        hold.ck.setOnCheckedChangeListener(new OclickCBX(position));
        hold.ck.setChecked(isSelected[position]);
        return convertView;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void notifyDataSetChanged() {
        // A new array is all false and matches the current list length, so the selection is
        // cleared and the array is resized before the grid binds again.
        isSelected = new boolean[list.size()];
        super.notifyDataSetChanged();
    }

    public void setAllSelected(boolean select) {
        isSelected = new boolean[list.size()];
        for (int i = 0; i < isSelected.length; i++) {
            isSelected[i] = select;
        }

        // the overridden notifyDataSetChanged() would clear the selection again
        super.notifyDataSetChanged();
    }

    /**
     * notifyDataSetInvalidated is not overridden, so switching edit mode keeps the current
     * selection.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetInvalidated();
    }

    /**
     * Only the reference changes. isSelected keeps its old length until notifyDataSetChanged runs.
     */
    public void setList(List<MediaListItem> list) {
        this.list = list;
    }

    public class HoldView {
        public ImageView img;
        public CheckBox ck;
        public ImageView imgVideo;

    }

    public class OclickCBX implements CompoundButton.OnCheckedChangeListener {
        private int postion;

        public OclickCBX(int position) {
            postion = position;
        }

        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Writes into whichever isSelected array is current when the box changes, at the
            // position captured when the row was bound.
            isSelected[postion] = isChecked;
        }
    }
}
