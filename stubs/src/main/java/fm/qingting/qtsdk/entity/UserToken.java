package fm.qingting.qtsdk.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Stand-in for the QingTing FM SDK entity UserToken (vendor SDK): the content API's access token. */
public class UserToken {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("expires_in")
    private Integer expiresIn;
    private long expiresTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public boolean isExperied() {
        return System.currentTimeMillis() >= expiresTime;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
