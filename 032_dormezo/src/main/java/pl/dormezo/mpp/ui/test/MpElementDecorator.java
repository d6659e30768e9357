package pl.dormezo.mpp.ui.test;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;

/**
 * How the test screens name domain elements' parts.
 */
final class MpElementDecorator {

    private MpElementDecorator() {
    }

    static final class AttributeDecorator {

        private AttributeDecorator() {
        }

        /**
         * The attribute's name with its code, e.g. "Premium [premium]" (the code alone when it has no name).
         */
        static String attributeCodeResolver(HyperonDomainAttribute attribute) {
            return attribute.getName() == null ? attribute.getCode() : attribute.getName() + " [" + attribute.getCode() + "]";
        }
    }
}
