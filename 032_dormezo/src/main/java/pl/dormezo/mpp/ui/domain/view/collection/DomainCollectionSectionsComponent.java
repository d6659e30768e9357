/*
 * Builds one DomainCollectionElementComponent per collection and adds each to the given layout in
 * list order. It keeps them in a LinkedHashMap keyed by the collection id as a string, so refresh
 * can find a section by id and action-status changes reach every section. initSections must run
 * before the other methods, which read the map it creates.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.vaadin.ui.Layout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.ui.tree.TreeNode;

/** Collection Sections Component*/
public class DomainCollectionSectionsComponent {

    private Map<String, DomainCollectionElementComponent> collectionSections;

    void initSections(List<DomainTreeElementDto> collections, Layout mainLayout, DomainCollectionActionProvider actionProvider, TreeNode parentNode, DomainCollectionViewer view, HyperonDomainObjectImpl domainElement) {
        collectionSections = new LinkedHashMap<>();
        for (DomainTreeElementDto collection : collections) {
            DomainCollectionElementComponent section = new DomainCollectionElementComponent(actionProvider, collection, parentNode, view, domainElement);
            collectionSections.put(Integer.toString(collection.getId()), section);
            mainLayout.addComponent(section);
        }
    }

    /**
     * collectionId must be one given to initSections; otherwise get returns null and the call
     * throws.
     */
    public void refresh(int collectionId) {
        collectionSections.get(Integer.toString(collectionId)).refresh(true);
    }

    /**
     * A started edit disables the add buttons in every section; ending it lets each section
     * recheck its own rules.
     */
    void changeActionStatus(boolean editionStarted) {
        for (Map.Entry<String, DomainCollectionElementComponent> section : collectionSections.entrySet()) {
            section.getValue().changeActionStatus(!editionStarted);
        }
    }
}
