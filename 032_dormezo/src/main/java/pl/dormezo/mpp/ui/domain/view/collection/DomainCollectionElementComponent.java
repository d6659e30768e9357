/*
 * Shows one domain collection's elements in an editable table inside a collapsible section. The
 * section caption carries the element count, and its buttons add a blank row, a reference, a copy,
 * or rows imported from CSV. Rows are loaded from the presenter into a BeanContainer keyed by
 * element id. Row edit, save, cancel and remove go through the inner DomainElementInternalEdition,
 * which writes changes back through the presenter. The add buttons are rechecked after each save
 * or removal, since a single-valued collection may only be added to while it is empty.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.server.FontAwesome;
import com.vaadin.server.UserError;
import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.data.util.BeanItem;
import com.vaadin.v7.event.ItemClickEvent;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TableFieldFactory;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.Validator;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.ui.component.ButtonStylesProvider;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.hyperon.ui.component.icon.Icon;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.validator.DomainElementValidator;
import pl.dormezo.mpp.mp.api.dto.sxtd.AbstractModelElementDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.component.RemoveElementPopup;
import pl.dormezo.mpp.ui.domain.view.element.AttachedReferencesRemovalPopupBuilder;
import pl.dormezo.mpp.ui.tree.TreeNode;
import pl.dormezo.mpp.util.ui.AbstractTableWithEdition;
import pl.dormezo.mpp.util.ui.AccordionSection;

/** Collection Element List.*/
public class DomainCollectionElementComponent extends AbstractSectionElementComponent {

    private static final long serialVersionUID = -8709221617317317648L;
    private static final Logger LOGGER = LoggerFactory.getLogger(DomainCollectionElementComponent.class);

    private transient DomainTreeElementDto collection;
    private transient DomainCollectionViewer view;
    /**
     * Owner of the collection's elements; replaced by reloadElement on a forced refresh and may be
     * null, in which case the root path "/" is loaded.
     */
    private transient HyperonDomainObjectImpl domainElement;
    private transient AttachedReferencesRemovalPopupBuilder popupBuilder;

    /**
     * Item ids are the beans' id property (set in createDataSource), so table.select, getItem and
     * removeItem all take element ids.
     */
    private BeanContainer<Integer, DomainElementBasicDto> container;
    private Button addBtn;
    private Button addReferenceBtn;
    private Button addCopyBtn;
    private Button addFromCsv;

    public DomainCollectionElementComponent(DomainCollectionActionProvider presenter, DomainTreeElementDto collection,
                                            TreeNode parent, DomainCollectionViewer view, HyperonDomainObjectImpl domainElement) {
        super(presenter, parent);
        this.collection = collection;
        this.view = view;
        this.domainElement = domainElement;
        // The view is cast to DomainCollectionView to reach the reference service, so only that
        // viewer implementation can be passed here.
        this.popupBuilder = new AttachedReferencesRemovalPopupBuilder(((DomainCollectionView) view).getDomainReferenceService());

        // Created before init(null), since the table's field factory, action cells and row style
        // generator set up in initTable all call it.
        this.internalEdition = new DomainElementInternalEdition();
        init(null);
        setId("dcec-" + collection.getId());
    }

    /**
     * Optionally re-fetches the owning element, then replaces every row with the presenter's
     * current elements for this collection code and parent type, and updates the caption count.
     * section is null until initSection has run, so a load before that only fills the container.
     */
    public void refresh(boolean forceReload) {
        reloadElement(forceReload);

        container.removeAllItems();
        container.addAll(presenter.findCollectionElements(domainElement, collection.getCode(), collection.getCollectionParentTypeCode(), view));
        if (section != null) {
            section.setCaption(getSectionCaption());
        }
    }

