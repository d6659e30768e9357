/*
 * Keeps a working list of role-mining person beans and serves it to a view as filtered pages and
 * as choice lists. initRequest, initRole, setRoleCompare and initProfile each rebuild that list
 * and the org-unit tree from a request, a role or a profile, and some of them stamp a FLAG code
 * onto each shared person bean. find then filters the list by the attributes of a search bean and
 * slices one page. getPersonFull attaches a person's roles, profiles and applications from the
 * request set by initRequest, and setRoleCompare compares against the role members saved by a
 * previous initRole.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rolemining.common.bean.mapbean.UserMapBean;
import com.norterix.set.extras.IndexedExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class MdPerson extends MdCommon implements IModel {

    /** The COPYRIGHT string. */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * Org-unit hierarchy used by find for hierarchical org-unit searches; initRole, setRoleCompare
     * and initProfile set it to null before loading it again.
     */
    private Tree<OrgUnit> tree;
    /**
     * Role chosen by initRole; initRequest and initProfile clear it, and find applies its
     * threshold filter only while this and request are both set.
     */
    private RMRole roleSel;
    /**
     * Only initRequest assigns this; initRole and setRoleCompare pick their branch by whether it
     * is null, and getPersonFull requires it.
     */
    private RMRequest request;
    /**
     * Working list scanned by find, findTypes and findInheritedTypes; every init method replaces
     * it with a new list instead of clearing the old one.
     */
    private BeanList<RMPerson> persons = new BeanList<RMPerson>();
    /**
     * Members of the role given to initRole, kept so setRoleCompare can compare a second role
     * against them.
     */
    private java.util.HashSet<User> role_persons = new java.util.HashSet<User>();
    /**
     * User-to-person lookup; initRole replaces it, while setRoleCompare only adds to it with
     * putAll.
     */
    private HashMap<User,RMPerson> personsHash = new HashMap<User,RMPerson>();
    private Map<User, IndexedExtraSet<Permission>> itemsOf;
    

    public BeanList<RMPerson> getPersons() {
	return persons;
    }
    
    public Tree<OrgUnit> getTree() {
        return tree;
    }


    @Override
    public void delete(AbstractBean abstractbean) throws ExceptionConsole {
    }


    @Override
    public void deleteBL(BeanList beanlist) throws ExceptionConsole {
    }


    @SuppressWarnings("unchecked")
    @Override
    public BeanList<RMPerson> find(AbstractBean bean, Paging p) throws ExceptionConsole {


	// A null Paging is replaced with a new instance so the page arithmetic and setCount below
	// always have an object to work on.
	if ( p == null ) {
	    p = new Paging();
	}
		
	// This early return carries no paging information, unlike the normal result.
	if ( bean == null || persons == null ) {
	    return new BeanList();
	}
	
	try {	
	    String ou = null;           
	    boolean hier = true;
            Pattern name = null ;
            Pattern surname = null;                     
            Pattern code = null;
            Integer flag = null;
            Double coverage = null;
            Integer inherited = null;
            // An empty or missing ID_ORG_UNIT means no org-unit filter.
            if ( !(bean.getAttribute("ID_ORG_UNIT") == null || "".equals(bean.getAttribute("ID_ORG_UNIT"))) ) {
                ou = (String) bean.getAttribute("ID_ORG_UNIT");
            }
            // Hierarchical search stays on when the attribute is absent; it is switched off only
            // by a present value other than "1".
            if(bean.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH") != null && !"1".equals(bean.getAttribute("ORGANIZATIONAL_UNIT_HIER_SEARCH"))){
                hier=false;
            }
            // Each text criterion goes through PrepareReqularExpression.prepare and is compiled
            // case-insensitively; the loop below uses matches(), so the whole field must match.
            if ( !(bean.getAttribute("NAME") == null || "".equals(bean.getAttribute("NAME"))) ) {
                name = Pattern.compile(PrepareReqularExpression.prepare((String)(bean.getAttribute("NAME"))), Pattern.CASE_INSENSITIVE);
            }
            if ( !(bean.getAttribute("SURNAME") == null || "".equals(bean.getAttribute("SURNAME"))) ) {
                surname = Pattern.compile(PrepareReqularExpression.prepare((String)(bean.getAttribute("SURNAME"))), Pattern.CASE_INSENSITIVE);
            }
            if ( !(bean.getAttribute("CODE") == null || "".equals(bean.getAttribute("CODE"))) ) {
                code = Pattern.compile(PrepareReqularExpression.prepare((String)(bean.getAttribute("CODE"))), Pattern.CASE_INSENSITIVE);
            }
            // The localized label becomes a code rather than a percentage: COVERED gives 100.0,
            // NOT_INVOLVED gives 0.0, and any other label, including the INVOLVED label from
            // findTypes, gives 2.0.
            if ( bean.getAttribute("COVERAGE_TYPE") != null  ) {
                String coverage_type = (String) bean.getAttribute("COVERAGE_TYPE");
                	if ( coverage_type.equals(Messages.getString("user.COVERED"))) {
                            coverage = 100.0;
                		} else if( coverage_type.equals(Messages.getString("user.NOT_INVOLVED"))){
                                    coverage = 0.0;
                		} else {
                    	    coverage = 2.0;
                		}
                } 
            // Labels map to the person INHERITED codes: ALL_INHERITED gives 2, ALL_DIRECT gives 0,
            // and any other label, such as PARTIALLY_INHERITED, gives 1.
            if ( bean.getAttribute("INHERITED_TYPE") != null ) {
                String inherited_type = (String) bean.getAttribute("INHERITED_TYPE");
                        if ( inherited_type.equals(Messages.getString("ALL_INHERITED"))) {
                            inherited = 2;
                        } else if( inherited_type.equals(Messages.getString("ALL_DIRECT"))){
                            inherited = 0;
                        } else {
                    	    inherited = 1;
                        }
                } 
            if ( bean.getAttribute("FLAG") != null ) {
                flag = (Integer) bean.getAttribute("FLAG");
            }
            
            // While this stays null the support filter is off; it is built only in the branch
            // below.
            Set<RMPerson> involved = null;
            Double minProfileSupport = 0.0;
            if (bean.getAttribute("threshold") != null) {
                minProfileSupport = ((Double) bean.getAttribute("threshold"));
            }
            
            // The support filter needs a role from initRole, a request from initRequest and a
            // positive threshold.
            if (roleSel!=null && request != null && minProfileSupport > 0.0) {
                Set<Permission> rolePermissions = roleSel.getRoleProfilesKeys();
                // The cast truncates: with a threshold of 0.5 and 5 role permissions, 2.5 becomes
                // 2, so a person holding any 2 of the role's permissions is kept.
                int minProfile = (int) ( minProfileSupport * rolePermissions.size() );
                involved = new HashSet<RMPerson>();
                for (RMPerson u : persons) {
                    // The request's assignments are keyed by User, so a freshly built UserMapBean
                    // with the same ID finds the person's permissions; a person with none gets an
                    // empty set.
                    ExtraSet<Permission> permSet = request.getPas().itemsOf( new UserMapBean(Integer.valueOf(u.getID())));
                    if ( permSet.intersectionSize(rolePermissions) >= minProfile ) 
                        involved.add(u);
                }
            }
            
        
            java.util.List<RMPerson> blResultFilter = new java.util.ArrayList<RMPerson>();

            // A person is kept only if no active criterion rejects them; criteria left null are
            // skipped.
            for (RMPerson person : persons) {
                // Org-unit IDs are parsed to int for the tree branch test and compared as strings
                // otherwise. Coverage 0.0 keeps zero coverage with zero profiles, 100.0 keeps
                // coverage of at least 100, and 2.0 keeps coverage strictly between 0 and 100 or
                // zero coverage with a positive profile count. INHERITED must equal its code
                // exactly, and FLAG is compared with Integer.equals.
                if ( (ou != null && (hier?(!tree.isInBranch(new OrgUnitMapBean(Integer.parseInt(person.getID_ORG_UNIT())),new OrgUnitMapBean(Integer.parseInt(ou)))):(!person.getID_ORG_UNIT().equals(ou)))) || 
                     (name != null && !name.matcher(person.getNAME()).matches())  ||
                     (surname != null && !surname.matcher(person.getSURNAME()).matches()) ||
                     (code != null && !code.matcher(person.getCODE()).matches()) ||
                     (flag != null && !flag.equals(person.getFLAG())) ||
                     ( (coverage != null && 
                        !( (coverage == 0.0 && person.getPROFILE_COVERAGE() == 0.0 && (Integer.valueOf(person.getPROFILE_CNT()) == 0) ) ||
                           (coverage == 100.0 && (person.getPROFILE_COVERAGE() >= 100.0) ) ||
                           (coverage == 2.0 && ((person.getPROFILE_COVERAGE() < 100.0) && (person.getPROFILE_COVERAGE() > 0.0) ||
                                                (person.getPROFILE_COVERAGE() == 0.0 && (Integer.valueOf(person.getPROFILE_CNT()) > 0.0) ))) )))  ||    
                     ( (inherited != null && 
                        !( (inherited == 0 && person.getINHERITED() == 0) ||
                           (inherited == 2 && person.getINHERITED() == 2) ||
                           (inherited == 1 && person.getINHERITED() == 1) ))) ||
                     (involved != null && !involved.contains(person))) {              
                    continue;
                } else {
                    blResultFilter.add(person);
        	}
            }	              
        
            // Pages count from 1 and both bounds are clamped to the result size. With 25 matches
            // and a page size of 10, page 3 gives subList(20, 25), which holds 5 items, and page 4
            // gives subList(25, 25), which is empty.
            List<RMPerson> bl = blResultFilter.subList( Math.min((p.getCurrentPage() - 1) * p.getPageSize(), blResultFilter.size()) ,
                                                  (( (p.getCurrentPage() - 1) * p.getPageSize() ) + p.getPageSize()) > blResultFilter.size() ? blResultFilter.size() : ( (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize()) );
            BeanList<RMPerson> blResult = new BeanList<RMPerson>();	
            // The subList view is copied into a new BeanList so the result does not depend on the
            // temporary list.
            blResult.addAll(bl);
            // The count is the total number of matches, not the page size, so the caller can work
            // out the number of pages.
            p.setCount(blResultFilter.size());
            blResult.setPaging(p);
            return blResult;
		
	} catch (Exception e) {	    
	    // Any failure inside the filter, such as a bad cast or an unparsable org-unit ID, is
	    // logged and rethrown wrapped.
	    logger.error(e);
	    throw new ExceptionConsole(e);
	}
	
    }
    
    
    public RMPerson getPersonFull(AbstractBean bean) throws ExceptionConsole {

        // The request must have been installed by initRequest; without it the call fails with
        // backend code 10055.
        if (bean == null || request == null) {
            throw new ExceptionConsole(new BackendException(10055));
        }

        // PERSON holds the ID as a string; a new UserMapBean with that ID is used to test
        // membership in each role's person set.
        User person = new UserMapBean(Integer.parseInt((String)bean.getAttribute("PERSON")));
    
        BeanList<RMRole> personRoles = new BeanList<RMRole>();
        BeanList<RMProfile> personProfiles = new BeanList<RMProfile>();
        BeanList<RMApplication> personApplications = new BeanList<RMApplication>();
        
        HashMap<Integer, RMRole> roles = request.getRolesMap();
        HashMap<Permission, RMProfile> profiles = request.getProfiles();
        HashMap<Application, RMApplication> applications = request.getApplications();
        HashSet<Permission> profilesKeys = new HashSet<Permission>();
        HashSet<Permission> profilesFromProfilesKeys = new HashSet<Permission>();

        HashSet<Application> applicationsKeys = new HashSet<Application>();
        HashSet<Application> applicationsFromProfilesKeys = new HashSet<Application>();
        // Roles of permission type send their profiles and applications to the FromProfiles sets;
        // every other role type sends them to the direct sets.
        for (Integer key : roles.keySet()){
            RMRole r = roles.get(key);
            if (r.getRolePersonsKeys().contains(person)){
                personRoles.add(r);
                if ( r.getTYPE().longValue() == EntitlementType.PERMISSION.getCode().longValue() ) {
                   profilesFromProfilesKeys.addAll(r.getRoleProfilesKeys()); 
                   applicationsFromProfilesKeys.addAll(r.getRoleApplicationsKeys());
                } else {
                   profilesKeys.addAll(r.getRoleProfilesKeys());
                   applicationsKeys.addAll(r.getRoleApplicationsKeys());
                }
            }
        }
        
        // A profile reached through both kinds of role ends up only in the FromProfiles set, so it
        // is listed once and marked "0".
        profilesKeys.removeAll(profilesFromProfilesKeys);
        
        // The IS_IN_ROLE mark is written onto the bean held in the request's map, so it stays
        // there until a later call for another person overwrites it.
        for (Permission p1 :profilesKeys){                                    
            RMProfile p = profiles.get(p1);
            p.setIS_IN_ROLE("1");
            personProfiles.add(p);
        }
        
       
        // Applications follow the same rule: one reached through both kinds of role is listed
        // once, under the permission-type marking.
        applicationsKeys.removeAll(applicationsFromProfilesKeys);
        
        for (Application a1 : applicationsKeys) {
            RMApplication a = applications.get(a1);
            a.setIS_IN_ROLE("1");
            personApplications.add(a);
        }
        
        // Permission-type entries are appended after the direct ones, so direct entries marked "1"
        // come first in each list.
        for (Permission p1 :profilesFromProfilesKeys){                                    
            RMProfile p = profiles.get(p1);
            p.setIS_IN_ROLE("0");
            personProfiles.add(p);
        }
        
        for (Application a1 : applicationsFromProfilesKeys) {
        RMApplication a = applications.get(a1);
        a.setIS_IN_ROLE("0");
        personApplications.add(a);
        }     
        
        ((RMPerson)bean).setRoles(personRoles);
        ((RMPerson)bean).setProfiles(personProfiles);
        ((RMPerson)bean).setApplications(personApplications);
        ((RMPerson)bean).setRequestFull(request);
        
        // The bean passed in is filled and returned, so it must be an RMPerson.
        return (RMPerson)bean;
        
    }


    public DefaultListModel findTypes() {
        
        // With no list the only choice is a blank one.
        if ( persons == null) {
            String[] types = {""}; 
            return new DefaultListModel(types);   
        }
        
        try {
            // Size starts at 1 for the blank entry at index 0, and each category adds 1 the first
            // time it is seen.
            int size = 1;
            boolean out = false; //NOT INVOLVED
            boolean inv = false; //INVOLVED
            boolean cov = false; //COVERED
            
            for (RMPerson pers : persons) {
            	// The scan stops early once all three categories have been found.
            	if ( out && inv && cov ) {
                    break;
                }
                // Same buckets as find: zero coverage with zero profiles is not involved, coverage
                // of at least 100 is covered, and everything else counts as involved.
                if( ( 0.0 == pers.getPROFILE_COVERAGE())&& (Integer.valueOf(pers.getPROFILE_CNT()) == 0) ){
                    if ( !out ) {
                        out = true;
                        size += 1;
                    }
                } else if (100.0 <= pers.getPROFILE_COVERAGE()) {
                	if ( !cov ) {
                	    cov = true;
                	    size += 1;
                	}
                } else {
                	if ( !inv ) {
                	    inv = true;
                	    size += 1;
                	}
                }
       
    		}
            
            // The order is fixed: blank, not involved, involved, covered. For example, a list
            // holding only fully covered persons gives a blank entry followed by the COVERED
            // label.
            int pos = 1;
            String[] types = new String[size]; 
            types[0] = "";
            
            if ( out ) {
                types[pos] = Messages.getString("user.NOT_INVOLVED");
                	pos++;
    		}
            if ( inv ) {
                types[pos] = Messages.getString("user.INVOLVED");
                pos++;
    		}
            if ( cov ) {
                types[pos] = Messages.getString("user.COVERED");
                pos++;
    		}
            
            return new DefaultListModel(types);
        } catch (Exception e1) {  
            String[] types = {""}; 
            return new DefaultListModel(types);  
        }
		
    }
    
    public DefaultListModel findInheritedTypes() {
       
        // With no list the only choice is a blank one.
        if ( persons == null) {
            String[] types = {""}; 
            return new DefaultListModel(types);   
        }
        
        try {
            // Size starts at 1 for the blank entry, and each category adds 1 the first time it is
            // seen.
            int size = 1;
            boolean out = false; //ALL DIRECT
            boolean inv = false; //PARTIALLY INHERITED
            boolean cov = false; //ALL INHERITED
            
            for (RMPerson pers : persons) {
            	if ( out && inv && cov ) {
                    break;
                }
                // INHERITED 0 means all direct and 2 means all inherited; any other value counts
                // as partially inherited, which matches code 1 in find.
                if ( 0 == pers.getINHERITED()) {
                    if ( !out ) {
                        out = true;
                        size += 1;
                    }
                } else if (2 == pers.getINHERITED()) {
                	if ( !cov ) {
                	    cov = true;
                	    size += 1;
                	}
                } else {
                	if ( !inv ) {
                	    inv = true;
                	    size += 1;
                	}
                }
       
    		}
            
            // The order is fixed: blank, all direct, partially inherited, all inherited.
            int pos = 1;
            String[] types = new String[size]; 
            types[0] = "";
            
            if ( out ) {
                types[pos] = Messages.getString("ALL_DIRECT");
             	pos++;
    		}
            if ( inv ) {
                types[pos] = Messages.getString("PARTIALLY_INHERITED");
                pos++;
    		}
            if ( cov ) {
                types[pos] = Messages.getString("ALL_INHERITED");
                pos++;
    		}
            
            return new DefaultListModel(types);
        } catch (Exception e1) {  
            String[] types = {""}; 
            return new DefaultListModel(types);  
        }
		
    }


    @Override
    public void insert(AbstractBean abstractbean) throws ExceptionConsole {
    }


    @Override
    public void insertBL(BeanList beanlist) throws ExceptionConsole {
    }


    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }


    @Override
    public void modifyBL(BeanList beanlist) throws ExceptionConsole {
    }
	

    @Override
    public void init(AbstractBean bean) {
    }

    
    /**
     * Clears the role selection and loads every person of the request. A null request also leaves
     * the list empty, but the previous tree is kept.
     */
    public void initRequest(RMRequest bean) {
    
        roleSel = null;
        request = bean;
        persons = new BeanList<RMPerson>();
        if (bean != null) { 
            tree = request.getOrgUnitTree();
            persons.addAll(bean.getPersons().values());
        }
    
    }
    
    /**
     * Starts by resetting the list, tree, lookup map and role members so no state survives from an
     * earlier call.
     */
    public void initRole(RMRole bean)  {
            
        roleSel = bean;
        persons = new BeanList<RMPerson>();
        tree = null;
        personsHash = new HashMap<User,RMPerson>();
        role_persons = new HashSet<User>();
        
        // Without a request the list is the role's own members, each stamped with FLAG 1 on the
        // shared bean.
        if (bean != null && request == null) {
        
            personsHash = bean.getRequestFull().getPersons();
            role_persons = bean.getRolePersonsKeys();
            tree = bean.getRequestFull().getOrgUnitTree();

            for (User key : role_persons){
                RMPerson pers = personsHash.get(key);
                pers.setFLAG(1);
                persons.add(pers);
            }
        
        } else if (bean != null && request != null) {

            personsHash = request.getPersons();
            role_persons =  bean.getRolePersonsKeys();
            tree = request.getOrgUnitTree();
            
            Set<User> allPers = new HashSet<User>(personsHash.keySet());
            allPers.removeAll(role_persons);
            
            for (User key : allPers){
                RMPerson pers = personsHash.get(key);
                pers.setFLAG(1);
                persons.add(pers);
            }
        
        }
    }
    
    /**
     * Compares this role with the role saved by initRole and stamps FLAG 3, 2 or 1 on each listed
     * person. Neither roleSel nor role_persons is reset here, so initRole must run first.
     */
    public void setRoleCompare(RMRole bean) {
        
        persons = new BeanList<RMPerson>();
        tree = null;
        
        // Without a request: persons only in the saved role get FLAG 1, persons in both roles get
        // 2, and persons only in this role get 3. The list is built in the order 3, 2, 1.
        if (bean != null && request == null) {
            
            personsHash.putAll(bean.getRequestFull().getPersons());
            tree = bean.getRequestFull().getOrgUnitTree();
            //role_persons_plus = persone aggiunte al ruolo
            //role_persons_common = persone in comune
            //role_persons_minus = persone rimosse dal ruolo
            HashSet<User> role_persons_plus = new HashSet<User>(role_persons);
            role_persons_plus.removeAll(bean.getRolePersonsKeys());
            HashSet<User> role_persons_common = new HashSet<User>(role_persons);
            role_persons_common.retainAll(bean.getRolePersonsKeys());
            HashSet<User> role_persons_minus = new HashSet<User>(bean.getRolePersonsKeys());
            role_persons_minus.removeAll(role_persons);
            
            for (User u : role_persons_minus){
                RMPerson pers = personsHash.get(u);
                pers.setFLAG(3);
                persons.add(pers);
            }
            
            for (User u : role_persons_common){
                RMPerson pers = personsHash.get(u);
                pers.setFLAG(2);
                persons.add(pers);
            }
            
            for (User u : role_persons_plus){
                RMPerson pers = personsHash.get(u);
                pers.setFLAG(1);
                persons.add(pers);
            }
   
        } else if (bean != null && request != null) {
            
            // With a request, people in both roles are left out entirely. For a saved role {A,B},
            // a compared role {B,C} and persons {A,B,C,D}: A gets 3, C gets 1, D gets 2, and B is
            // excluded.
            tree = request.getOrgUnitTree();
            personsHash.putAll(bean.getRequestFull().getPersons());
            
            //role_persons = persone del ruolo selezionato
            //role_compare_persons = persone del ruolo da confrontare
            //role_persons_plus = persone aggiunte al ruolo
            //role_persons_common = persone in comune
            //role_persons_minus = persone rimosse dal ruolo
            
            HashSet<User> role_compare_persons = bean.getRolePersonsKeys();
            Set<User> commonRolePers = new HashSet<User>(role_compare_persons);
            
            // If the saved role is empty, every member of the compared role is left out, and all
            // remaining persons fall to the last branch and get FLAG 3.
            if (!role_persons.isEmpty())
                commonRolePers.retainAll(role_persons);
                
            HashSet<User> role_persons_plus = new HashSet<User>();
            HashSet<User> role_persons_common = new HashSet<User>();
            HashSet<User> role_persons_minus = new HashSet<User>();
            
            Set<User> allPers = new HashSet<User>(personsHash.keySet());
            allPers.removeAll(commonRolePers);
            
            for (User key : allPers){                           
                if (role_persons.contains(key)){
                    role_persons_minus.add(key);
                } else if (role_compare_persons.contains(key)){
                    role_persons_plus.add(key);
                } else if (!role_persons.isEmpty()) {
                    role_persons_common.add(key);
                } else {
                    role_persons_minus.add(key);
                }       
            }
            
            for (User u : role_persons_minus){
                RMPerson pers = personsHash.get(u);
                pers.setFLAG(3);
                persons.add(pers);
            }
            
            for (User u : role_persons_common){
                RMPerson pers = personsHash.get(u);
                pers.setFLAG(2);
                persons.add(pers);
            }
            
            for (User u : role_persons_plus){
                RMPerson pers = personsHash.get(u);
                pers.setFLAG(1);
                persons.add(pers);
            }
        }
    
    }

    /**
     * Loads the persons of the profile and the tree of the profile's request, and clears the role
     * selection; the request field is left unchanged.
     */
    public void initProfile(RMProfile bean) {
        
        roleSel = null;
        persons = new BeanList<RMPerson>();
        tree = null;
            
        if (bean != null) {
            persons.addAll(bean.getPersons());
            tree = bean.getRequestFull().getOrgUnitTree();
        }

    }


}
