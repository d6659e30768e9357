/*
 * Shows domain types in an editable table, with a collection section and an attribute section
 * below it that follow the chosen type. The presenter supplies the rows and does saving, removal
 * and root setting, and the view's package-level methods such as addType and
 * refreshViewAfterEdition update the screen after that work. Row clicks set selectedTypeId, and
 * refreshAction passes that id (or null) to both lower sections and enables or disables the
 * set-root button. TypeInternalEdition holds the row being edited and a copy of it for cancel. The
 * table's field factory and cell style generator read that edit state each time rows are redrawn.
 */
package pl.dormezo.mpp.ui.domain.definition;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.event.ItemClickEvent;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TableFieldFactory;

import java.io.Serializable;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.Validator;

import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.mpp.domain.objects.TypeNature;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.validator.DomainTypeValidator;
import pl.dormezo.mpp.mp.api.dto.sxtd.AbstractModelElementDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.element.TableSizeComboBox;
import pl.dormezo.mpp.ui.domain.view.export.DomainExporterProgressWindow;
import pl.dormezo.mpp.ui.domain.view.imports.DomainImporterProgressWindow;
import pl.dormezo.mpp.util.ui.AbstractListView;
import pl.dormezo.mpp.util.ui.AbstractTableWithEdition;
import pl.dormezo.mpp.util.ui.AccordionSection;
import pl.dormezo.mpp.util.ui.exportimport.ImportResultHandlerGUI;

/**
 * Domain definition view
 */
public class DomainDefinitionView extends AbstractListView {

    private final static Logger log = LoggerFactory.getLogger(DomainDefinitionView.class);
    private static final long serialVersionUID = 2514449058597887798L;

    /**
     * Transient, so it is not serialized with the view.
     */
    private transient DomainDefinitionPresenter presenter;
    private BeanContainer<Integer, DomainTypeDto> container;
    private Table table;
    /**
     * Assigned only after init returns, so it is null while init runs. The table callbacks that
     * use it read it only when they are invoked.
     */
    private transient TypeInternalEdition internalEdition;
    /**
     * Selection state of the clicked row as seen at the last click. It is null until the first
     * click, and that null forces a refresh of the lower sections.
     */
    private Boolean previousSelected;
    /**
     * Starts at -1 and becomes null after a delete. Whatever it holds is passed to refreshForType
     * of the collection and attribute sections.
     */
    private Integer selectedTypeId = -1;
    private DomainTypeCollectionComponent collection;
    private DomainTypeAttributeComponent attributes;
    private Button addBtn;
    private Button setRootBtn;
    private Button refreshBtn;
    private Button exportBtn;
    private Button importBtn;
    /**
     * Cached lazily by isRootEnabled from a single presenter call. No code in this class resets it
     * afterwards.
     */
    private Boolean domainEmpty;
    private TableSizeComboBox tableSize;
    private AccordionSection typeSection;

    DomainDefinitionView(DomainDefinitionPresenter presenter) {
        this.presenter = presenter;
        init(null); //this class has own refresh implementation
        internalEdition = new TypeInternalEdition();
    }


    /**
     * Replaces every row with the presenter's current list. This also drops any unsaved new row
     * still in the container.
     */
    public void refresh() {
        container.removeAllItems();
        container.addAll(presenter.getTypeList());
    }

    /**
     * Turned off while a new row is being added, and turned back on by cancelEdit.
     */
    private void updateButtons(boolean enable) {
        refreshBtn.setEnabled(enable);
        exportBtn.setEnabled(enable);
        importBtn.setEnabled(enable);
    }

    /**
     * selectedTypeId is set before cancelEdit, so cancelEdit's own select already targets the new
     * id. The bean is added only after cancelEdit has removed the NEW_ID placeholder, and it is
     * then selected again now that it exists in the container.
     */
    void addType(DomainTypeDto dto) {
        selectedTypeId = dto.getId();
        internalEdition.cancelEdit();
        container.addBean(dto);
        table.select(selectedTypeId);
        refreshAction(isRootEnabled(dto.isRootType()), selectedTypeId);
    }

