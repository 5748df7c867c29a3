package fm.qingting.qtsdk.entity;

import java.util.List;

/** Stand-in for the QingTing FM SDK entity Editions (vendor SDK): the play addresses of a program. */
public class Editions {
    private List<String> urls;
    private Integer duration;

    public List<String> getUrls() {
        return urls;
    }

    public Integer getDuration() {
        return duration;
    }
}
