package fm.qingting.qtsdk.entity;

/**
 * Stand-in for the QingTing FM SDK entity Podcaster (vendor SDK, served by no registry): a podcaster (主播).
 * filled from the content server's JSON by Gson, read by the app's ModelChangeUtils.
 */
public class Podcaster {

    private String avatar;
    private String birthday;
    private String description;
    private int fanNum;
    private String gender;
    private String location;
    private String nickname;
    private String podcasterId;
    private String signature;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDescription() {
        return description;
    }

    public int getFanNum() {
        return fanNum;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPodcasterId() {
        return podcasterId;
    }

    public String getSignature() {
        return signature;
    }
}
