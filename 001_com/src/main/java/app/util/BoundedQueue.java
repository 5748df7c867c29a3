/*
 * Keeps an insertion-ordered buffer that evicts its oldest entry when full; every method is
 * synchronized on the queue.
 */
package app.util;

import java.util.ArrayList;
import java.util.LinkedList;

import app.trace.core.common.LogUtil2;

public class BoundedQueue<E> {
  public int capacity;
  
  public LinkedList<E> items = new LinkedList<>();
  
  public BoundedQueue(int capacity) {
    this.capacity = capacity;
  }
  
  /**
   * A negative index, like the -1 find passes on a miss, returns null; an index past the end is
   * logged and also returns null.
   */
  public synchronized E get(int index) {
    if (index > -1) {
      try {
        return this.items.get(index);
      } catch (Exception e) {
        LogUtil2.logError(e);
      } 
      return null;
    } 
    return null;
  }
  
  /**
   * Returns the stored element equal to item, or null when none matches.
   */
  public synchronized E find(E item) {
    return get(this.items.indexOf(item));
  }
  
  public synchronized void clear() {
    this.items.clear();
  }
  
  public synchronized ArrayList<E> toList() {
    return new ArrayList<>(this.items);
  }
  
  // drops the oldest entry once the capacity is reached
  public synchronized void add(E item) {
    // At capacity 20 with 20 items the head is polled first, so size stays 20.
    if (this.items.size() >= this.capacity)
      this.items.poll(); 
    this.items.offer(item);
  }
  
  public synchronized boolean remove(E item) {
    try {
      return this.items.remove(item);
    } catch (Exception e) {
      LogUtil2.logError(e);
      return false;
    } 
  }
}
