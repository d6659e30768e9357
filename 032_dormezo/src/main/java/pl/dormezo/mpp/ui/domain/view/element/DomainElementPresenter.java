/*
 * Backs the screen of one domain element, one instance per UI. show looks the element up in the
 * inherited cache by the node's path, stores the node and builds a DomainElementView that calls
 * the package-private methods here for data and actions. Each changing action returns early when
 * the inherited checkRight() is false, then delegates to the inherited element or reference
 * services, and most end in refresh, which invalidates the cache and shows the stored node again.
 * Function and parameter names are read straight from the database through JdbcTemplate, and
 * opening one of them goes through the event bus.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.server.Page;
import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl;
import pl.dormezo.mpp.domain.objects.DomainObjectTypeAttributeValueType;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.api.dto.domain.AttributeValue;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementExtraAttrDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.OpenElementDto;
import pl.dormezo.mpp.mp.service.converter.DomainElementConverter;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.util.FakeProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.domain.view.collection.AbstractDomainCollectionActionProvider;
import pl.dormezo.mpp.ui.domain.view.collection.DomainCollectionPresenter;
import pl.dormezo.mpp.ui.domain.view.collection.DomainElementSelectionWindow;
import pl.dormezo.mpp.ui.domain.view.collection.PathResolver;
import pl.dormezo.mpp.ui.domain.view.domaintree.CollectionChildrenProvider;
import pl.dormezo.mpp.ui.extension.component.button.DomainAttrExtensionButtonDetails;
import pl.dormezo.mpp.ui.mp.function.details.FunctionDetailsPresenter;
import pl.dormezo.mpp.ui.mp.parameter.details.ParameterDetailsPresenter;
import pl.dormezo.mpp.ui.mp.parameter.filter.FilterSerializator;
import pl.dormezo.mpp.ui.tree.TreeNode;

/**
 * The screen of one domain element: its basic data, attribute values, extra attributes and
 * collections; cloning, removing, copying attribute values, exporting a product and attaching it
 * to a region version.
 */
@SpringComponent
@UIScope
public class DomainElementPresenter extends AbstractDomainCollectionActionProvider {

    /**
     * One converter held statically for all instances; used only by getCompleteDomainElement.
     */
    private static final DomainElementConverter CONVERTER = new DomainElementConverter();

    /**
     * Handed to every new view, so the grid filters kept per path outlive the view that set them.
     */
    @Autowired
    private DomainFilterValuesHolder filterValuesHolder;

    @Autowired
    private CollectionChildrenProvider collectionChildrenProvider;

    @Autowired
    private DomainExpImpService expImpService;

    @Autowired
    private FilterSerializator filterSerializator;

    @Autowired
    private ParameterFilterService parameterFilterService;

    @Autowired
    private RegionService regionService;

    @Autowired
    private EventBus eventBus;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Opens a collection when it is clicked, and again after an element is deleted.
     */
    @Autowired
    private DomainCollectionPresenter collectionPresenter;

    /**
     * The view built by the last successful show; null until then, which editionStatus checks for.
     */
    private DomainElementView view;

    /**
     * The node last shown successfully; refresh shows it again and delete shows its parent.
     */
    private TreeNode node;

