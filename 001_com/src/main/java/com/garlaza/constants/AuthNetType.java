/*
 * Two auth modes, token then cookie, ordinals zero and one.
 */
package com.garlaza.constants;

public enum AuthNetType {
    NET_TYPE_TOKEN,
    NET_TYPE_COOKIE,

}