    /**
     * After a delete the selection is cleared, the lower sections are emptied with a null id and
     * the no-root tag is restored if no root remains. In both cases editing ends and the table is
     * reloaded.
     */
    void refreshViewAfterEdition(boolean delete) {
        if (delete) {
            selectedTypeId = null;
            if (!presenter.isRootSet()) {
                addNoRootTag();
            }
            refreshAction(false, selectedTypeId);
        }
        internalEdition.cancelEdit();
        refresh();

    }

    void addTypeCollection(DomainTypeCollectionDto saved) {
        collection.addTypeCollection(saved);
    }

    /**
     * Reloads for the current selectedTypeId, which may be -1 or null.
     */
    void refreshCollection() {
        collection.refreshForType(selectedTypeId);
    }

    void addTypeAttribute(DomainTypeAttributeDto saved) {
        attributes.addTypeCollection(saved);
    }

    void refreshAttribute() {
        attributes.refreshForType(selectedTypeId);
    }


    @Override
    protected void initBody() {
        VerticalLayout typeLayout = new VerticalLayout();
        typeLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
        initTypeTable(typeLayout);
        //add type table section
        typeSection = Sections.newSectionWithBody(typeLayout, Messages.message("treeMenu.model.domain-definition"));
        addSectionButtons();
        mainLayout.addComponent(typeSection);
        addCollectionSection();
        addAttributeSection();
        mainLayout.setExpandRatio(typeSection, 0.3f);
        mainLayout.setExpandRatio(collection, 0.3f);
        mainLayout.setExpandRatio(attributes, 0.3f);
    }

    /**
     * tableSize is created last. Until then setPageLength uses its fallback branch, which is the
     * case during initTypeTable.
     */
    private void addSectionButtons() {
        typeSection.addSectionButton(createAddButton());
        typeSection.addSectionButton(createSetRootButton());
        typeSection.addSectionButton(createRefreshButton());
        typeSection.addSectionButton(createImportButton());
        typeSection.addSectionButton(createExportBtn());
        if (!presenter.isRootSet()) {
            addNoRootTag();
        }
        tableSize = new TableSizeComboBox(table, "DOMAIN_TYPE", presenter.getUserManagementService());
        typeSection.addSectionComponent(tableSize);
    }

    private void addNoRootTag() {
        typeSection.addTag(Messages.message("domainDefinition.dt.noRootTag"), "root-domain");
    }

    private void removeNoRootTag() {
        typeSection.removeTag(Messages.message("domainDefinition.dt.noRootTag"));
    }

    @Override //custom setRoot add components to root panel (use scrolling)
    protected void setRoot() {
        Panel panel = new Panel();
        panel.setSizeFull();
        panel.setContent(mainLayout);
        setCompositionRoot(panel);
    }


    private void addAttributeSection() {
        attributes = new DomainTypeAttributeComponent(presenter);
        mainLayout.addComponent(attributes);
    }

    private void addCollectionSection() {
        collection = new DomainTypeCollectionComponent(presenter);
        mainLayout.addComponent(collection);
    }

