package pl.dormezo.mpp.ui.domain.view.collection;

/**
 * A screen showing collections of elements, told of their changes.
 */
public interface DomainCollectionViewer {

    /**
     * The collection of this id changed (null: the element shown is gone).
     */
    void refresh(Integer collectionId);

    void setCollectionElementRemoved();
}
