/*
 * Answers questions about a security token held as XML. The three-argument constructor parses the
 * token string through Root and keeps the first SecurityEntities and ExtendedArea elements, and
 * most methods read those two elements. Role and functionality queries follow the Current, then
 * first Application, then Role path through getGERoles. Application, realm and OU-visibility
 * lookups scan the Applications section. Timeout, timestamp and timezone come from parameters of
 * ExtendedArea. The static parseRealmXml turns either a plain realm string or an XML fragment into
 * a map of client parameters, and getOUVis uses it.
 */
package com.jaldefen.security.token;

import com.jaldefen.logger.ILogger;
import com.jaldefen.security.logger.BackendLogger;
import com.jaldefen.security.xmlwr.GenericElement;
import com.jaldefen.security.xmlwr.Parameter;
import com.jaldefen.security.xmlwr.Root;
import com.jaldefen.security.xmlwr.SimpleElement;
import com.jaldefen.security.xmlwr.SimpleNode;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Classe utilizzata per il parsing del security token.
 */
public class ReadToken  implements Serializable  {

	private static final long serialVersionUID = -3968767139842663419L;

	public static final String COPYRIGHT =

  	"Licensed Materials - Property of Example Holdings\n" +

  	"5725-T18\n" +

  	"(C)Copyright Example Holdings 2014-2016.\n" +

  	"US Government Users Restricted Rights - Use, duplication or\n" +

  	"disclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n";

	/**
	 * Keys of the map built by parseRealmXml; their names are matched case-insensitively against
	 * the name attribute of PARAMETER elements.
	 */
	public static enum ClientInfoParam {Language, Country, Realm};

  /**
   * Transient, so it is not serialized and is null on a deserialized instance.
   */
  protected transient ILogger logger;

  /**
   * Set only by the three-argument constructor; the methods that read secEntity or extendedArea
   * need an instance built that way.
   */
  private GenericElement secEntity    = null;
  private GenericElement extendedArea = null;
  private boolean isAdmin = true;

  public ReadToken(ILogger logger) {
    // Starts from the backend logger and replaces it only when a non-null logger is passed.
    this.logger = BackendLogger.getLogger();
    if (logger != null) this.logger = logger;
  }

  
  public void setIsAdmin(boolean b) {
      this.isAdmin = b;
  }

  public ReadToken(String token, boolean doubleTime, ILogger logger) throws Exception {
      this.logger = BackendLogger.getLogger();
      if (logger != null) this.logger = logger;

      Root root = new Root(this.logger);
      // The token string becomes a DOM document, and setDocument wraps it in the GenericElement
      // tree that the rest of the class navigates.
      Document doc=root.string2Document(token,false);
      GenericElement usd = root.setDocument(doc);

      GenericElement[] gEs =usd.getElementByNodeName("SecurityEntities");
      // Only the first SecurityEntities element is kept; the token must contain one, or indexing
      // element 0 fails and construction throws.
      this.secEntity=gEs[0];
      
      gEs =usd.getElementByNodeName("ExtendedArea");
      this.extendedArea=gEs[0];
  }

  public boolean verifyTimeOut(boolean doubleTime) {
    // ExtendedArea is read as a SimpleNode because its parameters hold TIMEOUT, TIMESTAMP and
    // TIMEZONE_ID.
    SimpleNode sN = (SimpleNode) extendedArea;
    Parameter tOutPar = sN.getParameter("TIMEOUT");
    Parameter timeStamPar  = sN.getParameter("TIMESTAMP");
    // Both values are compared with System.currentTimeMillis, so they are read as milliseconds; a
    // non-numeric or missing parameter makes this throw.
    long timeOutTmp    = Long.parseLong(tOutPar.getValue());
    if (doubleTime)
      timeOutTmp *= 2;
    long timeStampTmp  = Long.parseLong(timeStamPar.getValue());
    long currentTime   = System.currentTimeMillis();
    // Example: TIMESTAMP 1000 and TIMEOUT 300 with doubleTime give a limit of 1600, so the token
    // is still valid at 1600 and expired at 1601.
    if (currentTime > (timeStampTmp + timeOutTmp))
      return false;
    return true;
  }

  public GenericElement getSecEntity(){return secEntity;}
  public GenericElement getExtendedArea(){return extendedArea;}

