/*
 * Shows an element's extra attributes in a section as a table that switches between a read view
 * and an edit view. The dto's attributes are wrapped into a working list, and the table, title and
 * rows are always built from that list. In read mode each attribute becomes a text row with a
 * clickable value cell and a copy button. In edit mode each gets a buffered field group whose
 * fields are the row's cells. Save commits every group, checks that codes are unique and hands the
 * committed beans to the presenter. Every mode change rebuilds the table, and leaving edit mode
 * reloads the list from the dto.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.event.LayoutEvents;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.jsclipboard.ClipboardButton;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.mpp.domain.objects.DomainObjectTypeAttributeValueType;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementExtraAttrDto;
import pl.dormezo.mpp.mp.api.dto.domain.validator.DomainElementValidator;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.collection.AbstractSectionElementComponent;
import pl.dormezo.mpp.util.ui.BinderUtils;
import pl.dormezo.mpp.util.ui.ClipboardUtils;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;
import pl.dormezo.mpp.util.ui.field.FunParConstComboBox;

/**
 * The table, section, mainLayout and presenter it uses are inherited, and the table is replaced
 * with a new instance on every rebuild.
 */
public class DomainElementExtraAttrComponent extends AbstractSectionElementComponent {

    public static final String ID = "extraAttr";
    private static final long serialVersionUID = 7028678294080425418L;
    private static final Logger LOGGER = LoggerFactory.getLogger(DomainElementExtraAttrComponent.class);
    private static final String CLONE_ACTION = "cloneAction";
    /**
     * Read-mode column ids: the last one holds a copy-to-clipboard layout rather than text.
     */
    private static final String[] COMMON_COLUMNS_READ = new String[]{"code", "name", "type", "value", CLONE_ACTION};
    /**
     * Edit-mode column ids: "x" holds the row's remove button, and the order must match the cell
     * array built in writeableRow.
     */
    private static final String[] COMMON_COLUMNS_EDIT = new String[]{"code", "name", "type", "value", "x"};
    private transient DomainElementDto dto;
    /**
     * Working list: edits, additions and removals change this list, not the dto's own list, until
     * save hands the beans to the presenter.
     */
    private transient List<DomainElementExtraAttrDto> attributes;

    /**
     * One buffered field group per edit-mode row, in row order; it is cleared on every mode change
     * and trimmed by the remove listener.
     */
    private List<BeanFieldGroup<DomainElementExtraAttrDto>> binders = new ArrayList<>();
    /**
     * False means read mode; it decides which columns, rows and buttons are built.
     */
    private boolean editable = false;
    private Button addButton;
    private Button editButton;
    private Button cancelButton;
    private Button saveButton;
    /**
     * Name-length error text shared by every row's commit handler; it is built lazily on the first
     * name that is too long.
     */
    private String message;

    /**
     * The attributes are copied before the inherited init runs, so the working list is already
     * filled when the table and the section title with its count are built.
     */
    DomainElementExtraAttrComponent(DomainElementPresenter presenter, DomainElementDto dto) {
        super(presenter, null);
        addStyleName("domain-element-section");
        this.dto = dto;
        reloadAttributes();
        init(null);
    }

    /**
     * Does nothing while editing, so outside callers cannot disable the buttons mid-edit;
     * otherwise each button is enabled only if the flag is true and the user has the modification
     * right.
     */
    void changeActionStatus(boolean buttonsEnable) {
        if (!editable) {
            addButton.setEnabled(isEnableAndHasHyperonStudioModificationRight(buttonsEnable));
            editButton.setEnabled(isEnableAndHasHyperonStudioModificationRight(buttonsEnable));
            saveButton.setEnabled(isEnableAndHasHyperonStudioModificationRight(buttonsEnable));
            cancelButton.setEnabled(isEnableAndHasHyperonStudioModificationRight(buttonsEnable));
        }
    }

