package com.jaldefen.xml.security;

import com.jaldefen.xml.security.exception.XmlMsgException;
import com.jaldefen.xml.security.preferences.SignPreferences;

import java.security.Key;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.xml.transform.TransformerException;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.keys.keyresolver.KeyResolverException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xml.security.transforms.TransformationException;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.transforms.params.XPath2FilterContainer;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.resolver.implementations.ResolverFragment;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class XmlSigUtil
{
	
	private SignPreferences pref = new SignPreferences();
	
	

	
	void setSignPreferences(SignPreferences signPreferences)
	{
		pref = signPreferences;
	}

	/**
	 * Firma enveloped dei riferimenti indicati: il nodo di firma viene aggiunto
	 * al primo figlio del documento, con il certificato del firmatario nel KeyInfo
	 * e la chiave privata del KeyRepository per il calcolo della firma.
	 */
	void sign( Document doc, KeyRepository signer, DomReferences toSign )
	throws XmlMsgException
	{
		if (toSign.getReferenceNumber()==0)
			throw new XmlMsgException("DomReferences empty");
		
		XMLSignature sig;			
	 	try 
	 	{
			sig = new XMLSignature( doc, "", pref.getSignatureAlg() );
		} 
	 	catch (XMLSecurityException ex) 
	 	{
			throw new XmlMsgException("Errore durante la generazione del contenitore della firma: " + ex );
		}

	 	
	 	// creazione del nodo di firma xml
	 	doc.getFirstChild().appendChild(sig.getElement());
		
	 	
		// svolgimento delle regole di trasformazione su firma
		// consiglio l'introduzione di una regola di canonicalizzazione
		// sugli elementi firmati
		
		ResolverFragment fragmentResolver = new ResolverFragment();
		sig.addResourceResolver(fragmentResolver);
	 	
		Transforms transforms = new Transforms(doc);
		
		try 
		{
			transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
		} 
		catch (TransformationException ex) 
		{
			throw new XmlMsgException("Errore durante l'impostazione di firma enveloped: " + ex );
		}
		
		try 
		{
			transforms.addTransform(Transforms.TRANSFORM_C14N_OMIT_COMMENTS);
		}
		catch (TransformationException ex) 
		{
			throw new XmlMsgException("Errore durante l'impostazione della canonicalizzazione: " + ex );
		}
		
		
		// richiesta di firma del documento completo
		if (toSign.containsRoot()==true)
		{			
			try 
			{
				sig.addDocument("", transforms);
			} 
			catch (XMLSignatureException ex) 
			{
				throw new XmlMsgException("Errore durante l'impostazione del nodo di root per la firma dell'intero documento: " + ex );
			} 
		}
		// ricerca sul documento del nodo specificato
		else 
		{
			
			// le reference con id vengono definite singolarmente mentre quelle con xpath
			// vengono incorporate in una reference valorizzata tramite filtro di intersezione
			// su tutti gli xpath
			String currentXPath = "";
			String xpath = "";
			
			String currentId = ""; 
			
			for(int i=0;i<toSign.getReferenceNumber();i++)
			{
					
				try 
				{
					currentXPath = toSign.getReference(i).getXpath();
				}
				catch (TransformerException ex) 
				{
					throw new XmlMsgException( "Errore durante il recupero dell'xpath del riferimento " + i + " da firmare: " + ex );
				}			

				try 
				{
					currentId = toSign.getReference(i).getId();
				}
				catch (TransformerException ex) 
				{
					throw new XmlMsgException( "Errore durante il recupero dell'id del riferimento " + i + " da firmare: " + ex );
				}			

				// elemento senza id: accodato al filtro xpath
				if (currentId==null)
					xpath += currentXPath + " | ";
				else
				{
					if (currentId.startsWith("#")==false)
						currentId = "#" + currentId;		
						
					try
					{
						Transforms refTransforms = new Transforms(doc);
						refTransforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
						refTransforms.addTransform(Transforms.TRANSFORM_C14N_OMIT_COMMENTS);
						sig.addDocument(currentId,refTransforms);
					}
					catch(XMLSignatureException ex)
					{
						throw new XmlMsgException( "Errore durante l'impostazione del riferimento " + i + " (" + currentId + ") da firmare: " + ex );
					}
					catch(TransformationException ex)
					{
						throw new XmlMsgException( "Errore durante l'impostazione delle trasformazioni del riferimento " + i + " (" + currentId + "): " + ex );
					}
				}
					
			}
				
			// trasformazione xpath degli elementi
			if (xpath.length()>0)
			{
				xpath = xpath.substring(0,xpath.length()-3);
					
				String[][] filters = {{"intersect",xpath}};
					
				try 
				{
					transforms.addTransform(Transforms.TRANSFORM_XPATH2FILTER,XPath2FilterContainer.newInstances(doc, filters));
				}
				catch(TransformationException ex)
				{
					throw new XmlMsgException( "Errore durante la definizione del filtro xpath " + xpath + ": " + ex );
				}
					
				try
				{
					sig.addDocument("",transforms,Constants.ALGO_ID_DIGEST_SHA1);
				}
				catch(XMLSignatureException ex)
				{
					throw new XmlMsgException( "Errore durante l'impostazione del filtro xpath " + xpath + ": " + ex );
				}
			}
				
				
		}
		
		// impostazione del KeyInfo
		try 
		{
			sig.addKeyInfo((X509Certificate)signer.getCertificate());
		}
		catch(XMLSecurityException ex)
		{
			throw new XmlMsgException( "Errore durante l'impostazione del certificato per la verifica: " + ex );
		}
		
		try 
		{
			sig.sign(signer.getPrivateKey());
		}
		catch (XMLSignatureException ex) 
		{
			throw new XmlMsgException( "Errore durante la firma del documento: " + ex );
		}		
	 	
	 	
	 	
	}
	
	/**
	 * Verifica della prima firma
	 */
	SigInfo verify( Document doc )
	throws XmlMsgException
	{
		// verifica del primo nodo firma
		DomReference signRef = new DomReference(doc, "//ds:Signature[1]", 1);
		
		return verify(doc,signRef);
	}


	
	/**
	 * Verifica dell'elemento puntato
	 */
	SigInfo verify( Document doc, DomReference signRef )
	throws XmlMsgException
	{
		
		// ricerca dell'elemento (anche con puntatori)
		String xpath			="";
		try 
		{
			xpath = signRef.getXpath();
		}
		catch(TransformerException ex)
		{
			throw new XmlMsgException("Errore durante la ricerca della firma all'interno del documento: " + ex);
		}
		
		if (xpath==null || xpath.trim().length()==0)
			xpath = "//ds:Signature[1]";
		// aggiunta della ricerca del nodo signature
		else
		{
			if (xpath.indexOf("ds:Signature")==-1)
			{
				if (xpath.endsWith("/")==false)
					xpath+="/";
				xpath+="ds:Signature";
			}
		}
		
		Element nsContext = createDSctx(doc, "ds", "http://www.w3.org/2000/09/xmldsig#");

		
		Element signatureElement;
		String baseURI;
		try 
		{
			signatureElement  = (Element) XPathAPI.selectSingleNode(doc, xpath, nsContext);
			baseURI="memory://";
		}
		catch(TransformerException ex)
		{
			throw new XmlMsgException("Errore durante la lettura della firma: " + ex);
		}
		
		

		// creazione del'oggetto firma
		XMLSignature signature;
		try 
		{
			signature = new XMLSignature(signatureElement,baseURI);
		} 
		catch (XMLSignatureException ex ) 
		{
			throw new XmlMsgException("Errore nella struttura della firma: " + ex);
		} 
		catch (XMLSecurityException ex ) 
		{
			throw new XmlMsgException("Errore di sicurezza durante la lettura della firma: " + ex);
		} 
		
		ResolverFragment fragmentResolver = new ResolverFragment();
		signature.addResourceResolver(fragmentResolver);
		
		
		// recupero delle informazioni di sicurezza
		

		
		// recupero chiave
		KeyInfo ki = signature.getKeyInfo();
		
		X509Certificate signerCertificate = null;
		
		if (ki != null && ki.containsX509Data()) 
		{
		    // verifica della firma
		    boolean ok;
			try 
			{
				// effettua la quadratura tramite il presunto certificato
			    if (ki.getX509Certificate() != null)
			    {
			        ok = signature.checkSignatureValue(ki.getX509Certificate());
			        signerCertificate = ki.getX509Certificate(); 
			    }
			    // effettua la quadratura tramite la chiave pubblica
			    else if (ki.getPublicKey() != null) 
			    {
			        ok = signature.checkSignatureValue(ki.getPublicKey());
			        signerCertificate = null;

			    } 
			    // non possibile effettuare la quadratura
			    else 
			    {
			    	throw new XmlMsgException( "Impossibile effettuare la verifica: certificato e/o chiave pubblica mancanti" );
			    }
			} 
			catch (KeyResolverException ex) 
			{
				throw new XmlMsgException( "Errore durante il recupero dei dati X.509 per la verifica: " + ex );
			} 
			catch (XMLSignatureException ex) 
			{
				throw new XmlMsgException( "Errore durante la verifica: " + ex );
			}
			
			
			SigInfo result = null;
			
			result = new SigInfo(ok, signerCertificate );
			
			return result;
		} 
		else 
		{
			throw new XmlMsgException( "E' possibile verificare solo firme effettuate con standard X.509" );
		}
	}
	
	



	/**
	 * Verifica con chiave simmetrica: non supportata
	 * @throws XmlMsgException sempre
	 */
	boolean verify( Document doc, DomReference signRef, Key simmetricKey )
	throws XmlMsgException
	{
		throw new XmlMsgException("Method not implemented");
	}
	
	
	
	
	/**
	 * Recupero del certificato del firmatario
	 * @param doc
	 * @param signRef
	 * @return certificato cercato
	 * @throws XmlMsgException
	 */
	Certificate getSignerCertificate( Document doc, DomReference signRef )
	throws XmlMsgException
	{
	    try 
	    {
	    	// con il namespace dei dati di firma
	    	Element nsContext = createDSctx(doc, "ds", "http://www.w3.org/2000/09/xmldsig#");
	    	Element sigElement = (Element)signRef.getNode(nsContext);
	    	XMLSignature signature = new XMLSignature(sigElement, "");
	    	KeyInfo ki = signature.getKeyInfo();
	    	if (ki == null) 
	    	{
	    		throw new XmlMsgException("Did not find a KeyInfo");
	    	} 
	    	if (!ki.containsX509Data()) 
	    	{
	    		throw new XmlMsgException("Could find a X509Data element in the KeyInfo");
	    	}
	    	X509Certificate cert = signature.getKeyInfo().getX509Certificate();
	    	if (cert == null) 
	    	{
	    		throw new XmlMsgException ("Certificate not found");
	    	}
	    	return cert;
	    } 
	    catch (XmlMsgException ex ) 
	    {
			throw ex;
		} 
	    catch (Exception ex) 
	    {
			throw new XmlMsgException(ex);
		}
	}
	
	/**
	 * creates a namespace context for using with xpath expressions
	 */
	private Element createDSctx(Document doc, String prefix, String namespace) 
	{
	    if (prefix == null || prefix.trim().length() == 0) 
	    {
	    	throw new IllegalArgumentException("You must supply a prefix");
	    }
	    
	    Element ctx = doc.createElementNS(null, "namespaceContext");
	    ctx.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix.trim(), namespace);
	    
	    return ctx;
	}
	
}
