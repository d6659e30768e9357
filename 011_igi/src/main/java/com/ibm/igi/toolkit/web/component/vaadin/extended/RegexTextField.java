/*
 * Text field constrained by regular expressions. Every constructor chains to the three-argument
 * one, which installs a value-change listener and passes the given RegexpValidator to the
 * superclass's validation. The listener reads the field from the event source and records the raw
 * new value in lastValue. setRegex adds a further validator with an empty message instead of
 * replacing the stored one.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.data.HasValue;
import com.vaadin.data.validator.RegexpValidator;

import java.io.Serializable;

public class RegexTextField extends TextField {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    protected RegexpValidator validator = null;
    private String lastValue = null;

    public RegexTextField() {
        this(null, null, null);
    }

    public RegexTextField(String regexp) {
       this(new RegexpValidator(regexp, ""));
    }
    /**
     * Both string forms wrap the pattern in a RegexpValidator; the one-argument form uses an empty
     * error message.
     */
    public RegexTextField(String regexp, String errorMessage) {
        this(new RegexpValidator(regexp, errorMessage));
     }
    public RegexTextField(RegexpValidator validator) {
        this(null, validator);
    }

    public RegexTextField(String caption, RegexpValidator validator) {
        this(caption, null, validator);
    }

    public RegexTextField(String caption, String value, RegexpValidator validator) {
        super(caption, value);

        addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> {
            RegexTextField field = (RegexTextField) event.getSource();
            String text = event.getValue();
            // If an arabic text field is shaped, revert to unshaped state.
            if (BIDIUtils.isArabic(field.getLocale()) && field.getStyleName().indexOf("arabic-numeric-shaping") > -1) {
                text = BIDIUtils.unshape(text, field.getLocale());
            }
            field.lastValue = event.getValue();
        });

        this.validator = validator;
        addValidator(validator);
    }

    public void setRegex(String regexp) {
        addValidator(new RegexpValidator(regexp, ""));
    }
    private void addValidator(RegexpValidator validator) {
        super.addValidator(validator);
    }
}
