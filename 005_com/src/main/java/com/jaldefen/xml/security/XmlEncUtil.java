/*
 * Encrypts and decrypts selected elements of a DOM document with the Apache XML Security
 * XMLCipher, and reads the encryption certificate back out of an encrypted message. Encryption
 * selects nodes by the reference's XPath and replaces each node's children with an EncryptedData
 * element. The KeyInfo of that element holds a KeyName on the symmetric path. On the RSA path it
 * holds a wrapped per-call session key, plus the X.509 certificate if asked. Decryption sets the
 * caller's key as key-encryption key and replaces EncryptedData elements in place. The only shared
 * state is the preferences object, which picks the data-encryption algorithm for both encrypt
 * paths.
 */
package com.jaldefen.xml.security;

import com.jaldefen.xml.security.exception.XmlMsgException;
import com.jaldefen.xml.security.preferences.EncPreferences;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.crypto.KeyGenerator;

import org.apache.xml.security.encryption.EncryptedData;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.XMLCipher;
import org.apache.xml.security.encryption.XMLEncryptionException;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.content.KeyName;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.utils.Base64;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.EncryptionConstants;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Package-private helper; every failure, whether XPath, cipher setup or DOM, is rethrown as
 * XmlMsgException with an Italian message.
 */
final class XmlEncUtil
{
    /**
     * Only getEncryptAlg is read from it, and only by the encrypt methods; the decrypt paths let
     * the library read the algorithm from the EncryptedData itself.
     */
    private EncPreferences pref=new EncPreferences();

    void setEncPreferences(EncPreferences signPreferences) {
        // Stored without a null check; XmlMessage.setPreferences skips the call when given null.
        this.pref=signPreferences;
    }

    /**
     * getNode is only an existence check; the nodes actually encrypted are re-selected by XPath,
     * so an expression matching several elements encrypts each of them. The receiver gets only the
     * key name and must already hold the same symmetric key.
     */
    void encrypt_simmetric(Document dom,KeyRepository encRep,DomReference elementToEnc) throws XmlMsgException {
        Node node=elementToEnc.getNode();
        if(node==null) throw new XmlMsgException("Node not found, "+elementToEnc.toString());

        Element rootElement=dom.getDocumentElement();
        NodeList dataToEncrypt=null;
        try {
            // The XPath is evaluated with the document element as context node.
            dataToEncrypt=XPathAPI.selectNodeList(rootElement,elementToEnc.getXpath());
        }
        catch(javax.xml.transform.TransformerException e) {
            throw new XmlMsgException("Errore durante il recupero dei nodi da cifrare: "+e);
        }

        XMLCipher dataCipher=null;
        try {
            dataCipher=XMLCipher.getInstance(pref.getEncryptAlg());
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'istanziazione del cifrario per la cifratura del messaggio: "+e);
        }

        try {
            dataCipher.init(XMLCipher.ENCRYPT_MODE,encRep.getSimmetricKey());
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'inizializzazione del cifrario per la cifratura del messaggio con algoritmo "+pref.getEncryptAlg()+": "+e);
        }

        EncryptedData encryptedData=null;
        // This is the cipher's own EncryptedData template, reused across iterations; its KeyInfo
        // is reset before each doFinal, so every output element carries the key name.
        encryptedData=dataCipher.getEncryptedData();
        for(int i=0;i<dataToEncrypt.getLength();i++) {
            // A fresh KeyInfo is built for every node so each EncryptedData gets its own child
            // elements rather than sharing one DOM subtree.
            KeyInfo ki=new KeyInfo(dom);
            KeyName kn=new KeyName(dom,encRep.getKeyName());
            ki.add(kn);
            encryptedData.setKeyInfo(ki);

            try {
                // The true flag encrypts the element's content: the selected element stays in the
                // tree and its children become one EncryptedData child, which is the shape decrypt
                // later looks for. A selected attribute or text node fails the cast and is wrapped
                // by the catch below.
                dataCipher.doFinal(dom,(Element)dataToEncrypt.item(i),true);
            }
            catch(Exception e) {
                // Nodes before index i are already encrypted in the DOM and stay that way when a
                // later node fails.
                throw new XmlMsgException("Errore durante la cifratura del nodo "+i+": "+e);
            }
        }
    }

    void encrypt_rsa_noX509(Document dom,KeyRepository encRep,DomReference elementToEnc) throws XmlMsgException {
        encrypt_rsa(dom,encRep,elementToEnc,false);
    }

