/*
 * Holds an integer toggle and an address string; it has no methods.
 */
package com.mivaro.kuda.common.safe;

public class WeCareSafeItem {
    // 是否开启该安全点
    int toggle;
    // 安全的位置
    String address;

}