    private boolean isEnableAndHasHyperonStudioModificationRight(boolean buttonsEnable) {
        return buttonsEnable && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    public void close() {
        section.closeWithoutMaximized();
    }

    public void open() {
        section.open();
    }

    public void restore() {
        section.openWithoutMaximized();
    }

    /**
     * Builds a new list with a new DomainElementExtraAttrDto made from each of the dto's
     * attributes, so adding to or removing from the working list never touches the dto's list.
     */
    private void reloadAttributes() {
        this.attributes = new ArrayList<>();
        for (DomainElementExtraAttrDto attr : dto.getExtraAttributes()) {
            attributes.add(new DomainElementExtraAttrDto(attr));
        }
    }

    @Override
    protected void setRoot() {
        setCompositionRoot(this.section);
    }

    @Override
    protected void initBody() {
        this.mainLayout.addComponent(createTable());
        initSection();
    }

    @Override
    protected void initSection() {
        section = Sections.newSectionWithBody(this.mainLayout, getSectionTitle());
        addSectionButtons();
    }

    /**
     * The count reflects the working list at build time, e.g. three attributes give the title
     * message followed by " [3]"; no suffix is added while the list is null.
     */
    private String getSectionTitle() {
        StringBuilder title = new StringBuilder(Messages.message("domain.view.extraAttributes.title"));
        if (attributes != null) {
            title.append(" [").append(attributes.size()).append("]");
        }
        return title.toString();
    }

    /**
     * Buttons are added in the order add, save, cancel, edit.
     */
    private void addSectionButtons() {
        section.addSectionButton(createAddButton());
        section.addSectionButton(createSaveButton());
        section.addSectionButton(createCancelButton());
        section.addSectionButton(createEditButton());
    }

    /**
     * Add is hidden until edit mode is entered, and enabled only for users with the modification
     * right.
     */
    private Button createAddButton() {
        this.addButton = PanelButtons.createBasicAddButton((Button.ClickListener & Serializable) event -> addButtonAction());
        addButton.setDescription(addButton.getCaption(), ContentMode.HTML);
        addButton.setVisible(false);
        addButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        return addButton;
    }

    private void addButtonAction() {
        LOGGER.debug("btn add pressed");
        // Appends an empty bean, so the uniqueness check and the saved list include the new row.
        attributes.add(new DomainElementExtraAttrDto());
        // The new row's item id starts at the list size after the add and moves up past ids the
        // table already holds.
        int index = attributes.size();
        // Example: with row ids 1, 3 and 4 left and four attributes after the add, the start id 4
        // is taken, so the new row gets id 5.
        while (this.table.containsId(index)) {
            index++;
        }
        // The new bean is the last list element, and writeableRow gives it its own field group and
        // selects the row.
        writeableRow(attributes.get(attributes.size() - 1), this.table, index);
    }

    private Button createEditButton() {
        editButton = PanelButtons.createEditButtonWithShortcut(76, "L", (Button.ClickListener & Serializable) event -> {
            LOGGER.debug("btn edit pressed");
            editableToogle();
        });
        // Edit is shown only when the dto allows edition and the presenter reports write access
        // with the modification right.
        editButton.setVisible(!dto.isEditionDisable() && ((DomainElementPresenter) presenter).isWriteAccessAndHasHyperonStudioModificationRight());
        return editButton;
    }

    private Button createSaveButton() {
        saveButton = PanelButtons.createSaveButtonWithShortcut(90, "Z", (Button.ClickListener & Serializable) event -> saveButtonAction());
        saveButton.setDescription(saveButton.getCaption(), ContentMode.HTML);
        saveButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        saveButton.setVisible(false);
        return saveButton;
    }

    /**
     * Nothing changes on a failed validation, so the user stays in edit mode with the errors
     * shown.
     */
    private void saveButtonAction() {
        LOGGER.debug("btn save pressed");
        if (isValid()) {
            ((DomainElementPresenter) presenter).modifyExtraAttr(dto, getAttributes());
            // Leaving edit mode reloads the working list from the dto, so the table then shows
            // whatever the dto holds after the presenter's call.
            editableToogle();
        }
    }

    private Button createCancelButton() {
        // Cancel only flips the mode; leaving edit mode reloads from the dto, so buffered field
        // values and added or removed rows are dropped.
        cancelButton = PanelButtons.createCancelButtonWithExtraShortcut((Button.ClickListener & Serializable) event -> editableToogle());
        cancelButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        cancelButton.setVisible(false);
        return cancelButton;
    }

    /**
     * Collects the bean behind each field group in group order; removed rows are left out because
     * their groups were dropped from binders.
     */
    private List<DomainElementExtraAttrDto> getAttributes() {
        List<DomainElementExtraAttrDto> attrs = new ArrayList<>();
        for (BeanFieldGroup<DomainElementExtraAttrDto> binder : binders) {
            attrs.add(binder.getItemDataSource().getBean());
        }
        return attrs;
    }

    /**
     * Commits each group in turn, with validation indicators shown only during the commit. The
     * first failure logs, shows a notification and returns false, leaving earlier groups committed
     * and later ones uncommitted. Only when all commits pass is the code uniqueness checked.
     */
    private boolean isValid() {
        for (BeanFieldGroup<DomainElementExtraAttrDto> binder : binders) {
            try {
                BinderUtils.setValidationVisible(true, binder);
                binder.commit();
                BinderUtils.setValidationVisible(false, binder);
            } catch (FieldGroup.CommitException e) {
                LOGGER.error("validation error", e);
                BinderUtils.showValidationErrorNotification();
                return false;
            }
        }
        return checkIfUnique();
    }

    /**
     * The field groups are cleared because the rebuilt edit table makes a fresh one per row. When
     * leaving edit mode, attributes are reloaded before createTable, so the read view shows the
     * dto's data. The presenter is told the new mode last.
     */
    private void editableToogle() {
        editable = !editable;
        binders.clear();
        this.mainLayout.removeAllComponents();
        if (editable) {
            editButton.setVisible(false);
            addButton.setVisible(true);
            saveButton.setVisible(true);
            cancelButton.setVisible(true);
        } else {
            editButton.setVisible(true);
            addButton.setVisible(false);
            saveButton.setVisible(false);
            cancelButton.setVisible(false);
            reloadAttributes();
        }
        this.mainLayout.addComponent(createTable());
        this.presenter.editionStatus(editable);
    }

    /**
     * Codes are compared exactly, and each extra occurrence is listed: codes a, b, a, a give
     * "a,a". Null codes are counted too, and a repeated null is listed as "null".
     */
    private boolean checkIfUnique() {
        Set<String> uniqueOccurance = new HashSet<>();
        StringBuilder duplicates = new StringBuilder();
        for (DomainElementExtraAttrDto attribute : attributes) {
            if (uniqueOccurance.contains(attribute.getCode())) {
                if (duplicates.length() != 0) {
                    duplicates.append(",");
                }
                duplicates.append(attribute.getCode());
            }
            uniqueOccurance.add(attribute.getCode());
        }
        if (duplicates.length() > 0) {
            Notification.show(Messages.message("common.error"), Messages.message("dov.attributes.dynamicAttributesDuplicated", duplicates.toString()), Notification.Type.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * The new table is stored in the inherited field, so the add action and the remove listener
     * work on the table currently shown. Page length 0 shows every row without scrolling.
     */
    private Component createTable() {
        table = new Table();
        table.setColumnReorderingAllowed(false);
        table.setColumnCollapsingAllowed(false);
        table.setNullSelectionAllowed(false);
        table.setSelectable(true);
        table.setImmediate(true);
        table.setSizeFull();
        if (editable) {
            table.addStyleName("edit-mode");
        }
        createColumn();
        createBody();
        table.setPageLength(0);
        return table;
    }

    /**
     * Edit rows get ids 0 to n-1 from the loop counter, and their remove buttons keep that id.
     * Read rows take container-generated ids.
     */
    private void createBody() {
        int index = 0;
        for (DomainElementExtraAttrDto attr : attributes) {
            if (editable) {
                writeableRow(attr, table, index);
            } else {
                readOnlyRow(attr, table);
            }
            index++;
        }
        if (!editable) {
            // Read mode only: value cells whose text starts with "$" get the cascade-cell style;
            // all other cells get no extra style.
            table.setCellStyleGenerator((Table.CellStyleGenerator & Serializable) (source, itemId, propertyId) -> {
                if ("value".equals(propertyId)) {
                    int itemIndex = (Integer) itemId;
                    String value = (String) table.getItem(itemIndex).getItemProperty(propertyId).getValue();
                    if (value != null && value.startsWith("$")) {
                        return "cascade-cell";
                    }
                }
                return null;
            });
        }
    }

    private void createColumn() {
        if (editable) {
            createColumnEdit();
        } else {
            createColumnRead();
        }

    }

    /**
     * Property types come from getFieldType; code and name are Layout because setField wraps those
     * text fields in a layout.
     */
    private void createColumnEdit() {
        for (String element : COMMON_COLUMNS_EDIT) {
            table.addContainerProperty(element, getFieldType(element), null);
            table.setColumnHeader(element, Messages.message("common.column." + element).toUpperCase());
            setSize(element);
        }
        table.setColumnAlignment("x", Table.Align.CENTER);
    }

    /**
     * The copy column holds a Layout with an empty header, and every other column is a String with
     * a translated upper-case header.
     */
    private void createColumnRead() {
        for (String element : COMMON_COLUMNS_READ) {
            final boolean extraActionColumn = CLONE_ACTION.equals(element);
            table.addContainerProperty(element, extraActionColumn ? Layout.class : String.class, null);
            table.setColumnHeader(element, extraActionColumn ? "" : Messages.message("common.column." + element).toUpperCase());
            setSize(element);
        }
        // The generator renders the value column's cells from its String property, replacing the
        // plain text.
        table.addGeneratedColumn("value", new FunParViewColumnGenerator());
    }

    /**
     * Widths are in pixels, and the value column takes all remaining width; any id outside both
     * column arrays throws.
     */
    private void setSize(String column) {
        switch (column) {
            case "code":
                table.setColumnWidth("code", 150);
                break;
            case "name":
                table.setColumnWidth("name", 200);
                break;
            case "type":
                table.setColumnWidth("type", 200);
                break;
            case "value":
                table.setColumnExpandRatio("value", 1.0F);
                break;
            case "x":
            case CLONE_ACTION:
                table.setColumnWidth("x", 59);
                break;
            default:
                throw new HyperonRuntimeException("unknown column:" + column);
        }
    }

    /**
     * Each row's copy button gets the parsed value rather than the raw one.
     */
    private void readOnlyRow(DomainElementExtraAttrDto dto, Table table) {
        Object item = table.addItem();
        table.getContainerProperty(item, "code").setValue(dto.getCode());
        table.getContainerProperty(item, "name").setValue(dto.getName());
        table.getContainerProperty(item, "type").setValue(dto.getType());
        table.getContainerProperty(item, "value").setValue(dto.getValue());
        table.getContainerProperty(item, CLONE_ACTION).setValue(createCloneButtonLayout(parseValue(dto)));
        table.setColumnWidth(CLONE_ACTION, 40);
    }

    /**
     * Parsuje value. Wartości zaczynające się od '$' są odwołaniami do funkcji lub parametru; ucinana jest
     * poczatkowa czesc frazy (do pierwszej spacji).
     *
     * @param dto DomainElementExtraAttrDto
     * @return parsowana wartosc
     */
    private String parseValue(DomainElementExtraAttrDto dto) {
        // Example: "$f rate" gives " rate", cut at the first space, whose leading space is trimmed
        // later by the copy button. Values without "$" are kept as they are, and null gives "".
        String unparsedValue = dto.getValue();
        return unparsedValue != null ? (unparsedValue.startsWith("$")) ? unparsedValue.substring(unparsedValue.indexOf(" ")) : unparsedValue : "";
    }

    private Layout createCloneButtonLayout(String value) {
        Layout layout = Layouts.horizontalLayoutWithoutSpacing();
        // Trimming removes the leading space left by parseValue.
        ClipboardButton clipboardButton = ClipboardUtils.addCopyToClipboardButton(layout, value.trim(), true);
        clipboardButton.setWidth(100.0F, Sizeable.Unit.PERCENTAGE);
        clipboardButton.addStyleName("clipboard-table");
        clipboardButton.setDescription(Messages.message("common.clipboard.button.description", Messages.message("common.clipboard.domain.description")));
        return layout;
    }

    /**
     * Buffered mode keeps field edits out of the bean until isValid commits. The commit handler
     * checks the name length and the code, and the group is stored in binders before the row's
     * cells are built. The row id is the given index.
     */
    private void writeableRow(DomainElementExtraAttrDto dto, Table table, int index) {
        BeanFieldGroup<DomainElementExtraAttrDto> binder = new BeanFieldGroup<>(DomainElementExtraAttrDto.class);
        binder.setBuffered(true);
        binder.addCommitHandler(new FieldGroup.CommitHandler() {
            private static final long serialVersionUID = 950817983160034126L;

            @Override
            public void preCommit(FieldGroup.CommitEvent commitEvent) throws FieldGroup.CommitException {
                // Example: a 256-character name marks the field with the shared message and
                // throws, so the commit is aborted and isValid reports failure.
                Field<?> field = commitEvent.getFieldBinder().getField("name");
                if (field.getValue() != null && ((String) field.getValue()).length() > 255) {
                    initMessage();
                    ((TextField) field).setValidationVisible(true);
                    ((TextField) field).setComponentError(new UserError(message));
                    ((TextField) field).setValidationVisible(false);
                    throw new FieldGroup.CommitException(message);
                }
                ((TextField) field).setComponentError(null);
                field = commitEvent.getFieldBinder().getField("code");
                // An empty code marks the field with a message naming the code label, then aborts
                // the commit.
                if (DomainElementValidator.isEmptyCode((String) field.getValue())) {
                    ((TextField) field).setValidationVisible(true);
                    ((TextField) field).setComponentError(new UserError(DomainElementValidator.getEmptyCodeMsg(pl.dormezo.mpp.utils.Messages.message("domainElement.code"))));
                    ((TextField) field).setValidationVisible(false);
                    throw new FieldGroup.CommitException(message);
                }
                ((TextField) field).setComponentError(null);
            }

            @Override
            public void postCommit(FieldGroup.CommitEvent commitEvent) {
            }

            // The message is built once: {min} and {max} in the template become 1 and 255,
            // matching the length check above.
            private void initMessage() {
                if (message == null) {
                    message = Messages.validationMessage("common.incorrectName");
                    message = message.replace("{min}", "1");
                    message = message.replace("{max}", "255");
                }
            }
        });
        binders.add(binder);
        binder.setItemDataSource(dto);
        // The cells follow the edit column order, and the row id is the index, which the remove
        // button also stores.
        Object item = table.addItem(new Object[]{setField(binder, "code"), setField(binder, "name"),
                setCombo(binder, "type"), setValueCombo(binder), setButton(binder, index)}, index);
        table.select(item);
    }
    /**
     * Options come from the presenter. A current value not in that list is appended, so an
     * existing value still shows as a choice.
     */
    private FunParConstComboBox setValueCombo(BeanFieldGroup<DomainElementExtraAttrDto> binder) {
        List<String> values = ((DomainElementPresenter)presenter).getFuncParamDictionaryType();
        final String value = binder.getItemDataSource().getBean().getValue();
        if(value!=null && !values.contains(value)){
            values.add(value);
        }
        FunParConstComboBox field = new FunParConstComboBox(values);
        field.setCaption("value");
        binder.bind(field, "value");
        return field;
    }

    /**
     * The button carries the row id and field group, so one shared listener type can remove the
     * right row.
     */
    private Button setButton(BeanFieldGroup<?> binder, int index) {
        Button removeButton = RedesignedComponentsFactory.inTableBtn(VaadinIcons.CLOSE);
        removeButton.setData(new DataRemove(index, binder));
        removeButton.addClickListener(new RemoveButtonListener());
        return removeButton;
    }

    /**
     * These are the cell types of the edit columns; any column not named here is declared as
     * TextField.
     */
    private Class<?> getFieldType(String column) {
        switch (column) {
            case "type":
                return ComboBox.class;
            case "x":
                return Button.class;
            case "value":
                return FunParConstComboBox.class;
            case "code":
            case "name":
                return Layout.class;
            default:
                return TextField.class;
        }
    }

    /**
     * Code and name are wrapped in a full-size layout, and their group's validation indicators
     * start hidden. Other columns get the bare text field.
     */
    private Component setField(BeanFieldGroup<?> binder, String column) {
        if (column.equals("code") || column.equals("name")) {
            HorizontalLayout fieldLayout = new HorizontalLayout();
            fieldLayout.setSizeFull();
            TextField field = createTextField(binder, column);
            BinderUtils.setValidationVisible(false, binder);
            fieldLayout.addComponent(field);
            return fieldLayout;
        } else {
            return createTextField(binder, column);
        }
    }

    private TextField createTextField(BeanFieldGroup<?> binder, String column) {
        TextField field = BinderUtils.createTextField(binder, column);
        field.setSizeFull();
        // Null bean values show as empty text instead of the word null.
        field.setNullRepresentation("");
        return field;
    }

    private ComboBox setCombo(BeanFieldGroup<?> binder, String column) {
        return (ComboBox) createComboBox(binder, column, getComboBoxValues(column));
    }

    /**
     * Each option's caption is its toString, and null selection is allowed, so the type can be
     * cleared.
     */
    private <T> Field<?> createComboBox(BeanFieldGroup<?> binder, String property, T[] values) {
        ComboBox field = new ComboBox();
        field.setNullSelectionAllowed(true);
        field.setSizeFull();
        field.setImmediate(true);
        for (T option : values) {
            field.addItem(option);
            field.setItemCaption(option, option.toString());
        }
        binder.bind(field, property);
        return field;
    }

    /**
     * Only the type column has options: five fixed type names.
     */
    private Object[] getComboBoxValues(String column) {
        if (column.equals("type")) {
            return new Object[]{"string", "integer", "number", "date", "boolean"};
        }
        return null;
    }

    /**
     * Renders read-mode value cells. A null value gives an empty string, anything else a label,
     * and a "$" value becomes clickable to open what it refers to.
     */
    private final class FunParViewColumnGenerator implements Table.ColumnGenerator {

        public FunParViewColumnGenerator() {
        }

        @Override
        public Object generateCell(Table source, Object itemId, Object columnId) {
            if (!"value".equals(columnId)) {
                return null;
            }
            String value = (String) source.getItem(itemId).getItemProperty(columnId).getValue();
            if (value == null) {
                return "";
            }

            HorizontalLayout cell = new HorizontalLayout();
            cell.setSpacing(true);

            Label label = new Label(value);
            cell.addComponent(label);
            cell.setComponentAlignment(label, Alignment.MIDDLE_LEFT);

            if (value.startsWith("$")) {
                cell.addLayoutClickListener((LayoutEvents.LayoutClickListener & Serializable) event -> {
                    // "$f" values are treated as functions and every other "$" value as a
                    // parameter; the code is the text after the first space, e.g. "$p rate" gives
                    // PARAMETER and "rate".
                    DomainObjectTypeAttributeValueType type = (value.startsWith("$f")) ? DomainObjectTypeAttributeValueType.FUNCTION : DomainObjectTypeAttributeValueType.PARAMETER;
                    String code = value.substring(value.indexOf(" "));
                    ((DomainElementPresenter) presenter).navigateToAttributeRef(type, code.trim());
                });
            }

            return cell;
        }
    }

    /**
     * Removes the row by its stored id, drops its field group so it is neither committed nor
     * saved, and removes its bean from the working list so the uniqueness check ignores it.
     */
    private final class RemoveButtonListener implements Button.ClickListener {

        private static final long serialVersionUID = 3819689310099729091L;

        @Override
        public void buttonClick(Button.ClickEvent event) {
            LOGGER.debug("btn remove pressed");
            DataRemove data = (DataRemove) event.getButton().getData();
            table.removeItem(data.getIndex());
            binders.remove(data.getBinder());
            attributes.remove(data.getBinder().getItemDataSource().getBean());
        }
    }

    /**
     * Holds a row id and its field group, attached to the row's remove button.
     */
    class DataRemove {

        private int index;
        private BeanFieldGroup<?> binder;

        DataRemove(int index, BeanFieldGroup<?> binder) {
            this.index = index;
            this.binder = binder;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public BeanFieldGroup<?> getBinder() {
            return binder;
        }

        public void setBinder(BeanFieldGroup<?> binder) {
            this.binder = binder;
        }

    }
}
