package com.mivaro.smartclient.virtual.oven.wheel;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class PluginArrayPluginWheelAdapter<T> implements PluginWheelAdapter {

    /** Default max length */
    public static final int DEFAULT_LENGTH = -1;

    // items
    private T items[];
    // length
    private int length;

    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
    public PluginArrayPluginWheelAdapter(T[] items, int length) {
        // The array is kept as given, not copied.
        this.items = items;
        this.length = length;
    }

    /**
     * Constructor
     * @param items the items
     */
    public PluginArrayPluginWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }
    
    @Override
    public String getItem(int index) {
        // An out-of-range index gives null; a null element throws on toString().
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public int getMaximumLength() {
        // Returns DEFAULT_LENGTH (-1) when no length was given.
        return length;
    }
}
