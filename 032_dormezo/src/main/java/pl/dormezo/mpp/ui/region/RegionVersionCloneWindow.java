/*
 * A confirm dialog that clones a region version. It fills a buffered form with the region's next
 * version number and shows how many objects the source version holds. On accept it checks that the
 * entered number is still free, closes, and runs the clone in a progress window.
 * CloneRegionProcess does the cloning: it reads the committed bean from the shared binder, passes
 * it to the facade with the progress listener, then reloads the service's version cache.
 * initLayout relies on the layout field, which is assigned only in initBodyComponent.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.component.dialog.ProcessProgressWindow;
import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.BinderUtils;
import pl.dormezo.mpp.utils.SpringApplicationContext;

public class RegionVersionCloneWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = -3915255381901875446L;

    private static final Logger LOGGER = LoggerFactory.getLogger(RegionVersionCloneWindow.class);

    private Integer regionId;

    private Integer sourceVersionId;

    private VerticalLayout layout;

    private transient RegionService service;

    private BeanFieldGroup<RegionVersionDto> binder;

    /**
     * Object count of the source version, queried once while the layout is built and shown as
     * label text; it is not refreshed while the dialog is open.
     */
    private long totalObject;

    private transient MessageBoxResultHandler handler;

    /**
     * The service and sourceVersionId fields are assigned first because initBinder uses both of
     * them. initBinder then runs before initLayout, since the text fields created there bind to
     * the binder.
     */
    public RegionVersionCloneWindow(RegionService service, Integer regionId, Integer sourceVersionId, MessageBoxResultHandler handler) {
        this.service = service;
        this.regionId = regionId;
        this.sourceVersionId = sourceVersionId;
        this.handler = handler;
        initBinder(regionId);
        initLayout();
    }

    @Override
    public void accept() {
        // Validation messages stay hidden until the first accept, so an untouched form shows no
        // errors on opening.
        BinderUtils.setValidationVisible(true, binder);
        try {
            // Commit copies the buffered field values into the DTO, or throws CommitException.
            // That exception is only logged, so the dialog stays open for correction.
            binder.commit();
            // A true result means no version of this region uses the number. A taken number shows
            // an error notification and keeps the dialog open.
            if (service.isNumberNotUsed(regionId, binder.getItemDataSource().getBean().getNumber())) {
                // The dialog closes before the security context is checked. A null context
                // therefore ends with only the notification and no clone.
                this.close();
                ProcessProgressWindow progress = new ProcessProgressWindow(Messages.message("region.version.cloneDialog.cloningStatus")).withHandler(handler);
                SecurityContext sc = SecurityHelper.getSecurityContext();
                if (sc == null) {
                    Notification.show("Błąd autoryzacji");
                    return;
                }
                // The captured security context and current UI are handed to the process, so it
                // has them when the progress window runs it.
                progress.runProgress(new CloneRegionProcess(progress, sc, UI.getCurrent()));
            } else {
                Notification.show(Messages.message("region.version.cloneDialog.error.versionWithThisNumberAlreadyExists"), Notification.Type.ERROR_MESSAGE);
            }
        } catch (FieldGroup.CommitException e) {
            LOGGER.error("Version cloning error", e);
        }
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setWidth(555, Unit.PIXELS);
        setHeight(360, Unit.PIXELS);
        setCaption(Messages.message("region.version.cloneDialog.title"));
    }

    @Override
    protected Component initBodyComponent() {
        layout = new VerticalLayout();
        // The first dialog button gets a clone-specific caption and a 180-pixel width.
        getButtons().get(0).setCaption(Messages.message("region.version.cloneDialog.accept"));
        getButtons().get(0).setWidth(180, Unit.PIXELS);
        return layout;
    }

    private void initLayout() {
        layout.addComponent(BinderUtils.createTextField(binder, Messages.message("region.number"), "number"));
        layout.addComponent(BinderUtils.createTextField(binder, Messages.message("region.desc"), "description"));
        layout.addComponent(new Label("<hr />", ContentMode.HTML));

        Label section = new Label(Messages.message("region.version.cloneDialog.sectionTitle"));
        section.setStyleName("boldLabel");
        layout.addComponent(section);

        GridLayout statistic = new GridLayout(2, 1);
        statistic.setSpacing(true);
        statistic.addComponent(new Label(Messages.message("region.version.cloneDialog.object")));
        totalObject = service.countObjectsInVersion(sourceVersionId);
        statistic.addComponent(new Label(totalObject + ""));
        layout.addComponent(statistic);
    }

    private void initBinder(Integer regionId) {
        binder = new BeanFieldGroup<>(RegionVersionDto.class);
        RegionVersionDto dto = new RegionVersionDto();
        // The DTO's id carries the source version id, not a new id, so the facade receives the
        // version to copy together with the target region.
        dto.setId(sourceVersionId);
        dto.setRegionId(regionId);
        // The number is prefilled with the service's suggestion, but the user can change it;
        // accept checks it again.
        dto.setNumber(service.getNumberOfNewVersion(regionId));
        binder.setItemDataSource(dto);
        // Buffered mode keeps edits in the fields until commit, so the DTO changes only on a
        // successful accept.
        binder.setBuffered(true);
        BinderUtils.setValidationVisible(false, binder);
    }

    /**
     * A non-static inner class, so it reads the enclosing dialog's binder and service when it
     * runs.
     */
    class CloneRegionProcess extends ProcessProgressWindow.AbstractProcess {

        CloneRegionProcess(ProcessProgressWindow progressWindow, SecurityContext sc, UI ui) {
            // A qualified superclass constructor call, needed because AbstractProcess is an inner
            // class of ProcessProgressWindow; it binds the process to the given progress window.
            progressWindow.super(sc, ui);
        }

        @Override
        protected void preProcess() {
            //empty implementation
        }

        @Override
        protected void runProcess(ProcessProgressListener listener) {
            // The facade is looked up from the Spring context at run time rather than held as a
            // field.
            MppFacade facade = SpringApplicationContext.getBean(MppFacade.class);
            facade.cloneRegionVersion(binder.getItemDataSource().getBean(), listener);
            // Runs only if cloneRegionVersion returns without throwing.
            service.reloadVersionCache();
        }

        @Override
        protected void postProcess() {
            //empty implementation
        }

    }

}
