/*
 * Shows the collections of one domain type in an editable table, loading, saving, removing and
 * reordering them through the presenter. The base class drives the table. This subclass supplies
 * the bean container keyed by id, the columns, a display converter, a row style, and an inner
 * edition handler that builds editors, validates, saves, removes and cancels. The edited bean,
 * held by that handler, is shared state: the style generator reads it to highlight its row, and
 * clearing it ends edit mode. Removal needs isValidToRemove to run before the not-allowed dialog,
 * because the dialog lists the elements that check stored.
 */
package pl.dormezo.mpp.ui.domain.definition;

import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Window;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.data.util.BeanItemContainer;
import com.vaadin.v7.data.util.converter.Converter;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TableFieldFactory;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.springframework.validation.Validator;

import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementInfo;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.TypeChildDto;
import pl.dormezo.mpp.mp.api.dto.domain.validator.DomainTypeCollectionValidator;
import pl.dormezo.mpp.mp.api.dto.sxtd.AbstractModelElementDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.AbstractTableWithEdition;

public class DomainTypeCollectionComponent extends AbstractDomainTypeDetailsComponent<DomainTypeCollectionDto> {

    private static final long serialVersionUID = -185903295977985720L;

    /**
     * The presenter is set before init runs. The field factory and style generator built in
     * createColumns read internalEdition only when the table calls them, not when they are
     * registered.
     */
    DomainTypeCollectionComponent(DomainDefinitionPresenter presenter) {
        this.presenter = presenter;
        init(null);
        internalEdition = new TypeCollectionInternalEdition();
        setWidth(100, Sizeable.Unit.PERCENTAGE);
    }

    @Override
    protected Collection<DomainTypeCollectionDto> getTableData() {
        // typeId identifies the owning domain type, so the table holds only that type's
        // collections.
        return presenter.getCollectionList(typeId);
    }

    @Override
    protected Integer getRecordId(DomainTypeCollectionDto data) {
        return data.getId();
    }

    @Override
    protected String getAccordionTitle() {
        return Messages.message("domainDefinition.dtc.title");
    }

    @Override
    protected void createColumns() {
        // The trailing "x" column is the action column that initActionColumn sets up below.
        table.setVisibleColumns("code", "name", "multiple", "visible", "collectionType", "modifiedBy", "modifiedDate", "createdBy",
                "createdDate", "x");

        table.setColumnHeader("code", Messages.message("domainDefinition.dtc.code").toUpperCase());
        table.setColumnHeader("name", Messages.message("domainDefinition.dtc.name").toUpperCase());
        table.setColumnHeader("multiple", Messages.message("domainDefinition.dtc.multiple").toUpperCase());
        table.setColumnHeader("visible", Messages.message("domainDefinition.dtc.tree.show").toUpperCase());
        table.setColumnHeader("collectionType", Messages.message("domainDefinition.dtc.typeCode").toUpperCase());

        addModifiedColumns(table, "modifiedBy", "modifiedDate");
        addCreatedColumns(table, "createdBy", "createdDate");
        initActionColumn(table, 80);

        // Ratios share out the spare width, so name gets 2.5/1.5 of what code gets, and the two
        // checkbox columns stay narrow.
        table.setColumnExpandRatio("code", 1.5f);
        table.setColumnExpandRatio("name", 2.5f);
        table.setColumnExpandRatio("multiple", 0.4f);
        table.setColumnExpandRatio("visible", 0.4f);
        table.setColumnExpandRatio("collectionType", 1.2f);

        // Each cell's editor is chosen by the inner edition handler, which decides per property
        // and per row whether to edit or show read-only.
        table.setTableFieldFactory(new TableFieldFactory() {
            private static final long serialVersionUID = 1480955092072830579L;

            @Override
            public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
                return internalEdition.createField(container, itemId, propertyId, uiContext);
            }
        });