  public TimeZone getServerTimeZone() {
    SimpleNode sN = (SimpleNode) extendedArea;
    Parameter timeZoneParam  = sN.getParameter("TIMEZONE_ID");
    // TimeZone.getTimeZone returns GMT when the ID is not recognised, so an unknown TIMEZONE_ID
    // does not raise an error.
    return TimeZone.getTimeZone(timeZoneParam.getValue());
  }

  public String getLastModUser() {
    // Returns the name of the first User node, or an empty string when there is none.
    String code=getSecEntityName("User");
    return(code);
  }

  public SimpleElement getRepresented(String represented) {
    // Assumes a Representeds node exists. Entries are matched by name, ignoring case, and the
    // first match wins.
    GenericElement Representeds = secEntity.getElementByNodeName("Representeds")[0];
    GenericElement[] gE=Representeds.getElementByNodeName("Represented");
    for(int i=0; i<gE.length; i++){
      if(((SimpleElement)gE[i]).getName().equalsIgnoreCase(represented)){
        return((SimpleElement)gE[i]);
      }
    }
    return(null);
  }

  public ArrayList<String> getRoles() {
      ArrayList<String> result = new ArrayList<String>();
      GenericElement[] roles = getGERoles();
      for (int i = 0; i < roles.length; i++) {
          SimpleElement se = (SimpleElement)roles[i];
          result.add(se.getName());
      }
      return result;
  }
  
  /**
   * funName must be in the type/name form that getFunctionalitiesByRoles produces, for example
   * MENU/EDIT.
   */
  public ArrayList<String> getRolesByFunctionality(String funName) {
      ArrayList<String> result = new ArrayList<String>();
      ArrayList<String> aRoles = getRoles();
      
      String sTmp = null;
      List<String> aFun = null;
      
      for (int i = 0; i < aRoles.size(); i++) {
          sTmp = aRoles.get(i);
          // Each role is queried on its own, so a role is returned only when that role alone
          // grants funName.
          ArrayList<String> rtmp = new ArrayList<String>();
          rtmp.add(sTmp);
          aFun = getFunctionalitiesByRoles(rtmp);
          if (aFun.contains(funName)) {
              result.add(sTmp);
          }
      }
      return result;
  }
  
  public List<String> getFunctionalitiesByRoles(List<String> roleNames){
    // A null or empty list of role names falls back to every functionality of every current role.
    if (roleNames != null && roleNames.size() != 0) {
        List<String> result = new ArrayList<String>();
        GenericElement[] roles = getGERoles();
        String rName = null;
        for (int i = 0; i < roles.length; i++) {
            SimpleElement se = (SimpleElement)roles[i];
            for (int t = 0; t < roleNames.size(); t++) {
                rName = roleNames.get(t);
                // Role names match ignoring case; a role listed twice in roleNames adds nothing
                // new because duplicates are skipped below.
                if (se.getName().equalsIgnoreCase(rName)){
                    GenericElement[] gEsTmp = se.getAllElement();
                    for(int j = 0; j < gEsTmp.length; j++) {
                        SimpleElement seTmp = (SimpleElement)gEsTmp[j];
                        // The value of a functionality element is its type. For example, name EDIT
                        // with value MENU gives MENU/EDIT.
                        String tipeFunct    = seTmp.getValue() + "/" + seTmp.getName();
                        // Keeps the first-seen order while dropping repeats that come from
                        // functionalities shared by several roles.
                        if(!result.contains(tipeFunct)) {
                            result.add(tipeFunct);
                        }
                    }
                }
            }
        }
        return result;
    } else {
        return getFunctionalities(null);
    }
  }

  public List<String> getFunctionalities(String typeFunc) {
    boolean addAll = false;
    // A null typeFunc means no type filter.
    if(typeFunc == null) addAll = true;
    List<String> result = new ArrayList<String>();
    GenericElement[] roles = getGERoles();
    for (int i = 0; i < roles.length; i++) {
        GenericElement[] gEsTmp = roles[i].getAllElement();
        for(int j = 0; j < gEsTmp.length; j++) {
            SimpleElement seTmp = (SimpleElement)gEsTmp[j];
            String type = seTmp.getValue();
            if(addAll) {
                String tipeFunct = type + "/" + seTmp.getName();
                if(!result.contains(tipeFunct)) {
                    result.add(tipeFunct);
                }
            } else {
                // The type compares ignoring case, but the entry keeps the type as stored in the
                // token.
                if(type.equalsIgnoreCase(typeFunc)) {
                    String tipeFunct = type + "/" + seTmp.getName();
                    if(!result.contains(tipeFunct)) {
                        result.add(tipeFunct);
                    }
                }
            }
        }
    }
    return result;
  }

