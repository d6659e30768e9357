/*
 * Builds the attributes section of a domain element view: it loads and sorts the element's
 * attributes, places them in a DomainElementAttributeTreeGrid and adds section buttons for
 * clearing filters, editing, saving, cancelling and copying. Edit mode is one flag toggled by the
 * edit, save and cancel buttons. Each toggle pushes the flag to every attribute status in the
 * grid, swaps button visibility and reports the new state to the presenter. Saving first has the
 * grid write back its editor values, sends the attributes to the presenter only when the grid is
 * valid, and then reloads the element by path. Filter values live in the shared holder under the
 * path cut at its last "[", so they outlive a rebuilt grid.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.vaadin.hene.popupbutton.PopupButton;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.collection.AbstractSectionElementComponent;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;

public class DomainElementAttributesComponent extends AbstractSectionElementComponent {

    private static final long serialVersionUID = -2942495725090987576L;
    private static final Logger LOGGER = LoggerFactory.getLogger(DomainElementAttributesComponent.class);
    private transient DomainElementDto dto;
    private transient List<DomainElementAttributeDto> attributes;
    /**
     * True while the whole attribute list is in edit mode; editButtonAction is the only place that
     * flips it.
     */
    private boolean allElementsEditionMode = false;
    private Button editButton;
    private Button saveButton;
    private Button cancelButton;
    private Button copyFromButton;
    private Button copyToButton;
    private Button clearFilterBtn;
    private DomainElementAttributeTreeGrid grid;
    private String path;
    private String pathWithoutCollectionCode;
    private PopupButton additionalActionBtn;
    private transient DomainFilterValuesHolder domainFilterValuesHolder;

    DomainElementAttributesComponent(DomainElementPresenter presenter, DomainElementDto dto, String path, DomainFilterValuesHolder domainFilterValuesHolder) {
        super(presenter, null);
        this.domainFilterValuesHolder = domainFilterValuesHolder;
        this.dto = dto;
        this.path = path;
        this.pathWithoutCollectionCode = removeCollectionCodeFromPath(path);
        // The list is loaded and sorted before init(null) so it is ready for initGrid and
        // getSectionTitle, which both read it.
        reloadAttributes(false);
        addStyleName("domain-element-section");
        init(null);
        mainLayout.setSizeFull();
    }

    private String removeCollectionCodeFromPath(String path) {
        // Keeps everything before the last "["; for example, "a[1].b[2]" becomes "a[1].b". A path
        // without "[" makes lastIndexOf return -1, and substring then throws.
        return path.substring(0, path.lastIndexOf("["));
    }

    void changeActionStatus(boolean buttonsEnable) {
        // While all attributes are being edited, requests to change the copy buttons are ignored.
        if (!allElementsEditionMode) {
            changeCopyButtonsStatus(buttonsEnable);
        }
    }

    void changeCopyButtonsStatus(boolean buttonsEnable) {
        copyFromButton.setEnabled(isProperToEnable(buttonsEnable));
        copyToButton.setEnabled(isProperToEnable(buttonsEnable));
    }

    private boolean isProperToEnable(boolean buttonsEnable) {
        // A button is enabled only when the caller asks for it and the presenter reports write
        // access with modification rights.
        return buttonsEnable
                && ((DomainElementPresenter) presenter).isWriteAccessAndHasHyperonStudioModificationRight();
    }

    private void reloadAttributes(boolean forceReload) {
        if (forceReload) {
            reloadDomainElement();
        }
        // Sorts the element's own attribute list in place, so the new order is also seen through
        // dto.
        attributes = dto.getAttributes();
        attributes.sort((o1, o2) -> {
            // Orders by group order, then attribute order, then code. For example, group orders 1
            // and 2 put the first attribute ahead; inside one group, attribute orders 5 and 3 put
            // the one with 3 first.
            int group = o1.getGroupOrder() - o2.getGroupOrder();
            if (group == 0) {
                int order = o1.getAttrOrder().compareTo(o2.getAttrOrder());
                if (order == 0) {
                    return o1.getCode().compareTo(o2.getCode());
                }
                return order;
            }
            return group;
        });

    }

    private void reloadDomainElement() {
        dto = ((DomainElementPresenter) presenter).getCompleteDomainElement(path);
    }

    @Override
    protected void setRoot() {
        setCompositionRoot(section);
    }

    @Override
    protected void initBody() {
        // The grid goes into mainLayout before initSection wraps that layout in the section.
        mainLayout.addComponent(initGrid());
        initSection();
    }

    @Override
    protected void initSection() {
        section = Sections.newSectionWithBody(mainLayout, getSectionTitle());
        addSectionButtons();
    }

    private String getSectionTitle() {
        StringBuilder title = new StringBuilder(Messages.message("domain.view.attributes.title"));
        if (attributes != null) {
            // For example, 12 attributes give the title followed by " [12]".
            title.append(" [").append(attributes.size()).append("]");
        }
        return title.toString();
    }

    private void addSectionButtons() {
        section.addSectionButton(createClearFilterButton());
        section.addSectionButton(createSaveButton());
        section.addSectionButton(createCancelButton());
        section.addSectionButton(createEditButton());
        section.addSectionButton(additionalActionButton());
    }

    private Button createClearFilterButton() {
        clearFilterBtn = Buttons.basicButton(Messages.message("domain.view.clearFilter.button"));
        clearFilterBtn.setDescription(clearFilterBtn.getCaption(), ContentMode.HTML);
        clearFilterBtn.addClickListener((Button.ClickListener & Serializable) event -> {
            // Stored values for this path are cleared first, and then the grid's own filters are
            // cleared.
            domainFilterValuesHolder.clearFilters(pathWithoutCollectionCode);
            grid.clearFilters();
        });
        return clearFilterBtn;
    }

    private Button additionalActionButton() {
        additionalActionBtn = RedesignedComponentsFactory.additionalPanelBtn();
        VerticalLayout popupLayout = (VerticalLayout) additionalActionBtn.getContent();
        popupLayout.addComponent(createCopyFromButton());
        popupLayout.addComponent(createCopyToButton());
        return additionalActionBtn;
    }

    private boolean isValid() {
        return grid.isValid();
    }

    private Button createEditButton() {
        editButton = PanelButtons.createDefaultEditButton((Button.ClickListener & Serializable) event -> editButtonAction());
        editButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        // Shown only when the element allows editing and the presenter grants write access; the
        // enabled state depends only on the user's role.
        editButton.setVisible(!dto.isEditionDisable()
                && ((DomainElementPresenter) presenter).isWriteAccessAndHasHyperonStudioModificationRight());
        return editButton;
    }

    private Button createSaveButton() {
        saveButton = PanelButtons.createDefaultSaveButton((Button.ClickListener & Serializable) event -> {
            // After saving, the same toggle as the edit button leaves edit mode.
            saveAttributes();
            editButtonAction();
        });
        saveButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        saveButton.setVisible(false);
        return saveButton;
    }

    void saveAttributes() {
        LOGGER.debug("saving new attributes");
        // Editor values must be written back before the validity check and before
        // getAttributesToSave reads them by id.
        grid.updateDtoValues();
        if (isValid()) {
            ((DomainElementPresenter) presenter).modify(dto, getAttributesToSave(), false);
        }
        // The element is fetched again by path whether or not the save was sent.
        reloadAttributes(true);
    }

    private Button createCancelButton() {
        // Cancel only toggles edit mode off; no values are sent to the presenter.
        cancelButton = PanelButtons.createDefaultCancelButton((Button.ClickListener & Serializable) event -> editButtonAction());
        cancelButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        cancelButton.setVisible(false);
        return cancelButton;
    }

    private Button createCopyFromButton() {
        copyFromButton = Buttons.linkButton(Messages.message("domain.view.attributes.copyFrom"));
        copyFromButton.setDescription(copyFromButton.getCaption(), ContentMode.HTML);
        copyFromButton.setIcon(VaadinIcons.COPY);
        copyFromButton.addClickListener((Button.ClickListener & Serializable) event -> {
            LOGGER.debug("btn copyFrom pressed");
            ((DomainElementPresenter) presenter).processCopyFrom(dto, path);
        });
        copyFromButton.setEnabled(
                ((DomainElementPresenter) presenter).isWriteAccessAndHasHyperonStudioModificationRight());
        return copyFromButton;
    }

    private Button createCopyToButton() {
        copyToButton = Buttons.linkButton(Messages.message("domain.view.attributes.copyTo"));
        copyToButton.setDescription(copyToButton.getCaption(), ContentMode.HTML);
        copyToButton.setIcon(VaadinIcons.COPY);
        copyToButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        copyToButton.addClickListener((Button.ClickListener & Serializable) event -> {
            LOGGER.debug("btn copyTo pressed");
            ((DomainElementPresenter) presenter).processCopyTo(dto, path);
        });
        // The final enabled state needs write access and at least one attribute with a non-blank
        // value.
        copyToButton.setEnabled(
                ((DomainElementPresenter) presenter).isWriteAccessAndHasHyperonStudioModificationRight()
                        && isSomethingToCopy());
        return copyToButton;
    }

    private List<DomainElementAttributeDto> getAttributesToSave() {
        List<DomainElementAttributeDto> elementAttributes = new ArrayList<>();
        for (DomainElementAttributeDto attr : attributes) {
            // The value is taken from the grid only for attributes in edit mode, and it may become
            // null if the grid has no row for that id; every attribute is returned, edited or not.
            if (grid.isInEditMode(attr.getId())) {
                attr.setValue(grid.getValue(attr.getId()));
            }
            elementAttributes.add(attr);
        }
        return elementAttributes;
    }

    private void editButtonAction() {
        allElementsEditionMode = !allElementsEditionMode;
        grid.changeAllAttributesEditionStatus(allElementsEditionMode);
        if (allElementsEditionMode) {
            editButton.setVisible(false);
            saveButton.setVisible(true);
            cancelButton.setVisible(true);
        } else {
            editButton.setVisible(true);
            saveButton.setVisible(false);
            cancelButton.setVisible(false);
        }
        // Refreshing re-renders the rows so their cells reflect the new edit statuses.
        grid.refresh();
        // Both copy buttons stay disabled while editing; copy-to also needs a non-blank value to
        // copy.
        copyToButton.setEnabled(!allElementsEditionMode && isSomethingToCopy());
        copyFromButton.setEnabled(!allElementsEditionMode);
        presenter.editionStatus(allElementsEditionMode);
    }

    private boolean isSomethingToCopy() {
        // Returns false for an empty list or when every value is null or blank.
        for (DomainElementAttributeDto attr : attributes) {
            if (StringUtils.isNotBlank(attr.getValue())) {
                return true;
            }
        }
        return false;
    }

    private Component initGrid() {
        if (grid != null) {
            // The old grid's filters are saved before it is replaced, so the new grid's
            // loadFilters can restore them for the same path.
            grid.saveCurrentFilters();
        }
        grid = new DomainElementAttributeTreeGrid(this, (DomainElementPresenter) presenter, domainFilterValuesHolder);
        grid.loadFilters();
        return grid;
    }

    public void restore() {
        // Opens the section in its non-maximized state.
        section.openWithoutMaximized();
    }

    boolean isAllElementsEditionMode() {
        return allElementsEditionMode;
    }

    List<DomainElementAttributeDto> getAttributes() {
        return attributes;
    }

    String getPathWithoutCollectionCode() {
        return pathWithoutCollectionCode;
    }
}
