package fm.qingting.qtsdk.entity;

import java.util.List;

/** Stand-in for the QingTing FM SDK entity QTListEntity (vendor SDK): one page of a list. */
public class QTListEntity<T> {
    private List<T> data;
    private Integer page;
    private Integer pagesize;
    private Integer total;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
