/*
 * Builds the Vaadin panel for one domain element: a title, header, basic-data, attribute and
 * extra-attribute sections, a row of action buttons, and an accordion of buttons for the element's
 * sub-collections. The constructor converts the domain object to a DTO once, and every section and
 * button reads that same DTO. All real work (delete, clone, XML export, region changes, dashboard,
 * extension actions, collection navigation) is handed to the presenter. Edition start and stop
 * arrive through changeActionStatus, which relies on the clone and delete button fields that
 * construction has already set.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import static org.apache.commons.lang.StringUtils.defaultIfEmpty;
import static org.apache.commons.lang.StringUtils.isEmpty;
import static org.apache.commons.lang.StringUtils.isNotEmpty;
import static org.apache.commons.text.StringEscapeUtils.escapeHtml4;
import static pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox.openConfirm;
import static pl.dormezo.mpp.LoginHelper.getCurrentProfileCode;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.Sizeable.Unit;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Button.ClickEvent;
import com.vaadin.ui.Button.ClickListener;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.vaadin.hene.popupbutton.PopupButton;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.PanelButtons;
import pl.dormezo.hyperon.ui.component.factory.Sections;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox.MessageBoxResultHandler;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.service.converter.DomainElementConverter;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.view.AbstractPanelView;
import pl.dormezo.mpp.ui.domain.view.collection.DomainCollectionPresenter;
import pl.dormezo.mpp.ui.domain.view.collection.DomainCollectionViewer;
import pl.dormezo.mpp.ui.domain.view.component.RemoveElementPopup;
import pl.dormezo.mpp.ui.domain.view.export.DomainExporterProgressWindow;
import pl.dormezo.mpp.ui.extension.component.button.DomainAttrExtensionButtonDetails;
import pl.dormezo.mpp.ui.layout.main.TreeLabel;
import pl.dormezo.mpp.ui.organizer.OrganizerParameter;
import pl.dormezo.mpp.ui.region.selection.RegionSelectionWindow;
import pl.dormezo.mpp.ui.tree.TreeNode;
import pl.dormezo.mpp.ui.tree.TreeNode.TreeNodeBuilder;
import pl.dormezo.mpp.util.ui.AccordionSection;
import pl.dormezo.mpp.util.ui.RedesignedComponentsFactory;
import pl.dormezo.mpp.util.ui.popup.ToDashboardWindow;

public class DomainElementView extends AbstractPanelView implements DomainCollectionViewer {

    private static final long serialVersionUID = -2082781652821129346L;

    private static final Logger LOG = LoggerFactory.getLogger(DomainElementView.class);

    /**
     * Shared by every view instance and used only in the constructor to build the complete DTO.
     */
    private static final DomainElementConverter elementConverter = new DomainElementConverter();

    /**
     * These references are transient, so they are not written when the view is serialized and
     * would be null after deserialization.
     */
    private transient DomainElementPresenter presenter;
    private transient TreeNode parentNode;
    private transient HyperonDomainObjectImpl domainElement;
    private transient DomainElementDto dto;

    private DomainElementBasicDataComponent basicData;
    private DomainElementAttributesComponent attributesData;
    private DomainElementExtraAttrComponent extraAttrData;

    /**
     * Set through the DomainCollectionViewer callback and read by package code; nothing in this
     * class resets it to false.
     */
    private boolean collectionElementRemoved = false;
    private boolean someMaximized;

    private Button clone;
    private Button deleteButton;

    private transient AttachedReferencesRemovalPopupBuilder popupBuilder;

    DomainElementView(DomainElementPresenter presenter, TreeNode parentNode, HyperonDomainObjectImpl domainElement,
                      DomainFilterValuesHolder domainFilterValuesHolder) {
        this.presenter = presenter;
        this.parentNode = parentNode;
        this.domainElement = domainElement;
        // The DTO is built once here, and the same instance is passed to every section component
        // and used by all button actions.
        dto = elementConverter.toCompleteDto(domainElement);
        popupBuilder = new AttachedReferencesRemovalPopupBuilder(presenter.getDomainReferenceService());
        initBody(domainFilterValuesHolder);
    }

    protected void initBody(DomainFilterValuesHolder domainFilterValuesHolder) {
        setWidth(100, Unit.PERCENTAGE);
        setHeightUndefined();

        // When both code and name are empty, the inner expression gives "", which defaultIfEmpty
        // replaces with the new-object message. Otherwise code "P1" and name "Car" give "P1 -
        // Car", and a null part prints as "null".
        createTitle(defaultIfEmpty(isEmpty(dto.getCode()) && isEmpty(dto.getName()) ? "" : String.format("%s - %s",
               dto.getCode(), dto.getName()), Messages.message("dov.newObject")));

        createHeader();
        basicData = new DomainElementBasicDataComponent(presenter, dto);
        addComponent(basicData);

        attributesData = new DomainElementAttributesComponent(presenter, dto, parentNode.getFullPath(),
                domainFilterValuesHolder);
        addComponent(attributesData);

        extraAttrData = new DomainElementExtraAttrComponent(presenter, dto);
        addComponent(extraAttrData);

        // Buttons are added only after basicData exists, because the delete and clone buttons read
        // basicData.isEditionEnable() for their visibility.
        addButtons();

        List<DomainElementCollectionDto> collections = presenter.findElementSubCollections(domainElement);

        AccordionSection collectionsSection = Sections.newSectionWithBody(createBody(collections),
                Messages.message("domainDefinition.dtc.title"));

        addComponent(collectionsSection);
    }

    /**
     * Makes one button per sub-collection, captioned "code - name (children)", for example "ADDR -
     * Addresses (3)"; an empty list yields an empty layout.
     */
    private Layout createBody(List<DomainElementCollectionDto> collections) {
        CssLayout buttons = new CssLayout();
        buttons.setWidth(100, Unit.PERCENTAGE);
        buttons.setResponsive(true);
        buttons.addStyleName("domain-collections");

        for (DomainElementCollectionDto collection : collections) {
            Button button = Buttons.basicButton(String.format("%s - %s (%d)", collection.getCode(), collection.getName(),
                    collection.getHowManyChildren()));
            button.addStyleName("collection-selection");
            button.setDescription(Messages.message("dov.collection.button.tooltip"));
            // The intersection cast makes the lambda serializable along with the component that
            // holds it.
            button.addClickListener((ClickListener & Serializable) event -> createTreeNode(collection));
            buttons.addComponent(button);
        }
        return buttons;
    }

    /**
     * Builds a tree node for the chosen collection, routed to DomainCollectionPresenter and keyed
     * by the collection id. It attaches the node under this element's node, passing the inverse of
     * the collection's visibility, then lets the presenter open it.
     */
    private void createTreeNode(DomainElementCollectionDto collection) {
        TreeNode node = new TreeNodeBuilder(collection.getCode() + " - "+ collection.getName(), TreeLabel.class, collection.getId(), collection)
                .setPresenterClass(DomainCollectionPresenter.class)
                .setChildrenProvider(presenter.getCollectionChildrenProvider())
                .setNodePathCode(collection.getCode())
                .build();

        node.setParentNode(parentNode, !collection.isVisible());
        presenter.collectionClickedAction(node);
    }

    /**
     * Adds the panel's action buttons.
     */
    private void addButtons() {
        // Extension buttons are registered first, so they come before the dashboard, clone and
        // more-actions buttons.
        if(presenter.hasExtensionComponents(dto)){
            addExtensionButtons();
        }

        addButton(toDashboardButton());
        addButton(cloneButton());
        addButton(additionalActionButton());

        // Called once, after every button has been registered.
        buildButtons();
    }

    private void addExtensionButtons() {
        presenter.getExtensionButtons().forEach(buttonDetails -> addButton(createExtensionButton(buttonDetails)));
    }

    private Button createExtensionButton(DomainAttrExtensionButtonDetails buttonDetails) {
        Button extensionButton = Buttons.basicButton(buttonDetails.getCaption());
        extensionButton.setDescription(extensionButton.getCaption(), ContentMode.HTML);
        extensionButton.addClickListener((ClickListener & Serializable) event -> {
            // A redirect button navigates to its URL; any other extension button triggers the
            // presenter's exchange action.
            if (buttonDetails.isRedirectAction()) {
                redirect(buttonDetails.getActionUrl());
            } else {
                exchangeAction(buttonDetails);
            }
        });

        return extensionButton;
    }

    private void redirect(String url) {
        presenter.redirect(url);
    }

    private void exchangeAction(DomainAttrExtensionButtonDetails buttonDetails) {
        presenter.exchange(buttonDetails);
    }

    /**
     * Stores the button in a field so changeButtons can toggle it later. It is enabled only with
     * the modification right and visible only when basic data allows edition.
     */
    private Button deleteButton() {
        deleteButton = Buttons.linkButton(Messages.message("common.remove"));
        deleteButton.setDescription(deleteButton.getCaption(), ContentMode.HTML);
        deleteButton.setIcon(VaadinIcons.CLOSE);
        deleteButton.addClickListener((ClickListener & Serializable) event -> deleteClicked());
        deleteButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        deleteButton.setVisible(basicData.isEditionEnable());
        return deleteButton;
    }

    private void deleteClicked() {
        LOG.debug("btn remove pressed");
        // References are looked up for the current profile; the same list fills the popup and is
        // passed to presenter.delete.
        List<DomainReferenceDto> references = getReferencesTo(dto);
        VerticalLayout deletePopupContent = popupBuilder.buildContentBasedOn(references);
        MessageBoxResultHandler removingHandler = result -> {
            if (result) {
                LOG.debug("removing action confirmed");
                presenter.delete(dto, references);
            }
        };
        // An element with references gets the larger popup that lists them; an element without
        // references gets the small one.
        if(!references.isEmpty()){
            RemoveElementPopup.openRemoveElementPopupBig(deletePopupContent, removingHandler);
        } else{
            RemoveElementPopup.openRemoveElementPopupSmall(deletePopupContent, removingHandler);
        }
    }

    private List<DomainReferenceDto> getReferencesTo(DomainElementDto elementDto) {
        return presenter.getDomainReferenceService().findReferencesOf(elementDto, getCurrentProfileCode());

    }

    private Button cloneButton() {
        clone = Buttons.basicButton(Messages.message("dov.clone"));
        clone.setDescription(Messages.message("dov.tooltips.clone"));
        clone.setIcon(VaadinIcons.COPY);
        clone.addClickListener((ClickListener & Serializable) event -> cloneClicked());
        clone.setVisible(basicData.isEditionEnable());
        // Cloning is offered only for multi-collection elements and only to users with the
        // modification right.
        clone.setEnabled(isMultiCollectionAndHasHyperonStudioModificationRight());
        return clone;
    }

    private boolean isMultiCollectionAndHasHyperonStudioModificationRight() {
        return dto.isMutliCollection() && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    private void cloneClicked() {
        LOG.debug("btn clone pressed");
        openConfirm(Messages.message("dov.clonePopup.title"),
                Messages.message("dov.clonePopup.confirmationMessage", escapeHtml4(dto.getCode())),
                result -> {
                    if (result) {
                        LOG.debug("cloning action confirmed");
                        presenter.cloneObject(dto);
                    }
        });
    }

    private Button additionalActionButton() {
        PopupButton additionalActionBtn = RedesignedComponentsFactory.additionalPanelBtn();

        // The cast assumes the factory's popup content is a VerticalLayout; any other type would
        // throw ClassCastException here.
        VerticalLayout popupLayout = (VerticalLayout) additionalActionBtn.getContent();

        popupLayout.addComponent(deleteButton());

        //If product -show 'export product to xml' & 'set region' button
        if (dto.isProduct()) {
            popupLayout.addComponent(exportToXmlButton());
            popupLayout.addComponent(regionButton());
        }
        return additionalActionBtn;
    }

    private Button exportToXmlButton() {
        Button exportToXmlButton = Buttons.linkButton(Messages.message("common.exportToXML"));
        exportToXmlButton.setIcon(VaadinIcons.DOWNLOAD);
        exportToXmlButton.addClickListener((ClickListener & Serializable) event -> {
            LOG.debug("btn export product pressed");
            // The export window needs the product id and code. Any exception from start is logged
            // and shown as an error notification rather than propagated.
            DomainExporterProgressWindow progress = new DomainExporterProgressWindow(presenter.getExpImpService(),
                    dto.getId(), dto.getCode());
            try {
                progress.start();
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                Notification.show(Messages.message("common.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
            }
        });
        return exportToXmlButton;
    }

    private Button regionButton() {
        // The caption is fixed when the button is built, while RegionListener checks the region
        // again on each click to choose between detach and attach.
        final String caption = domainElementHasRegion() ? Messages.message("parametrization.parameters.detachRegion")
                : Messages.message("parametrization.parameters.setRegion");

        Button regionButton = Buttons.linkButton(caption);
        regionButton.setDescription(caption);
        regionButton.setIcon(VaadinIcons.UNLINK);
        regionButton.addClickListener(new RegionListener());
        regionButton.setEnabled(presenter.isWriteAccessAndHasHyperonStudioModificationRight());
        return regionButton;
    }

    private boolean domainElementHasRegion() {
        // An element counts as having a region only when the region exists and its version is a
        // non-empty string.
        return domainElement.getRegion() != null && domainElement.getRegion().getVersion() != null
                && isNotEmpty(domainElement.getRegion().getVersion());
    }

    private Button toDashboardButton() {
        return PanelButtons.createDashboardButton(Messages.message("dov.dashboard"),
               (ClickListener & Serializable) event -> toDashboard());
    }


    /**
     * Builds a non-global filter named after the element code, with the filter text serialized
     * from the parent tree node, and passes it to the dashboard window.
     */
    private void toDashboard() {
        ParameterFilterDto parameterFilterDto = new ParameterFilterDto();
        parameterFilterDto.setGlobal(Boolean.FALSE);
        parameterFilterDto.setName(domainElement.getCode());
        parameterFilterDto.setFilter(presenter.getFilterSerializator().serialize(parentNode));
        ToDashboardWindow.processDashboardNewElement(new OrganizerParameter(parameterFilterDto,
                presenter.getParameterFilterService()));
    }


    @Override
    public void refresh(Integer id) {
        // Only a null id clears the panel; any other id leaves it unchanged.
        if (id == null) {
            removeAllComponents();
        }
    }

    /**
     * editionStarted true disables clone and delete and passes false to both attribute sections;
     * false reverses this.
     */
    void changeActionStatus(boolean editionStarted) {
        changeButtons(editionStarted);
        attributesData.changeActionStatus(!editionStarted);
        extraAttrData.changeActionStatus(!editionStarted);
    }

    private void changeButtons(boolean active) {
        // With active false and the modification right, delete is enabled, while clone is
        // additionally enabled only for a multi-collection element.
        clone.setEnabled(isProperToEnable(active) && dto.isMutliCollection());
        deleteButton.setEnabled(isProperToEnable(active));
    }

    private boolean isProperToEnable(boolean active) {
        return !active && UserRoleChecker.hasHyperonStudioModificationRight();
    }

    boolean isCollectionElementRemoved() {
        return collectionElementRemoved;
    }

    @Override
    public void setCollectionElementRemoved() {
        collectionElementRemoved = true;
    }

    void restoreSections() {
        // The flag is cleared before restoring, so repeated calls restore the sections at most
        // once per maximized state.
        if (someMaximized) {
            someMaximized = false;
            attributesData.restore();
            extraAttrData.restore();
        }
    }

    private final class RegionListener implements ClickListener {

        @Override
        public void buttonClick(ClickEvent event) {
            // The region state is read at click time, not when the caption was built.
            if (domainElementHasRegion()) {
                detachRegion();
            } else {
                attachRegion();
            }
        }

        private void attachRegion() {
            LOG.debug("btn assign region pressed");
            // The selection window takes a list of ids; here it always holds just this element's
            // id.
            List<Integer> ids = new ArrayList<>();
            ids.add(dto.getId());
            new RegionSelectionWindow(Messages.message("dov.product.assignRegionTo", dto.getCode()), presenter.getRegionService(),
                    ids, MpElementType.DOMAIN_OBJECT, result -> {
                if (result) {
                    presenter.reloadAfterRegionSet(dto);
                }
            }).open();
        }

        private void detachRegion() {
            LOG.debug("btn region detach pressed");
            // Detaching is refused while a session is active; the user only sees an info dialog
            // and nothing changes.
            if (presenter.isSessionActive()) {
                LOG.debug("-- detach cancel - active session");
                InfoDialogBox.openInfo(Messages.message("dov.product.regionDetach.sessionActive.dialog.title"),
                        Messages.message("dov.product.regionDetach.sessionActive.dialog.msg"));

            } else {
                ConfirmDialogBox.openConfirm(Messages.message("dov.product.regionDetach.dialog.title"),
                        Messages.message("dov.product.regionDetach.dialog.msg"),
                        result -> {
                            if (result) {
                                LOG.debug("detach action confirmed");
                                presenter.detachRegion(dto.getId());
                            }
                });
            }
        }
    }
}
