package com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smarthome.reactnativelibrary.pickerShow.wheelwidget.ICustomView;

import java.util.ArrayList;

/**
 * Abstract Wheel adapter providing the needed implementation for
 * getting the view associated with wheel item.
 * It is an alternative implementation for the AbstractWheelAdapter.
 */
public abstract class NewAbstractWheelTextAdapter extends NewAbstractWheelAdapter {
    // Text settings
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

    // Current context
    public Context context;
    // Layout inflater
    public LayoutInflater inflater;

    // Items resources
    public int itemResourceId;
    /**
     * NO_RESOURCE here means the item view itself is used as the TextView.
     */
    public int itemTextResourceId;
    public int emptyItemResourceId;

    // No resource constant
    public static final int NO_RESOURCE = 0;
    /**
     * Marks the item view as being a TextView itself; only then is configureTextView applied to
     * it.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    //共用区域颜色设置，如标签和无数据显示字情颜色,确保颜色唯一性
    public static final int LABEL_COLOR  = 0xFF700070;

    // Text color
    private int textColor = DEFAULT_TEXT_COLOR;

    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when
     *		instantiating items views
     * @param itemTextResourceId the resource ID for a text view in the item layout
     */
    public NewAbstractWheelTextAdapter(Context context, int itemResource, int itemTextResourceId) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResourceId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param context 上下文
     * @param itemResource
     * @param itemTextResourceId
     * @param currentIndex
     * @param emptyItemResource
     * @param emptyItemTextColor
     */
    public NewAbstractWheelTextAdapter(Context context, final int itemResource, final int itemTextResourceId, int currentIndex, int
            emptyItemResource, final int emptyItemTextColor){
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResourceId;
        this.currentIndex=currentIndex;
        this.emptyItemResourceId = emptyItemResource;
        this.textColor = emptyItemTextColor;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructor
     * @param context the current context
     */
    public  NewAbstractWheelTextAdapter(Context context) {
        // Resolves to itemResourceId TEXT_VIEW_ITEM_RESOURCE and itemTextResourceId NO_RESOURCE.
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    /**
     * Constructor
     * @param context the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when
     *				instantiating items views
     */
    public NewAbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    /**
     * Constructor
     * @param context the current context
     * @param customview 提供条目视图
     */
    public NewAbstractWheelTextAdapter(Context context, ICustomView customview) {
        // Item views come from the custom view, which is used as the TextView itself because the
        // text resource resolves to NO_RESOURCE.
        this(context, TEXT_VIEW_ITEM_RESOURCE);
        getCustomView=customview;
    }

    public ICustomView getCustomView;
    /**
     * Utility method for Views
     * @param resource the resource ID for a view
     * @param parent the optional parent ID for a view
     * @return the view provided by the custom view factory
     */
    private View getView(int resource, ViewGroup parent) {
        // Every item and empty view comes from getCustomView when it is set; the app's own wheels
        // (view.wheelwidget) set none and give an item layout instead.
        if (getCustomView == null) {
            if (resource == NO_RESOURCE) {
                return null;
            }
            return resource == TEXT_VIEW_ITEM_RESOURCE ? new TextView(context) : inflater.inflate(resource, parent, false);
        }
        return getCustomView.getCustomView();
    }

    /**
     * Utility method for Views
     * @param view the view to search text field in
     * @param textResource the ID for a text view
     * @return the text specified text view
     */
    private TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            // With NO_RESOURCE the view itself holds the text; if it is not a TextView, null is
            // returned and no text is set.
            if (textResource == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
            } else if (textResource != NO_RESOURCE) {
                // A found view that is not a TextView throws ClassCastException, which is rethrown
                // below as IllegalStateException.
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }

        return text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // Empty views are only styled after setEmptyItemResource(TEXT_VIEW_ITEM_RESOURCE); the
        // field starts at 0, which is NO_RESOURCE.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView)convertView);
        }

        return convertView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An out-of-range index returns null instead of a view.
        if (index >= 0 && index < getItemsCount()) {
            if (cachedView == null) {
                cachedView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(cachedView, itemTextResourceId);
            // Each distinct TextView is recorded once so getTestViews can reach every view that
            // has shown text; recycled views are not added again, and a null result is recorded
            // once as well.
            if(!arrayList.contains(textView)){
                arrayList.add(textView);
            }
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    // Null item text is shown as empty so a recycled view does not keep its old
                    // text.
                    text = "";
                }
                textView.setText(text);

                // configureTextView runs after setText on every bind, so styling applied there
                // also resets recycled views.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return cachedView;
        }
        return null;
    }

    /**
     * Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views.
     * @param view the text view to be configured
     */
    public void configureTextView(TextView view) {
    }

    /**
     * Returns text for specified item
     * @param index the item index
     * @return the text of specified items
     */
    public abstract CharSequence getItemText(int index);

    /**
     * Returns the item layout resource ID.
     * @return the item layout resource ID
     */
    public int getItemResource() {
        return itemResourceId;
    }

    /**
     * Returns the resource for a text view in the item layout, or <code>NO_RESOURCE</code>
     * if the item layout itself is text view.
     * @return the item text resource ID
     */
    public int getItemTextResource() {
        return itemTextResourceId;
    }

    /**
     * Returns the empty item layout resource ID.
     * @return the empty item layout resource ID
     */
    public int getEmptyItemResource() {
        return emptyItemResourceId;
    }

    /**
     * Sets the item layout resource ID.
     * @param itemResource the item layout resource ID
     */
    public void setItemResource(int itemResource) {
        this.itemResourceId = itemResource;
    }

    /**
     * Sets the resource for a text view in the item layout, or <code>NO_RESOURCE</code>
     * if the item layout itself is text view.
     * @param itemTextResourceId the item text resource ID
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Sets the empty item layout resource ID.
     * @param emptyItemResourceId the empty item layout resource ID
     */
    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /**
     * Returns text color
     * @return the text color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets text color
     * @param textColor the text color to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

	private int currentIndex;

	/**
	 * Only grows: nothing in this class removes entries.
	 */
	private ArrayList<View> arrayList = new ArrayList<View>();

    /**观察者监听数据的更变
     *
     * @return
     */
    public ArrayList<View> getTestViews() {
        // Returns the list itself, so callers see views added later.
        return arrayList;
    }
}
