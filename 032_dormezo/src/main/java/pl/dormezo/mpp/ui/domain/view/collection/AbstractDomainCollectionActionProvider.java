/*
 * Implements the actions shared by the collection and element screens by delegating to the domain
 * cache, element and reference services. Each modifying action first calls checkRight, which shows
 * a warning and stops the action when the user lacks the modification right. After a change,
 * changed reloads the tree and refreshes the content through the UI's DomainPresentationPresenter,
 * which is fetched from an ObjectProvider on each use. Element paths are built from tree nodes by
 * PathResolver before they are passed to the services. Subclasses supply editionStatus.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.ui.Notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.domain.DomainElementService;
import pl.dormezo.mpp.mp.service.domain.DomainReferenceService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.domain.view.DomainPresentationPresenter;
import pl.dormezo.mpp.ui.tree.TreeNode;

/**
 * What the collection and element screens of the domain share: the elements of collections, and
 * adding, copying, referring to, renaming and removing them.
 */
public abstract class AbstractDomainCollectionActionProvider implements DomainCollectionActionProvider {

    @Autowired
    protected DomainCacheService cacheService;

    @Autowired
    protected DomainElementService elementService;

    @Autowired
    protected DomainReferenceService referenceService;

    @Autowired
    protected UserManagementService userManagementService;

    /**
     * The ObjectProvider resolves the presenter each time getObject is called, instead of
     * injecting one instance when this bean is created.
     */
    @Autowired
    protected ObjectProvider<DomainPresentationPresenter> presentation;

    /**
     * Gives the same answer as checkRight but shows no notification.
     */
    public boolean isWriteAccessAndHasHyperonStudioModificationRight() {
        return UserRoleChecker.hasHyperonStudioModificationRight();
    }

    /**
     * The id of the element holding the collection of this node (null for the root's).
     */
    public Integer getParentId(TreeNode collectionNode) {
        if (collectionNode == null || collectionNode.getParentNode() == null) {
            return null;
        }
        // Only Integer item ids count; a parent node carrying any other kind of id also gives
        // null.
        Object id = collectionNode.getParentNode().getItemId();
        return id instanceof Integer ? (Integer) id : null;
    }

    public DomainReferenceService getDomainReferenceService() {
        return referenceService;
    }

    @Override
    public Collection<DomainElementBasicDto> findCollectionElements(HyperonDomainObjectImpl element, String collectionCode,
                                                                   String parentTypeCode, DomainCollectionViewer view) {
        // Copying into a new ArrayList hands the caller its own list, which it can change freely.
        return new ArrayList<>(elementService.findCollectionElements(element, collectionCode, parentTypeCode));
    }

    @Override
    public HyperonDomainObjectImpl getElement(String path) {
        return cacheService.getElement(path);
    }

    @Override
    public UserManagementService getUserManagementService() {
        return userManagementService;
    }

    @Override
    public void elementClicked(DomainElementBasicDto element, TreeNode collectionNode) {
        // An element that is still new has no stored path, so clicking it opens nothing.
        if (element.isNew()) {
            return;
        }
        String path;
        if (element instanceof DomainReferenceDto) {
            // A broken reference has no target to open, so only a notification is shown.
            if (((DomainReferenceDto) element).isBroken()) {
                Notification.show(Messages.message("common.reference.broken"));
                return;
            }
            path = ((DomainReferenceDto) element).getPath();
        } else {
            // The element's own collection code wins; otherwise the node's code is used, and with
            // no node the code is null.
            String collectionCode = element.getCollectionCode() != null ? element.getCollectionCode()
                    : collectionNode == null ? null : collectionNode.getCollectionCode();
            // Example: a node whose element path is "/coll[a]/", collection "sub" and element code
            // "x" give "/coll[a]/sub[x]/"; with a null node the path starts at "/", giving
            // "/sub[x]/".
            path = PathResolver.getElementPath(collectionNode) + collectionCode + "[" + element.getCode() + "]/";
        }
        // The cache service normalizes the path, and a trailing slash is then added before the
        // presenter opens it.
        presentation.getObject().openPath(DomainCacheService.normalize(path) + "/");
    }

