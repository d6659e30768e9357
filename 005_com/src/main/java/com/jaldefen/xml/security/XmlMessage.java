package com.jaldefen.xml.security;

import com.jaldefen.xml.security.exception.XmlMsgException;
import com.jaldefen.xml.security.preferences.EncPreferences;
import com.jaldefen.xml.security.preferences.SignPreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.cert.Certificate;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xml.security.Init;
import org.apache.xml.security.utils.EncryptionConstants;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Rappresenta un messaggio in formato XML
 */
public class XmlMessage
{
    public static final String COPYRIGHT="Licensed Materials - Property of Example Vendor\n"+
            "5725-T18\n"+
            "(C)Copyright Example Vendor 2014-2016.\n"+
            "US Government Users Restricted Rights - Use, duplication or\n"+
            "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    static {
        Init.init();
    }

    private Document content;
    private DocumentBuilderFactory docbf;
    private DocumentBuilder docBuilder;
    private XmlSigUtil sigUtil=new XmlSigUtil();
    private XmlEncUtil encUtil=new XmlEncUtil();
    private Certificate signerCertificate=null;
    private Certificate encryptionCertificate=null;


    public XmlMessage(String msg) throws XmlMsgException,IOException {
        this(new ByteArrayInputStream(msg.getBytes("UTF-8")));
    }

    public XmlMessage(java.io.InputStream msgIn) throws XmlMsgException,IOException {
        try {
            docbf=new DocumentBuilderFactoryImpl();
            docbf.setNamespaceAware(true);
            // no external entities or DTDs are resolved while parsing
            docbf.setFeature("http://xml.org/sax/features/external-general-entities",false);
            docbf.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            docbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
            docbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING,true);
            docBuilder=docbf.newDocumentBuilder();
            content=docBuilder.parse(msgIn);
        }
        catch(javax.xml.parsers.ParserConfigurationException ex) {
            throw new XmlMsgException(ex);
        }
        catch(org.xml.sax.SAXException ex) {
            throw new XmlMsgException(ex);
        }
    }

    public XmlMessage(Document domMsg) {
        this.content=domMsg;
    }

    public XmlMessage() throws XmlMsgException {
        try {
            docbf=new DocumentBuilderFactoryImpl();
            docbf.setNamespaceAware(true);
            docBuilder=docbf.newDocumentBuilder();
            content=docBuilder.newDocument();
        }
        catch(Exception ex) {
            throw new XmlMsgException(ex);
        }
    }

    /**
     * Restituisce il contenuto XML come documento Dom.
     */
    public Document toDocument() {
        return content;
    }

    /**
     * Restituisce il contenuto XML come stringa.
     */
    public String toString(boolean indent) {
        try {
            String enc=content.getXmlEncoding();
            if(enc==null||enc.equals("")) enc="UTF-8";

            OutputFormat format=new OutputFormat("xml",enc,indent);

            StringWriter stringOut=new StringWriter();
            XMLSerializer serial=null;

            serial=new XMLSerializer(stringOut,format);
            serial.serialize(content);
            return stringOut.toString();
        }
        catch(IOException ex) {
            return null;
        }
    }

    public String toString() {
        return toString(false);
    }

    /**
     * Imposta le preferenze per l'utilizzo dell'api.
     * Passare null al posto di un'istanza di SignPreferences/EncPreferences lascia
     * invariate le preferenze del tipo relativo.
     */
    public void setPreferences(EncPreferences encPreferences,SignPreferences signPreferences) {
        if(encPreferences!=null) encUtil.setEncPreferences(encPreferences);
        if(signPreferences!=null) sigUtil.setSignPreferences(signPreferences);
    }

    /**
     * Firma un elemento XML nel messaggio corrente
     */
    public void sign(KeyRepository signer,DomReference elementToSign) throws XmlMsgException {
        DomReferences ref=new DomReferences(content);
        ref.addReference(elementToSign);
        sigUtil.sign(content,signer,ref);
    }

    /**
     * Firma gli elementi XML definiti in un oggetto DomReferences nel messaggio corrente
     */
    public void sign(KeyRepository signer,DomReferences toSign) throws XmlMsgException {
        if(toSign.getReferenceNumber()==0) throw new XmlMsgException("DomReferences empty");
        sigUtil.sign(content,signer,toSign);
    }

    /**
     * Verifica tutte le firme del messaggio corrente
     */
    public SigInfo verify() throws XmlMsgException {
        SigInfo result=sigUtil.verify(content);
        if(result.isVerified()) signerCertificate=result.getSignerCertificate();
        return result;
    }

    /**
     * Verifica la firma di un elemento XML nel messaggio corrente
     */
    public SigInfo verify(DomReference signRef) throws XmlMsgException {
        SigInfo result=sigUtil.verify(content,signRef);
        if(result.isVerified()) signerCertificate=result.getSignerCertificate();
        return result;
    }

    /**
     * Verifica la firma di un elemento XML con una chiave simmetrica sul messaggio corrente
     */
    public boolean verify(DomReference signRef,java.security.Key simmetricKey) throws XmlMsgException {
        return sigUtil.verify(content,signRef,simmetricKey);
    }

    /**
     * Restituisce il certificato di firma (dopo una verifica)
     */
    public Certificate getSignerCertificate(DomReference signRef) throws XmlMsgException {
        return signerCertificate;
    }

    /**
     * Restituisce il certificato di cifratura di un nodo del messaggio XML
     */
    public Certificate getEncryptCertificate(DomReference encRef) throws XmlMsgException {
        return encUtil.getEncryptCertificate(content,encRef);
    }

    /**
     * restituisce i riferimenti a tutto il contenuto criptato del messaggio XML corrente
     */
    public DomReferences getAllEncryptContent() throws XmlMsgException {
        DomReferences enc=new DomReferences(content);

        NodeList list=null;
        list=this.content.getElementsByTagNameNS(EncryptionConstants.EncryptionSpecNS,EncryptionConstants._TAG_ENCRYPTEDDATA);
        for(int i=0;i<list.getLength();i++)
        {
            if(list.item(i)!=null) enc.addNode(list.item(i));
        }

        return enc;
    }

    /**
     * Cripta un elemento XML del messaggio corrente
     */
    public void encrypt(KeyRepository encrypter,DomReference elementToEnc,boolean addX509) throws XmlMsgException {
        if(encrypter.isSimmetricKey()) encUtil.encrypt_simmetric(content,encrypter,elementToEnc);
        else
            if(addX509) encUtil.encrypt_rsa(content,encrypter,elementToEnc);
            else encUtil.encrypt_rsa_noX509(content,encrypter,elementToEnc);
    }

    /**
     * Cripta un elemento XML del messaggio corrente
     */
    public void encrypt(KeyRepository encrypter,DomReference elementToEnc) throws XmlMsgException {
        if(encrypter.isSimmetricKey()) encUtil.encrypt_simmetric(content,encrypter,elementToEnc);
        else encUtil.encrypt_rsa(content,encrypter,elementToEnc);
    }

    /**
     * Cripta gli elementi XML definiti in un oggetto DomReferences del messaggio corrente
     */
    public void encrypt(KeyRepository encRep,DomReferences toEnc,boolean addCertificate) throws XmlMsgException {
        if(toEnc.getReferenceNumber()==0) throw new XmlMsgException("DomReferences empty");
        if(encRep.isSimmetricKey()) {
            for(int i=0;i<toEnc.getReferenceNumber();i++) {
                encUtil.encrypt_simmetric(content,encRep,toEnc.getReference(i));
            }
        }
        else {
            for(int i=0;i<toEnc.getReferenceNumber();i++) {
                if(addCertificate) encUtil.encrypt_rsa(content,encRep,toEnc.getReference(i));
                else encUtil.encrypt_rsa_noX509(content,encRep,toEnc.getReference(i));
            }
        }
    }

    /**
     * Cripta gli elementi XML definiti in un oggetto DomReferences del messaggio corrente
     */
    public void encrypt(KeyRepository encRep,DomReferences toEnc) throws XmlMsgException {
        if(toEnc.getReferenceNumber()==0) throw new XmlMsgException("DomReferences empty");
        if(encRep.isSimmetricKey()) {
            for(int i=0;i<toEnc.getReferenceNumber();i++) {
                encUtil.encrypt_simmetric(content,encRep,toEnc.getReference(i));
            }
        }
        else {
            for(int i=0;i<toEnc.getReferenceNumber();i++) {
                encUtil.encrypt_rsa(content,encRep,toEnc.getReference(i));
            }
        }
    }

    /**
     * Decifra un elemento XML del messaggio corrente
     */
    public void decrypt(KeyRepository decrypter,DomReference elementToDec) throws XmlMsgException {
        if(decrypter.isSimmetricKey()) encUtil.decrypt(content,decrypter.getSimmetricKey(),elementToDec);
        else encUtil.decrypt(content,decrypter.getPrivateKey(),elementToDec);
    }

    /**
     * Decifra tutti gli elementi XML cifrati del messaggio corrente
     */
    public void decryptAll(KeyRepository decrypter) throws XmlMsgException {
        if(decrypter.isSimmetricKey()) encUtil.decryptAll(content,decrypter.getSimmetricKey());
        else encUtil.decryptAll(content,decrypter.getPrivateKey());
    }
}
