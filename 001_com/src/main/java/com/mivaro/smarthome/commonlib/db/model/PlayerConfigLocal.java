package com.mivaro.smarthome.commonlib.db.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** The music player's last state for a user; the columns of PlayerConfigLocalDao. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlayerConfigLocal {
    private Long _id;
    private int playerType;
    private int clickPage;
    private int offset;
    private int channelId;
    private String playId;
    private String myUserId;
    private int time;
    private String url;
    private int mode;
}
