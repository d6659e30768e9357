/*
 * Backs the superpack screen: each show builds a fresh SuperpackExportView around this presenter.
 * The view then asks it for profile codes, the region and export services, and whether the work
 * session has changes. Imports are run through it after a rights check. As a UI-scoped bean there
 * is one instance per browser UI, so the currentFunction flag is kept separately for each UI.
 */
package pl.dormezo.mpp.ui.administration.superpack;

import com.vaadin.spring.annotation.SpringComponent;
import com.vaadin.spring.annotation.UIScope;
import com.vaadin.ui.Notification;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.superpack.export.SuperpackExportService;
import pl.dormezo.mpp.superpack.imports.SuperpackImportService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.ShowablePresenter;
import pl.dormezo.mpp.ui.UIUtils;
import pl.dormezo.mpp.ui.bus.Navigateable;
import pl.dormezo.mpp.ui.bus.event.ShowEventParameters;
import pl.dormezo.mpp.ui.bus.event.UpdateTreeParameters;

/**
 * The superpack screen: composing a pack's steps, checking its definition against the schemas,
 * saving it as a draft, building it (a ZIP with the data of its loading steps), and loading a draft
 * or importing a built pack.
 */
@SpringComponent
@UIScope
@Navigateable("/superpack")
public class SuperpackExportPresenter implements ShowablePresenter {

    @Autowired
    private RegionService regionService;

    @Autowired
    private DomainProfileService profileService;

    @Autowired
    private WorkSessionService workSessionService;

    @Autowired
    private SuperpackExportService exportService;

    @Autowired
    private SuperpackImportService importService;

    /**
     * A flag that the view sets and reads through the package-private accessors below.
     */
    private boolean currentFunction;

    @Override
    public void showView(ShowEventParameters parameters) {
        // Every show replaces the main content with a new view, so any state held by an earlier
        // view is not reused.
        UIUtils.setMainContent(new SuperpackExportView(this));
    }

    @Override
    public UpdateTreeParameters getUpdateTreeParameters(ShowEventParameters parameters) {
        // Opening this screen leaves the menu selection as it was.
        return UpdateTreeParameters.createUnchangedPath();
    }

    /**
     * Collects the profile codes sorted, with duplicate codes merged.
     */
    Set<String> getAllProfiles() {
        Set<String> profiles = new TreeSet<>();
        for (DomainProfileDto profile : profileService.getAll()) {
            profiles.add(profile.getCode());
        }
        return profiles;
    }

    RegionService getRegionService() {
        return regionService;
    }

    SuperpackExportService getExportService() {
        return exportService;
    }

    /**
     * Whether the user's work session holds changes (a pack is built from published elements).
     */
    boolean isSessionActive() {
        WorkSession session = workSessionService.getWorkSession(false);
        // A missing session and a session with no elements both count as having no changes.
        return session != null && !session.getElements().isEmpty();
    }

    void setCurrentFunction(boolean currentFunction) {
        this.currentFunction = currentFunction;
    }

    boolean isCurrentFunction() {
        return currentFunction;
    }

    /**
     * Imports a built superpack (with the right to); returns what each step did.
     */
    public List<String> importSuperpack(InputStream pack) throws IOException {
        // Access is refused only when the user has neither the superpack import right nor the
        // studio modification right. In that case a warning is shown, the stream is not read, and
        // an empty list is returned.
        if (!UserRoleChecker.hasRight(SystemRights.SUPERPACK_IMPORT) && !UserRoleChecker.hasHyperonStudioModificationRight()) {
            Notification.show(Messages.message("authentication.login.accessDenied"), Notification.Type.WARNING_MESSAGE);
            return new ArrayList<>();
        }
        // Any IOException raised while reading or applying the pack passes straight to the caller.
        return importService.importPack(pack);
    }
}
