/*
 * Generic callback: one method takes an int, the other a request code and a non-null result of
 * type T.
 */
package com.yanzhenjie.album;

import androidx.annotation.NonNull;

public interface AlbumListener<T> {
  void a(int type);

  void b(int requestCode, @NonNull T result);
}
