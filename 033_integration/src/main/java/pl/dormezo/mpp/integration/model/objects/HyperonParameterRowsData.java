package pl.dormezo.mpp.integration.model.objects;

import java.util.List;

/**
 * Matrix rows to add to a parameter; each row holds one value per level, in level order.
 */
public class HyperonParameterRowsData {

    private List<Object[]> rows;

    public List<Object[]> getRows() {
        return rows;
    }

    public void setRows(List<Object[]> rows) {
        this.rows = rows;
    }
}