  /**
   * Works on the secEntity passed in, not on the instance field, so it can test any
   * SecurityEntities element. An Applications node must exist.
   */
  public boolean containApplication(GenericElement secEntity, String application) {
    GenericElement applications = secEntity.getElementByNodeName("Applications")[0];

    GenericElement[] gE = applications.getElementByNodeName("Application");
    for(int i=0; i<gE.length; i++){
      boolean b=((SimpleElement)gE[i]).getName().equalsIgnoreCase(application);
      if(b==true){
          return(true);
      }
    }
    return(false);
  }

  public String getApplicationID(String application) {
      GenericElement applications = secEntity.getElementByNodeName("Applications")[0];
      GenericElement[] gE = applications.getElementByNodeName("Application");
      for(int i=0; i<gE.length; i++){
        boolean b=((SimpleElement)gE[i]).getName().equalsIgnoreCase(application);
        if(b){
            // The application's ID is its first attribute; null when no application name matches,
            // ignoring case.
            return(((SimpleElement)gE[i]).getAttr1());
        }
      }
      return(null);
  }

  public boolean containRealmAdm(String realmAdm) {

      // Rimuove il suffisso _SIM dall'identificativo.
      // Un nome che termina davvero con _SIM (es. NomeIstanza3_SIM) viene comunque troncato.
      if (realmAdm.endsWith("_SIM")){
          realmAdm = realmAdm.substring(0, realmAdm.length()-4);
      }

      // With no RealmsAdm node, no realm can be administered.
      GenericElement [] gEs = secEntity.getElementByNodeName("RealmsAdm");
      if (gEs.length==0)
          return false;

      SimpleNode realmsAdm = (SimpleNode)gEs[0];
      // The realm name is looked up as a parameter name of RealmsAdm; the parameter's value plays
      // no part.
      Parameter p = realmsAdm.getParameter(realmAdm);

      if (p==null)
          return(false);

      return(true);
  }

  public boolean isContextAdmin(){
      // Only checks that a RealmsAdm node is present, whether or not it lists any realm.
      GenericElement [] gEs = secEntity.getElementByNodeName("RealmsAdm");
      if (gEs.length==0)
          return false;

      return true;
  }

  public boolean containFunctionality(String functionality) {
    // The argument must contain a slash; without one indexOf returns -1 and substring throws
    // StringIndexOutOfBoundsException.
    int pos = functionality.indexOf("/");
    String type = functionality.substring(0,pos);
    /*
    Le funzionalità possono avere uno slash, perciò è necessario
    considerare solo il primo per distinguere la tipologia dal nome.
    */
    functionality       = functionality.substring(pos + 1);
   
    GenericElement[] roles = getGERoles();
    for (int i = 0; i < roles.length; i++) {
        SimpleElement role = (SimpleElement)roles[i];
        GenericElement[] functionalities = role.getAllElement();
        for (int j = 0; j < functionalities.length; j++) {
            SimpleElement funct  = (SimpleElement)functionalities[j];
            String tmpName  = funct.getName().toUpperCase();
            String tmpType  = funct.getValue().toUpperCase();
            // Both name and type compare ignoring case. For example, menu/edit matches a
            // functionality named EDIT with type MENU.
            if(tmpName.equalsIgnoreCase(functionality.toUpperCase()) && tmpType.equalsIgnoreCase(type.toUpperCase())) {
             return true;
            }
        }
    }
    return false;
  }

  /**
   * Returns true when any current-role functionality of the given type, or of any type when type
   * is null, has a name in arrayFunct, ignoring case. Elements of arrayFunct must be Strings.
   */
  public boolean containFunctionality(String type, ArrayList arrayFunct) {
   
    GenericElement[] roles = getGERoles();
    for (int i = 0; i < roles.length; i++) {
        SimpleElement role = (SimpleElement)roles[i];
        GenericElement[] functionalities = role.getAllElement();
        for (int j = 0; j < functionalities.length; j++) {
            SimpleElement funct  = (SimpleElement)functionalities[j];
            String tmpName  = funct.getName();
            String tmpType  = funct.getValue();
            if( type == null || tmpType.equalsIgnoreCase(type)) {
                for(int k = 0; k < arrayFunct.size(); k++) {
                    String authFunct = (String)arrayFunct.get(k);
                    if(tmpName.equalsIgnoreCase(authFunct)) return true;
                }
            }
        }
    }

    return false;
  }

