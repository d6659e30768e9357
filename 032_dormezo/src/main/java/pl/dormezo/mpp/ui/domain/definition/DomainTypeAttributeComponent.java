/*
 * Shows and edits the attributes of one domain type in a table whose BeanContainer is keyed by
 * attribute id and filled from the presenter for the current typeId. Inline editing goes through
 * the inner TypeAttributeInternalEdition. It builds the editing fields, validates a row and works
 * out group and attribute order. When the default value changes, it asks how that change should
 * spread. It then calls presenter.save and reloads the container. Removing an attribute that
 * elements still use is refused with a list of those elements. A separate erase button clears the
 * attribute's values after confirmation, unless elements in open sessions are affected. Ordering
 * is changed through a dialog that is reused each time it opens.
 */
package pl.dormezo.mpp.ui.domain.definition;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.OptionGroup;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.Validator;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementInfo;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.validator.DomainTypeAttributeValidator;
import pl.dormezo.mpp.mp.api.dto.sxtd.AbstractModelElementDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.AbstractTableWithEdition;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;
import pl.dormezo.mpp.util.ui.data.FunParConstContainer;
import pl.dormezo.mpp.util.ui.field.FunParConstComboBox;

public class DomainTypeAttributeComponent extends AbstractDomainTypeDetailsComponent<DomainTypeAttributeDto> {

    private static final long serialVersionUID = -8709221617317317648L;
    private static final Logger LOGGER = LoggerFactory.getLogger(DomainTypeCollectionComponent.class);
    /**
     * Created on the first reorder request and reused afterwards. Its handler is registered only
     * once, at creation.
     */
    private DomainTypeAttributeOrderComponent orderComponent;

    /**
     * The presenter is stored before init runs. internalEdition is assigned only after init
     * returns, so code run during init must not depend on it.
     */
    public DomainTypeAttributeComponent(DomainDefinitionPresenter presenter) {
        this.presenter = presenter;
        init(null);
        internalEdition = new TypeAttributeInternalEdition();
    }

    @Override
    protected Collection<DomainTypeAttributeDto> getTableData() {
        // Also used by refreshContainer to reload every row after saves and reorders.
        return presenter.getAttributeList(typeId);
    }

    @Override
    protected Integer getRecordId(DomainTypeAttributeDto dto) {
        return dto.getId();
    }

    @Override
    protected String getAccordionTitle() {
        return Messages.message("domainDefinition.dta.title");
    }

    @Override
    protected void createColumns() {
        // Drag-and-drop is switched off because ordering is changed through the reorder dialog,
        // not by dragging rows.
        table.setDragMode(Table.TableDragMode.NONE);
        table.setDropHandler(null);
        table.setVisibleColumns(getColumns());

        table.setColumnHeader("groupName", Messages.message("domainDefinition.dta.group").toUpperCase());
        table.setColumnHeader("code", Messages.message("domainDefinition.dta.code").toUpperCase());
        table.setColumnHeader("name", Messages.message("domainDefinition.dta.name").toUpperCase());
        table.setColumnHeader("value", Messages.message("domainDefinition.dta.default").toUpperCase());
        table.setColumnHeader("typeSysProd", Messages.message("domainDefinition.dta.prodType").toUpperCase());
        addModifiedColumns(table, "modifiedBy", "modifiedDate");
        addCreatedColumns(table, "createdBy", "createdDate");
        initActionColumn(table, 120);

        // The expand ratios are relative widths. For example, name at 2.5 gets two and a half
        // times the spare width that groupName at 1 gets.
        table.setColumnExpandRatio("groupName", 1);
        table.setColumnExpandRatio("code", 1.5F);
        table.setColumnExpandRatio("name", 2.5F);
        table.setColumnExpandRatio("value", 2.5F);
        table.setColumnExpandRatio("typeSysProd", 1.5F);

        // Every cell of the row whose id matches the bean being edited gets the "edit-in-table"
        // style. editAction and cancelEdit call refreshRowCache so this generator runs again when
        // editing starts or stops.
        table.setCellStyleGenerator(new Table.CellStyleGenerator() {

            private static final long serialVersionUID = -6229382457784367662L;


            @Override
            public String getStyle(Table source, Object itemId, Object propertyId) {

                // With no edit in progress, no row is styled and the container is not consulted.
                if (internalEdition.getCurrentlyEdited() != null) {
                    DomainTypeAttributeDto element = container.getItem(itemId).getBean();
                    DomainTypeAttributeDto edited = internalEdition.getCurrentlyEdited();

                    if (element.getId().equals(edited.getId())) {
                        return "edit-in-table";
                    }
                }

                return null;
            }
        });
    }

