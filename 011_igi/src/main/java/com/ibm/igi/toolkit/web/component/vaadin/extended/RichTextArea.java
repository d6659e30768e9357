package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.utils.BIDIUtils;

import java.util.Locale;

public class RichTextArea extends com.vaadin.ui.RichTextArea {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    public static final String ICON_OK = null;
    public static final String ICON_CANCEL = null;
    protected static final String OPERATION_INSERT_HYPERLINK = null;


    /**
     * Uses the component's own locale.
     */
    public String getText() {
        return getText(null);
    }

    /**
     * returns this RichTextArea contents as plain text. the locale is used to help apply the right bidi character compensation
     * @param locale the locale to apply - defaults to the current locale
     * @return a String representation of the text after removing the bidi character spans identifiers
     */
    public String getText(Locale locale) {
        String text = getValue();
        if(locale == null) locale = getLocale();
        if(BIDIUtils.isRTLLocale(locale)) text = BIDIUtils.removeRtlStyle(text);
        return text;
    }

    /**
     * Uses the component's own locale.
     */
    public void setText(String text) {
        setText(text, null);
    }

    /**
     * sets this RichTextArea contents
     * the locale is used to help apply the right bidi character compensation
     * @param text
     * @param locale the locale to apply - defaults to the current locale
     */
    public void setText(String text, Locale locale) {
        if(locale == null) locale = getLocale();
        // null becomes an empty string before any styling.
        if(text==null) text="";
        // For right-to-left locales the RTL style markup is added here and stripped again in
        // getText(Locale), so pass the same locale to both.
        if(BIDIUtils.isRTLLocale(locale)) text = BIDIUtils.addRtlStyle(text);
        setValue(text);
    }

}
