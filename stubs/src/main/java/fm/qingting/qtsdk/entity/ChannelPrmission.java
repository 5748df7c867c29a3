package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity ChannelPrmission (vendor SDK): whether the user may play an album. */
public class ChannelPrmission {
    private Boolean permission;

    public Boolean getPermission() {
        return permission;
    }

}
