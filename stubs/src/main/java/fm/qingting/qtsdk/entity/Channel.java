package fm.qingting.qtsdk.entity;

import java.util.List;

/**
 * Stand-in for the QingTing FM SDK entity Channel (vendor SDK, served by no registry): an album (专辑).
 * filled from the content server's JSON by Gson, read by the app's ModelChangeUtils.
 */
public class Channel {

    private String description;
    private Integer id;
    private Integer isFinished;
    private ChannelProgram latestProgram;
    private List<Podcaster> podcasters;
    private int programCount;
    private List<PurchaseItem> purchaseItem;
    private Integer star;
    private Thumbs thumbs;
    private String title;
    private String updateTime;

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsFinished() {
        return isFinished;
    }

    public ChannelProgram getLatestProgram() {
        return latestProgram;
    }

    public List<Podcaster> getPodcasters() {
        return podcasters;
    }

    public int getProgramCount() {
        return programCount;
    }

    public List<PurchaseItem> getPurchaseItem() {
        return purchaseItem;
    }

    public Integer getStar() {
        return star;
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