    void encrypt_rsa(Document dom,KeyRepository encRep,DomReference elementToEnc) throws XmlMsgException {
        encrypt_rsa(dom,encRep,elementToEnc,true);
    }

    /**
     * One DESede session key is generated per call and wrapped once with the certificate's RSA
     * public key. All nodes matched by the XPath are encrypted under it and carry the same
     * EncryptedKey.
     */
    void encrypt_rsa(Document dom,KeyRepository encRep,DomReference elementToEnc,boolean addEncryptionCertificate) throws XmlMsgException {
        Node node=elementToEnc.getNode();
        if(node==null) throw new XmlMsgException("Node not found, "+elementToEnc.toString());
        // The certificate is required even when it is not embedded, because the wrapping public
        // key comes from it.
        if(encRep.getCertificate()==null) throw new XmlMsgException("Certificate not found into Key Repository");

        Element rootElement=dom.getDocumentElement();
        String xpath="";
        NodeList dataToEncrypt=null;
        try {
            xpath=elementToEnc.getXpath();
            dataToEncrypt=XPathAPI.selectNodeList(rootElement,xpath);
        }
        catch(javax.xml.transform.TransformerException e) {
            throw new XmlMsgException("Errore durante il recupero dei nodi da cifrare: "+e);
        }
        // A non-null empty list passes this check and the loop below then encrypts nothing.
        if(dataToEncrypt==null) throw new XmlMsgException("Non esistono nodi da cifrare secondo il percorso "+xpath);

        KeyGenerator keyGen=null;
        String keyGenAlgorithm="DESede";
        try {
            keyGen=KeyGenerator.getInstance(keyGenAlgorithm);
        }
        catch(NoSuchAlgorithmException e) {
            throw new XmlMsgException("Errore durante l'inizializzazione del KeyGenerator con algoritmo "+keyGenAlgorithm+": "+e);
        }
        // 168 bits is three-key Triple DES; createSecretKeyFromBytes rebuilds a key of the same
        // algorithm from raw bytes.
        keyGen.init(168);
        java.security.Key sessionKey=keyGen.generateKey();

        // A certificate that is not X.509 fails this cast with a ClassCastException that is not
        // wrapped in XmlMsgException.
        X509Certificate encryptionCertificate=(X509Certificate)encRep.getCertificate();

        EncryptedKey encrytedKey=null;
        XMLCipher keyCipher=null;
        try {
            keyCipher=XMLCipher.getInstance(XMLCipher.RSA_v1dot5);
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'istanziazione del cifrario per la cifratura della chiave segreta: "+e);
        }
        try {
            // WRAP_MODE with the public key means encryptKey below encrypts the session key with
            // RSA PKCS#1 v1.5.
            keyCipher.init(XMLCipher.WRAP_MODE,encryptionCertificate.getPublicKey());
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'inizializzazione del cifrario per la cifratura della chiave segreta con algoritmo "+XMLCipher.RSA_v1dot5+": "+e);
        }
        try {
            encrytedKey=keyCipher.encryptKey(dom,sessionKey);
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante la cifratura della chiave segreta: "+e);
        }

        XMLCipher dataCipher=null;
        try {
            dataCipher=XMLCipher.getInstance(pref.getEncryptAlg());
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'istanziazione del cifrario per la cifratura del messaggio: "+e);
        }
        try {
            // The data cipher uses the algorithm from the preferences but is always keyed with the
            // DESede session key.
            dataCipher.init(XMLCipher.ENCRYPT_MODE,sessionKey);
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'inizializzazione del cifrario per la cifratura del messaggio con algoritmo "+pref.getEncryptAlg()+": "+e);
        }

        EncryptedData encryptedData=null;
        encryptedData=dataCipher.getEncryptedData();
        for(int i=0;i<dataToEncrypt.getLength();i++) {
            KeyInfo ki=new KeyInfo(dom);
            // Without the certificate the KeyInfo carries only the EncryptedKey, so the receiver
            // must pick its private key by other means.
            if(addEncryptionCertificate) {
                X509Data x509Data=new X509Data(dom);
                try {
                    x509Data.addCertificate(encryptionCertificate);
                }
                catch(XMLSecurityException e) {
                    throw new XmlMsgException("Errore durante l'aggiunta del certificato di cifratura: "+e);
                }
                ki.add(x509Data);
            }
            try {
                // Embedding the EncryptedKey lets decryption unwrap the session key with the
                // private key passed as KEK.
                ki.add(encrytedKey);
            }
            catch(XMLEncryptionException e) {
                throw new XmlMsgException("Errore durante l'aggiunta della chiave segreta cifrata: "+e);
            }
            encryptedData.setKeyInfo(ki);

            try {
                Node currentNode=dataToEncrypt.item(i);
                dataCipher.doFinal(dom,(Element)currentNode,true);
            }
            catch(Exception e) {
                throw new XmlMsgException("Errore durante la cifratura del nodo "+i+": "+e);
            }
        }
    }

