/*
 * Holds the list of profiles shown for a role-mining request, a role, a person or a comparison of
 * two roles, and answers filtered, paged queries over it. Each of initRequest, initRole,
 * initPerson and setRoleCompare replaces that list, and find then filters it with criteria read
 * from a bean and returns one page. initRole also stores the role's profile keys and a
 * key-to-profile map, and setRoleCompare reads both to sort profiles into three FLAG groups.
 * getProfileFull fills one profile bean with the roles, persons and org units linked to it in the
 * current request. findTypes and getIntTypes build choice lists from the current profiles.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.PermissionMapBean;
import com.norterix.set.extras.IndexedExtraSet;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class MdProfile extends MdCommon implements IModel
{

    public static final String	COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    /**
     * Set by initRole and cleared by initRequest and initPerson; when a request is also set, find
     * can keep only profiles held by enough of this role's users.
     */
    private RMRole				roleSel;
    /**
     * Set by initRequest; whether it is null decides which branch initRole and setRoleCompare
     * take, and getProfileFull needs it.
     */
    private RMRequest			request;
    /**
     * The working list that find, findTypes and getIntTypes read; each init method assigns a new
     * list rather than clearing this one.
     */
    private BeanList<RMProfile>					profiles = new BeanList<RMProfile>();
    /**
     * Profile keys of the role last given to initRole, the baseline that setRoleCompare compares
     * against.
     */
    private HashSet<Permission>			role_profiles = new HashSet<Permission>();
    /**
     * Key-to-profile map used to fetch the bean objects whose FLAG is set; setRoleCompare adds to
     * it with putAll and does not replace it.
     */
    private HashMap<Permission,RMProfile>		profilesHash = new HashMap<Permission,RMProfile>();
    private Map<Permission, IndexedExtraSet<User>>	transactionsOf;

    @Override
    public void delete(AbstractBean abstractbean) throws ExceptionConsole
    {
        
    }

    @Override
    public void deleteBL(BeanList beanlist) throws ExceptionConsole 
    {
        
    }

    @Override
    public BeanList<RMProfile> find(AbstractBean bean, Paging p) throws ExceptionConsole 
    {
        
	// A null Paging is replaced so the page slice and the count written at the end always have an
	// object to use.
	if (p==null) p = new Paging();
            
        // Without a criteria bean the result is an empty list, not the whole profile list.
        if (bean != null && profiles != null)
	{
	    try{
                // get special parameters
                String application=null,intType=null;
                // Each criterion stays null when it is absent or empty, and a null criterion lets
                // every profile through below.
                Pattern name=null;
                Integer flag=null;
                Double coverage=null;
                if (bean.getAttribute("APPLICATION_NAME") != null && !"".equals(bean.getAttribute("APPLICATION_NAME")))
                {
                    application = (String)bean.getAttribute("APPLICATION_NAME");
                }
                if (bean.getAttribute("INT_TYPE_NAME") != null && !"".equals(bean.getAttribute("INT_TYPE_NAME")))
                {
                    intType = (String)bean.getAttribute("INT_TYPE_NAME");
                }
                if (bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME")))
                {
                    // The name pattern is case-insensitive and is applied with matches, so it must
                    // cover the whole profile name, not just part of it.
                    name = Pattern.compile(PrepareReqularExpression.prepare((String)bean.getAttribute("NAME")),Pattern.CASE_INSENSITIVE);                    
                }
                if (bean.getAttribute("FLAG") != null) flag = (Integer)bean.getAttribute("FLAG");
                if (bean.getAttribute("COVERAGE_TYPE") != null) 
                {   
                    String coverage_type=(String) bean.getAttribute("COVERAGE_TYPE");
                    // The coverage label is compared with the same localized strings findTypes
                    // offers and turned into a selector code: 100.0 for covered, 0.0 for not
                    // involved, and 2.0 for any other label.
                    if (coverage_type.equals(Messages.getString("permission.COVERED"))) coverage=100.0;
                    else if (coverage_type.equals(Messages.getString("permission.NOT_INVOLVED"))) 
                        coverage=0.0;
                    else coverage=2.0;  
                }
                                
                
                // involvement threshold per profile
                Set<RMProfile> involved=null;
                // threshold is a fraction of the selected role's users; when it is absent or 0 the
                // involvement filter is skipped and involved stays null.
                Double minProfileSupport=0.0;
                if ((bean.getAttribute("threshold"))!=null) minProfileSupport=(Double)bean.getAttribute("threshold");
                
                // The involvement filter needs both a selected role and a request, because the
                // users of each profile come from the request.
                if (roleSel!=null && request!=null && minProfileSupport>0)
                {
                    Set<User> roleUsers = roleSel.getRolePersonsKeys();
                    // The cast truncates: a threshold of 0.5 with 7 role users gives (int)3.5 = 3,
                    // so a profile needs at least 3 of those users.
                    int minPerson = (int) (minProfileSupport*roleUsers.size());
                    involved = new HashSet<RMProfile>();
                    for (RMProfile pr: profiles)
                    {
                        // The profile's users are taken from the request's assignments by a
                        // PermissionMapBean built from the profile ID, so the key depends on that ID
                        // being numeric; a profile nobody holds gets an empty set.
                        ExtraSet<User> userSet = request.getPas().transactionsOf(new PermissionMapBean(Integer.valueOf(pr.getID())));
                        // intersectionSize counts only holders of the profile who are also users
                        // of the selected role.
                        if (userSet.intersectionSize(roleUsers)>=minPerson) involved.add(pr);                        
                    }
                }                              
                       
                // filter profiles by the criteria
                List<RMProfile> blResultFilter = new ArrayList();
                
                for (RMProfile profile : profiles)
                {
                    // A profile is kept only when every supplied criterion holds. Coverage code 0
                    // needs coverage 0 and a person count of 0, code 100 needs coverage of at
                    // least 100, and code 2 needs coverage strictly between 0 and 100, or coverage
                    // 0 with a positive person count. These are the same three groups findTypes
                    // builds.
                    if ((application==null || application.equals(profile.getAPPLICATION_NAME())) &&
                        (intType==null || intType.equals(profile.getINT_TYPE_NAME())) &&
                        (name==null || name.matcher(profile.getNAME()).matches()) &&
                        (flag==null || flag.equals(profile.getFLAG())) &&  
                        (   (coverage==null) || 
                                ((coverage==0 && profile.getPERSON_COVERAGE()==0 && Integer.valueOf(profile.getPERSON_CNT())==0) ||
                                (coverage==100 && profile.getPERSON_COVERAGE()>=100) ||
                                (coverage==2 && ((profile.getPERSON_COVERAGE()<100 && profile.getPERSON_COVERAGE()>0) || 
                                                 profile.getPERSON_COVERAGE()==0 && Integer.valueOf(profile.getPERSON_CNT())>0)) 
                        )) &&
                        (  (involved==null) || involved.contains(profile)  ) 
                       )
                        blResultFilter.add(profile);
                }

                // Pages are 1-based. The slice starts at (page-1)*pageSize and ends at the smaller
                // of start+pageSize and the match count; for example, page 3 of size 10 with 25
                // matches gives indices 20 to 25.
                List<RMProfile> bl = blResultFilter.subList((p.getCurrentPage()-1) * p.getPageSize(), ((p.getCurrentPage()-1) * p.getPageSize()+p.getPageSize() > blResultFilter.size())?blResultFilter.size():(p.getCurrentPage()-1) * p.getPageSize()+p.getPageSize());
                
                BeanList<RMProfile> blResult = new BeanList<RMProfile>();
                blResult.addAll(bl);
                
                // The count is the total number of matches, not the page length, and it is written
                // into the caller's Paging object, which is then attached to the result.
                p.setCount(blResultFilter.size());
                blResult.setPaging(p);

                return blResult;          

	    } catch (Exception e1)
	    {
                // Any failure in the block, such as an attribute of an unexpected type that fails
                // its cast, is logged and rethrown wrapped in ExceptionConsole.
                logger.error(e1);
                throw new ExceptionConsole(e1);
	    }
	}

	return new BeanList();
    }
    
    
    /**
     * The bean must be an RMProfile whose PROFILE attribute is a numeric string. The same bean
     * object is filled in and returned. When the bean or the current request is null, an
     * ExceptionConsole wrapping a BackendException is thrown instead.
     */
    public RMProfile getProfileFull(AbstractBean bean) throws ExceptionConsole
    {
        if (bean != null && this.request != null)
	{
            // The key is rebuilt from the ID, so the contains checks below depend on
            // PermissionMapBean equality rather than object identity.
            Permission profile = new PermissionMapBean(Integer.parseInt((String)bean.getAttribute("PROFILE"))); 
            BeanList<RMRole> profileRoles = new BeanList<RMRole>();
            BeanList<RMPerson> profilePersons = new BeanList<RMPerson>();
            BeanList<RMOrgUnit> profileOUs = new BeanList<RMOrgUnit>();
            HashMap<Integer, RMRole> roles = this.request.getRolesMap();
            HashMap<User, RMPerson> persons = this.request.getPersons();
            HashMap<OrgUnit, RMOrgUnit> ousValues = ((RMProfile) bean).getProfileOUsValues();
            HashSet<User> personsKeys = new HashSet<User>();
            HashSet<User> personsFromProfilesKeys = new HashSet<User>();                        
            HashSet<OrgUnit> ousKeys = new HashSet<OrgUnit>();
            HashSet<OrgUnit> ousFromProfilesKeys = new HashSet<OrgUnit>();                   
            
                      
            // find all roles with profile
            
            for (Integer key : roles.keySet())
            {
                RMRole r = roles.get(key);
                // Every role in the request that holds this profile is listed. Its persons and org
                // units go into the "from profiles" sets when the role type is PERMISSION, and
                // into the direct sets for any other type.
                if (r.getRoleProfilesKeys().contains(profile))
                {
                    profileRoles.add(r);
                    
                    if (r.getTYPE().longValue()==EntitlementType.PERMISSION.getCode().longValue())
                    {
                        personsFromProfilesKeys.addAll(r.getRolePersonsKeys());
                        ousFromProfilesKeys.addAll(r.getRoleOusKeys());
                    }
                    else
                    {
                        personsKeys.addAll(r.getRolePersonsKeys());
                        ousKeys.addAll(r.getRoleOusKeys());
                    }
                                                                           
                }                             
            }            
            
            // A person reached through both kinds of role is kept only in the PERMISSION-type set.
            // For example, a user in a role of another type and also in a PERMISSION-type role
            // appears once, with IS_IN_ROLE "0".
            personsKeys.removeAll(personsFromProfilesKeys);
            
            for (User u: personsKeys)
            {
                RMPerson p=persons.get(u);
                p.setIS_IN_ROLE("1");
                profilePersons.add(p);
            }
            
            // Org units follow the same rule as persons, so each appears once, with its
            // PERMISSION-type membership winning.
            ousKeys.removeAll(ousFromProfilesKeys);
            for (OrgUnit o1: ousKeys)
            {
                RMOrgUnit o=ousValues.get(o1);
                // Org units missing from the profile's own OU value map are skipped rather than
                // added as nulls.
                if (o==null) continue;
                o.setIS_IN_ROLE("1");
                profileOUs.add(o);
            }
            
            
            // Entries marked "1" are added before those marked "0", so the lists hold the direct
            // memberships first.
            for (User u: personsFromProfilesKeys)
            {
                RMPerson p=persons.get(u);
                p.setIS_IN_ROLE("0");
                profilePersons.add(p);
            }
            
            
            for (OrgUnit o1: ousFromProfilesKeys)
            {
                RMOrgUnit o=ousValues.get(o1);
                if (o==null) continue;
                o.setIS_IN_ROLE("0");
                profileOUs.add(o);
            }
                        
            
            
            ((RMProfile) bean).setRoles(profileRoles);
            ((RMProfile)bean).setPersons(profilePersons);
            ((RMProfile)bean).setOus(profileOUs);
            ((RMProfile)bean).setRequestFull(request);
            
            return (RMProfile)bean;
	}
        
        // Error
	throw new ExceptionConsole(new BackendException(10055));
    }
    
     /**
      * Returns a blank first entry, then up to three labels in the fixed order not involved,
      * involved, covered. A label appears only if at least one current profile falls into its
      * group.
      */
     public DefaultListModel findTypes()
    {
        
        if (profiles==null)
        {
            String[] types=new String[1];
            types[0]=""; 
            return new DefaultListModel(types);
        }
        
        try {
            // size starts at 1 for the blank entry and grows by one the first time each group is
            // seen, so the array fits exactly. For example, one profile with coverage 0 and count
            // 0 plus one with coverage 50 gives "", not involved, involved.
            int size=1;
            boolean out=false,inv=false,cov=false;

            for (RMProfile prof:profiles)
            {
                // The scan stops early once all three groups have been found.
                if (out && inv && cov) break;
                if ((0 == (prof.getPERSON_COVERAGE())) && Integer.valueOf(prof.getPERSON_CNT())==0)       
                {
                    if (!out) 
                    {
                        size++;
                        out=true;
                    }
                }
                else if (100<= (prof.getPERSON_COVERAGE()))       
                {
                    if (!cov)
                    {
                        size++;
                        cov=true;
                    }
                }
                else
                {
                    if (!inv)
                    {
                        size++;
                        inv=true;
                    }
                }
            }

            int pos=1;

            String[] types=new String[size];
            types[0]=""; 

                if (out) 
                {
                    types[pos]=Messages.getString("permission.NOT_INVOLVED"); pos++;
                }
                if (inv) 
                {
                    types[pos]=Messages.getString("permission.INVOLVED"); pos++;
                }
                if (cov) 
                {
                    types[pos]=Messages.getString("permission.COVERED"); pos++;
                }

           return new DefaultListModel(types);

        }catch (Exception e1){
           // On any error the list falls back to the single blank entry.
           String[] types=new String[1];
           types[0]=""; 
           return new DefaultListModel(types);
        }
    }


    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole
    {
        
    }

    @Override
    public void insertBL(BeanList beanlist) throws ExceptionConsole 
    {
        
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole
    {
        
    }

    @Override
    public void modifyBL(BeanList beanlist) throws ExceptionConsole 
    {
        
    }

    @Override
    public void init(AbstractBean bean)
    {
        
    }
    
    
    /**
     * Clears the selected role and loads every profile of the request; role_profiles and
     * profilesHash are left as they were.
     */
    public void initRequest(RMRequest bean)
    {
        this.roleSel = null;
        this.request = bean;
        this.profiles = new BeanList<RMProfile>();
        if (bean!=null) this.profiles.addAll(bean.getProfiles().values());
    }
    
    /**
     * Resets the list, the map and the role keys. Without a request, the role's own profiles are
     * listed, taken from the role's full request. With a request, the listed profiles are those in
     * the request that the role does not hold. Every listed profile gets FLAG 1, which is set on
     * the shared bean in the map, and a null role leaves all three empty.
     */
    public void initRole(RMRole bean)
    {
        this.roleSel = bean;
        this.profiles = new BeanList<RMProfile>();
        this.profilesHash = new HashMap<Permission,RMProfile>();
        this.role_profiles= new HashSet<Permission>();
        
        if (bean!=null && this.request==null)  // simulate selected role was from this.request
        {                
            this.profilesHash=bean.getRequestFull().getProfiles();
            this.role_profiles=bean.getRoleProfilesKeys();            
            for (Permission key:this.role_profiles)
            {
                RMProfile prof=this.profilesHash.get(key);
                prof.setFLAG(1);
                this.profiles.add(prof);
            }
        }
        else if (bean!=null && this.request!=null)  // single role for all 
        {                
            this.profilesHash=this.request.getProfiles();
            this.role_profiles=bean.getRoleProfilesKeys();
            
            Set<Permission> allProf = new HashSet<Permission>(this.profilesHash.keySet());
            
            allProf.removeAll(this.role_profiles);
            
            for (Permission key:allProf)
            {
                RMProfile prof=this.profilesHash.get(key);
                prof.setFLAG(1);
                this.profiles.add(prof);
            }
        }
    
    }
    
    /**
     * Compares a role with the role given to initRole, using FLAG 3, 2 and 1 and adding the
     * profiles in that order.
     */
    public void setRoleCompare(RMRole bean)
    {      
        this.profiles = new BeanList<RMProfile>();        
        if (bean!=null && this.request==null)
        {
            this.profilesHash.putAll(bean.getRequestFull().getProfiles());
            
            // Without a request, FLAG 1 marks profiles only in the baseline role, 2 marks profiles
            // in both roles, and 3 marks profiles only in the compared role. For example, a
            // baseline of {A,B} against {B,C} gives C=3, B=2 and A=1.
            HashSet<Permission> role_profiles_plus = new HashSet<Permission>(role_profiles);
            role_profiles_plus.removeAll(bean.getRoleProfilesKeys());
            
            HashSet<Permission> role_profiles_common = new HashSet<Permission>(role_profiles);
            role_profiles_common.retainAll(bean.getRoleProfilesKeys());
            
            HashSet<Permission> role_profiles_minus = new HashSet<Permission>(bean.getRoleProfilesKeys());
            role_profiles_minus.removeAll(role_profiles);
            
            for (Permission key : role_profiles_minus)
            {
                RMProfile prof = profilesHash.get(key);
                prof.setFLAG(3);
                this.profiles.add(prof);
            }
            
            for (Permission key : role_profiles_common)
            {
                RMProfile prof = profilesHash.get(key);
                prof.setFLAG(2);
                this.profiles.add(prof);
            }
            
            for (Permission key : role_profiles_plus)
            {
                RMProfile prof = profilesHash.get(key);
                prof.setFLAG(1);
                this.profiles.add(prof);
            }
            
        }
        else if (bean!=null && this.request!=null)
        {
             this.profilesHash.putAll(bean.getRequestFull().getProfiles());
            
             HashSet<Permission> role_compare_profiles = bean.getRoleProfilesKeys();
             
             Set<Permission> commonRoleProf = new HashSet<Permission>(role_compare_profiles);
             // If the baseline is empty, every profile of the compared role counts as shared and
             // is dropped from allProf below.
             if (!role_profiles.isEmpty()) commonRoleProf.retainAll(role_profiles);
             
             HashSet<Permission> role_profiles_plus = new HashSet<Permission>();
             HashSet<Permission> role_profiles_common = new HashSet<Permission>();
             HashSet<Permission> role_profiles_minus = new HashSet<Permission>();

             Set<Permission> allProf = new HashSet<Permission>(this.profilesHash.keySet());
                        
             allProf.removeAll(commonRoleProf);
             
              // Each profile outside the shared set is sorted in order: a baseline profile gets
              // FLAG 3, else a compared-role profile gets FLAG 1, else it gets FLAG 2 when the
              // baseline is non-empty and FLAG 3 when it is empty. For example, profiles {A,B,C,D}
              // with baseline {A,C} and compared role {A,B} give C=3, B=1 and D=2, while A is left
              // out.
              for (Permission key:allProf)
              {
                  if (role_profiles.contains(key)) role_profiles_minus.add(key);
                  else if (role_compare_profiles.contains(key)) role_profiles_plus.add(key);
                  else if (!role_profiles.isEmpty()) role_profiles_common.add(key);
                  else role_profiles_minus.add(key);
              }
              
            for (Permission p : role_profiles_minus)
            {
                RMProfile prof = profilesHash.get(p);
                prof.setFLAG(3);
                this.profiles.add(prof);
            }
            
            for (Permission p : role_profiles_common)
            {
                RMProfile prof = profilesHash.get(p);
                prof.setFLAG(2);
                this.profiles.add(prof);
            }
            
            for (Permission p : role_profiles_plus)
            {
                RMProfile prof = profilesHash.get(p);
                prof.setFLAG(1);
                this.profiles.add(prof);
                
            }            
        }       
    }
    
    /**
     * Clears the selected role and lists the person's profiles; the role keys and the map are not
     * touched.
     */
    public void initPerson(RMPerson bean) 
    {
        this.roleSel = null;
        this.profiles = new BeanList<RMProfile>();
        if (bean!=null) this.profiles.addAll(bean.getProfiles());
    }
    
    public BeanList<RMProfile> getProfiles()
    {
        // Returns the field itself, so callers see and share the live list that find filters.
        return this.profiles;
    }
    
    /**
     * Distinct interface type names are collected through a HashSet, so the order of the result is
     * not defined, and a null name appears at most once.
     */
    public BeanList<String> getIntTypes()
    {
        BeanList<String> intTypeNames=new BeanList<String>();
        HashSet<String> intTypes= new HashSet<String>();
        
        for (RMProfile profile : profiles)
        {
            intTypes.add(profile.getINT_TYPE_NAME());
        }
        
        intTypeNames.addAll(intTypes);
        
        return intTypeNames;
    }
    
    
    
}
