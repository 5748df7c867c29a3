package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity Radio (vendor SDK): a live radio station. */
public class Radio {
    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
