/*
 * Lets the user reorder attribute groups, and the attributes inside each group, in a modal window.
 * setData copies the given map into working lists. The up and down buttons move the single
 * selected item within those lists, and choosing a group shows its list. Accept or cancel closes
 * the window and reports true or false to the handler, after which the caller reads getGroupOrder
 * and getAttributeOrder.
 */
package pl.dormezo.mpp.ui.domain.definition;

import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.ListSelect;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;

/**
 * Orders the groups of a type's attributes and the attributes within each group: a list of groups
 * and the list of the chosen group's attribute codes, each with up and down buttons.
 */
public class DomainTypeAttributeOrderComponent extends Window {

    private static final long serialVersionUID = 1L;

    private final ListSelect<String> groups = new ListSelect<>(Messages.message("domainDefinition.dta.group"));

    private final ListSelect<String> attributes = new ListSelect<>(Messages.message("domainDefinition.dta.code"));

    private List<String> groupOrder = new ArrayList<>();

    /**
     * Keys keep their first order; the group order the user sets is held in groupOrder, not in
     * this map's key order.
     */
    private Map<String, List<String>> attributeOrder = new LinkedHashMap<>();

    private transient ConfirmDialogBox.MessageBoxResultHandler handler;

    public DomainTypeAttributeOrderComponent(String caption, Map<String, List<String>> data, int width, int height) {
        super(caption);
        setModal(true);
        setWidth(width, Unit.PIXELS);
        setHeight(height, Unit.PIXELS);
        groups.setRows(12);
        attributes.setRows(12);
        // Each change of the group selection replaces the attribute list with the chosen group's
        // codes.
        groups.addSelectionListener(event -> showAttributes());
        VerticalLayout groupColumn = new VerticalLayout(groups, moveButtons(groups, true));
        VerticalLayout attributeColumn = new VerticalLayout(attributes, moveButtons(attributes, false));
        // The intersection cast makes the listener lambdas serializable along with the window.
        Button accept = new Button(Messages.message("common.accept"), (Button.ClickListener & Serializable) event -> finish(true));
        Button cancel = new Button(Messages.message("common.cancel"), (Button.ClickListener & Serializable) event -> finish(false));
        VerticalLayout content = new VerticalLayout(new HorizontalLayout(groupColumn, attributeColumn), new HorizontalLayout(accept, cancel));
        setContent(content);
        setData(data);
    }

    private HorizontalLayout moveButtons(ListSelect<String> list, boolean group) {
        Button up = new Button("\u25B2", (Button.ClickListener & Serializable) event -> move(list, group, -1));
        Button down = new Button("\u25BC", (Button.ClickListener & Serializable) event -> move(list, group, 1));
        return new HorizontalLayout(up, down);
    }

    private void move(ListSelect<String> list, boolean group, int step) {
        // Acts only when exactly one item is selected.
        if (list.getSelectedItems().size() != 1) {
            return;
        }
        String item = list.getSelectedItems().iterator().next();
        // For attributes the list is that of the selected group; with no group selected it is null
        // and nothing moves.
        List<String> items = group ? groupOrder : attributeOrder.get(selectedGroup());
        if (items == null) {
            return;
        }
        int index = items.indexOf(item);
        int target = index + step;
        // Moves past either end are ignored. With groups [A, B, C] and B selected, up gives index
        // 1, target 0 and order [B, A, C]; up again on B gives target -1 and stops.
        if (index < 0 || target < 0 || target >= items.size()) {
            return;
        }
        items.remove(index);
        items.add(target, item);
        // The list gets the reordered items and the moved item is selected again, so further
        // clicks keep moving it.
        list.setItems(items);
        list.select(item);
    }

    private String selectedGroup() {
        return groups.getSelectedItems().isEmpty() ? null : groups.getSelectedItems().iterator().next();
    }

    private void showAttributes() {
        String group = selectedGroup();
        attributes.setItems(group == null ? new ArrayList<>() : attributeOrder.getOrDefault(group, new ArrayList<>()));
    }

    private void finish(boolean result) {
        // The window closes before the handler runs; without a handler the result is dropped.
        close();
        if (handler != null) {
            handler.handleResult(result);
        }
    }

    /**
     * The attribute codes by group, in their current order.
     */
    public void setData(Map<String, List<String>> data) {
        attributeOrder = new LinkedHashMap<>();
        // Each group's codes are copied, so moves never change the caller's lists.
        data.forEach((group, codes) -> attributeOrder.put(group, new ArrayList<>(codes)));
        groupOrder = new ArrayList<>(attributeOrder.keySet());
        groups.setItems(groupOrder);
        attributes.setItems(new ArrayList<>());
        if (!groupOrder.isEmpty()) {
            // Selecting the first group fires the selection listener, which shows that group's
            // codes.
            groups.select(groupOrder.get(0));
        }
    }

    public void setHandler(ConfirmDialogBox.MessageBoxResultHandler handler) {
        this.handler = handler;
    }

    public List<String> getGroupOrder() {
        // The working list itself is returned, with the moves made so far.
        return groupOrder;
    }

    public Map<String, List<String>> getAttributeOrder() {
        return attributeOrder;
    }
}
