package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity QTOrderEntity (vendor SDK): one purchase order of the user. */
public class QTOrderEntity {
    private String orderId;
    private Integer channelId;

    public String getOrderId() {
        return orderId;
    }

    public Integer getChannelId() {
        return channelId;
    }

}
