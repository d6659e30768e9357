package com.ibm.igi.toolkit.web.utils.security;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.gestione.cfg.Config;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Controllo su stringhe in input.
 *
 */
public class InputParser {


    /**
     * CopyRight
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
            "5725-T18\n" +
            "(C)Copyright IBM Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
            "\n";
    /** Lunghezza massima della stringa in input */
    private static final int MAX_INPUT_LENGHT = 129;

    
    /**
     * Controlla se il Realm in input coincide con uno dei Realms recuperati dalla configurazione dell'applicativo.
     * 
     * @param realm realms in input
     * @return true il realm in input Ã¨ valido
     */
    public static boolean checkRealm(String realm){
        // The realm list is read from configuration on every call, before the input is looked at.
        List<String> list = new ArrayList<String>();
        Config c = CfgContainer.initConfigFile(IdeasApplications.ACCESSGOVERNANCECORE.getCfgFile());
        try {
            SecurityContext sc = new SecurityContext(c.getPMProperties());
            list = sc.getMappingRealms(IdeasApplications.ACCESSGOVERNANCECORE.getName());
        } catch (SecurityFWException e) {
            // After a security exception the list stays empty, so every non-null realm is then
            // rejected.
            ILogger logger = LogConsole.getLogger();
            logger.error("Exception: ", e);
        }
        
        // An absent realm is accepted; only a given realm is checked.
        if (realm == null)
            return true;
        
        if (!checkSyntaxOnly(realm))
            return false;
        if (list == null)
            return false;
        
        boolean realmOK = false;
        // Matching against the configured realms ignores case.
        for (String r : list){
            if (realm.equalsIgnoreCase(r)){
                realmOK = true;
                break;
            }
        }
        if (!realmOK)
            return false;
        
        return true;
    }
    
    
    /**
     * Controlla se la Query String in input Ã¨ ok. Nella fatti tratta anche la regola di realm.
     * 
     * @param query_string
     * @return true se la query string Ã¨ ok
     */
    public static boolean checkQueryString(String query_string){
        
        // Null query strings pass, since these checks only reject.
        if (query_string == null)
            return true;
        
        if (!checkSyntaxOnly(query_string))
            return false;
        // Strings containing loginerror are rejected unless they also contain "error.".
        if (query_string.contains("loginerror") && !query_string.contains("error."))
            return false;
        
        // Only strings that start with http and contain a ? are parsed. The realm parameter is
        // then the only thing checked, and a missing one passes.
        if (query_string.startsWith("http") && query_string.contains("?")){
            try {
                Map<String, String> params = splitQuery(new URL(query_string));
                String realm = params.get("realm");
                return checkRealm(realm);
            } catch (UnsupportedEncodingException e) {
                // A query that cannot be decoded or parsed as a URL is rejected.
                return false;
            } catch (MalformedURLException e) {
                return false;
            } catch (IllegalArgumentException e) {
                return false;
            } catch (StringIndexOutOfBoundsException e) {
                return false;
            }
        }
            
        return true;
    }
    
    
    /**
     * Controlla i pattern non ammessi, in input.
     * 
     * @param input
     * @return true se input Ã¨ ok
     */
    private static boolean checkSyntaxOnly(String input){
        if (input == null)
            return true;
        // Up to 129 characters pass; 130 or more fail.
        if (input.length() > MAX_INPUT_LENGHT)
            return false;
        
        // The two parts may sit anywhere in the string; they need not form one character
        // reference.
        if (input.contains("&#") && input.contains(";"))
            return false;
        
        // This also matches .html.
        if (input.contains(".htm"))
            return false;
        
        // Angle brackets and # are refused as plain characters, as HTML entities and
        // percent-encoded. Every test is a case-sensitive substring match.
        if (input.contains("<") || input.contains(">") || input.contains("#") ||
                input.contains("&lt;") || input.contains("&gt;") ||
                input.contains("%3C") || input.contains("%3E") || input.contains("%23") ||
                input.contains("%3c") || input.contains("%3e"))
            return false;
        
        return true;
    }
    
    
    /**
     * Splitta la Query String in input in una lista di parametri e valori.
     * 
     * @param url la query string
     * @return map di parametri e valori
     * @throws UnsupportedEncodingException
     */
    private static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        // Insertion order is kept, and a repeated name keeps its last value.
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        
        if (url == null)
            return query_pairs;
        
        String query = url.getQuery();
        
        // A query without any = yields an empty map.
        if (query != null && query.contains("=")){
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                // Name and value are URL-decoded as UTF-8, so + becomes a space.
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
            return query_pairs;
        }
        
        return query_pairs;
        
    }

}
