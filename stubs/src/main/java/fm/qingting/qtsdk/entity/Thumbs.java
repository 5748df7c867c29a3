package fm.qingting.qtsdk.entity;

/**
 * Stand-in for the QingTing FM SDK entity Thumbs (vendor SDK, served by no registry): three cover image addresses.
 * filled from the content server's JSON by Gson, read by the app's ModelChangeUtils.
 */
public class Thumbs {

    private String largeThumb;
    private String mediumThumb;
    private String smallThumb;

    public String getLargeThumb() {
        return largeThumb;
    }

    public String getMediumThumb() {
        return mediumThumb;
    }

    public String getSmallThumb() {
        return smallThumb;
    }
}
