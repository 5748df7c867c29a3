/*
 * Empty common parent for message body classes such as ConnectBody.
 */
package com.mivaro.shlinepush.service.body;

public class BaseBody {

    public BaseBody() {
        super();
    }

}
