package pl.dormezo.mpp.integration.model.util;

/**
 * Page number (counted from zero) and page size of a search.
 */
public class Page {

    private int page;

    private int size;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Page{page=" + page + ", size=" + size + '}';
    }
}
