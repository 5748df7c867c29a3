package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity UserInfo (vendor SDK): the signed-in user's profile. */
public class UserInfo {
    private String userId;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

}