    /**
     * Decrypts only EncryptedData elements whose direct parent is one of the XPath-selected nodes,
     * the output shape of content encryption. Deeper or unrelated EncryptedData elements are left
     * alone. The XPath context here is the first child of the document element, while the encrypt
     * methods use the document element itself; absolute paths resolve the same either way.
     */
    void decrypt(Document dom,java.security.Key decryptionKey,DomReference elementToDec) throws XmlMsgException {
        Node rootNode=dom.getDocumentElement().getFirstChild();
        NodeList iterator=null;
        try {
            iterator=XPathAPI.selectNodeList(rootNode,elementToDec.getXpath());
        }
        catch(javax.xml.transform.TransformerException e) {
            throw new XmlMsgException("Errore durante il recupero dei riferimenti degli elementi da decifrare: "+e);
        }

        // Nothing selected is not an error: the method returns without touching the document.
        if((iterator==null)||(iterator.getLength()==0)) return;

        ArrayList parentNodeList=new ArrayList();
        for(int i=0;i<iterator.getLength();i++) {
            parentNodeList.add(iterator.item(i));
        }
        if(parentNodeList.size()==0) return;

        // Every EncryptedData element in the whole document is found here, then filtered by its
        // parent in the loop below.
        NodeList elementsToDecrypt=dom.getElementsByTagNameNS(EncryptionConstants.EncryptionSpecNS,
                                                              EncryptionConstants._TAG_ENCRYPTEDDATA);
        if((elementsToDecrypt==null)||(elementsToDecrypt.getLength()==0)) return;

        XMLCipher xmlCipher=null;
        try {
            xmlCipher=XMLCipher.getInstance();
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'istanziazione del cifrario per la decifrazione del messaggio: "+e);
        }
        try {
            // No data key is given at init; the caller's key is supplied only as key-encryption
            // key through setKEK.
            xmlCipher.init(XMLCipher.DECRYPT_MODE,null);
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'inizializzazione del cifrario per la decifrazione del messaggio: "+e);
        }
        xmlCipher.setKEK(decryptionKey);

        // the node list is live and shrinks while decrypting, so work on a copy
        Node[] encryptedNodes=new Node[elementsToDecrypt.getLength()];
        for(int i=0;i<encryptedNodes.length;i++) {
            encryptedNodes[i]=elementsToDecrypt.item(i);
        }

        // The index i in the error message counts all EncryptedData elements in document order,
        // not only the matching ones.
        for(int i=0;i<encryptedNodes.length;i++) {
            Node currentNode=encryptedNodes[i];
            if(parentNodeList.contains(currentNode.getParentNode())) {
                try {
                    // Without the content flag, doFinal replaces the EncryptedData element itself
                    // with the decrypted nodes.
                    xmlCipher.doFinal(dom,(Element)currentNode);
                }
                catch(Exception e) {
                    throw new XmlMsgException("Errore durante la decifrazione dell'elemento "+i+": "+e);
                }
            }
        }
    }