  public String getIDRepresented(){
    SimpleElement current = (SimpleElement)secEntity.getElementByNodeName("Current")[0];
    // A Current entry named utente, ignoring case, means no representation, so there is no
    // represented ID.
    if(current.getName().equalsIgnoreCase("utente"))return(null);
    String idDelegated=current.getValue();

    GenericElement representeds = secEntity.getElementByNodeName("Representeds")[0];
    GenericElement[] represented = representeds.getElementByNodeName("represented");
    for(int i=0; i<represented.length; i++){
      SimpleElement rep=(SimpleElement)represented[i];
      if(rep.getValue().equalsIgnoreCase(idDelegated)){
        // Returns the stored represented value, which equals the Current value apart from letter
        // case.
        return(rep.getValue());
      }
    }
    return(null);
  }

  public String getSecEntityName(String nodeName) {
    GenericElement[] gEs = secEntity.getElementByNodeName(nodeName);
    // A missing node yields an empty string rather than null, unlike getCurrentOU and the similar
    // methods below.
    if (gEs.length == 0) return "";
    SimpleElement sE = (SimpleElement) gEs[0];
    return sE.getName();
  }

  public String getSecEntityValue(String nodeName) {
    GenericElement[] gEs = secEntity.getElementByNodeName(nodeName);
    if (gEs.length == 0) return "";
    SimpleElement sE = (SimpleElement) gEs[0];
    return sE.getValue();
  }

  public String getSecEntityParamValue(String nodeName, String paramName) {
    // Assumes the node exists; an empty result makes indexing element 0 throw. Only a missing
    // parameter yields an empty string.
    GenericElement sE   = secEntity.getElementByNodeName(nodeName)[0];
    Parameter p = sE.getParameter(paramName);
    if (p == null) return "";
    return p.getValue();
  }

  // Restituisce il valore di un parametro legato alla rappresentazione in corso.
  // Se non c'e' una rappresentazione in corso restituisce il parametro relativo all'utente "base".
  public String getCurrentUserParam(String paramName){
    GenericElement current = secEntity.getElementByNodeName("Current")[0];
    String value=((SimpleElement)current).getValue();
    // A non-blank Current value is the ID of the representation in progress; a blank or null value
    // falls through to the base user.
    if(value!=null && value.trim().length() > 0)
    {
        // pseudo-riferimento all'attuale rappresentazione in corso.
        GenericElement Representeds = secEntity.getElementByNodeName("Representeds")[0];
        GenericElement[] gE=Representeds.getElementByNodeName("Represented");
        for(int i=0; i<gE.length; i++){
          SimpleElement sE = (SimpleElement)gE[i];

          String repredentedId = sE.getValue();
          if (value.equalsIgnoreCase(repredentedId)) {
              // Parameter names are stored in upper case, so the lookup uppercases paramName.
              Parameter par = sE.getParameter( paramName.toUpperCase());
              // Only the exact lowercase id gets a fallback. Example: Current value 42 and
              // Represented value 42 with no ID parameter return 42.
              if(par==null && "id".equals(paramName)){
                  par = new Parameter(paramName,value);
              }
              if(par!= null){            
                return par.getValue();
              }
              else{
                return null;
              }
          }
        }
        // A Current value that matches no Represented entry gives null, not the base user's
        // parameter.
        return null;
    }
    else
        return getUserParameter(paramName);
  }

  public String getUserParameter(String paramName){
      GenericElement[] gEs = secEntity.getElementByNodeName("User");
      // Assumes a User node exists.
      SimpleElement sE = (SimpleElement)gEs[0];
      Parameter par = sE.getParameter( paramName.toUpperCase() );
      String value=sE.getValue();
      // As in getCurrentUserParam, a missing ID parameter for the exact name id falls back to the
      // User node's own value.
      if(par==null && "id".equals(paramName) && value!=null){
          par = new Parameter(paramName,value);
      }
      if(par!= null){
        return par.getValue();
      }
      else
        return null;
  }


  public String getCurrentOU(){
    GenericElement[] current=secEntity.getElementByNodeName("Current");
    if(current.length==0)return(null);
    GenericElement[] OU=current[0].getElementByNodeName("OU");
    if(OU.length==0)return(null);
    // Returns the OU name, while getCurrentOU_ID returns its first attribute from the same node.
    return(((SimpleElement)OU[0]).getName());
  }

  public String getCurrentOU_ID(){
    GenericElement[] current=secEntity.getElementByNodeName("Current");
    if(current.length==0)return(null);
    GenericElement[] OU=current[0].getElementByNodeName("OU");
    if(OU.length==0)return(null);
    return(((SimpleElement)OU[0]).getAttr1());
  }

