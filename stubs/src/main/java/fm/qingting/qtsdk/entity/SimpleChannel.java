package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity SimpleChannel (vendor SDK): an album in search and favourite lists. */
public class SimpleChannel {
    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
