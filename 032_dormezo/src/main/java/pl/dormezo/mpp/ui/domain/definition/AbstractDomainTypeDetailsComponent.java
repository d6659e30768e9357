/*
 * Shows the beans of one selected type in an editable table inside an accordion section that
 * carries add, reorder and cancel buttons and a page-size selector. initBody builds the table
 * first and then the section and its controls, and setRoot makes that section the root; subclasses
 * supply data, columns, new beans and saving through the abstract methods. refreshForType reloads
 * the container for a type id and resets the reorder state. The reorder button toggles a mode in
 * which rows can be dragged, and a second click persists the order through saveReorder. Cell
 * fields and action cells are delegated to internalEdition.
 */
package pl.dormezo.mpp.ui.domain.definition;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.data.util.BeanItem;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TableFieldFactory;

import java.io.Serializable;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.ui.domain.view.element.TableSizeComboBox;
import pl.dormezo.mpp.util.ui.AbstractListView;
import pl.dormezo.mpp.util.ui.AbstractTableDropHandler;
import pl.dormezo.mpp.util.ui.AbstractTableWithEdition;
import pl.dormezo.mpp.util.ui.AccordionSection;

public abstract class AbstractDomainTypeDetailsComponent<T> extends AbstractListView {


    private static final long serialVersionUID = -8709221617317317648L;
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDomainTypeDetailsComponent.class);
    /**
     * Read in addSectionButtons to build the page-size selector, so it must be set before initBody
     * runs.
     */
    protected transient DomainDefinitionPresenter presenter;
    /**
     * Keyed by Integer record ids; getRecordId yields the key used to select a bean's row.
     */
    protected BeanContainer<Integer, T> container;
    private AccordionSection section;
    protected Table table;
    protected transient AbstractTableWithEdition<T> internalEdition;


    protected Button addBtn;
    protected Integer typeId;
    /**
     * True while rows may be dragged; refreshReorderBtn forces it back to false on each reload.
     */
    private boolean reorderMode;
    protected Button reorderBtn;
    private Button cancelReorderBtn;
    private TableSizeComboBox tableSize;

    /**
     * Adding is enabled only when a type is selected and the user holds the modification right; a
     * null id leaves the table empty. Reloading also ends any reorder mode, discarding dragged but
     * unsaved order.
     */
    void refreshForType(Integer selectedTypeId) {
        this.typeId = selectedTypeId;
        addBtn.setEnabled(isEditionEnabled());
        container.removeAllItems();
        if (typeId != null) {
            container.addAll(getTableData());
        }
        setPageLength(table);
        refreshReorderBtn();
    }

    private boolean isEditionEnabled() {
        return typeId != null && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    protected abstract Collection<T> getTableData();

    /**
     * Appends the saved bean and selects its row by record id.
     */
    void addTypeCollection(T saved) {
        container.addBean(saved);
        table.select(getRecordId(saved));
    }

    protected abstract Integer getRecordId(T bean);

    @Override
    protected void initBody() {
        initTable();
        section = Sections.newSectionWithBody(mainLayout, getAccordionTitle());
        addSectionButtons(section);
    }

    protected abstract String getAccordionTitle();

    private void initTable() {
        table = createTableWithAction();
        table.setEditable(true);
        // tableSize is still null here, since addSectionButtons creates it later, so the page
        // length can only shrink to fit the rows.
        setPageLength(table);
        // The drop handler is set now, but getReorderCaption enables row dragging only in reorder
        // mode.
        table.setDropHandler(new OrderDropHandler());

        table.addStyleName("new-in-table");
        createColumns();

        // Every editable cell gets its field from internalEdition, which must be set before the
        // table renders.
        table.setTableFieldFactory(new TableFieldFactory() {
            private static final long serialVersionUID = 5936482316238940467L;

            @Override
            public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
                return internalEdition.createField(container, itemId, propertyId, uiContext);
            }
        });

        mainLayout.addComponent(table);
        mainLayout.setExpandRatio(table, 1.0f);
    }

    protected void setPageLength(Table table) {
        // With a size selected the table shows that many rows, plus one empty row when the data
        // does not fill them: a value of 20 gives 21 for 5 rows and 20 for 25 rows. Without the
        // selector a page length of 10 over 4 rows shrinks to 5, and a page length not above the
        // row count is kept.
        int emptyRowsAtBottom = 1;
        if (tableSize != null) {
            int value = TableSizeComboBox.getSizeValue(tableSize.getValue());
            table.setPageLength(value + (table.size() < value ? emptyRowsAtBottom : 0));
        } else if (table.getPageLength() > table.size()) {
            table.setPageLength(table.size() + emptyRowsAtBottom);
        }
    }

    protected abstract void createColumns();

    protected abstract String getAddButtonShortcut();

    protected abstract int getAddButtonKeyCode();


    private void addSectionButtons(AccordionSection section) {
        addBtn = super.createAddButton(getAddButtonShortcut(), getAddButtonKeyCode());
        // Stays disabled until refreshForType selects a type the user may edit.
        addBtn.setEnabled(false);
        section.addSectionButton(addBtn);

        reorderBtn = createReorderBtn();
        // cancelReorderBtn is still null at this point, which is why getReorderCaption checks it
        // before use.
        refreshReorderBtn();
        section.addSectionButton(reorderBtn);

        cancelReorderBtn = UIToolKit.newButton()
                .withDefaultWidth()
                .withCaption(Messages.message("common.cancel")).withWidth("120px")
                .withToolTip(Messages.message("common.cancel"))
                .withClickListener(new Button.ClickListener() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void buttonClick(Button.ClickEvent event) {
                        LOGGER.debug("btn reorder attribute pressed");
                        // Leaves reorder mode without saving, then reloads the type's data to drop
                        // any dragged order.
                        switchReorderMode();
                        refreshForType(typeId);
                    }
                }).build();
        cancelReorderBtn.setVisible(false);
        section.addSectionButton(cancelReorderBtn);

        // Built last, once the table exists.
        tableSize = new TableSizeComboBox(table, getPropertyKey(), presenter.getUserManagementService());
        section.addSectionComponent(tableSize);
    }

    private Button createReorderBtn() {
        return UIToolKit.newButton()
                .withDefaultWidth()
                .withCaption(getReorderMsg())
                .withWidth("150px").withToolTip(getReorderMsg())
                .withClickListener((Button.ClickListener & Serializable) event -> reorderBtnAction()).build();
    }

    protected abstract String getPropertyKey();

    protected abstract void saveReorder();

    private void switchReorderMode() {
        // getReorderCaption then applies the new mode to the caption, the add button, sorting and
        // drag mode.
        this.reorderMode = !reorderMode;
        if (reorderMode) {
            addBtn.setEnabled(false);
        } else {
            addBtn.setEnabled(isEditionEnabled());
        }
        getReorderCaption();
    }


    private String getReorderMsg() {
        return Messages.message("treeMenu.product.domain.attribute.reorder");
    }

    protected void refreshReorderBtn() {
        // Reordering is offered only when editing is allowed and the table has at least one row.
        reorderBtn.setEnabled(isEditionEnabled() && container.size() > 0);
        reorderMode = false;
        getReorderCaption();
    }

    /**
     * In reorder mode the caption becomes the save text, adding is blocked and rows become
     * draggable; otherwise sorting and dragging are off. The cancel button is shown only in
     * reorder mode.
     */
    private void getReorderCaption() {
        if (reorderMode) {
            reorderBtn.setCaption(Messages.message("treeMenu.product.domain.attribute.reorderSave"));
            addBtn.setEnabled(false);
            table.setSortEnabled(true);
            table.setDragMode(Table.TableDragMode.ROW);
        } else {
            reorderBtn.setCaption(getReorderMsg());
            addBtn.setEnabled(isEditionEnabled());
            table.setSortEnabled(false);
            table.setDragMode(Table.TableDragMode.NONE);
        }
        if (cancelReorderBtn != null) {
            cancelReorderBtn.setVisible(reorderMode);
        }
    }


    @Override
    protected void addButtonAction(Button.ClickEvent event) {
        LOGGER.debug("btn add pressed");
        // The new bean is marked as currently edited in internalEdition before it joins the
        // container.
        T dto = createNewBean();
        internalEdition.setCurrentlyEdited(dto);
        container.addBean(dto);
        setPageLength(table);
        table.select(getRecordId(dto));
        table.setCurrentPageFirstItemId(getRecordId(dto));
        // Reordering stays off while the new row is pending; refreshReorderBtn re-evaluates it on
        // the next reload.
        reorderBtn.setEnabled(false);
    }

    protected abstract T createNewBean();


    @Override
    protected Object generateTableActionCell(Table source, Object itemId, Object columnId) {
        return internalEdition.generateCell(source, itemId, columnId);
    }

    @Override
    protected void setRoot() {
        setCompositionRoot(section);
    }


    /**
     * The first click enters reorder mode; the second leaves it and only then calls saveReorder,
     * after the controls are switched back.
     */
    protected void reorderBtnAction() {
        LOGGER.debug("btn reorder attribute pressed");
        switchReorderMode();
        if (!reorderMode) {
            saveReorder();
        }
    }


    /**
     * When its additionalAction runs, the dragged row is moved so it lands just before the row it
     * was dropped on.
     */
    private final class OrderDropHandler extends AbstractTableDropHandler {

        private static final long serialVersionUID = 218621002989032299L;

        @Override
        protected void additionalAction(Object sourceItemId, Object targetItemId) {
            // The bean is read before removal, while its item can still be looked up by id.
            BeanItem<T> bean = container.getItem(sourceItemId);
            container.removeItem(sourceItemId);

            // The target index is taken after removal: for rows A, B, C, D, dropping A on C
            // removes A, finds C at 1 and gives B, A, C, D; dropping D on B gives A, D, B, C.
            int index = container.indexOfId(targetItemId);
            container.addItemAt(index, (Integer) sourceItemId, bean.getBean());
        }
    }
}