    @Override
    protected String getAddButtonShortcut() {
        // The letter shown for the shortcut must stay in step with the key code returned by
        // getAddButtonKeyCode.
        return "A";
    }

    @Override
    protected int getAddButtonKeyCode() {
        return KeyCode.A;
    }

    private Object[] getColumns() {
        // The order of this array sets the left-to-right column order in the table.
        return new Object[]{"groupName", "code", "name", "value", "modifiedBy", "modifiedDate", "createdBy",
            "createdDate", "x"};
    }

    @Override
    protected DomainTypeAttributeDto createNewBean() {
        DomainTypeAttributeDto dto = new DomainTypeAttributeDto();
        // The new bean carries the owning type id, which the uniqueness check in isValid later
        // passes to the presenter.
        dto.setTypeId(typeId);
        return dto;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Container createDataSource() {
        // Because the id property is "id", container item ids are the attribute ids (Integers).
        // getGroupOrder and getExistedGroup iterate them as Integers, and saveReorder sends them
        // in display order.
        container = new BeanContainer(DomainTypeAttributeDto.class);
        container.setBeanIdProperty("id");
        return container;
    }

    @Override
    protected void saveReorder() {
        // Sends the attribute ids in their current container order.
        presenter.saveAttributeOrder(typeId, container.getItemIds());

    }

    @Override
    protected void reorderBtnAction() {
        LOGGER.debug("btn reorder attribute pressed");

        // A fresh order map is fetched on every press, so the dialog always starts from the saved
        // state.
        Map<String, List<String>> data = presenter.getAttributeOrder(typeId);

        if (orderComponent == null) {
            orderComponent = new DomainTypeAttributeOrderComponent(Messages.message("domainDefinition.dta.orderDialog.title"),
                data, 600, 500);

            // Only a positive result saves the group and attribute order and reloads the table.
            // Any other result leaves everything as it was.
            orderComponent.setHandler(result -> {
                if (result) {
                    presenter.saveAttributeOrder(typeId, orderComponent.getGroupOrder(), orderComponent.getAttributeOrder());
                    refreshContainer();
                }
            });
        } else {
            orderComponent.setData(data);
        }

        UI.getCurrent().addWindow(orderComponent);
    }

    private void refreshContainer() {
        // Clearing before reloading drops any unsaved row and picks up new ids and order from the
        // saved data.
        container.removeAllItems();
        container.addAll(getTableData());
    }

    class TypeAttributeInternalEdition extends AbstractTableWithEdition<DomainTypeAttributeDto> {

        /**
         * Filled by isValidToRemove and read by removeActionNotAllowedDialog, so the check must
         * run before the dialog opens.
         */
        private List<DomainElementInfo> elementsWithAttr;
        /**
         * Built once by initRemoveActionLayout; its null value is what triggers that build.
         */
        private VerticalLayout removeActionLayout;

        protected BeanItemContainer<DomainElementInfo> removeItemContainer;
        private Table removeActionTable;

        @Override
        protected boolean isEquals(DomainTypeAttributeDto data, DomainTypeAttributeDto currentlyEdited) {
            // Rows are matched by id, not by bean identity.
            return currentlyEdited.getId().equals(data.getId());
        }

        @Override
        protected boolean isWriteAccess(DomainTypeAttributeDto editedData) {
            // Every row is treated as writable here.
            return true;
        }

        @Override
        protected boolean isValidToRemove(DomainTypeAttributeDto data) {
            elementsWithAttr = presenter.getElementsAttr(data.getId());
            // Removal is allowed only when the presenter reports no elements using this attribute.
            return elementsWithAttr.isEmpty(); //if empty can remove
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void removeActionNotAllowedDialog(DomainTypeAttributeDto data) {
            if (removeActionLayout == null) {
                initRemoveActionLayout();
            }

            // The reused container is emptied first, so the list shows only the elements blocking
            // the current attribute.
            removeItemContainer.removeAllItems();
            removeItemContainer.addAll(elementsWithAttr);

            InfoDialogBox.openInfo(Messages.message("common.deleteNotAllowed"),
                removeActionLayout,
                550.0f,
                400.0f,
                (Window.ResizeListener & Serializable) event -> {
                    // Each 53 pixels above 400 adds two table rows. For a height of 506,
                    // howManyAdd is (506 - 400) / 53 = 2, giving a page length of 12. From a
                    // height of 930, howManyAdd reaches 10 and the page length keeps its last
                    // value.
                    if (event.getWindow().getHeight() > 400) {
                        int howManyAdd = ((int) event.getWindow().getHeight() - 400) / 53;
                        if (howManyAdd < 10) {
                            removeActionTable.setPageLength(8 + howManyAdd * 2);
                        }
                    } else {
                        removeActionTable.setPageLength(8);
                    }
                });
        }

        private void initRemoveActionLayout() {
            // Holds a message label above a table of the blocking elements. The table's expand
            // ratio of 1 lets it take the space left under the label.
            removeActionLayout = new VerticalLayout();
            removeActionLayout.setSizeFull();

            Label label = new Label(Messages.message("domainDefinition.dta.remove.invalid.message"));
            removeActionLayout.addComponent(label);

            removeActionTable = new Table();
            removeActionTable.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
            removeActionTable.setSelectable(true);
            // Eight rows matches the page length the resize listener falls back to at 400 pixels
            // or less.
            removeActionTable.setPageLength(8);

            removeItemContainer = new BeanItemContainer<>(DomainElementInfo.class);
            removeActionTable.setContainerDataSource(removeItemContainer);

            removeActionTable.setVisibleColumns(new Object[]{"path", "regionVersion", "sessions"});

            removeActionTable.setColumnHeader("path", Messages.message("common.path"));
            removeActionTable.setColumnHeader("regionVersion", Messages.message("common.version"));
            removeActionTable.setColumnHeader("sessions", Messages.message("domainDefinition.dta.remove.sessions"));

            // Path, version and sessions share the width 5:3:2.
            removeActionTable.setColumnExpandRatio("path", 0.5f);
            removeActionTable.setColumnExpandRatio("regionVersion", 0.3f);
            removeActionTable.setColumnExpandRatio("sessions", 0.2f);

            removeActionLayout.addComponent(removeActionTable);
            removeActionLayout.setExpandRatio(removeActionTable, 1f);
        }

        @Override
        protected String getRemoveDialogMessage(DomainTypeAttributeDto deletedData) {
            // The attribute code is filled into the confirmation text.
            return Messages.message("domainDefinition.dta.remove.message", deletedData.getCode());
        }

        @Override
        protected void editAction(DomainTypeAttributeDto data) {
            currentlyEdited = data;
            // The copy keeps the values from before editing. cancelAction restores them, and
            // isDefaultToChange and createAction compare the new default against them.
            previousData = new DomainTypeAttributeDto(data);

            table.refreshRowCache();
            // Reordering is disabled while a row is being edited. cancelEdit re-evaluates the
            // button through refreshReorderBtn.
            reorderBtn.setEnabled(false);
        }

        @Override
        protected void removeAction(DomainTypeAttributeDto data) {
            presenter.remove(data);
        }

        @Override
        protected void saveAction(DomainTypeAttributeDto data) {
            if (isValid(data, new DomainTypeAttributeValidator())) {
                // Element 0 is the group order to use. Element 1 is how many other attributes
                // already sit in the target group.
                int[] orderQuantity = getGroupOrder(data.getGroupName(), data.getCode());

                data.setGroupOrder(orderQuantity[0]);

                // Only new attributes get a position, one after the others in their group. With
                // three attributes already in the group, attrOrder becomes 4. Existing attributes
                // keep their order.
                if (data.isNew()) {
                    data.setAttrOrder(orderQuantity[1] + 1);
                }

                if (isDefaultToChange(data)) { // show dialog: default, dla wszystkich itp
                    // The user picks how the new or changed default is applied. NO_CHANGES is
                    // preselected.
                    OptionGroup action = createAction(data);

                    VerticalLayout dialogLayout = new VerticalLayout(action);
                    InfoDialogBox info = InfoDialogBox.createInfo(
                        Messages.message("domainDefinition.dta.attribute.default.title"),
                        Messages.message("common.accept"),
                        dialogLayout,
                        () -> {
                            // Editing ends before the save so the edited row is dropped and the
                            // table reloads from saved data.
                            internalEdition.cancelEdit();
                            presenter.save(data, (DomainTypeAttributeActions) action.getValue(),
                                previousData == null ? null : previousData.getDefaultValue());
                            refreshContainer();
                        }

                    );
                    info.setHeight(getHeight(), Sizeable.Unit.PIXELS);
                    info.open();
                } else {
                    // When the default is unchanged, the save goes straight through with
                    // NO_CHANGES and no dialog.
                    internalEdition.cancelEdit();
                    presenter.save(data, DomainTypeAttributeActions.NO_CHANGES, null);
                    refreshContainer();
                }
            }
        }

        private float getHeight() {
            // With no previous default the dialog offers at most three options, so 250 pixels is
            // used. Otherwise up to six options appear and the height is 350.
            return (previousData == null || previousData.getDefaultValue().isEmpty())
                ? 250.0f
                : 350.0f;
        }

        private boolean isDefaultToChange(DomainTypeAttributeDto data) {
            // New attributes always count as a change. For existing ones this depends on
            // previousData, which editAction sets.
            return data.isNew() || !data.getDefaultValue().equals(previousData.getDefaultValue());
        }

        public OptionGroup createAction(DomainTypeAttributeDto data) {
            OptionGroup actions = new OptionGroup(Messages.message("domainDefinition.dta.attribute.default.info"));
            actions.setStyleName("wrap-line");
            // Captions are rendered as HTML, which is why every value passed to a description goes
            // through normalize.
            actions.setHtmlContentAllowed(true);
            actions.setItemCaptionMode(AbstractSelect.ItemCaptionMode.EXPLICIT);

            // common for all option
            actions.addItem(DomainTypeAttributeActions.NO_CHANGES);
            actions.setItemCaption(
                DomainTypeAttributeActions.NO_CHANGES,
                DomainTypeAttributeActions.NO_CHANGES.getDescription());
            actions.setValue(DomainTypeAttributeActions.NO_CHANGES);

            // create
            if (data.isNew()) {
                // A new attribute gets just two choices: keep existing values or apply the new
                // default.
                actions.addItem(DomainTypeAttributeActions.ADD_NEW_DEFAULT);
                actions.setItemCaption(
                    DomainTypeAttributeActions.ADD_NEW_DEFAULT,
                    DomainTypeAttributeActions.ADD_NEW_DEFAULT.getDescription(normalize(data.getDefaultValue().getValue())));
                //edit
            } else {
                // old value not exist
                if (previousData.getDefaultValue().isEmpty()) {

                    // When there was no old default, only filling empty values or overwriting all
                    // values make sense.
                    actions.addItem(DomainTypeAttributeActions.SET_ONLY_FOR_EMPTY);
                    actions.setItemCaption(
                        DomainTypeAttributeActions.SET_ONLY_FOR_EMPTY,
                        DomainTypeAttributeActions.SET_ONLY_FOR_EMPTY.getDescription(normalize(data.getDefaultValue().getValue())));

                    actions.addItem(DomainTypeAttributeActions.SET_TO_ALL);
                    actions.setItemCaption(
                        DomainTypeAttributeActions.SET_TO_ALL,
                        DomainTypeAttributeActions.SET_TO_ALL.getDescription(normalize(data.getDefaultValue().getValue())));

                } else { // old value exist and is changed

                    // Filling empty values is offered only when the new default itself is not
                    // empty.
                    if (!data.getDefaultValue().isEmpty()){
                        actions.addItem(DomainTypeAttributeActions.SET_ONLY_FOR_EMPTY);
                        actions.setItemCaption(
                            DomainTypeAttributeActions.SET_ONLY_FOR_EMPTY,
                            DomainTypeAttributeActions.SET_ONLY_FOR_EMPTY.getDescription(normalize(data.getDefaultValue().getValue())));
                    }

                    // The remaining choices compare against the old default, so both the new and
                    // the old value appear in the caption.
                    actions.addItem(DomainTypeAttributeActions.SET_ONLY_EQUAL_TO_OLD);
                    actions.setItemCaption(
                        DomainTypeAttributeActions.SET_ONLY_EQUAL_TO_OLD,
                        DomainTypeAttributeActions.SET_ONLY_EQUAL_TO_OLD.getDescription(
                            normalize(data.getDefaultValue().getValue()),
                            normalize(previousData.getDefaultValue().getValue())));

                    actions.addItem(DomainTypeAttributeActions.SET_EMPTY_OR_EQUAL_TO_OLD);
                    actions.setItemCaption(
                        DomainTypeAttributeActions.SET_EMPTY_OR_EQUAL_TO_OLD,
                        DomainTypeAttributeActions.SET_EMPTY_OR_EQUAL_TO_OLD.getDescription(
                            normalize(data.getDefaultValue().getValue()),
                            normalize(previousData.getDefaultValue().getValue())));

                    actions.addItem(DomainTypeAttributeActions.SET_TO_ALL);
                    actions.setItemCaption(
                        DomainTypeAttributeActions.SET_TO_ALL,
                        DomainTypeAttributeActions.SET_TO_ALL.getDescription(normalize(data.getDefaultValue().getValue())));

                    actions.addItem(DomainTypeAttributeActions.SET_NOT_EQUAL_TO_OLD);
                    actions.setItemCaption(
                        DomainTypeAttributeActions.SET_NOT_EQUAL_TO_OLD,
                        DomainTypeAttributeActions.SET_NOT_EQUAL_TO_OLD.getDescription(
                            normalize(data.getDefaultValue().getValue()),
                            normalize(previousData.getDefaultValue().getValue())));
                }
            }

            return actions;
        }

        private String normalize(String value) {
            // A null value is shown as two quotes. Other values are HTML-escaped because the
            // option captions allow HTML.
            return value == null ? "''" : StringEscapeUtils.escapeHtml4(value);
        }

        @Override
        protected void cancelAction(DomainTypeAttributeDto data) {
            // An existing bean gets its pre-edit values back. A new bean needs no restore because
            // cancelEdit removes the NEW_ID item.
            if (!data.isNew()) {
                data.copy(previousData);
            }

            cancelEdit();
        }

        @Override
        protected boolean isTextFieldProperty(Object propertyId, DomainTypeAttributeDto data) {
            // Only code and name are edited as plain text fields. The value, typeSysProd and
            // groupName columns get the combos from additionalFields.
            return propertyId.equals("code") || propertyId.equals("name");
        }

        @Override
        protected Field<?> additionalFields(Object propertyId) {
            if ("value".equals(propertyId)) {
                return defaultValueCombo();
            }
            if ("typeSysProd".equals(propertyId)) {
                return typeSysProdCombo();
            }

            if ("groupName".equals(propertyId)) {
                return groupCombo();
            }

            // Returning null means this component adds no special field for that column.
            return null;
        }

        @Override
        public void cancelEdit() {
            // The edit marker is cleared first so the row-cache refresh no longer highlights the
            // row. Removing NEW_ID discards an unsaved new row.
            currentlyEdited = null;
            container.removeItem(AbstractModelElementDto.NEW_ID);

            table.refreshRowCache();
            refreshReorderBtn();
            setPageLength(table);
        }

        private Field<?> defaultValueCombo() {
            List<String> values = presenter.getFunParamList();
            // The value currently stored on the edited bean is added to the list when missing, so
            // it stays selectable.
            String value = currentlyEdited.getValue();

            if (value != null && !values.contains(value)) {
                values.add(value);
            }

            final FunParConstComboBox valueCombo = new FunParConstComboBox(values);
            valueCombo.addValueChangeListener(new Property.ValueChangeListener() {

                private static final long serialVersionUID = -5014868459187208401L;

                // Every selected value is added to the combo's container, so newly entered values
                // remain available as options.
                @Override
                public void valueChange(Property.ValueChangeEvent event) {
                    ((FunParConstContainer) valueCombo.getContainerDataSource()).add((String) event.getProperty().getValue());
                }
            });

            return valueCombo;
        }

        private Field<?> typeSysProdCombo() {
            ComboBox comboField = comboBox();

            // The choices are the fixed list built by getTypesOfSysProd: STRING, CODE and NUMBER.
            for (String type : getTypesOfSysProd()) {
                comboField.addItem(type);
            }

            return comboField;
        }

        private Field<?> groupCombo() {
            ComboBox comboField = comboBox();
            // Null selection leaves the attribute ungrouped, and new items let the user type a
            // group that does not exist yet. The listed groups come sorted from getExistedGroup.
            comboField.setNullSelectionAllowed(true);
            comboField.setNewItemsAllowed(true);

            for (String group : getExistedGroup()) {
                comboField.addItem(group);
            }

            return comboField;
        }

        /**
         * Scans every row once. It tracks the highest group order and counts rows in the target
         * group other than the row with this code. For example, with A and B in G1 at order 0 and
         * C in G2 at order 1, a new attribute in G1 gets [0, 2]; in a new group G3 it gets [2, 0].
         * An empty container gives [0, 0].
         */
        private int[] getGroupOrder(String groupName, String attrCode) {
            int result[] = new int[2];
            int maxOrder = -1;
            boolean groupFound = false;
            for (Integer id : container.getItemIds()) {
                DomainTypeAttributeDto dto = container.getItem(id).getBean();
                if (dto.getGroupOrder() > maxOrder) {
                    maxOrder = dto.getGroupOrder();
                }
                // The row with the same code is skipped in the count, so an edited attribute is
                // not counted against itself.
                if (StringUtils.equals(dto.getGroupName(), groupName) && !StringUtils.equals(dto.getCode(), attrCode)) {
                    result[0] = dto.getGroupOrder();
                    result[1]++;
                    groupFound = true;
                } else if (!groupFound && !dto.isNew() && previousData != null
                    && StringUtils.equals(dto.getCode(), attrCode)
                    && StringUtils.equals(previousData.getGroupName(), groupName)) {
                    // When an existing attribute stays in its previous group and no other row of
                    // that group was seen first, the group keeps its previous order.
                    result[0] = previousData.getGroupOrder();
                    groupFound = true;
                }
            }

            // group doesn's exist
            if (!groupFound && maxOrder != -1) {
                result[0] = maxOrder + 1;
            }

            return result;
        }

        private Set<String> getExistedGroup() {
            // The TreeSet sorts the names and collapses duplicates. Blank group names are left
            // out.
            Set<String> result = new TreeSet<>();
            for (Integer id : container.getItemIds()) {
                DomainTypeAttributeDto dto = container.getItem(id).getBean();
                if (StringUtils.isNotBlank(dto.getGroupName())) {
                    result.add(dto.getGroupName());
                }
            }
            return result;
        }

        private List<String> getTypesOfSysProd() {
            List<String> types = new ArrayList<>();
            types.add("STRING");
            types.add("CODE");
            types.add("NUMBER");

            return types;
        }

        @Override
        protected boolean isValid(DomainTypeAttributeDto data, Validator validator) {
            // Uniqueness is checked only after the inherited validation passes, because &&
            // short-circuits.
            return (super.isValid(data, validator)) && isValid(data);
        }

        private boolean isValid(DomainTypeAttributeDto data) {
            // The bean's own id is passed so the attribute is not reported as a duplicate of
            // itself.
            boolean uniqueCode = presenter.isUniqueCodeInAttribute(data.getTypeId(), data.getCode(), data.getId());

            if (uniqueCode) {
                return true;
            }

            // On a duplicate, the code field's own validation display is turned off and the
            // duplicate-code message is set as its error. This relies on the code field being a
            // FieldWithIndicator.
            Field<?> field = editionFields.get("code");
            ((FieldWithIndicator) field).setValidationVisible(false);
            ((FieldWithIndicator) field).setComponentError(new UserError(Messages.message("common.duplicatedCode")));

            return false;
        }

        @Override
        protected void editRemoveButtons(DomainTypeAttributeDto data, HorizontalLayout container) {
            // The erase button is added after the inherited edit and remove buttons. It is enabled
            // only for users with the modification right.
            super.editRemoveButtons(data, container);

            Button eraseAttributeButton = RedesignedComponentsFactory.inTableBtn(VaadinIcons.ERASER);
            eraseAttributeButton.setDescription(Messages.message("domainDefinition.dta.attribute.erase"));
            eraseAttributeButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
            eraseAttributeButton.addClickListener(new Button.ClickListener() {

                private static final long serialVersionUID = 1L;

                @Override
                public void buttonClick(Button.ClickEvent event) {
                    LOGGER.debug("btn erase pressed");
                    // Erasing is refused when any element holding this attribute is open in a
                    // session.
                    List<DomainElementInfo> edited = presenter.getElementsInOpenSession(data.getId());
                    if (edited.isEmpty()) {
                        // The full list of elements with the attribute is fetched only to show its
                        // size in the confirmation text.
                        edited = presenter.getElementsAttr(data.getId());

                        ConfirmDialogBox.openConfirm(Messages.message("domainDefinition.dta.attribute.erase.confirm"),
                            Messages.message("domainDefinition.dta.attribute.erase.info",edited.size()),
                            result -> {
                                if (result) {
                                    // The count returned by the presenter is shown to the user
                                    // after erasing.
                                    int howMany = presenter.eraseAttribute(data);
                                    Notification.show(Messages.message("domainDefinition.dta.attribute.erase.result", howMany));
                                }
                            });
                    } else {
                        // Session names come from comma-separated strings and are merged into a
                        // sorted set without duplicates. For example, "s1,s2" and "s2" give [s1,
                        // s2].
                        Set<String> sessions = new TreeSet<>();
                        for (DomainElementInfo element : edited) {
                            String[] tmpSession = element.getSessions().split(",");
                            Collections.addAll(sessions, tmpSession);
                        }

                        InfoDialogBox.openInfo(Messages.message("domainDefinition.dta.attribute.erase.title"),
                            Messages.message("domainDefinition.dta.attribute.erase.message",edited.size(),sessions.toString()));
                    }
                }
            });

            container.addComponent(eraseAttributeButton);
        }

    }

    @Override
    protected String getPropertyKey() {
        // Property key passed to the shared superclass for this component.
        return "DOMAIN_TYPE_ATTR";
    }
}