    /**
     * Only when forceReload is true: re-reads the element by its path, or loads the root "/" when
     * there is no element; with false the cached element is kept.
     */
    private void reloadElement(boolean forceReload) {
        if (forceReload) {
            if (domainElement != null) {
                domainElement = presenter.getElement(domainElement.getPath());
            } else {
                domainElement = presenter.getElement("/");
            }
        }
    }

    /**
     * Enables the add buttons only if buttonsEnable is true, the collection can take another
     * element and the user may modify; a non-multiple collection already holding one row gets them
     * all disabled even with buttonsEnable true.
     */
    void changeActionStatus(boolean buttonsEnable) {
        boolean properToEnable = isProperToEnable(buttonsEnable);

        this.addBtn.setEnabled(properToEnable);
        // addBtn is always created in addSectionButtons, but addReferenceBtn may be null, so the
        // others go through the null check.
        enableButton(addReferenceBtn, properToEnable);
        enableButton(addCopyBtn, properToEnable);
        enableButton(addFromCsv, properToEnable);
    }

    private boolean isProperToEnable(boolean buttonsEnable) {
        return buttonsEnable
                && isNotOneElementOrNotSet()
                && ((AbstractDomainCollectionActionProvider) this.presenter).isWriteAccessAndHasHyperonStudioModificationRight();
    }

    private void enableButton(Button button, boolean enable) {
        if (button != null) {
            button.setEnabled(enable);
        }
    }

    /**
     * True for multiple collections, or when the table is empty; it reads the table, so initTable
     * must have run.
     */
    private boolean isNotOneElementOrNotSet() {
        return collection.isMultiple() || table.getContainerDataSource().size() == 0;
    }

    @Override
    protected void initBody() {
        changeLayoutProperties();

        initTable();

        initSection();
    }

    @Override
    protected void initSection() {
        // Open/closed state is saved under the element path plus the collection code, so each
        // collection on each element keeps its own state.
        this.section = Sections.newSectionWithBody(mainLayout, getSectionCaption())
                .withStateSaving(PathResolver.getElementPath(parent) + collection.getCode(), presenter.getUserManagementService());
        addSectionButtons(section);
        // The buttons exist only after addSectionButtons, so the first enable check must follow
        // it.
        changeActionStatus(true);
    }

    private String getSectionCaption() {
        // A blank name gives just the code, otherwise "code - name"; with code ADDR, name
        // Addresses and three rows the caption reads "ADDR - Addresses [3]". The count is left out
        // while the container does not exist yet.
        StringBuilder title = new StringBuilder(isOneCollection() ? collection.getCode() : collection.getCode() + " - " + collection.getName());
        if (container != null) {
            title.append(" [").append(container.size()).append("]");
        }
        return title.toString();
    }

    private boolean isOneCollection() {
        return StringUtils.isBlank(this.collection.getName());
    }

    @Override
    protected void setRoot() {
        setCompositionRoot(this.section);
    }

    private void initTable() {
        this.table = createTableWithAction();
        this.table.setSelectable(false);
        this.table.setEditable(true);

        this.table.setVisibleColumns("code", "name", "x");
        this.table.setColumnHeader("code", Messages.message("domain.view.collection.code").toUpperCase());
        this.table.setColumnHeader("name", Messages.message("domain.view.collection.name").toUpperCase());
        this.table.setColumnWidth("code", 150);
        initActionColumn(this.table, 100);
        this.table.addStyleName("domain-element-list");

        // Intersection casts with Serializable make these lambdas serializable; each cell gets its
        // editor or read-only field from internalEdition.
        this.table.setTableFieldFactory((TableFieldFactory & Serializable) (container, itemId, propertyId, uiContext) -> internalEdition.createField(container, itemId, propertyId, uiContext));
        // A click hands the row's bean to the presenter together with this collection's parent
        // node.
        this.table.addItemClickListener((ItemClickEvent.ItemClickListener & Serializable) event -> {
            BeanItem<DomainElementBasicDto> item = (BeanItem) event.getItem();
            presenter.elementClicked(item.getBean(), parent);
        });

        // A null propertyId asks for the whole row's style. New rows and non-head (modified) rows
        // get their styles first, so the edit highlight only marks a head row whose id matches the
        // row being edited.
        this.table.setCellStyleGenerator((Table.CellStyleGenerator & Serializable) (source, itemId, propertyId) -> {
            if (propertyId == null) {
                DomainElementBasicDto element = container.getItem(itemId).getBean();
                if (element.isNew()) {
                    return "new-element";
                } else if (!element.isHead()) {
                    return "modified-element";
                } else if (internalEdition.getCurrentlyEdited() != null) {
                    DomainElementBasicDto edited = internalEdition.getCurrentlyEdited();
                    if (element.getId().equals(edited.getId())) {
                        return "edit-in-table";
                    }
                }
            }
            return null;
        });

        // Page length 0 makes the table show all rows instead of a scrolled page.
        this.table.setPageLength(0);
        this.mainLayout.addComponent(this.table);
    }