    /**
     * Column "x" is the action column, 80 pixels wide, with cells from generateTableActionCell.
     * Field creation is handed to internalEdition, so only the row it reports as edited gets
     * editors.
     */
    private void initTypeTable(VerticalLayout typeLayout) {
        table = createTableWithAction();
        table.setEditable(true);
        setPageLength(table);
        table.setVisibleColumns("code", "name", "typeNature", "modifiedBy", "modifiedDate", "createdBy", "createdDate", "x");
        table.setColumnHeader("code", Messages.message("domainDefinition.dt.code").toUpperCase());
        table.setColumnHeader("name", Messages.message("domainDefinition.dt.name").toUpperCase());
        table.setColumnHeader("typeNature", Messages.message("domainDefinition.dt.role").toUpperCase());
        addModifiedColumns(table, "modifiedBy", "modifiedDate");
        addCreatedColumns(table, "createdBy", "createdDate");
        initActionColumn(table, 80);
        table.setColumnExpandRatio("code", 1.5f);
        table.setColumnExpandRatio("name", 2.5f);
        table.setColumnExpandRatio("typeNature", 2.5f);
        table.setTableFieldFactory(new TableFieldFactory() {
            private static final long serialVersionUID = -2830926446718650481L;

            @Override
            public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
                return internalEdition.createField(container, itemId, propertyId, uiContext);
            }
        });
        table.addItemClickListener(new TableItemClickListener());
        table.setCellStyleGenerator(new Table.CellStyleGenerator() {
            private static final long serialVersionUID = 5005721393184781964L;

            @Override
            public String getStyle(Table source, Object itemId, Object propertyId) {
                // A null propertyId asks for the style of the whole row. Rows whose rootType is
                // true get "root".
                if (propertyId == null) {
                    Boolean defaultSet = (Boolean) source.getContainerDataSource().getItem(itemId).getItemProperty("rootType").getValue();
                    if (defaultSet != null && defaultSet) {
                        return "root";
                    }
                } else if (internalEdition.getCurrentlyEdited() != null) {
                    DomainTypeDto element = container.getItem(itemId).getBean();
                    DomainTypeDto edited = internalEdition.getCurrentlyEdited();
                    if (element.getId().equals(edited.getId())) {
                        return "edit-in-table";
                    }
                }
                return null;
            }
        });