    /**
     * Shows the element of the node in the domain screen.
     */
    public void show(TreeNode elementNode) {
        // The path comes from the node; a null result leaves node and view as they were and only
        // warns.
        HyperonDomainObjectImpl element = cacheService.getElement(PathResolver.getElementPath(elementNode));
        if (element == null) {
            Notification.show(Messages.message("dov.notFound"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        // Set only after the lookup succeeds, so a failed show keeps refresh pointing at the
        // previous element.
        node = elementNode;
        // A new view on every call, also on each refresh; the previous one is dropped.
        view = new DomainElementView(this, elementNode, element, filterValuesHolder);
        presentation.getObject().showContent(view, elementNode);
    }

    DomainElementDto getCompleteDomainElement(String path) {
        return CONVERTER.toCompleteDto(cacheService.getElement(path));
    }

    /**
     * Builds one DTO per collection the cache lists under the element's path, copying its fields.
     * The child count is the element's own children under that collection code: three children
     * under one code give 3 for that collection.
     */
    List<DomainElementCollectionDto> findElementSubCollections(HyperonDomainObjectImpl element) {
        List<DomainElementCollectionDto> collections = new ArrayList<>();
        for (DomainTreeElementDto collection : cacheService.findCollections(element.getPath())) {
            DomainElementCollectionDto dto = new DomainElementCollectionDto();
            dto.setId(collection.getId());
            dto.setCode(collection.getCode());
            dto.setName(collection.getName());
            dto.setVisible(collection.isVisible());
            dto.setMultiple(collection.isMultiple());
            dto.setCollectionParentTypeCode(collection.getCollectionParentTypeCode());
            dto.setHowManyChildren(element.getChildren(collection.getCode()).size());
            collections.add(dto);
        }
        return collections;
    }

    CollectionChildrenProvider getCollectionChildrenProvider() {
        return collectionChildrenProvider;
    }

    void collectionClickedAction(TreeNode collectionNode) {
        collectionPresenter.show(collectionNode);
    }

    /**
     * What an attribute may name: "$f" and a function's code, "$p" and a parameter's code.
     */
    List<String> getFuncParamDictionaryType() {
        // The TreeSet sorts the entries and drops duplicates. A function and a parameter with the
        // same name both stay because of their prefixes, and every "$f " entry sorts before every
        // "$p " one, as 'f' comes before 'p'.
        TreeSet<String> values = new TreeSet<>();
        // Only rows with archive = 0 count; distinct collapses the rows that share a name.
        jdbc.queryForList("select distinct name from function where archive = 0", String.class).forEach(name -> values.add("$f " + name));
        jdbc.queryForList("select distinct name from parameter where archive = 0", String.class).forEach(name -> values.add("$p " + name));
        return new ArrayList<>(values);
    }

    /**
     * With reload false the screen is left as it is; with true, refresh invalidates the cache and
     * shows the stored node again.
     */
    void modify(DomainElementDto dto, List<DomainElementAttributeDto> attributes, boolean reload) {
        // When checkRight() is false nothing is saved and no message is shown by this method.
        if (!checkRight()) {
            return;
        }
        elementService.modifyAttributes(dto.getId(), attributes);
        Notification.show(Messages.message("dov.saved", dto.getCode()));
        if (reload) {
            refresh();
        }
    }

    /**
     * Unlike modify, never refreshes the screen after saving.
     */
    void modifyExtraAttr(DomainElementDto dto, List<DomainElementExtraAttrDto> attributes) {
        if (!checkRight()) {
            return;
        }
        elementService.modifyExtraAttributes(dto.getId(), attributes);
        Notification.show(Messages.message("dov.saved", dto.getCode()));
    }

    /**
     * Copies the attribute values of another element of the same type into this one.
     */
    void processCopyFrom(DomainElementDto dto, String path) {
        if (!checkRight()) {
            return;
        }
        // Candidates come from the element's own collection, without the element itself.
        List<DomainReferenceDto> candidates = sameType(dto);
        DomainElementSelectionWindow window = new DomainElementSelectionWindow(Messages.message("domain.view.attributes.copyFrom"),
                candidates, false);
        // The window allows one choice (false); only the first id is used and an empty selection
        // does nothing.
        window.setSelectionListener(ids -> {
            if (!ids.isEmpty()) {
                // The chosen element is the source and this element the target, so the screen must
                // be refreshed.
                elementService.copyAttributes(ids.get(0), dto.getId());
                refresh();
            }
        });
        window.open();
    }

    /**
     * Copies this element's attribute values into other elements of the same type.
     */
    void processCopyTo(DomainElementDto dto, String path) {
        if (!checkRight()) {
            return;
        }
        List<DomainReferenceDto> candidates = sameType(dto);
        DomainElementSelectionWindow window = new DomainElementSelectionWindow(Messages.message("domain.view.attributes.copyTo"),
                candidates, true);
        // The window allows many choices (true); this element is the source for each one. The
        // message gives the count, 0 when nothing was chosen, and there is no refresh because this
        // element does not change.
        window.setSelectionListener(ids -> {
            ids.forEach(id -> elementService.copyAttributes(dto.getId(), id));
            Notification.show(Messages.message("dov.copiedTo", ids.size()));
        });
        window.open();
    }

    /**
     * The service's result is copied into a new ArrayList before removeIf, so it can be changed
     * whatever kind of list findCandidates returns.
     */
    private List<DomainReferenceDto> sameType(DomainElementDto dto) {
        List<DomainReferenceDto> candidates = new ArrayList<>(referenceService.findCandidates(dto.getCollectionId()));
        candidates.removeIf(candidate -> candidate.getId().equals(dto.getId()));
        return candidates;
    }

    /**
     * The stored value is parsed; a LITERAL names nothing, so nothing is opened.
     */
    void navigateToAttributeRef(DomainElementAttributeDto attribute) {
        AttributeValue value = new AttributeValue(attribute.getValue());
        if (value.getType() != DomainObjectTypeAttributeValueType.LITERAL) {
            navigateToAttributeRef(value.getType(), value.getRefName());
        }
    }

    /**
     * Opens the function or parameter of this code.
     */
    void navigateToAttributeRef(DomainObjectTypeAttributeValueType type, String code) {
        // Every type other than FUNCTION is looked up in the parameter table.
        String table = type == DomainObjectTypeAttributeValueType.FUNCTION ? "function" : "parameter";
        // Only head rows with archive = 0 match, lowest id first; the code is bound as a query
        // parameter.
        List<Integer> ids = jdbc.queryForList("select id from " + table + " where name = ? and head = 1 and archive = 0 order by id",
                Integer.class, code);
        if (ids.isEmpty()) {
            Notification.show(Messages.message("common.reference.broken"), Notification.Type.WARNING_MESSAGE);
            return;
        }
        // The lowest matching id fills both id arguments.
        OpenElementDto open = new OpenElementDto(ids.get(0), code, ids.get(0));
        eventBus.fireEvent(type == DomainObjectTypeAttributeValueType.FUNCTION
                ? Event.newShowEvent(FunctionDetailsPresenter.class, open)
                : Event.newShowEvent(ParameterDetailsPresenter.class, open));
    }

    /**
     * No extension buttons are configured for domain elements.
     */
    boolean hasExtensionComponents(DomainElementDto dto) {
        // getExtensionButtons returns a new empty list, so this is false.
        return !getExtensionButtons().isEmpty();
    }

    List<DomainAttrExtensionButtonDetails> getExtensionButtons() {
        return new ArrayList<>();
    }

    void redirect(String url) {
        // "_blank" opens the url in a new browser window or tab.
        Page.getCurrent().open(url, "_blank");
    }

    void exchange(DomainAttrExtensionButtonDetails details) {
        Notification.show(details.getCaption());
    }

    /**
     * References are removed before the element is deleted, and the tree is reloaded before a
     * collection is shown.
     */
    void delete(DomainElementDto dto, List<DomainReferenceDto> references) {
        if (!checkRight()) {
            return;
        }
        referenceService.removeReferences(references);
        elementService.delete(dto.getId());
        presentation.getObject().reloadTree();
        // node is null when show never succeeded, and so is the parent of a root node.
        TreeNode collectionNode = node == null ? null : node.getParentNode();
        // The parent is shown again only when it is a collection node; in every other case
        // show(null) is called.
        if (collectionNode != null && DomainCollectionPresenter.class.equals(collectionNode.getPresenterClass())) {
            collectionPresenter.show(collectionNode);
        } else {
            collectionPresenter.show(null);
        }
    }

    void cloneObject(DomainElementDto dto) {
        if (!checkRight()) {
            return;
        }
        // Unlike most actions here, this one does not end in refresh; it calls the inherited
        // changed().
        elementService.cloneElement(dto.getId());
        Notification.show(Messages.message("dov.cloned", dto.getCode()));
        changed();
    }

    DomainExpImpService getExpImpService() {
        return expImpService;
    }

    FilterSerializator getFilterSerializator() {
        return filterSerializator;
    }

    ParameterFilterService getParameterFilterService() {
        return parameterFilterService;
    }

    RegionService getRegionService() {
        return regionService;
    }

    /**
     * dto is not used; the stored node is shown again.
     */
    void reloadAfterRegionSet(DomainElementDto dto) {
        refresh();
    }

    /**
     * Domain elements are changed directly, never in a work session.
     */
    boolean isSessionActive() {
        return false;
    }

    void detachRegion(Integer elementId) {
        if (!checkRight()) {
            return;
        }
        // A FakeProcessProgressListener is passed as the progress listener, and the cache is
        // invalidated straight after the detach.
        regionService.detach(MpElementType.DOMAIN_OBJECT, elementId, new FakeProcessProgressListener());
        cacheService.invalidate();
        refresh();
    }

    /**
     * Before the first successful show, only the invalidation happens.
     */
    private void refresh() {
        cacheService.invalidate();
        if (node != null) {
            show(node);
        }
    }

    @Override
    public void editionStatus(boolean started) {
        if (view != null) {
            view.changeActionStatus(started);
        }
    }

    /**
     * The type of the element (for a node built without it).
     */
    static Integer typeOf(HyperonDomainObjectImpl element) {
        // instanceof is false for null or any other collection type, so the result is null then.
        return element.getCollection() instanceof HyperonDomainObjectTypeImpl
                ? ((HyperonDomainObjectTypeImpl) element.getCollection()).getCollectionType() : null;
    }

    /**
     * A new empty filter on every call.
     */
    ParameterFilterDto newFilter() {
        return new ParameterFilterDto();
    }
}