    @Override
    public void processAddCopy(DomainTreeElementDto collection, TreeNode collectionNode) {
        if (!checkRight()) {
            return;
        }
        List<DomainReferenceDto> candidates = referenceService.findCandidates(collection.getId());
        DomainElementSelectionWindow window = new DomainElementSelectionWindow(
                Messages.message("domain.view.collection.copyElement.button"), candidates, false);
        // The window allows a single selection, so at most one id arrives; each chosen id is
        // copied into this collection under the element at the node's path.
        window.setSelectionListener(ids -> {
            for (Integer id : ids) {
                elementService.copyInto(id, PathResolver.getElementPath(collectionNode), collection.getId());
            }
            changed();
        });
        window.open();
    }

    @Override
    public void processAddReference(DomainTreeElementDto collection, TreeNode collectionNode) {
        // A reference needs an owning element id, and a root collection has none, so nothing
        // happens there; that test comes first, so no access warning is shown in that case.
        Integer parentId = getParentId(collectionNode);
        if (parentId == null || !checkRight()) {
            return;
        }
        List<DomainReferenceDto> candidates = referenceService.findCandidates(collection.getId());
        HyperonDomainObjectImpl parent = cacheService.getElement(PathResolver.getElementPath(collectionNode));
        // When the owning element is not in the cache, an empty set of codes is passed to the
        // window.
        Set<String> codesOfChildren = parent == null ? new HashSet<>()
                : elementService.findCollectionElements(parent, collection.getCode(), collection.getCollectionParentTypeCode()).stream()
                .map(DomainElementBasicDto::getCode).collect(Collectors.toSet());
        DomainReferenceSelectionWindow window = new DomainReferenceSelectionWindow(Messages.message("domain.view.collection.addReference"),
                new HashSet<>(candidates), codesOfChildren);
        window.setSelectionListener(ids -> {
            // The chosen ids are mapped back to paths by filtering the candidate list, so the
            // paths keep the candidates' order and only candidate paths are sent.
            List<String> paths = candidates.stream().filter(candidate -> ids.contains(candidate.getId()))
                    .map(DomainReferenceDto::getPath).collect(Collectors.toList());
            elementService.addReferences(parentId, collection.getId(), paths);
            changed();
        });
        window.open();
    }

    @Override
    public void save(DomainElementBasicDto element, TreeNode collectionNode, DomainCollectionViewer view) {
        if (!checkRight()) {
            return;
        }
        // After saving, only the viewer's collection and the tree are refreshed, not the whole
        // content as changed does; a null view skips the viewer step.
        elementService.save(element, PathResolver.getElementPath(collectionNode));
        if (view != null) {
            view.refresh(element.getCollectionId());
        }
        presentation.getObject().reloadTree();
    }

    @Override
    public void removeElementAndReferences(DomainElementBasicDto element, TreeNode collectionNode, List<DomainReferenceDto> references) {
        if (!checkRight()) {
            return;
        }
        // Removing a reference touches only that reference. For a real element, the references
        // passed in are removed first, and then the element is deleted.
        if (element instanceof DomainReferenceDto) {
            elementService.removeReference(element.getId());
        } else {
            referenceService.removeReferences(references);
            elementService.delete(element.getId());
        }
        changed();
    }

    @Override
    public boolean isElementInReference(Integer elementId) {
        return elementService.isElementInReference(elementId);
    }

    @Override
    public boolean isUniqueCodeInCollection(DomainElementBasicDto element, String parentPath, String collectionCode) {
        return elementService.isUniqueCodeInCollection(element, parentPath, collectionCode);
    }

    /**
     * The domain changed: the tree and the screen shown are built again.
     */
    protected void changed() {
        // The tree is reloaded before the content is refreshed.
        presentation.getObject().reloadTree();
        presentation.getObject().refreshContent();
    }

    /**
     * Being static, this check can run without any injected service; it returns false after
     * showing a warning.
     */
    protected static boolean checkRight() {
        if (!UserRoleChecker.hasHyperonStudioModificationRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
}
