/*
 * Tracks the activities the app shows: addPage appends each activity's canonical class name to a
 * 20-entry history unless it repeats the last entry, updateCurrentPage records the latest page
 * separately, and getPageTrace joins the history into group@name entries, using any display name
 * registered through setPageName.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import app.trace.core.common.AppInfo2;
import app.trace.core.common.LogUtil2;

public class PageTracker {
  public static PageTracker instance = new PageTracker();
  
  public PageInfo currentPage;
  
  public final BoundedQueue<PageInfo> history = new BoundedQueue<>(20);
  
  public HashMap<String, String> pageNames = new HashMap<>(20);
  
  /**
   * Returns null for anonymous or local classes, and "" for a null object because the exception is
   * caught.
   */
  public static String getObjectName(Object object) {
    try {
      return object.getClass().getCanonicalName();
    } catch (Throwable exp) {
      LogUtil2.error("PageTrackManager.getObjectName", exp);
      return "";
    } 
  }
  
  /**
   * Sets alias on the given PageInfo itself; with no registered name the alias keeps the class
   * name set by the constructor.
   */
  public final PageInfo applyAlias(PageInfo pageInfo) {
    if (this.pageNames.isEmpty())
      return pageInfo; 
    String alias = this.pageNames.get(pageInfo.className);
    if (alias != null)
      pageInfo.alias = alias; 
    return pageInfo;
  }
  
  public void addPage(Activity activity) {
    if (activity == null)
      return; 
    String className = getObjectName(activity);
    try {
      PageInfo pageInfo = new PageInfo(AppInfo2.getGroup(), className);
      // Equality compares class names only, so the same activity opened twice in a row is stored
      // once; on an empty history peekLast gives null, which never matches.
      if (pageInfo.equals(this.history.items.peekLast()))
        return; 
      this.history.add(pageInfo);
    } catch (Exception e) {
      LogUtil2.error("PageTrackManager.addPage", e);
    } 
  }
  
  public void setPageName(Context context, String pageName) {
    // Names are keyed by class name, so one call covers every instance of that class.
    if (context != null && pageName != null)
      this.pageNames.put(getObjectName(context), pageName); 
  }
  
  public String[] getPageTrace() {
    int size = this.history.items.size();
    if (size > 0) {
      // size was taken before this add, so with history A, B and current page C the trace is A;B;
      // and C becomes the second returned element.
      if (this.currentPage != null && 
        !this.history.items.getLast().equals(this.currentPage))
        this.history.add(this.currentPage); 
      StringBuilder stringBuilder = new StringBuilder(64);
      for (byte i = 0; i < size; i++) {
        PageInfo pageInfo = this.history.get(i);
        stringBuilder.append(applyAlias(pageInfo).toString());
        stringBuilder.append(";");
      } 
      this.currentPage = this.history.items.getLast();
      String trace = stringBuilder.toString();
      LogUtil2.info("页面轨迹：" + trace);
      // Returns the trace and the current page, each in group@alias form.
      return new String[] { trace, applyAlias(this.currentPage).toString() };
    } 
    if (this.currentPage != null)
      return new String[] { "", applyAlias(this.currentPage).toString() }; 
    return new String[] { "", "" };
  }
  
  public void updateCurrentPage(Activity activity) {
    if (activity == null)
      return; 
    String className = getObjectName(activity);
    this.currentPage = new PageInfo(AppInfo2.getGroup(), className);
  }
  
  public static class PageInfo {
    public String alias;
    
    public String className;
    
    public String group;
    
    public PageInfo(String pageGroup, String pageClassName) {
      this.group = pageGroup;
      this.className = pageClassName;
      this.alias = pageClassName;
    }
    
    @Override
    public boolean equals(Object other) {
      return (other == null) ? false : this.className.equals(((PageInfo)other).className);
    }
    
    @Override
    public String toString() {
      return this.group + "@" + this.alias;
    }
  }
}