  public String getCurrentApplication(){
    GenericElement[] current=secEntity.getElementByNodeName("Current");
    if(current.length==0)return(null);
    GenericElement[] application=current[0].getElementByNodeName("Application");
    if(application.length==0)return(null);
    return(((SimpleElement)application[0]).getName());
  }

  public boolean isAdmin() {
      /**
       * Verifica se l'utente e' amministratore del realm, in base al valore del nodo Realm.
       */
      GenericElement[] gEs = secEntity.getElementByNodeName("Realm");
      SimpleElement se = (SimpleElement)gEs[0];
      // Requires a Realm node. Only the value 1 counts as admin.
      if(se.getValue()!=null && se.getValue().equalsIgnoreCase("1"))
          return true;
      else
          return false;

  }

  /**
   * Roles come only from the first Application under Current. The method returns an empty array
   * when either node is absent, so callers loop zero times.
   */
  private GenericElement[] getGERoles() {
        GenericElement[] roles = new GenericElement[0];

        GenericElement[] current=secEntity.getElementByNodeName("Current");
        if(current.length==0) return roles;

        GenericElement[] application = current[0].getElementByNodeName("Application");
        if(application.length==0)return roles;
        return application[0].getElementByNodeName("Role");
  }

  public ArrayList<Long> getJobRole_id(ArrayList<String> rolesName){
    ArrayList<Long> jobRoleID = new ArrayList<Long>();

    ArrayList<String> arUpper = null;
    // Upper-cased copies give case-insensitive name matching; a null or empty list leaves arUpper
    // null, which selects all roles.
    if (rolesName!= null && !rolesName.isEmpty()) {
      arUpper = new ArrayList<String>();
      for (int i = 0; i < rolesName.size(); i++) {
          arUpper.add(rolesName.get(i).toUpperCase());
      }
    }


    GenericElement[] current=secEntity.getElementByNodeName("Current");
    if(current.length==0)return(jobRoleID);
    GenericElement[] application=current[0].getElementByNodeName("Application");
    if(application.length==0)return(jobRoleID);
    GenericElement[] roles=application[0].getElementByNodeName("Role");
    if(roles==null)return(jobRoleID);
    for(int i=0; i<roles.length; i++){
      SimpleElement sE=(SimpleElement)roles[i];
      // Roles without a first attribute are skipped. The attribute must parse as a long, or new
      // Long throws NumberFormatException.
      if(sE.getAttr1() != null) {
        if (arUpper != null) {
          if (arUpper.contains(sE.getName().toUpperCase())) {
            jobRoleID.add( new Long(sE.getAttr1()) );
          }
        } else {
          jobRoleID.add( new Long(sE.getAttr1()) );
        }
      }
    }
    return(jobRoleID);
  }

  public boolean mustChangePwd() {
    GenericElement[] gEs=secEntity.getElementByNodeName("User");
    GenericElement user = gEs[0];
    Parameter p = user.getParameter("FORCECHANGEPWD");
    if (p==null)
      return(false);
    String value = p.getValue();
    // The comparison is exact, so only the string 1 forces a password change.
    if (!value.equals("1"))
      return(false);
    return(true);
  }

  /**
   * Same selection as the one-argument overload, but it reads the SecurityEntities element passed
   * in instead of the instance field.
   */
  public ArrayList<Long> getJobRole_id(GenericElement secEntity, ArrayList<String> rolesName){
    ArrayList<Long> jobRoleID = new ArrayList<Long>();

    ArrayList<String> arUpper = null;
    if (rolesName!= null && !rolesName.isEmpty()) {
      arUpper = new ArrayList<String>();
      for (int i = 0; i < rolesName.size(); i++) {
          arUpper.add(rolesName.get(i).toUpperCase());
      }
    }


    GenericElement[] current = secEntity.getElementByNodeName("Current");
    if(current.length==0)return(jobRoleID);
    GenericElement[] application = current[0].getElementByNodeName("Application");
    if(application.length==0)return(jobRoleID);
    GenericElement[] roles = application[0].getElementByNodeName("Role");
    if(roles==null)return(jobRoleID);
    for(int i=0; i<roles.length; i++){
      SimpleElement sE = (SimpleElement)roles[i];
      if(sE.getAttr1() != null) {
        if (arUpper != null) {
          if (arUpper.contains(sE.getName().toUpperCase())) {
            jobRoleID.add( new Long(sE.getAttr1()) );
          }
        } else {
          jobRoleID.add( new Long(sE.getAttr1()) );
        }
      }
    }
    return(jobRoleID);
  }
  