    private void changeLayoutProperties() {
        // Only a collection without a name takes full size.
        if (isOneCollection()) {
            this.mainLayout.setSizeFull();
        }
        this.mainLayout.setId("dcec-mainLayout-" + collection.getId());
    }

    private void addSectionButtons(AccordionSection section) {
        this.addBtn = super.createAddButton("A", 65);
        section.addSectionButton(addBtn);

        AbstractDomainCollectionActionProvider provider = (AbstractDomainCollectionActionProvider) presenter;
        // The add-reference button is offered only when the provider finds a parent id for the
        // node.
        if (provider.getParentId(parent) != null) {
            createAddReference();
            section.addSectionButton(this.addReferenceBtn);
        }

        createAddCopyBtn();
        section.addSectionButton(addCopyBtn);

        addFromCsv = createAddFromCsvButton();
        section.addSectionButton(addFromCsv);
    }

    private void createAddCopyBtn() {
        String caption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.PLUS, Messages.message("domain.view.collection.copyElement.button"), "D");
        // The copy action is delegated to the presenter with this collection and parent node.
        this.addCopyBtn = PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> presenter.processAddCopy(collection, parent), caption, 68);
    }

    private Button createAddFromCsvButton() {
        String caption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.PLUS, Messages.message("domain.view.collection.addFromCsv.button"), "F");
        Button addFromCsvButton = PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> openImportFromCsvDialog(), caption,  70);
        addFromCsvButton.setDescription(Messages.message("domain.view.collection.addFromCsv.button.description"));
        return addFromCsvButton;
    }

    private void openImportFromCsvDialog() {
        UI.getCurrent().addWindow(new DomainElementImportWindow(this, Messages.message("domain.view.collection.addFromCsv.dialog.caption")));
    }

    /**
     * Adds the row at once, then persists it through the presenter under this parent and view; no
     * validation happens here, and isElementUniqueInCollection offers the code check separately.
     */
    void addElement(DomainElementBasicDto element) {
        container.addBean(element);
        this.presenter.save(element, this.parent, this.view);
    }

    private void createAddReference() {
        String caption = ButtonStylesProvider.getIconAndShortcutStyle(Icon.PLUS, Messages.message("domain.view.collection.addReference"), "R");
        this.addReferenceBtn = PanelButtons.createLinkButton((Button.ClickListener & Serializable) event -> presenter.processAddReference(collection, parent), caption, 82);
    }

    @Override
    protected void addButtonAction(Button.ClickEvent event) {
        LOGGER.debug("btn add pressed");
        // A fresh bean for this collection becomes the edited row before it is added, and the
        // presenter is told an edit has started; an unsaved row is later dropped by cancelEdit,
        // which removes the item under AbstractModelElementDto.NEW_ID.
        DomainElementBasicDto dto = new DomainElementBasicDto(collection.getId());

        internalEdition.setCurrentlyEdited(dto);
        container.addBean(dto);
        table.select(dto.getId());

        this.presenter.editionStatus(true);
    }

    @Override
    protected Object generateTableActionCell(Table source, Object itemId, Object columnId) {
        return internalEdition.generateCell(source, itemId, columnId);
    }

    @Override
    protected Container createDataSource() {
        this.container = new BeanContainer<>(DomainElementBasicDto.class);
        this.container.setBeanIdProperty("id");
        // refresh(false) fills the container from the cached element without re-fetching it.
        refresh(false);
        return this.container;
    }

    /**
     * Inline-edit helper for the table: references are read-only, rows match by id, and save,
     * cancel and remove go to the presenter while keeping the add buttons in step.
     */
    class DomainElementInternalEdition extends AbstractTableWithEdition<DomainElementBasicDto> {
        @Override
        protected boolean isEditionEnable(DomainElementBasicDto data) {
            // Reference rows are never editable inline; other rows follow the base rule.
            if (data instanceof DomainReferenceDto) {
                return false;
            } else {
                return super.isEditionEnable(data);
            }
        }

        @Override
        protected boolean isEquals(DomainElementBasicDto data, DomainElementBasicDto currentlyEdited) {
            return data.getId().equals(currentlyEdited.getId());
        }

        @Override
        protected boolean isWriteAccess(DomainElementBasicDto editedData) {
            return ((AbstractDomainCollectionActionProvider) presenter).isWriteAccessAndHasHyperonStudioModificationRight();
        }

        @Override
        protected String getRemoveDialogMessage(DomainElementBasicDto deletedData) {
            if (deletedData instanceof DomainReferenceDto) {
                return Messages.message("domain.view.collection.remove.reference.message", deletedData.getCode());
            } else {
                return Messages.message("domain.view.collection.remove.message", deletedData.getCode());
            }
        }

        @Override
        protected void editAction(DomainElementBasicDto data) {
            this.currentlyEdited = data;
            // A copy is kept so cancel can restore the row and saveAction can tell whether the
            // code changed.
            this.previousData = new DomainElementBasicDto(data);
            // Redraws the rows so the edited one switches to editors and picks up the
            // edit-in-table style.
            table.refreshRowCache();
            presenter.editionStatus(true);
        }

        @Override
        protected void removeAction(DomainElementBasicDto data) {
            // Passes an empty reference list, whereas removeDialog's confirmation for ordinary
            // elements passes the references it found.
            data.setCollectionId(collection.getId());
            view.setCollectionElementRemoved();
            presenter.removeElementAndReferences(data, parent, Collections.emptyList());
            changeActionStatus(true);
        }


        @Override
        protected void removeDialog(DomainElementBasicDto data) {
            LOGGER.debug("btn remove pressed");
            // References get the base confirm dialog; an ordinary element first lists the
            // references pointing at it, which are removed together with it on confirmation.
            if (data instanceof DomainReferenceDto) {
                super.removeDialog(data);
            } else {
                List<DomainReferenceDto> references = ((DomainCollectionView) view).getReferences(data);
                VerticalLayout deletePopupContent = popupBuilder.buildContentBasedOn(references);

                ConfirmDialogBox.MessageBoxResultHandler removingHandler = result -> {
                    if (result) {
                        LOGGER.debug("removing action confirmed");

                        data.setCollectionId(collection.getId());
                        view.setCollectionElementRemoved();
                        presenter.removeElementAndReferences(data, parent, references);
                        changeActionStatus(true);
                    }
                };

                // The larger popup is used when there are references to list.
                if (!references.isEmpty()) {
                    RemoveElementPopup.openRemoveElementPopupBig(deletePopupContent, removingHandler);
                } else {
                    RemoveElementPopup.openRemoveElementPopupSmall(deletePopupContent, removingHandler);
                }
            }
        }

        @Override
        protected void saveAction(DomainElementBasicDto data) {
            data.setCollectionCode(collection.getCollectionCode());

            boolean isCodeChange = isCodeChange(data);
            // Renaming an existing element that a reference uses needs confirmation first;
            // declining skips processSave, so the row stays in edit mode unsaved.
            if (isCodeChange && presenter.isElementInReference(data.getId())) {
                ConfirmDialogBox.openConfirm(
                        Messages.message("domain.view.collection.codeInReference.title"),
                        Messages.message("domain.view.collection.codeInReference.message"),
                        result -> {
                            if (result) {
                                processSave(data);
                            }
                        });
            } else {
                processSave(data);
            }
        }

        private boolean isCodeChange(DomainElementBasicDto data) {
            // isNew is checked first, so previousData, which this class sets only in editAction,
            // is not read for a row added through the add button.
            return !data.isNew() && !previousData.getCode().equals(data.getCode());
        }

        private void processSave(DomainElementBasicDto data) {
            // Saves only after both the validator and the uniqueness check pass; cancelEdit then
            // clears the edit state and drops any NEW_ID row before the presenter saves.
            if (isValid(data, new DomainElementValidator())) {
                internalEdition.cancelEdit();

                data.setCollectionId(collection.getId());
                presenter.save(data, parent, view);
                changeActionStatus(true);
            }
        }

        @Override
        protected void cancelAction(DomainElementBasicDto data) {
            // An existing row gets its saved values back; a new row is not restored, because
            // cancelEdit removes it.
            if (!data.isNew()) {
                data.copy(previousData);
            }
            cancelEdit();
        }

        @Override
        protected boolean isTextFieldProperty(Object propertyId, DomainElementBasicDto data) {
            return propertyId.equals("code") || propertyId.equals("name");
        }

        @Override
        protected Field<?> additionalFields(Object propertyId) {
            return null;
        }

        @Override
        public void cancelEdit() {
            this.currentlyEdited = null;
            // Removing NEW_ID drops an unsaved added row; saved rows stay.
            container.removeItem(AbstractModelElementDto.NEW_ID);
            table.refreshRowCache();
            presenter.editionStatus(false);
        }

        @Override
        protected boolean isValid(DomainElementBasicDto data, Validator validator) {
            // The presenter's uniqueness lookup runs only when the validator passes.
            return super.isValid(data, validator) && isValid(data);
        }

        private boolean isValid(DomainElementBasicDto data) {
            boolean uniqueCode = presenter.isUniqueCodeInCollection(data, PathResolver.getElementPath(parent), collection.getCode());
            if (uniqueCode) {
                return true;
            } else {
                // On a duplicate code, the code field shows a duplicated-code error instead of its
                // own validation indicator; the cast expects the code editor to be a
                // FieldWithIndicator.
                Field<?> field = editionFields.get("code");
                ((FieldWithIndicator) field).setValidationVisible(false);
                ((FieldWithIndicator) field).setComponentError(new UserError(Messages.message("common.duplicatedCode")));
                return false;
            }
        }

        @Override
        protected Field<?> getFieldInReadMode(Object propertyId, DomainElementBasicDto data) {
            // Reference codes show as a link-icon label, styled errorFont when the reference is
            // broken.
            if (propertyId.equals("code") && data instanceof DomainReferenceDto) {
                LabelWithIcon label = new LabelWithIcon(FontAwesome.LINK);
                if (((DomainReferenceDto) data).isBroken()) {
                    label.setStyleName("errorFont");
                }
                return label;
            } else {
                return super.getFieldInReadMode(propertyId, data);
            }
        }
    }

    int getCollectionId() {
        return collection.getId();
    }

    /**
     * Same uniqueness check as the editor's, without marking any field.
     */
    boolean isElementUniqueInCollection(DomainElementBasicDto element) {
        return presenter.isUniqueCodeInCollection(element, PathResolver.getElementPath(parent), collection.getCode());
    }
}
