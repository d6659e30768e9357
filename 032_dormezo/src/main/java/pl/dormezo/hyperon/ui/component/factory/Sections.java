/*
 * Wraps content under a caption in an AccordionSection that is stretched to the full width of its
 * container.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import pl.dormezo.mpp.util.ui.AccordionSection;

public final class Sections {

    private Sections() {
        throw new UnsupportedOperationException();
    }

    public static AccordionSection newSectionWithBody(Component content, String caption) {
        AccordionSection accordionSection = new AccordionSection(content, caption, true);
        accordionSection.setWidth(100, Sizeable.Unit.PERCENTAGE);
        return accordionSection;
    }
}
