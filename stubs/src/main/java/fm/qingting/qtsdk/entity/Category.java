package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity Category (vendor SDK): a content category (tab) of the on-demand catalog, filled from the content server's JSON by Gson. */
public class Category {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