  /**
   * Ritorna la lista dei realm, dal campo applications del token. 
   * I nomi delle Application sono gli identificativi; quelli sotto Application sono i Realm.
   */
  public ArrayList<String> getRealms() {
    ArrayList<String> result = new ArrayList<String>(); 
    // Assumes an Applications node exists.
    GenericElement gE = secEntity.getElementByNodeName("Applications")[0];

    GenericElement[] application = gE.getElementByNodeName("Application");
    for (int i=0; i<application.length; i++) {
        SimpleElement sE = (SimpleElement)application[i];
        GenericElement[] gEsTmp = sE.getAllElement();
        for(int j = 0; j < gEsTmp.length; j++) {
            SimpleElement seTmp = (SimpleElement)gEsTmp[j];
            //Stringa che contiene il realm, univoco, e' il name. 
            String realm    = seTmp.getName();
            // A realm under several applications is listed once, in first-seen order.
            if (!result.contains(realm)) {
              result.add(realm);                
            } 
        }

    }
    return result;
  }
  
  /**
   * Parsifica la stringa passata in input, potrebbe essere anche solo un realm o un xml.
   */
  public static HashMap<ClientInfoParam, String> parseRealmXml(String xml) throws Exception {
    HashMap<ClientInfoParam, String> parameters = new HashMap<ClientInfoParam, String>(); 
    // Only input that contains an XML declaration, in any letter case, is parsed; anything else,
    // including null, is treated as a bare realm.
    if (xml != null && xml.toLowerCase().contains("<?xml")) {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // niente DTD ne' entita' esterne
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      dbf.setXIncludeAware(false);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      InputSource is = new InputSource(new StringReader(xml));
      Document doc = db.parse(is);
      NodeList nodes = doc.getElementsByTagName("PARAMETER");
      // iterate through the nodes and extract the data
      for (int i = 0; i < nodes.getLength(); i++) {
        Element element = (Element) nodes.item(i);
        // When several PARAMETER elements share a name, the last one wins because put overwrites.
        if (element.getAttribute("name").equalsIgnoreCase(ClientInfoParam.Realm.name())) {
          parameters.put(ClientInfoParam.Realm, element.getAttribute("value"));
        }
        if (element.getAttribute("name").equalsIgnoreCase(ClientInfoParam.Language.name())) {
          parameters.put(ClientInfoParam.Language, element.getAttribute("value"));
        }
        if (element.getAttribute("name").equalsIgnoreCase(ClientInfoParam.Country.name())) {
          parameters.put(ClientInfoParam.Country, element.getAttribute("value"));
        }
      }
    } else {
      // A bare realm gives a map with Realm and Language only; Country is absent, and a null input
      // is stored as a null Realm.
      parameters.put(ClientInfoParam.Realm, xml);
      parameters.put(ClientInfoParam.Language, "UNUSED");
    }
    return parameters; 
  } 
  
  /**
   * Cerca la visibilita sull'OU e restituisce proprio quella con tipo applicazione.
   * @param xml realm o xml da cui ricavare il realm
   */
  public String getOUVis(String xml) throws Exception{
    // A null realm never matches below, so such input ends in the exception.
    String realm = parseRealmXml(xml).get(ClientInfoParam.Realm);
    GenericElement gE = secEntity.getElementByNodeName("Applications")[0];

    //Se nell'Application dei realm trovo quello richiesto, restituisco la sua visibilita sull'OU.
    GenericElement[] application = gE.getElementByNodeName("Application");
    for (int i=0; i<application.length; i++) {
        SimpleElement sE = (SimpleElement)application[i];
        GenericElement[] gEsTmp = sE.getAllElement();
        for(int j = 0; j < gEsTmp.length; j++) {
            SimpleElement seTmp = (SimpleElement)gEsTmp[j];
            //Stringa che contiene il realm, univoco, e' il name. 
            String currRealm    = seTmp.getName();
            // The first realm match across all applications wins, and its first attribute is the
            // OU visibility.
            if (currRealm.equalsIgnoreCase(realm)) {
                return ( (SimpleElement)gEsTmp[j]).getAttr1();              
            } 
        }
    }
    

    // Reached when no application has the requested realm; callers get an exception rather than
    // null.
    throw new Exception("Nothing OU visibility");
  }
  
}
