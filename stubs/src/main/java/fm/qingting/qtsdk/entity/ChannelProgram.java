package fm.qingting.qtsdk.entity;

/**
 * Stand-in for the QingTing FM SDK entity ChannelProgram (vendor SDK, served by no registry): one program of an album.
 * filled from the content server's JSON by Gson, read by the app's ModelChangeUtils.
 */
public class ChannelProgram {

    private String description;
    private int duration;
    private int id;
    private boolean free;
    private Thumbs thumbs;
    private String title;
    private String updateTime;

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public boolean isFree() {
        return free;
    }

    public Thumbs getThumbs() {
        return thumbs;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
