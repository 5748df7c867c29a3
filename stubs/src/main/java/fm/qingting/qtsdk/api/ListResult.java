package fm.qingting.qtsdk.api;

import java.util.List;

/** Stand-in for the QingTing FM SDK's paged answer (vendor SDK): one page of a list with its place. */
public class ListResult<T> extends ApiResult<List<T>> {
    private Integer page;
    private Integer pagesize;
    private Integer total;

    public Integer getPage() {
        return page;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public Integer getTotal() {
        return total;
    }
}
