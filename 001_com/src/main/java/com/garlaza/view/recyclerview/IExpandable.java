package com.garlaza.view.recyclerview;

import java.util.List;

/**
 * An item that can be expanded to show its sub items. The expanded state and the level are stored
 * on the item itself.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    /**
     * get the Level
     * If it doesn't need to be set, add the field {@code level} to the entity class:
     * <p>
     * Such as:
     * <pre>  private int level;
     * public int getLevel() {
     *     return level;
     * }
     *
     * public void setLevel(int level) {
     *     this.level = level;
     * }
     * </pre>
     *
     * @return level
     */
    int getLevel();

    /**
     * get the sub items
     * <p>
     * If it has sub items, create {@code subItems} to the entity class, like:
     * <pre>  {@literal List<T> subItems;}</pre>
     *
     * @return all sub items
     */
    List<T> getSubItems();
}
