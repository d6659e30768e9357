/*
 * Handles a row dropped in a v7 table. It reads the dragged item id and the hovered item id, and
 * ignores drops that would move nothing. Otherwise it passes the pair to the subclass's
 * additionalAction. A drop on the lower part of a row targets the following row instead.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.v7.event.DataBoundTransferable;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.Table;

/**
 * Reorders the rows of a table by dragging one onto another: the subclass moves the dragged item
 * to the target's place.
 */
public abstract class AbstractTableDropHandler implements com.vaadin.event.dd.DropHandler {

    private static final long serialVersionUID = 1L;

    @Override
    public void drop(DragAndDropEvent event) {
        DataBoundTransferable transferable = (DataBoundTransferable) event.getTransferable();
        Object sourceItemId = transferable.getItemId();
        AbstractSelect.AbstractSelectTargetDetails target = (AbstractSelect.AbstractSelectTargetDetails) event.getTargetDetails();
        Object targetItemId = target.getItemIdOver();
        // There may be no source (a drag from elsewhere), no hovered row, or a drop of a row onto
        // itself; each of these leaves the order unchanged.
        if (sourceItemId == null || targetItemId == null || sourceItemId.equals(targetItemId)) {
            return;
        }
        // Dropping below a row means placing after it: dropping A below B in A, B, C makes C the
        // target. If B is the last row, or the row after B is A itself, the target stays B.
        if (target.getDropLocation() == VerticalDropLocation.BOTTOM && event.getTargetDetails().getTarget() instanceof Table) {
            Table table = (Table) event.getTargetDetails().getTarget();
            Object next = table.nextItemId(targetItemId);
            if (next != null && !next.equals(sourceItemId)) {
                targetItemId = next;
            }
        }
        additionalAction(sourceItemId, targetItemId);
    }

    /**
     * Moves the dragged item (source) to the place of the target.
     */
    protected abstract void additionalAction(Object sourceItemId, Object targetItemId);

    @Override
    public AcceptCriterion getAcceptCriterion() {
        // Every drop is accepted on the client side, and the checks happen in drop.
        return AcceptAll.get();
    }
}
