package com.ibm.igi.toolkit.web.css;

/**
 * Definition of all possibile css entry to apply to TextArea component 
 * <p> Attention : works only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea}
 *
 */
public class CSSTextArea
{
    /**
     * Default_textarea_11 and the deprecated Default_textarea_8 use a lowercase "textarea" in
     * their values, unlike "Default.TextArea". CSS class names are case-sensitive, so the
     * stylesheet must match each as written. The 80% width limit of textArea_AddressTextArea sits
     * in the stylesheet.
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd\n5725-T18\n(C)Copyright Acme Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";  //$NON-NLS-1$

    /**
     * TextArea style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea}
     */
    public static final String Default_TextArea = "Default.TextArea";//$NON-NLS-1$

    /**
     * 11 px TextArea style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea}
     */
    public static final String Default_textarea_11 = "Default.textarea.11";//$NON-NLS-1$    

    /**
     * TextArea style
     * <p> Work only with {@link com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea}
     * @deprecated This style is deprecated - use {@link #Default_TextArea}.
     */
    @Deprecated
    public static final String Default_textarea_8 = "Default.textarea.8";//$NON-NLS-1$    

	/**
	 * Address-Street Text-area style. The text-area is limited to 80% of the width for top modules.  
	 */
	public static final String textArea_AddressTextArea = "textArea.AddressTextArea";//$NON-NLS-1$
	
}