        typeLayout.addComponent(table);
    }

    /**
     * Decides whether the lower sections must reload and for which id. Example: clicking row 5
     * with nothing chosen gives refreshData true and isSelected false, so the sections load type
     * 5. Clicking row 5 again leaves the id unchanged, but isSelected is now true and differs from
     * the stored false, so the sections are cleared with null.
     */
    private final class TableItemClickListener implements ItemClickEvent.ItemClickListener {
        private static final long serialVersionUID = -437512096713379299L;

        @Override
        public void itemClick(ItemClickEvent event) {
            boolean refreshData = !Objects.equals(selectedTypeId, event.getItem().getItemProperty("id").getValue());
            selectedTypeId = (Integer) event.getItem().getItemProperty("id").getValue();
            // Rows with id -1 are ignored. selectedTypeId has already been overwritten with -1 by
            // this point.
            if (selectedTypeId == -1) {
                return;
            }
            refreshData = refreshData || previousSelected == null || table.isSelected(selectedTypeId) != previousSelected;
            previousSelected = table.isSelected(selectedTypeId);
            if (refreshData) {
                refreshAction(isRootEnabled((Boolean) event.getItem().getItemProperty("rootType").getValue()),
                        previousSelected ? null : selectedTypeId);
            }
        }
    }

    /**
     * Supplies the DomainTypeDto-specific hooks for the inline edit, save, cancel and remove flow
     * of AbstractTableWithEdition.
     */
    class TypeInternalEdition extends AbstractTableWithEdition<DomainTypeDto> {
        @Override
        protected boolean isEquals(DomainTypeDto data, DomainTypeDto currentlyEdited) {
            // Rows are matched by id, not by object identity.
            return currentlyEdited.getId().equals(data.getId());
        }

        @Override
        protected boolean isWriteAccess(DomainTypeDto editedData) {
            return true; //TODO write check here if any rule @PreAuthorize don't works
        }

        @Override
        protected String getRemoveDialogMessage(DomainTypeDto deletedData) {
            return Messages.message("domainDefinition.dt.remove.message", deletedData.getCode());
        }

        /**
         * The copy constructor keeps a snapshot for cancelAction to restore. refreshRowCache
         * redraws the rows so the field factory and style generator see the new edited row.
         */
        @Override
        protected void editAction(DomainTypeDto data) {
            currentlyEdited = data;
            previousData = new DomainTypeDto(data);
            table.refreshRowCache();
        }

        @Override
        protected void removeAction(DomainTypeDto data) {
            presenter.remove(data);
        }

        /**
         * presenter.save runs only when both the validator and the code uniqueness check pass. If
         * either fails, the row stays in edit mode.
         */
        @Override
        protected void saveAction(DomainTypeDto data) {
            if (isValid(data, new DomainTypeValidator())) {
                presenter.save(data);
            }
        }

        /**
         * A new row has no snapshot to restore. It is removed by id NEW_ID in cancelEdit instead.
         */
        @Override
        protected void cancelAction(DomainTypeDto data) {
            if (!data.isNew()) {

                data.copy(previousData);
            }
            cancelEdit();
        }

        /**
         * Ends any edit, drops the unsaved placeholder row, re-selects selectedTypeId, resizes the
         * table and re-enables the buttons that addButtonAction disabled.
         */
        @Override
        public void cancelEdit() {
            currentlyEdited = null;
            container.removeItem(AbstractModelElementDto.NEW_ID);
            table.refreshRowCache();
            addBtn.setEnabled(true);
            table.select(selectedTypeId);
            setPageLength(table);
            updateButtons(true);
        }

        /**
         * Only code and name get text fields. typeNature gets a combo from additionalFields.
         */
        @Override
        protected boolean isTextFieldProperty(Object propertyId, DomainTypeDto data) {
            return "code".equals(propertyId) || "name".equals(propertyId);
        }

        @Override
        protected Field<?> additionalFields(Object propertyId) {
            // The combo offers every TypeNature constant. Other properties get null from this
            // hook.
            if ("typeNature".equals(propertyId)) {
                ComboBox combo = comboBox();
                for (TypeNature typeNature : TypeNature.values()
                        ) {
                    combo.addItem(typeNature);
                }
                return combo;
            }
            return null;
        }

        /**
         * The && makes sure the presenter's uniqueness check runs only after the base validation
         * passes.
         */
        @Override
        protected boolean isValid(DomainTypeDto data, Validator validator) {
            return super.isValid(data, validator) && isValid(data);
        }

        /**
         * The presenter receives the DTO's own id along with the code. On a duplicate, the code
         * field shows a duplicated-code error, and that field must be a FieldWithIndicator for the
         * casts to succeed.
         */
        private boolean isValid(DomainTypeDto data) {
            boolean uniqueCode = presenter.isUniqueCode(data.getCode(), data.getId());
            if (uniqueCode) {
                return uniqueCode;
            }
            Field<?> field = editionFields.get("code");

            ((FieldWithIndicator) field).setValidationVisible(false);
            ((FieldWithIndicator) field).setComponentError(new UserError(Messages.message("common.duplicatedCode")));
            return false;
        }

        @Override
        protected boolean isValidToRemove(DomainTypeDto data) {
            return presenter.isValidToRemove(data);
        }

        /**
         * A root type is reported as blocked by an existing domain. Any other type is reported as
         * blocked because it is in use.
         */
        @Override
        protected String getNotAllowedRemoveMessage(DomainTypeDto data) {
            if (data.isRootType()) {
                return Messages.message("domainDefinition.dt.domain.exist.message");
            }
            return Messages.message("domainDefinition.dt.type.used.message");
        }
    }

    /**
     * Root rows never enable the set-root button. Example: clicking a non-root row while the
     * cached domainEmpty is true enables it, and if domainEmpty is false it stays disabled.
     */
    private boolean isRootEnabled(Boolean isRoot) {
        if (isRoot != null && isRoot) {
            return false;
        }
        if (domainEmpty == null) {
            domainEmpty = presenter.isDomainEmpty();
        }
        return domainEmpty;
    }

    private Button createRefreshButton() {
        // The intersection cast makes the method-reference listener Serializable along with the
        // view.
        refreshBtn = PanelButtons.createLinkRefreshButton((Button.ClickListener & Serializable) this::createRefreshButtonAction);
        return refreshBtn;
    }

    private void createRefreshButtonAction(Button.ClickEvent event) {
        log.debug("refreshing domain definition");
        refresh();
    }

    private Button createAddButton() {
        // Shortcut letter D is passed to the base add-button factory.
        addBtn = super.createAddButton("D", KeyCode.D);
        return addBtn;
    }

    @Override
    protected Button createExportBtn() {
        exportBtn = super.createExportXMLBtn();
        return exportBtn;
    }

    @Override
    protected Button createImportButton() {
        importBtn = super.createImportXMLBtn();
        return importBtn;
    }


    /**
     * The caption is rendered as HTML with Alt+M as its shortcut. The button starts disabled until
     * a row click or addType enables it through refreshAction.
     */
    private Button createSetRootButton() {
        String label = ButtonStylesProvider.getIconAndShortcutStyle(Icon.SETTINGS, Messages.message("domainDefinition.dt.setRootBtn"), "M");
        setRootBtn = Buttons.linkButton(label);
        setRootBtn.setCaptionAsHtml(true);
        setRootBtn.setClickShortcut(KeyCode.M, ModifierKey.ALT);
        setRootBtn.addClickListener(createSetAsRootListener());
        setRootBtn.setEnabled(false);
        return setRootBtn;
    }

    private Button.ClickListener createSetAsRootListener() {
        return (Button.ClickListener & Serializable) event -> {
            // Uses whatever selectedTypeId holds when the button is clicked.
            presenter.setAsRoot(selectedTypeId);
            setRootBtn.setEnabled(false);
            removeNoRootTag();
        };
    }

    /**
     * The empty DTO is registered as currently edited before it is added, so the field factory
     * renders editors for it as soon as it appears. The table then scrolls to that row. Refresh,
     * import, export and add stay off, and the lower sections are cleared, until cancelEdit.
     */
    @Override
    protected void addButtonAction(Button.ClickEvent event) {
        log.debug("adding new domain definition element");
        DomainTypeDto dto = new DomainTypeDto();
        internalEdition.setCurrentlyEdited(dto);
        container.addBean(dto);
        table.select(dto.getId());
        table.setCurrentPageFirstItemId(dto.getId());
        updateButtons(false);
        refreshAction(false, null);
        addBtn.setEnabled(false);
        setPageLength(table);
    }

    @Override
    protected void exportButtonAction(Button.ClickEvent event) {
        // Any exception from start is logged and shown to the user as an error notification.
        DomainExporterProgressWindow progress = new DomainExporterProgressWindow(presenter.getExpImpService());
        try {
            progress.start();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            Notification.show(Messages.message("common.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }

    @Override
    protected void importButtonAction(Button.ClickEvent event) {
        // The completion handler reloads the table once the import reports its status.
        DomainImporterProgressWindow progress = new DomainImporterProgressWindow.DomainDefinitionImporterProgressWindow(presenter.getDomainImportFacade(),
                ImportResultHandlerGUI.wrap((ImportStatus status) -> {
                    refresh();
                }));
        UI.getCurrent().addWindow(progress);
    }

    /**
     * Using "id" as the bean id property makes item ids the Integer DTO ids, which table.select
     * and container.getItem rely on. The first load happens here.
     */
    @Override
    protected Container createDataSource() {
        container = new BeanContainer<>(DomainTypeDto.class);
        container.setBeanIdProperty("id");
        refresh();
        return container;
    }

    @Override
    protected Object generateTableActionCell(Table source, Object itemId, Object columnId) {
        return internalEdition.generateCell(source, itemId, columnId);
    }

    @Override
    protected void initHeaderButtons(HorizontalLayout container, Button... buttons) {
        //doesn't used in view
    }

    /**
     * Both lower sections reload for typeId. A null typeId is what addButtonAction and deletes
     * pass to clear them.
     */
    private void refreshAction(boolean setRootEnable, Integer typeId) {
        setRootBtn.setEnabled(setRootEnable);
        collection.refreshForType(typeId);
        attributes.refreshForType(typeId);
    }

    /**
     * With tableSize set, the page length is the chosen size plus one empty row when fewer rows
     * exist. Example: size 10 with 4 rows gives 11, and with 12 rows gives 10. Without it, the
     * page length shrinks to rows plus one only when it exceeds the row count: 15 with 4 rows
     * gives 5.
     */
    private void setPageLength(Table table) {
        int emptyRowsAtBottom = 1;
        if (tableSize != null) {
            int value = TableSizeComboBox.getSizeValue(tableSize.getValue());
            table.setPageLength(value + (table.size() < value ? emptyRowsAtBottom : 0));
        } else if (table.getPageLength() > table.size()) {
            table.setPageLength(table.size() + emptyRowsAtBottom);
        }
    }

}
