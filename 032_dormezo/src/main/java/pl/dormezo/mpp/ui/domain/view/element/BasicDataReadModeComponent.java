/*
 * Clears the component's layout and fills it with a read-only form of captioned labels for the
 * element's code, name, type, path and region, so calling initLayout again replaces the form
 * rather than adding a second one.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.ui.FormLayout;
import com.vaadin.ui.Label;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * The element's basic data, read-only: code, name, type, path and region version.
 */
class BasicDataReadModeComponent {

    private final DomainElementBasicDataComponent component;

    private final transient DomainElementDto dto;

    BasicDataReadModeComponent(DomainElementBasicDataComponent component, DomainElementDto dto) {
        this.component = component;
        this.dto = dto;
    }

    void initLayout() {
        component.clearLayout();
        FormLayout form = new FormLayout();
        form.setMargin(false);
        form.addComponents(label("domain.view.collection.code", dto.getCode()),
                label("domain.view.collection.name", dto.getName()),
                label("dov.type", StringUtils.defaultString(dto.getTypeCode())
                        + (StringUtils.isBlank(dto.getTypeName()) ? "" : " - " + dto.getTypeName())),
                label("common.path", dto.getPath()),
                label("region.region", dto.getRegion() == null ? Messages.message("region.none") : dto.getRegion() + "/" + dto.getRegionVersion()));
        component.addComponents(form);
    }

    private static Label label(String captionKey, String value) {
        // A null value shows as an empty label.
        Label label = new Label(StringUtils.defaultString(value));
        label.setCaption(Messages.message(captionKey));
        return label;
    }
}
