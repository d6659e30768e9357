/*
 * Builds an XML security token, appends a keyed signature to it, and later checks that signature
 * when the token comes back. completeAndSignXML wraps the supplied elements in a UserSecurityData
 * node and serializes it. It then computes an HMAC-SHA256 over that exact text and appends the
 * encrypted result inside CISign markers. verifyXML splits the incoming string at that marker,
 * recomputes the HMAC over the leading text and compares it with the decrypted tag. Both methods
 * depend on the same static key and the hmac helper, so changing either breaks checks on tokens
 * built before the change.
 */
package com.jaldefen.security.token;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.logger.BackendLogger;
import com.jaldefen.security.xmlwr.GenericElement;
import com.jaldefen.security.xmlwr.Parameter;
import com.jaldefen.security.xmlwr.Root;
import com.jaldefen.security.xmlwr.SimpleNode;
import com.ibm.itim.util.encryption.EncryptionManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Document;

public class TokenControl extends InitEncr {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	public static final String PRIVATE_KEY= "<PRIVATE_KEY_PLACEHOLDER>"; //TODO: Changeme!!!

	
	/**
	 * Milliseconds in one minute; getTimeOut multiplies minutes by it.
	 */
	private static final long MINUTI = 60000;
	
	// TODO: Erase Logger 
	private transient ILogger logger = BackendLogger.getLogger();
	public static final String CHECK_SECURITY = "CHECK_SECURITY";
	public static final String TOKEN_VALIDITY = "TOKEN_VALIDITY";
	
	// default value for TOKEN validity in minutes  
	private boolean checkSecurity = true;
	/**
	 * Validity in minutes, replaced by init; getTimeOut treats null as 15 and raises any smaller
	 * value to 15.
	 */
	private Long tokenValidity = 30L;
	
	public TokenControl(ILogger logger) {
		if (logger != null)
			this.logger = logger;
	}
	
	/**
	 * Stores both values without checks; a null tokenValidity is handled later by getTimeOut.
	 */
	public void init(boolean checkSecurity, Long tokenValidity) {
		this.checkSecurity = checkSecurity;
		this.tokenValidity = tokenValidity;
	}
	
	/**
	 * Returns the timeout in milliseconds with a 15-minute floor: 30 gives 1,800,000, 5 is raised
	 * to 15 and gives 900,000, and null returns 900,000 before the log line.
	 */
	private long getTimeOut() {				
		Long validity = tokenValidity;
        if(validity == null) return 15*MINUTI;
		long time = (long)validity;
		if (time < 15) time = 15;
		
		time = time*MINUTI;
		logger.warn("Token validity: " + time/MINUTI + " minutes");
		return time;
	}
	
	public String completeAndSignXML(
			GenericElement gESecurityEntity, 
			GenericElement gEEncryptedArea,
			GenericElement extendedArea
			) throws Exception {

		SimpleNode usd = new SimpleNode("UserSecurityData");
		
		usd.addElement(gESecurityEntity);
		
		// Missing sections become empty named nodes, so the token always keeps its three-child
		// layout.
		if (gEEncryptedArea == null)
			gEEncryptedArea = new SimpleNode("EncryptedArea");
		usd.addElement(gEEncryptedArea);
		
		// Timing parameters are added only when no ExtendedArea is passed; a caller's own
		// ExtendedArea is used unchanged.
		if (extendedArea == null) {
			extendedArea = new SimpleNode("ExtendedArea");
			// Both TIMEOUT and TIMESTAMP are in milliseconds, for example 1,800,000 for a
			// 30-minute validity.
			extendedArea.addParameter(new Parameter("TIMEOUT", Long.toString(getTimeOut())));
			
			long timeStamp = System.currentTimeMillis();
			extendedArea.addParameter(new Parameter("TIMESTAMP", Long.toString(timeStamp)));
			
			extendedArea.addParameter(new Parameter("TIMEZONE_ID", String.valueOf(TimeZone.getDefault().getID())));
		}
		
		usd.addElement(extendedArea);

		Root root = new Root(logger);
		Document doc = root.getDocument(usd);
		
		// round trip through text before the final serialization
		String txtToken = root.document2String(doc, true, true);
		doc = root.string2Document(txtToken, true);
		
		String token;
		try {
			// This string is both the signed text and the returned prefix, so it must not change
			// after hmac is computed; a failure here is logged and surfaces only as
			// UNEXPECTED_ERROR.
			token = root.document2String(doc, false, true);
		} catch (Exception ex) {
			logger.error(ex);
			
			throw new Exception("UNEXPECTED_ERROR");
		}

		EncryptionManager encryptionManager = EncryptionManager.getInstance();

		// Keyed tag (HMAC) of the standard token
		String ciSign = hmac(token);

		// The Base64 HMAC is encrypted before it is embedded, so verifyXML can compare only after
		// decrypting with the same EncryptionManager.
		String hash =  "<CISign>" + encryptionManager.encrypt(ciSign) + "</CISign>";

		// The signature block follows the token text directly with no separator, which is what the
		// split on the opening tag in verifyXML relies on.
		return token + hash;
	}
		
	public String verifyXML(
			String tokenSigned
			) throws Exception {

		ReadToken rt = new ReadToken(tokenSigned, true, logger);
		GenericElement extendedArea;
		extendedArea = rt.getExtendedArea();

		extendedArea.getParameter("SEC_HASH");
		rt.getSecEntity();

		// Hash check
		String [] fullToken = tokenSigned.split("<CISign>");
		
		String token = fullToken[0];
		String sign = fullToken[1].replaceAll("</CISign>", "");
		
		EncryptionManager encryptionManager = EncryptionManager.getInstance();

		// Keyed tag (HMAC) of the standard token
		String checkSign = hmac(token);
		
		// Any change to the token text or to the embedded tag makes the recomputed and decrypted
		// values differ.
		if (!checkSign.equals(encryptionManager.decrypt(sign))) {
			throw new Exception("Invalid hash check. SecurityEntity token's section has been corrupted.");
		}

		// Returns only the XML token, without the CISign block.
		return token;
	}

	/** The HMAC-SHA256 of the token, keyed with PRIVATE_KEY, in Base64. */
	private static String hmac(String token) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(PRIVATE_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		return Base64.getEncoder().encodeToString(mac.doFinal(token.getBytes(StandardCharsets.UTF_8)));
	}
	
}