    /**
     * Each pass decrypts the first remaining EncryptedData and then queries again. EncryptedData
     * revealed inside freshly decrypted content is handled too, until none remain. A failure
     * throws, so the loop cannot spin on an element it cannot decrypt.
     */
    void decryptAll(Document dom,java.security.Key decryptionKey) throws XmlMsgException {
        XMLCipher xmlCipher=null;
        try {
            xmlCipher=XMLCipher.getInstance();
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'istanziazione del cifrario per la decifrazione del messaggio: "+e);
        }
        try {
            xmlCipher.init(XMLCipher.DECRYPT_MODE,null);
        }
        catch(XMLEncryptionException e) {
            throw new XmlMsgException("Errore durante l'inizializzazione del cifrario per la decifrazione del messaggio: "+e);
        }
        xmlCipher.setKEK(decryptionKey);

        NodeList elementsToDecrypt=dom.getElementsByTagNameNS(EncryptionConstants.EncryptionSpecNS,
                                                              EncryptionConstants._TAG_ENCRYPTEDDATA);
        boolean hasEncryptedData=(elementsToDecrypt!=null)&&(elementsToDecrypt.getLength()>0);
        while(hasEncryptedData) {
            try {
                xmlCipher.doFinal(dom,(Element)elementsToDecrypt.item(0));
            }
            catch(Exception e) {
                throw new XmlMsgException("Errore durante la decifrazione del messaggio: "+e);
            }
            elementsToDecrypt=dom.getElementsByTagNameNS(EncryptionConstants.EncryptionSpecNS,
                                                         EncryptionConstants._TAG_ENCRYPTEDDATA);
            hasEncryptedData=(elementsToDecrypt!=null)&&(elementsToDecrypt.getLength()>0);
        }
    }

    /**
     * Drops the last step of the reference XPath and returns the first ds:X509Certificate anywhere
     * under the remaining path. For example, "/msg/body/item" searches
     * "/msg/body//ds:X509Certificate". Both "/" and a single-step path such as "/msg" become "",
     * so the whole document is searched.
     */
    Certificate getEncryptCertificate(Document dom,DomReference encRef) throws XmlMsgException {
        // This context element binds the "ds" prefix used in the XPath to the XML Signature
        // namespace.
        Element nsContext=createDSctx(dom,"ds",Constants.SignatureSpecNS);
        Node encryptionNode=null;
        String xpath="";
        try {
            xpath=encRef.getXpath();
            if(xpath.equals("/"))
                xpath="";
            else
                xpath=xpath.substring(0,xpath.lastIndexOf('/'));
            encryptionNode=XPathAPI.selectSingleNode(dom,xpath+"//ds:X509Certificate",nsContext);
        }
        catch(javax.xml.transform.TransformerException e) {
            throw new XmlMsgException("Errore durante il recupero dei dati di cifratura: "+e);
        }
        if(encryptionNode==null) throw new XmlMsgException("Dati di cifratura assenti per il percorso "+xpath+"//ds:X509Certificate");

        Text x509Data=null;
        // The certificate's first child is taken to be a single Text node holding the whole Base64
        // value.
        x509Data=(Text)encryptionNode.getFirstChild();

        String base64X509Data=x509Data.getData();
        // Surrounding whitespace and inner space characters are removed before Base64 decoding.
        base64X509Data=base64X509Data.trim().replaceAll(" ","");

        X509Certificate encryptionCertificate=null;
        try {
            CertificateFactory cf=CertificateFactory.getInstance("X.509");
            encryptionCertificate=(X509Certificate)cf.generateCertificate(new ByteArrayInputStream(Base64.decode(base64X509Data)));
        }
        catch(XMLSecurityException e) {
            throw new XmlMsgException("Errore durante il recupero del certificato all'interno dei dati di cifratura: "+e);
        }
        catch(java.security.cert.CertificateException e) {
            throw new XmlMsgException("Errore durante l'istanziazione del certificato all'interno dei dati di cifratura: "+e);
        }
        catch(DOMException e) {
            throw new XmlMsgException("Errore durante il recupero del certificato all'interno dei dati di cifratura: "+e);
        }
        return encryptionCertificate;
    }

    /**
     * Wraps raw bytes as a DESede key, the same algorithm encrypt_rsa uses for session keys.
     * SecretKeySpec rejects a null or empty array with IllegalArgumentException.
     */
    static java.security.Key createSecretKeyFromBytes(byte[] encodedKey) {
        String JceAlgo="DESede"; //$NON-NLS-1$
        return new javax.crypto.spec.SecretKeySpec(encodedKey,JceAlgo);
    }

    private Element createDSctx(Document doc,String prefix,String namespace) {
        if((prefix==null)||(prefix.trim().length()==0)) {
            throw new IllegalArgumentException("You must supply a prefix");
        }

        // The element is never inserted into the document; it exists only to carry the xmlns
        // declaration that XPathAPI reads to resolve the prefix.
        Element ctx=doc.createElementNS(null,"namespaceContext");
        ctx.setAttributeNS(Constants.NamespaceSpecNS,"xmlns:"+prefix.trim(),namespace);
        return ctx;
    }
}
