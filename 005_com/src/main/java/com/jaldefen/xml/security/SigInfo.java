package com.jaldefen.xml.security;

import java.security.cert.Certificate;

/**This class is used to contain all the informations about the
 * signature of an XML document
 */
public final class SigInfo {
	
    /**
     * A flag indicating verification result
     */
    private boolean verified = false;
    
    /**
     * Signer certificate
     */
    private Certificate signerCert;
    
	/**
	 * Copyright
	 */
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Contoso\n"
        + "5725-T18\n" 
        + "(C)Copyright Contoso Ltd. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";


	/**
	 * Constructor for internal use
	 */
	SigInfo () {
		
	}
	
	/**
	 * Constructor for internal use
	 */
	SigInfo (boolean verified, Certificate cert) {
		// Instances are made only inside this package. The no-argument constructor leaves verified
		// false and the certificate null.
		this.verified = verified;
		this.signerCert = cert;
	}

	/**
	 * Tells if the signature is verified
	 * @return boolean flag indicating if the signature is verified
	 */
	public boolean isVerified() {
		return verified;
	}

	/**
	 * Returns the signer certificate
	 * @return Certificate The signer certificate
	 */
	public Certificate getSignerCertificate() {
		// Null when the instance came from the no-argument constructor.
		return signerCert;
	}

}
