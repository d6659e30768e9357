package com.jaldefen.security.token;

import com.jaldefen.logger.ILogger;
import com.jaldefen.logger.Logger;

import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Utilizzata dal security consumer manager per verificare la saml
 *
 */
public class SAMLControl {

  public static final String COPYRIGHT =

  	"Licensed Materials - Property of Example Holdings\n" +

  	"5725-T18\n" +

  	"(C)Copyright Example Holdings 2014-2016.\n" +

  	"US Government Users Restricted Rights - Use, duplication or\n" +

  	"disclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n";


  private X509Certificate x509SAML=null;

  private ILogger logger=null;

  /**
   * Costruttore della classe
   * @param logger Logger
   */
  public SAMLControl(ILogger logger) throws Exception {
    this.logger=logger;
    if(this.logger==null)
      this.logger=Logger.getImpl("com.norterix.toolkit");
  }

  /**
   * Inizializza il campo x509SAML in base al valore passato
   * @param X509_SAML Path certificato da utilizzare per i saml proveniente dall'esterno
   */
  public void init(String X509_SAML) throws Exception {

    FileInputStream f1 = null;

    // A null path only logs a warning; x509SAML stays null and every later verifySaml call throws.
    if(X509_SAML==null){
      logger.warn("key 'X509_SAML' is null");
    }
    else{
    	// certificato x509SAML
      try{

        f1 = new FileInputStream(X509_SAML);

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        x509SAML = (X509Certificate)cf.generateCertificate(f1);

      }catch(Exception ex){
        logger.error("Enable read file X509_SAML: " + X509_SAML, ex);
        // Only the message is rethrown; the original cause goes to the log alone.
        throw new Exception("Enable read file X509_SAML: " + X509_SAML);
      }
      finally{
      	if(f1!=null)
        	f1.close();
      }
    }

  }

  /**
   * Effettua la verifica della saml
   * @param saml SAML da verificare
   * @return Token SAML verificato
   * @param ip L'indirizzo ip (null se non lo va verificare)
   * @throws Exception si verifica un eccezione nella validazione della saml
   */
  public ReadSAMLToken verifySaml(String saml, String ip) throws Exception {

      if(x509SAML==null)
          throw new Exception("Enable verify SAML. Local certificate not found!");

      logger.debug("Verifica SAML ...");

      InitEncr iE = new InitEncr();
      // Signature checking comes first, and the string it returns is what gets parsed. Dates and
      // IP are checked only on that verified content.
      saml=iE.verifyXML(saml,x509SAML);

      ReadSAMLToken rSamlToken = new ReadSAMLToken(saml,logger);

      verifyDate(rSamlToken);

      // A null ip skips the address check entirely.
      if(ip != null)
      	verifyIp(rSamlToken, ip);

      //se non hai lanciato eccezioni il SAML e' valido.
      logger.debug("Verifica SAML ok");

      return rSamlToken;

  }

  /**
   * Esegue la verifica del campo address
   * @param readToken
   * @param ip
   * @return <code>true</code> in caso di esito positivo
   * @throws Exception
   */
  private boolean verifyIp(ReadSAMLToken readToken, String ip) throws Exception {

    String SAMLIp = readToken.getIPFromSAML();

    // The address match ignores case. A mismatch throws instead of returning false.
    if(SAMLIp.equalsIgnoreCase(ip))
      return true;
    else
      throw new Exception("saml IP not valid: " + ip);

  }

  /**
   * Esegue la verifica delle date
   * @param readToken
   * @return <code>true</code> in caso di esito positivo
   * @throws Exception
   */
  private boolean verifyDate(ReadSAMLToken readToken) throws Exception {

    Date notBefore = readToken.getNotBeforeDateFromSAML();

    Date notAfter = readToken.getNotAfterDateFromSAML();

    Date currentDate=new Date(System.currentTimeMillis());

    // Both bounds are inclusive: an instant equal to notBefore or notAfter passes.
    if(currentDate.after(notAfter) || currentDate.before(notBefore))
      throw new Exception("saml date not valid. Before: " + notBefore + " after: " + notAfter);
    else
      return true;
  }


}
