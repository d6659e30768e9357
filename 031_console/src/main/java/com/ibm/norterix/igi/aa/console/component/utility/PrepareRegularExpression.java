/*
 * Turns a LIKE-style filter into a regular expression: the text is quoted with \Q…\E, _ matches
 * one character, % matches any run, and # before either keeps it literal.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

/**
 * Utility class to trasform the like expression searches in perl5 regexp.
 */
public class PrepareRegularExpression
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    
    public static String prepare(String filter){
        String s = "\\Q" +  filter + "\\E";
        s = s.replaceAll("_", "\\\\E.\\\\Q");
        s = s.replaceAll("%", "\\\\E.*\\\\Q");
        // This must run after the _ and % replacements; "a#_b" ends as "\Qa_b\E".
        s = s.replaceAll("#\\\\E\\.\\\\Q", "_");
        s = s.replaceAll("#\\\\E\\.\\*\\\\Q", "%");
        return s;
    }

}
