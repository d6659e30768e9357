/*
 * A confirm dialog that edits the description of an existing region version through a buffered
 * one-field form. On accept it commits the form and saves through the service only when the text
 * differs from the value held at construction. After a save it reports true to the optional
 * handler. It then closes, so an unchanged description closes without calling the service or the
 * handler.
 */
package pl.dormezo.mpp.ui.region;

import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.data.fieldgroup.FieldGroup;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.BinderUtils;

public class RegionVersionDescriptionWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 5369669619408271391L;

    private static final Logger LOGGER = LoggerFactory.getLogger(RegionVersionDescriptionWindow.class);

    private VerticalLayout layout;

    private transient RegionService service;

    private BeanFieldGroup<RegionVersionDto> binder;

    private transient MessageBoxResultHandler handler;

    private String previousDescription;

    /**
     * previousDescription is read from the DTO itself. Because the binder is buffered, the DTO
     * still holds the original text until accept commits.
     */
    public RegionVersionDescriptionWindow(RegionService service, RegionVersionDto dto, MessageBoxResultHandler handler) {
        this.service = service;
        this.handler = handler;
        initBinder(dto);
        initLayout();
        previousDescription = dto.getDescription();
    }

    @Override
    public void accept() {
        BinderUtils.setValidationVisible(true, binder);
        try {
            binder.commit();
            // StringUtils.equals treats two nulls as equal, so null to null is no change, while
            // null to an empty string counts as a change.
            if (!StringUtils.equals(previousDescription, binder.getItemDataSource().getBean().getDescription())) {
                service.updateVersionDescription(binder.getItemDataSource().getBean());
                if (handler != null) {
                    handler.handleResult(true);
                }
            }
            // Reached on both the changed and unchanged paths, but not when commit throws; then
            // the error is only logged and the dialog stays open.
            close();
        } catch (FieldGroup.CommitException e) {
            LOGGER.error("Version description error", e);
        }
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setWidth(450, Unit.PIXELS);
        setHeight(180, Unit.PIXELS);
        setCaption(Messages.message("region.version.descriptionDialog.title"));
    }

    @Override
    protected Component initBodyComponent() {
        layout = new VerticalLayout();
        return layout;
    }

    private void initLayout() {
        layout.addComponent(BinderUtils.createTextField(binder, Messages.message("region.desc"), "description"));
    }

    private void initBinder(RegionVersionDto dto) {
        binder = new BeanFieldGroup<>(RegionVersionDto.class);
        binder.setItemDataSource(dto);
        binder.setBuffered(true);
        BinderUtils.setValidationVisible(false, binder);
    }

}
