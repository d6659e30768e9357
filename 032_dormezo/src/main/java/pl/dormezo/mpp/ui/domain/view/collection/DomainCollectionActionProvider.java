package pl.dormezo.mpp.ui.domain.view.collection;

import java.util.Collection;
import java.util.List;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.tree.TreeNode;

/**
 * What the sections of the domain screens ask: the elements of a collection and the changes to
 * them.
 */
public interface DomainCollectionActionProvider {

    /**
     * The elements (and references) of the collection of this code of the element (the root's for
     * null).
     */
    Collection<DomainElementBasicDto> findCollectionElements(HyperonDomainObjectImpl element, String collectionCode,
                                                            String parentTypeCode, DomainCollectionViewer view);

    HyperonDomainObjectImpl getElement(String path);

    UserManagementService getUserManagementService();

    void elementClicked(DomainElementBasicDto element, TreeNode collectionNode);

    void processAddCopy(DomainTreeElementDto collection, TreeNode collectionNode);

    void processAddReference(DomainTreeElementDto collection, TreeNode collectionNode);

    void save(DomainElementBasicDto element, TreeNode collectionNode, DomainCollectionViewer view);

    /**
     * An edit started (true) or ended on the screen.
     */
    void editionStatus(boolean started);

    void removeElementAndReferences(DomainElementBasicDto element, TreeNode collectionNode, List<DomainReferenceDto> references);

    boolean isElementInReference(Integer elementId);

    boolean isUniqueCodeInCollection(DomainElementBasicDto element, String parentPath, String collectionCode);
}
