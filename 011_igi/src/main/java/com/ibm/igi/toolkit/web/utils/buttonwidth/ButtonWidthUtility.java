package com.ibm.igi.toolkit.web.utils.buttonwidth;

import com.ibm.igi.toolkit.web.component.layout.Extent;

/**
 * Estrapola la lunghezza approssimativa titolo del botto
 *
 */
public class ButtonWidthUtility
{
    /**
     * CampyRight
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
            "\n";
    /**
     * 
     * @param caption Stringa del bottone
     * @return estrapola la dimensione del bottone simpatizzativa, a partire dalla lunghezza del caption
     */
    public static Extent getEstimateMaxdWidth(String caption){
        // A null caption returns no extent, so callers must handle null.
        if (caption == null)
            return null;
        // Width is length × 100/9.6 (about 10.42 px per character), truncated, plus 1. For
        // example, "Cancel" gives 6 × 10.42 = 62.5, truncated to 62, plus 1 = 63 px. An empty
        // caption gives 1 px.
        int length = caption.length();
        // suppongo che ogni carattere sia di circa 10 px
        Extent ret = new Extent((int)(length * (100d / 9.6d)) + 1, Extent.PX);
        return ret;
    }
}
