/*
 * Shows a static function-introduction page. onCreate sets the layout, back button and title, then
 * binds ImgAdapter to a ListView. The adapter pairs each drawable in mImgId with the caption at
 * the same index in mStringId. Each row reuses convertView through a ViewHolder tag, while the
 * image is decoded again on every bind.
 */
package com.mivaro.smarthome.ui.myTab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;

public class FunctionIntroduceActivity extends SmartHomeBaseActivity {

    private static final String LOG_TAG = FunctionIntroduceActivity.class.getSimpleName();

    private ListView mListView;

    /**
     * Parallel to mStringId: entry i's image is shown with caption i, so both arrays must keep the
     * same length and order.
     */
    private int[] mImgId = new int[]{
            R.drawable.function_intro_one,
            R.drawable.function_intro_two,
            R.drawable.function_intro_three,
            R.drawable.function_intro_four,
            R.drawable.function_intro_five};

    private String[] mStringId = new String[]{"1.查看室内外空气质量，家庭设备可以分组管理、异常状态实时提醒",
            "2.支持二维码扫码、直接选择设备类型 两种添加方式",
            "3.回家、睡眠、离家场景、自定义模式，可以批量自定义管理设备",
            "4.查看智能设备相关话题，可以对话题内容评论、点赞、转发",
            "5.智能设备推荐带你做潮人"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_intro);
        displayBackBtn(this);
        setSubPageTitle("功能介绍");
        mListView = (ListView) findViewById(R.id.funtion_intro_list);
        ImgAdapter adapter = new ImgAdapter();
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class ImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from the image array, so a shorter caption array would make getView
            // index past its end.
            return mImgId.length;
        }

        @Override
        public Object getItem(int position) {
            return mImgId[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A new row is inflated only when no recycled view is offered; the holder saves
                // repeated findViewById calls on reuse.
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.function_img_item, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.function_img_iv);
                holder.tv = (TextView) convertView.findViewById(R.id.function_img_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(mStringId[position]);
            // The bitmap is decoded from resources on each getView call and is not cached between
            // rows.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mImgId[position]);
            holder.iv.setImageBitmap(bitmap);
            return convertView;
        }

        public class ViewHolder {
            private ImageView iv;
            private TextView tv;
        }
    }

}
