package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.ui.tree.TreeNode;

/**
 * The screen of a collection of the domain tree (or of all top collections): its elements, with
 * adding, copying, referring to, renaming and removing them.
 */
@SpringComponent
@UIScope
public class DomainCollectionPresenter extends AbstractDomainCollectionActionProvider {

    private DomainCollectionView view;

    /**
     * Shows the collection of the node (the top collections for null) in the domain screen.
     */
    public void show(TreeNode collectionNode) {
        view = new DomainCollectionView(this, collectionNode);
        presentation.getObject().showContent(view, collectionNode);
    }

    public List<DomainTreeElementDto> findRootCollections(boolean withHidden) {
        List<DomainTreeElementDto> collections = cacheService.findCollections("/");
        if (!withHidden) {
            collections.removeIf(collection -> !collection.isVisible());
        }
        return collections;
    }

    public DomainTreeElementDto getCollection(String collectionCode, String parentTypeCode) {
        return cacheService.getCollection(collectionCode, parentTypeCode);
    }

    @Override
    public void editionStatus(boolean started) {
        if (view != null) {
            view.changeActionStatus(started);
        }
    }
}
