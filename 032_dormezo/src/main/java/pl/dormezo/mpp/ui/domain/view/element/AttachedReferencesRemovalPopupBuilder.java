/*
 * Builds the body of the removal dialog from a list of references. The confirmation label is
 * always present; a non-empty list also adds a count label and an HTML list of the references. The
 * reference service is only held here and handed to classes in the same package.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.service.domain.DomainReferenceService;
import pl.dormezo.mpp.ui.Messages;

/**
 * The body of the dialog confirming the removal of an element: the question, and the references
 * pointing at it that go with it.
 */
public class AttachedReferencesRemovalPopupBuilder {

    private final DomainReferenceService referenceService;

    public AttachedReferencesRemovalPopupBuilder(DomainReferenceService referenceService) {
        this.referenceService = referenceService;
    }

    public VerticalLayout buildContentBasedOn(List<DomainReferenceDto> references) {
        VerticalLayout content = new VerticalLayout();
        content.setMargin(false);
        content.addComponent(new Label(Messages.message("dov.deletePopup.confirmationMessage")));
        if (!references.isEmpty()) {
            // Code and parent path are HTML-escaped because the list label renders HTML. Example:
            // code "x" with parent "/a[b]/" gives "<li>x ← /a[b]/</li>", and a null parent path
            // shows as "null".
            StringBuilder list = new StringBuilder("<ul>");
            for (DomainReferenceDto reference : references) {
                list.append("<li>").append(StringEscapeUtils.escapeHtml4(reference.getCode())).append(" \u2190 ")
                        .append(StringEscapeUtils.escapeHtml4(String.valueOf(reference.getParentPath()))).append("</li>");
            }
            list.append("</ul>");
            // The count label is plain text; only the list below is rendered as HTML.
            content.addComponent(new Label(Messages.message("dov.deletePopup.references", references.size()), ContentMode.TEXT));
            content.addComponent(new Label(list.toString(), ContentMode.HTML));
        }
        return content;
    }

    DomainReferenceService getReferenceService() {
        return referenceService;
    }
}
