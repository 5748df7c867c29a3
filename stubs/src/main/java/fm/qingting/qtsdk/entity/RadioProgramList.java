package fm.qingting.qtsdk.entity;

/** Stand-in for the QingTing FM SDK entity RadioProgramList (vendor SDK): a live radio station's schedule. */
public class RadioProgramList {
    private java.util.List<ChannelProgram> programs;

    public java.util.List<ChannelProgram> getPrograms() {
        return programs;
    }

}
