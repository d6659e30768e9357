/*
 * Collection view for a tree node. With no parent node it lists every root collection; otherwise
 * it shows the single collection named by the node's collection code and parent type code. It
 * hands these, with the node's element, to a DomainCollectionSectionsComponent. Refreshes and
 * add-button status changes are passed on to that component, and the element components reach the
 * reference service and an element's references through this class.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.service.domain.DomainReferenceService;
import pl.dormezo.mpp.ui.tree.TreeNode;
import pl.dormezo.mpp.util.ui.AbstractListView;

public class DomainCollectionView extends AbstractListView implements DomainCollectionViewer {
    private static final long serialVersionUID = -1791711008264914414L;

    private transient DomainCollectionPresenter presenter;
    private transient TreeNode parentNode;
    private transient DomainCollectionSectionsComponent collectionSections;

    DomainCollectionView(DomainCollectionPresenter presenter, TreeNode parentNode) {
        this.presenter = presenter;
        this.parentNode = parentNode;
        init(null);
        setId("dcv");
    }

    /**
     * The element is loaded by the parent node's path and shared by all sections built here.
     */
    @Override
    protected void initBody() {
        List<DomainTreeElementDto> collections = new ArrayList<>();
        if (isRootCollections()) {
            collections = presenter.findRootCollections(true);
        } else {
            DomainTreeElementDto dto = presenter.getCollection(this.parentNode.getCollectionCode(), this.parentNode.getCollectionParentTypeCode());
            collections.add(dto);
        }

        collectionSections = new DomainCollectionSectionsComponent();
        HyperonDomainObjectImpl mpElement = presenter.getElement(PathResolver.getElementPath(parentNode));
        collectionSections.initSections(collections, mainLayout, presenter, parentNode, this, mpElement);
    }

    private boolean isRootCollections() {
        return parentNode == null;
    }

    @Override
    protected void setRoot() {
        if (!isRootCollections()) {
            // Only the single-collection view of a node takes full size; the root list keeps the
            // layout's own size.
            this.mainLayout.setSizeFull();
        }
        setCompositionRoot(this.mainLayout);
    }

    @Override
    public void refresh(Integer collectionId) {
        collectionSections.refresh(collectionId);
    }

    @Override
    public void setCollectionElementRemoved() {
        // Not needed
    }

    void changeActionStatus(boolean started) {
        collectionSections.changeActionStatus(started);
    }

    /**
     * Looks up references to the element for the current login profile; the removal dialog lists
     * these and removes them together with the element.
     */
    List<DomainReferenceDto> getReferences(DomainElementBasicDto dto) {
        return presenter.getDomainReferenceService().findReferencesOf(dto, LoginHelper.getCurrentProfileCode());
    }

    DomainReferenceService getDomainReferenceService() {
        return presenter.getDomainReferenceService();
    }
}
