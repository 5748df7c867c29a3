package com.mivaro.smarthome.bean.myTab;

/**
 * One message of the online customer-service chat, as the service's message list answers it and as
 * the chat screen keeps it. direction: "own" or "custormer"; status: "0" sending, "1" sent, "-1" failed;
 * msgType: the service's type code, or the screen's own "100" (text), "own_face", "own_image".
 */
public class Msg {
    public String msgType;
    public String msgCentent;
    public String from;
    public String companyId;
    public String chatId;
    public String direction;
    public String status;
    public String custormTime;
}
