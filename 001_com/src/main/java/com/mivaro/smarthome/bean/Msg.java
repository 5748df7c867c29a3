package com.mivaro.smarthome.bean;

import java.io.Serializable;

/**
 * One message of the after-sales online chat, as the chat service answers it and as the chat screen
 * keeps it. type: "message", "end", "close", "transchat", "opinion", "file", or the screen's own
 * "own_face", "own_image"; direction: "own" or "custormer"; status: "0" sending, "1" sent, "-1" failed.
 */
public class Msg implements Serializable {
    public String type;
    public String msg;
    public String time;
    public String direction;
    public String status;
}
