package fm.qingting.qtsdk.entity;

/**
 * Stand-in for the QingTing FM SDK entity PurchaseItem (vendor SDK, served by no registry): a purchase option of an album.
 * filled from the content server's JSON by Gson, read by the app's ModelChangeUtils.
 */
public class PurchaseItem {

    private String itemId;
    private String itemType;
    private Double price;

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public Double getPrice() {
        return price;
    }
}
