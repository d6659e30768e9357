/*
 * Shows one right together with the roles that give it, and lets the user save it, remove it or go
 * back. save stores the right, then resets the caller's set of original roles to the saved ones.
 * remove deletes the right by id and returns to the rights list.
 */
package pl.dormezo.mpp.ui.authorization.rights;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;
import com.vaadin.v7.data.util.BeanItem;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.service.authorization.SystemRightManagementService;
import pl.dormezo.mpp.mp.service.authorization.SystemRoleManagementService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.EventBus;
import pl.dormezo.mpp.ui.bus.event.Event;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * A right (a new one when none is given) and the roles that give it.
 */
@SpringComponent
@UIScope
public class SystemRightDetailsPresenter implements ShowablePresenter {

    @Autowired
    private SystemRightManagementService rightService;

    @Autowired
    private SystemRoleManagementService roleService;

    @Autowired
    private EventBus eventBus;

    @Override
    public void showView(ShowEventParameters parameters) {
        // A null payload also fails instanceof, so editRight(null) in the list opens a blank
        // right.
        SystemRightDto right = parameters.getOther() instanceof SystemRightDto ? (SystemRightDto) parameters.getOther() : new SystemRightDto();
        UIUtils.setMainContent(new SystemRightDetailsView(this, new BeanItem<>(right)));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        return UpdateTreeParameters.createUnchangedPath();
    }

    List<SystemRole> getAllRoles() {
        return roleService.getAll();
    }

    /**
     * The id is passed along with the code; for a new right it is whatever the new DTO holds.
     */
    boolean isCodeUsed(String code, Integer id) {
        return rightService.isCodeUsed(code, id);
    }

    /**
     * Stores the right with the roles now chosen for it (primaryRoles: those it had before).
     */
    void save(SystemRightDto right, Set<SystemRole> primaryRoles) {
        rightService.save(right);
        // From here on, the caller's set holds the roles just saved, and these become the baseline
        // for further changes.
        primaryRoles.clear();
        primaryRoles.addAll(right.getRoles());
        Notification.show(Messages.message("common.save.success"));
    }

    void remove(Integer id) {
        rightService.remove(id);
        eventBus.fireEvent(Event.newShowEvent(SystemRightListPresenter.class));
    }

    void processBack() {
        // Goes back through the bus history when it has one, and otherwise opens the rights list.
        if (eventBus.isBackNavigation()) {
            eventBus.fireBack();
        } else {
            eventBus.fireEvent(Event.newShowEvent(SystemRightListPresenter.class));
        }
    }
}
