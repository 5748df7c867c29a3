package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity PlayHistory (vendor SDK): one entry of the user's play history. */
public class PlayHistory {
    private Integer channelId;
    private Integer programId;
    private Long playedAt;

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getProgramId() {
        return programId;
    }

    public Long getPlayedAt() {
        return playedAt;
    }

}