        // The collection type is shown as its code. Conversion back from text always yields null.
        table.setConverter("collectionType", new Converter<String, TypeChildDto>() {
            private static final long serialVersionUID = -7017139703256489204L;

            @Override
            public TypeChildDto convertToModel(String value, Class<? extends TypeChildDto> targetType, Locale locale)
                    throws ConversionException {
                return null;
            }

            @Override
            public String convertToPresentation(TypeChildDto value, Class<? extends String> targetType, Locale locale)
                    throws ConversionException {
                return value.getCode();
            }

            @Override
            public Class<TypeChildDto> getModelType() {
                return TypeChildDto.class;
            }

            @Override
            public Class<String> getPresentationType() {
                return String.class;
            }
        });

        table.setCellStyleGenerator(new Table.CellStyleGenerator() {
            private static final long serialVersionUID = -7028546196170680712L;

            @Override
            public String getStyle(Table source, Object itemId, Object propertyId) {
                // Rows are matched by id, not by instance, so the edited row stays highlighted
                // even if the container holds a different bean object with the same id.
                if (internalEdition.getCurrentlyEdited() != null) {
                    DomainTypeCollectionDto element = container.getItem(itemId).getBean();
                    DomainTypeCollectionDto edited = internalEdition.getCurrentlyEdited();
                    if (element.getId().equals(edited.getId())) {
                        return "edit-in-table";
                    }
                }
                return null;
            }
        });
        mainLayout.addComponent(table);
        mainLayout.setExpandRatio(table, 1.0f);
    }

    @Override
    protected String getAddButtonShortcut() {
        // Pairs with getAddButtonKeyCode, which returns the key code of the same letter.
        return "C";
    }

    @Override
    protected int getAddButtonKeyCode() {
        // key code of 'C'
        return 67;
    }


    @Override
    protected DomainTypeCollectionDto createNewBean() {
        DomainTypeCollectionDto dto = new DomainTypeCollectionDto();
        dto.setTypeId(typeId);
        // Places the new row after the existing ones: with 3 rows in the container, collOrder
        // becomes 4.
        dto.setCollOrder(container.size() + 1);
        return dto;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Container createDataSource() {
        container = new BeanContainer(DomainTypeCollectionDto.class);
        // Item ids are the beans' ids, so getItemIds yields collection ids and removeItem(NEW_ID)
        // in cancelEdit can find the unsaved row.
        container.setBeanIdProperty("id");
        return container;
    }

    @Override
    protected void saveReorder() {
        // Item ids come in the table's current order, which is the new order sent for saving.
        presenter.saveCollectionOrder(typeId, container.getItemIds());
    }

    @Override
    protected String getPropertyKey() {
        return "DOMAIN_TYPE_COLLECTION";
    }

    /**
     * Row-level edit handler: it keeps the edited bean and a snapshot of it, builds editors, and
     * runs validation before any save reaches the presenter.
     */
    class TypeCollectionInternalEdition extends AbstractTableWithEdition<DomainTypeCollectionDto> {

        /**
         * Filled by isValidToRemove and read by removeActionNotAllowedDialog, so the dialog shows
         * the result of the latest check.
         */
        private List<DomainElementInfo> elementsWithColl;

        private VerticalLayout removeActionLayout;
        protected BeanItemContainer<DomainElementInfo> removeItemContainer;
        private Table removeActionTable;

        @Override
        protected boolean isEquals(DomainTypeCollectionDto data, DomainTypeCollectionDto currentlyEdited) {
            // Needs a non-null currentlyEdited, since the id is read from it.
            return currentlyEdited.getId().equals(data.getId());
        }

        @Override
        protected boolean isWriteAccess(DomainTypeCollectionDto editedData) {
            // Every row is editable here.
            return true;
        }

        @Override
        protected String getRemoveDialogMessage(DomainTypeCollectionDto deletedData) {
            return Messages.message("domainDefinition.dtc.remove.message", deletedData.getCode());
        }

        @Override
        protected void editAction(DomainTypeCollectionDto data) {
            // The snapshot lets cancelAction restore the bean's fields. Reordering is disabled
            // while a row is being edited and is re-evaluated by refreshReorderBtn in cancelEdit.
            currentlyEdited = data;
            previousData = new DomainTypeCollectionDto(data);
            table.refreshRowCache();
            reorderBtn.setEnabled(false);
        }

        @Override
        protected boolean isValidToRemove(DomainTypeCollectionDto data) {
            // A collection may be removed only when the presenter finds no elements using it.
            elementsWithColl = presenter.getElementsColl(data.getId());
            return elementsWithColl.isEmpty();
        }

        @Override
        protected void removeActionNotAllowedDialog(DomainTypeCollectionDto data) {
            // The layout is built once and reused; only the container contents are replaced on
            // each call.
            if (removeActionLayout == null) {
                initRemoveActionLayout();
            }
            removeItemContainer.removeAllItems();
            removeItemContainer.addAll(elementsWithColl);
            InfoDialogBox.openInfo(Messages.message("common.deleteNotAllowed"), removeActionLayout, 550, 400,
                    (Window.ResizeListener & Serializable) event -> {
                        // show more table rows as the dialog grows taller
                        if (event.getWindow().getHeight() > 400) {
                            // Every 53 units of extra height add two rows. At height 506,
                            // (506-400)/53 = 2 gives a page length of 12. At 930 or more,
                            // howManyAdd reaches 10 and the page length is left as it was.
                            int howManyAdd = ((int) event.getWindow().getHeight() - 400) / 53;
                            if (howManyAdd < 10) {
                                removeActionTable.setPageLength(8 + howManyAdd * 2);
                            }
                        } else {
                            removeActionTable.setPageLength(8);
                        }
                    });
        }

        @SuppressWarnings("unchecked")
        private void initRemoveActionLayout() {
            removeActionLayout = new VerticalLayout();
            removeActionLayout.setSizeFull();
            Label label = new Label(Messages.message("domainDefinition.dtc.remove.invalid.message"));
            removeActionLayout.addComponent(label);
            removeActionTable = new Table();
            removeActionTable.setWidth(100, Sizeable.Unit.PERCENTAGE);
            removeActionTable.setSelectable(true);
            removeActionTable.setPageLength(8);
            // Lists each element that uses the collection by its path and region version.
            removeItemContainer = new BeanItemContainer(DomainElementInfo.class);
            removeActionTable.setContainerDataSource(removeItemContainer);
            removeActionTable.setVisibleColumns("path", "regionVersion");
            removeActionTable.setColumnHeader("path", Messages.message("common.path"));
            removeActionTable.setColumnHeader("regionVersion", Messages.message("common.version"));
            removeActionTable.setColumnExpandRatio("path", 0.6f);
            removeActionTable.setColumnExpandRatio("regionVersion", 0.4f);
            removeActionLayout.addComponent(removeActionTable);
            removeActionLayout.setExpandRatio(removeActionTable, 1.0f);
        }

        @Override
        protected void removeAction(DomainTypeCollectionDto data) {
            presenter.remove(data);
        }

        @Override
        protected void saveAction(DomainTypeCollectionDto data) {
            // Edit state is cleared only after validation passes. On failure the row stays in edit
            // mode with the error shown on the field or in a notification.
            if (isValid(data, new DomainTypeCollectionValidator())) {
                internalEdition.cancelEdit();

                presenter.save(data);
            }
        }

        @Override
        protected void cancelAction(DomainTypeCollectionDto data) {
            // A new row has no earlier state to restore; cancelEdit drops it from the container
            // through NEW_ID instead.
            if (!data.isNew()) {
                data.copy(previousData);
            }
            cancelEdit();

        }

        @Override
        protected boolean isTextFieldProperty(Object propertyId, DomainTypeCollectionDto data) {
            // Only code and name are edited as plain text fields.
            return propertyId.equals("code") || propertyId.equals("name");
        }

        @Override
        protected Field<?> additionalFields(Object propertyId) {
            // Other properties get no extra field from here.
            if ("visible".equals(propertyId)) {
                return checkBoxField();
            } else if ("multiple".equals(propertyId)) {
                return checkBoxWithIndicator("multiple");
            } else if ("collectionType".equals(propertyId)) {
                return typeComboBox();
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        private Field<?> typeComboBox() {
            // Each domain type from the presenter becomes a TypeChildDto item captioned with its
            // code. For a new row, the first type is preselected so a type is set without a user
            // choice. If the presenter returns no types, nothing is selected.
            ComboWithIndicator combo = new ComboWithIndicator();
            ComboBox innerCombo = combo.getField();
            innerCombo.setNullSelectionAllowed(false);
            boolean first = true;

            for (DomainTypeDto type : presenter.getTypeToCombo()) {
                TypeChildDto dto = new TypeChildDto(type.getCode());
                dto.setId(type.getId());
                innerCombo.addItem(dto);
                innerCombo.setItemCaptionMode(AbstractSelect.ItemCaptionMode.EXPLICIT);
                innerCombo.setItemCaption(dto, type.getCode());
                if (currentlyEdited.isNew() && first) {
                    innerCombo.setValue(dto);
                }
                first = false;
            }

            // Registered so it can be looked up by property name like the other edit fields.
            editionFields.put("collectionType", combo);
            return combo;
        }

        @Override
        public void cancelEdit() {
            // currentlyEdited is cleared before the row cache is refreshed, so the style generator
            // stops highlighting the row on that refresh.
            currentlyEdited = null;
            container.removeItem(AbstractModelElementDto.NEW_ID);
            table.refreshRowCache();
            refreshReorderBtn();
            setPageLength(table);
        }

        @Override
        protected Field<?> getFieldInReadMode(Object propertyId, DomainTypeCollectionDto data) {
            // Outside edit mode the two flags show as read-only checkboxes; other properties get
            // nothing from here.
            if ("multiple".equals(propertyId) || "visible".equals(propertyId)) {
                CheckBox field = checkBoxField();
                field.setReadOnly(true);
                return field;
            }
            return null;
        }

        @Override
        protected boolean isValid(DomainTypeCollectionDto data, Validator validator) {
            // The checks short-circuit in order: bean validator, then code uniqueness and usage,
            // then the multiple flag. Later presenter queries are skipped once an earlier check
            // fails.
            return super.isValid(data, validator) && isValid(data) && isMultipleValid(data);
        }

        private boolean isMultipleValid(DomainTypeCollectionDto data) {
            // This applies only when an existing collection has multiple turned off. It fails if
            // the presenter reports more than one element per collection, and marks the multiple
            // checkbox with an error. New rows, and rows with multiple on, always pass.
            if (!data.isMultiple() && !data.isNew()) {
                boolean isMultiple = presenter.isMoreThanOneElementPerCollection(data.getId());
                if (isMultiple) {
                    Field<?> field = editionFields.get("multiple");
                    ((CheckboxWithIndicator) field).setValidationVisible(false);
                    ((CheckboxWithIndicator) field).setComponentError(new UserError(Messages.message("domainDefinition.dtc.used.message")));
                    return false;
                }
                return true;
            }
            return true;
        }

        private boolean isValid(DomainTypeCollectionDto data) {
            // Both queries always run. When both fail, only the duplicate-code error is shown.
            boolean uniqueCode = isUniqueCodeInCollection(data);
            boolean collectionUsedInConfiguration = isCollectionUsedInConfiguration(data);

            if (uniqueCode && !collectionUsedInConfiguration) {
                return true;
            }

            if (!uniqueCode) {
                showDuplicatedCodeError();
            } else {
                showCollectionUsedInConfigurationError();
            }
            return false;
        }

        private void showDuplicatedCodeError() {
            // The error is attached to the code field itself, which is cast to the indicator type
            // used by the edit fields.
            Field<?> field = editionFields.get("code");
            ((FieldWithIndicator) field).setValidationVisible(false);
            ((FieldWithIndicator) field).setComponentError(new UserError(Messages.message("common.duplicatedCode")));
        }

        private void showCollectionUsedInConfigurationError() {
            // Usage in a configuration does not belong to any one field, so it is reported as an
            // error notification.
            Notification.show(Messages.message("domainDefinition.dtc.used.message"), Notification.Type.ERROR_MESSAGE);
        }
    }

    /**
     * Asked by collection id; the inner class calls this through the outer instance.
     */
    private boolean isCollectionUsedInConfiguration(DomainTypeCollectionDto data) {
        return presenter.isCollectionUsedInConfiguration(data.getId());
    }

    private boolean isUniqueCodeInCollection(DomainTypeCollectionDto data) {
        // Checked within the owning type, with the record's own id passed together with its code.
        return presenter.isUniqueCodeInCollection(data.getTypeId(), data.getCode(), data.getId());
    }

}
