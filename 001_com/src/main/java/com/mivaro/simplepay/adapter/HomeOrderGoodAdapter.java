/*
 * Feeds an order row's GridView with at most four square cells for that order's goods. Positions
 * 0–2 always show a product image. Position 3 shows the fourth image when there are exactly four
 * goods. When there are five or more goods, position 3 instead shows a cell counting all buyCount
 * values. Two view types let the list recycle each layout only into its own kind, so the holder
 * casts stay valid.
 */
package com.mivaro.simplepay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.simplepay.model.OrderGood;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 首页图片列表
 */
public class HomeOrderGoodAdapter extends BaseAdapter {
	/**
	 * View type values must lie in 0..getViewTypeCount()-1 for recycling to work.
	 */
	private static final int TYPE_NORMAL = 0;
    private static final int TYPE_MORE = 1;
	private List<OrderGood> orderGoods;
	private Context context;
	private LinearLayout.LayoutParams params;

	public HomeOrderGoodAdapter(Context context) {
		this.context = context;
		orderGoods = new ArrayList<OrderGood>();
		// 取宽
		int width = ViewUtils.getWidthSize(context, 140);
		// A single square width×width layout shared by every cell, applied when a cell is first
		// inflated.
		params = new LinearLayout.LayoutParams(width, width);
	}

	public void add(OrderGood map) {
		if (orderGoods != null && map != null) {
			orderGoods.add(map);
		}
	}

	public void add(List<OrderGood> list) {
		if (orderGoods != null && list != null) {
			orderGoods.addAll(list);
		}
	}

	public void remove(int position) {
		// Positions at or past the current size are ignored.
		if (orderGoods != null && orderGoods.size() > position) {
			orderGoods.remove(position);
		}
	}

	public void clear() {
		if (orderGoods != null) {
			orderGoods.clear();
		}
	}

	@Override
	public int getCount() {
		// Capping at four means getView and getItemViewType never see a position above 3.
		return orderGoods != null ? Math.min(orderGoods.size(), 4) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public OrderGood getItem(int position) {
		return orderGoods != null ? orderGoods.get(position) : null;
	}

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 4 goods give four image cells; 6 goods give three images plus a total cell at
        // position 3.
        if (position == 0 || position == 1 || position == 2) {
            return TYPE_NORMAL;
        } else if (position == 3) {
            if (orderGoods != null && orderGoods.size() >= 5) {
                return TYPE_MORE;
            }
            return TYPE_NORMAL;
        }
        // Not reached through getCount, which stops at four cells.
        return -1;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    int type = getItemViewType(position);
	    switch (type) {
        case TYPE_NORMAL:
            convertView = initTypeNormalLayout(convertView, position);
            break;
        case TYPE_MORE:
            convertView = initTypeMoreLayout(convertView, position);
            break;
        default:
            break;
	    }
		return convertView;
	}
	
	private View initTypeNormalLayout(View convertView, int position) {
	    ViewHolderNormal holder = null;
        if (convertView == null) {
            holder = new ViewHolderNormal();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simplepay_order_good, null);
            holder.goodParent = (LinearLayout)convertView.findViewById(R.id.good_parent);
            holder.goodParent.setLayoutParams(params);
            holder.goodImage = (ImageView)convertView.findViewById(R.id.good_image);
            convertView.setTag(holder);
        } else {
            // Safe to cast because the view type decided which holder the recycled view was
            // inflated with.
            holder = (ViewHolderNormal) convertView.getTag();
        }
        
        OrderGood good = getItem(position);
        String goodImage = good.getGoodsImage();
        
        // An empty image address shows the default drawable as a background instead of loading
        // anything.
        if (!TextUtils.isEmpty(goodImage)) {
            // 获取商品图片
            ImageLoaderUtil.getInstance().displayImage(context, R.drawable.bg_home_order_good_item_default, goodImage, holder.goodImage);
        } else {
            // 默认图片
            holder.goodImage.setBackgroundResource(R.drawable.bg_home_order_good_item_default);
        }
        
        return convertView;
	}
	
    private View initTypeMoreLayout(View convertView, int position) {
        ViewHolderMore holder = null;
        if (convertView == null) {
            holder = new ViewHolderMore();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simplepay_order_good_sum, null);
            holder.goodParent = (LinearLayout)convertView.findViewById(R.id.good_parent);
            holder.goodParent.setLayoutParams(params);
            holder.goodSum = (TextView)convertView.findViewById(R.id.good_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderMore) convertView.getTag();
        }
        
        int sum = 0;
        // The total covers every stored good, not just the three shown. Each buyCount is parsed as
        // a float and rounded, and null goods are skipped, so "2" and "3.0" give "共5件".
        for (int i=0; i<orderGoods.size(); i++) {
            OrderGood good = getItem(i);
            if (good != null) {
                String buyCount = good.getBuyCount();
                sum += Math.round(CommonUtils.parseFloatByString(buyCount));
            }
        }
        holder.goodSum.setText("共" + sum + "件");

        return convertView;
    }
	
    /**
     * Holder for image cells; ViewHolderMore below holds the total-count cell.
     */
    public final class ViewHolderNormal {
        public LinearLayout goodParent;
        public ImageView goodImage;

        private ViewHolderNormal() {}
    }

	public final class ViewHolderMore {
        public LinearLayout goodParent;
        public TextView goodSum;

        private ViewHolderMore() {}
	}
	
}
