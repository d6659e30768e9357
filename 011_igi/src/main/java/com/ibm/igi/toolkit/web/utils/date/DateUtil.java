package com.ibm.igi.toolkit.web.utils.date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Utility per le date
 *
 */
public class DateUtil {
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
     * Ritorna true se la data in input Ã¨ avanti alla data corrente
     * @param okTo
     * @return true se okTo in avanti ad oggi
     */
    public static boolean isAfterToday(Date okTo){
        // The reference is this moment minus one day with the time of day kept, so any date from
        // yesterday at the current time onward counts as not past.
        Calendar cal = GregorianCalendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date oggi = cal.getTime();
        // Only a non-null date strictly before that reference gives false. Null, equal and later
        // dates all give true.
        if (okTo != null && oggi.after(okTo))
            return false;
        
        if (oggi.equals(okTo))
            return true;
        
        return true;
    }
    
    /**
     * Ritorna la data ad un numero di giorni precedenti
     * @param days numero di giorni precedenti
     * @return garantisce la data a x giorni precedenti 
     */
    public static Date getEarlierDate(int days){
        // Zero days gives now and negative days move forward. For example, days = 7 gives the
        // current time seven days earlier, rolling over months and years as needed.
        Calendar cal = GregorianCalendar.getInstance();
        cal.add(Calendar.DATE, -1 * days);
        Date valid_to = cal.getTime();
        return valid_to;
    }

}
