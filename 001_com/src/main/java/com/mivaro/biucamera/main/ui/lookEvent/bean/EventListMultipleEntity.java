/*
 * Describes one row of the event list for BaseMultiItemQuickAdapter, which picks the layout from
 * getItemType.
 */
package com.mivaro.biucamera.main.ui.lookEvent.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EventListMultipleEntity implements MultiItemEntity {

  private int itemType;
  /**
   * The adapter registers a layout for each of these three codes: 1 title, 2 cloud content, 3 card
   * content.
   */
  public static final int TYPE_TITLE = 0X1;
  public static final int TYPE_CLOUD_CONTENT = 0X2;
  public static final int TYPE_CARD_CONTENT = 0X3;

  /**
   * The public fields can also be read directly, bypassing the getters.
   */
  public String timeName;
  public CardDataItem cardDataItem;
  public EventItemData eventItemData;

  public CardDataItem getCardDataItem() {
    return cardDataItem;
  }

  public EventItemData getEventItemData() {
    return eventItemData;
  }

  @Override
  public int getItemType() {
    return itemType;
  }

  public String getTimeName() {
    return timeName;
  }

  public void setCardDataItem(CardDataItem cardDataItem) {
    this.cardDataItem = cardDataItem;
  }

  public void setEventItemData(EventItemData eventItemData) {
    this.eventItemData = eventItemData;
  }


  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public void setTimeName(String timeName) {
    this.timeName = timeName;
  }

  /**
   * Each constructor sets one payload and leaves the other two null. The caller must pair the type
   * with the matching payload, e.g. TYPE_CLOUD_CONTENT with an EventItemData, because the adapter
   * reads only the payload that matches the type.
   */
  public EventListMultipleEntity(int itemType, EventItemData eventItemData) {
    this.itemType = itemType;
    this.eventItemData = eventItemData;
  }

  public EventListMultipleEntity(int itemType, CardDataItem cardDataItem) {
    this.itemType = itemType;
    this.cardDataItem = cardDataItem;
  }

  public EventListMultipleEntity(int itemType, String timeName) {
    this.itemType = itemType;
    this.timeName = timeName;
  }
}
