/*
 * Payload of the room list response, pairing the user's own rooms with recommended rooms. Either
 * list can be null, and Java serialization succeeds only if RecommendRoom is serializable too,
 * which this class does not enforce.
 */
package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.io.Serializable;
import java.util.List;

public class RoomData implements Serializable {
    private List<MineRoom> myRoomInfoList;
    private List<RecommendRoom> recommendRoomList;

    public List<MineRoom> getMyRoomInfoList() {
        return myRoomInfoList;
    }

    public List<RecommendRoom> getRecommendRoomList() {
        return recommendRoomList;
    }

    public void setMyRoomInfoList(List<MineRoom> myRoomInfoList) {
        this.myRoomInfoList = myRoomInfoList;
    }

    public void setRecommendRoomList(List<RecommendRoom> recommendRoomList) {
        this.recommendRoomList = recommendRoomList;
    }
}
