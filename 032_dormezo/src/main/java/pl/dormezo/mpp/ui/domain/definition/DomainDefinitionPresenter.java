/*
 * Backs the domain-definition screen: the view calls these methods to read and change types,
 * collections and attributes, and each call is passed on to the definition service. Every change
 * first calls checkRight, which warns and refuses when the user lacks the modification right.
 * After a change the view is updated, so showView must have created the view first. Uniqueness and
 * usage checks are plain lookups with no right check, and the default-value hints come from direct
 * database queries instead of the service.
 */
package pl.dormezo.mpp.ui.domain.definition;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import pl.dormezo.mpp.mp.api.dto.domain.AttributeValue;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementInfo;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.service.domain.DomainDefinitionService;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The domain model of the user's profile: types (one of them the root), and for the chosen type its
 * collections and attributes.
 */
@SpringComponent
@UIScope
@Navigateable("/domain/definition")
public class DomainDefinitionPresenter implements ShowablePresenter {

    @Autowired
    private DomainDefinitionService definitionService;

    @Autowired
    private DomainExpImpService expImpService;

    @Autowired
    private UserManagementService userManagementService;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Null until showView runs; the changing methods call it, so they need the screen to be shown
     * first.
     */
    private DomainDefinitionView view;

    @Override
    public void showView(ShowEventParameters parameters) {
        view = new DomainDefinitionView(this);
        UIUtils.setMainContent(view);
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    UserManagementService getUserManagementService() {
        return userManagementService;
    }

    DomainExpImpService getExpImpService() {
        return expImpService;
    }

    /**
     * Returns the same service as getExpImpService.
     */
    DomainExpImpService getDomainImportFacade() {
        return expImpService;
    }

    // ---- types ----

    Collection<DomainTypeDto> getTypeList() {
        return definitionService.getTypes();
    }

    /**
     * Makes the same service call as getTypeList.
     */
    List<DomainTypeDto> getTypeToCombo() {
        return definitionService.getTypes();
    }

    boolean isRootSet() {
        return definitionService.isRootSet();
    }

    boolean isDomainEmpty() {
        return definitionService.isDomainEmpty();
    }

    void setAsRoot(Integer typeId) {
        // A null id does nothing; without the right a warning is shown and nothing changes.
        if (typeId == null || !checkRight()) {
            return;
        }
        try {
            definitionService.setAsRoot(typeId);
            view.refresh();
        } catch (IllegalStateException e) {
            Notification.show(Messages.message("domainDefinition.dt.domain.exist.message"), Notification.Type.WARNING_MESSAGE);
        }
    }

    boolean isUniqueCode(String code, Integer id) {
        return definitionService.isUniqueTypeCode(code, id);
    }

    boolean isValidToRemove(DomainTypeDto type) {
        return definitionService.isValidToRemove(type);
    }

    void save(DomainTypeDto type) {
        if (!checkRight()) {
            return;
        }
        // A new type is added to the view from the stored copy; an edited one only triggers a
        // refresh, with false where remove passes true.
        boolean created = type.isNew();
        DomainTypeDto stored = definitionService.save(type);
        if (created) {
            view.addType(stored);
        } else {
            view.refreshViewAfterEdition(false);
        }
    }

    void remove(DomainTypeDto type) {
        if (!checkRight()) {
            return;
        }
        definitionService.remove(type);
        view.refreshViewAfterEdition(true);
    }

    // ---- collections ----

    Collection<DomainTypeCollectionDto> getCollectionList(Integer typeId) {
        return definitionService.getCollections(typeId);
    }

    void saveCollectionOrder(Integer typeId, Collection<Integer> ids) {
        if (checkRight()) {
            definitionService.saveCollectionOrder(typeId, ids);
        }
        // Refreshed even when the right is missing, so the view is rebuilt from the service
        // whether or not the new order was stored.
        view.refreshCollection();
    }

    void save(DomainTypeCollectionDto collection) {
        if (!checkRight()) {
            return;
        }
        boolean created = collection.isNew();
        DomainTypeCollectionDto stored = definitionService.save(collection);
        if (created) {
            view.addTypeCollection(stored);
        } else {
            view.refreshCollection();
        }
    }

    void remove(DomainTypeCollectionDto collection) {
        if (checkRight()) {
            definitionService.remove(collection);
        }
        // As with the order, the collection list is refreshed whether or not the removal ran.
        view.refreshCollection();
    }

    boolean isUniqueCodeInCollection(Integer typeId, String code, Integer id) {
        return definitionService.isUniqueCodeInCollection(typeId, code, id);
    }

    boolean isMoreThanOneElementPerCollection(Integer collectionId) {
        return definitionService.isMoreThanOneElementPerCollection(collectionId);
    }

    boolean isCollectionUsedInConfiguration(Integer collectionId) {
        return definitionService.isCollectionUsedInConfiguration(collectionId);
    }

    List<DomainElementInfo> getElementsColl(Integer collectionId) {
        return definitionService.getElementsOfCollection(collectionId);
    }

    // ---- attributes ----

    Collection<DomainTypeAttributeDto> getAttributeList(Integer typeId) {
        return definitionService.getAttributes(typeId);
    }

    void saveAttributeOrder(Integer typeId, Collection<Integer> ids) {
        // Unlike the collection order, the view is not refreshed here.
        if (checkRight()) {
            definitionService.saveAttributeOrder(typeId, ids);
        }
    }

    void saveAttributeOrder(Integer typeId, List<String> groupOrder, Map<String, List<String>> attributeOrder) {
        if (checkRight()) {
            definitionService.saveAttributeOrder(typeId, groupOrder, attributeOrder);
        }
    }

    Map<String, List<String>> getAttributeOrder(Integer typeId) {
        return definitionService.getAttributeOrder(typeId);
    }

    void save(DomainTypeAttributeDto attribute, DomainTypeAttributeActions action, AttributeValue previousDefault) {
        if (!checkRight()) {
            return;
        }
        // previousDefault is handed to the service along with the action; the attribute list is
        // refreshed only after a save that ran.
        definitionService.save(attribute, action, previousDefault);
        view.refreshAttribute();
    }

    void remove(DomainTypeAttributeDto attribute) {
        if (checkRight()) {
            definitionService.remove(attribute);
        }
        // Refreshed even without the right, as for collections.
        view.refreshAttribute();
    }

    int eraseAttribute(DomainTypeAttributeDto attribute) {
        // Without the right nothing is erased and 0 is returned.
        return checkRight() ? definitionService.eraseAttribute(attribute) : 0;
    }

    boolean isUniqueCodeInAttribute(Integer typeId, String code, Integer id) {
        return definitionService.isUniqueCodeInAttribute(typeId, code, id);
    }

    List<DomainElementInfo> getElementsAttr(Integer attributeId) {
        return definitionService.getElementsWithAttribute(attributeId);
    }

    List<DomainElementInfo> getElementsInOpenSession(Integer attributeId) {
        return definitionService.getElementsInOpenSession(attributeId);
    }

    /**
     * What a default value may name: "$f" and a function's code, "$p" and a parameter's code.
     */
    List<String> getFunParamList() {
        // A TreeSet drops duplicates and sorts the joined lists, so functions come before
        // parameters: "$f calc" sorts before "$p calc" because 'f' precedes 'p'.
        Collection<String> values = new TreeSet<>();
        // Only rows with archive = 0 are listed; distinct removes repeated names within each
        // table.
        jdbc.queryForList("select distinct name from function where archive = 0", String.class).forEach(name -> values.add("$f " + name));
        jdbc.queryForList("select distinct name from parameter where archive = 0", String.class).forEach(name -> values.add("$p " + name));
        return new ArrayList<>(values);
    }

    /**
     * Shows the access-denied warning itself, so callers only return when it yields false.
     */
    private static boolean checkRight() {
        if (!UserRoleChecker.hasHyperonStudioModificationRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
}
