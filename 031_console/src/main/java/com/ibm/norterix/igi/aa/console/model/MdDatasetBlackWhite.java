/*
 * Console model for a dataset's black and white attribute lists. Writes go straight to the dataset
 * backend service, and lookups filter an in-memory list held in attributes without calling the
 * backend. That list is filled by one of two kinds of loader, and each load replaces the previous
 * contents. The initAll methods read all attributes, person attributes only, or entitlement
 * attributes only from the backend. The initTemplate methods read them from a dataset bean's black
 * or white map. Until a loader runs the list is empty, so find, findAll and findTypes return
 * nothing; the user and entitlement flag and name arrays from the constructor feed both kinds of
 * loader.
 */
package com.ibm.norterix.igi.aa.console.model;

import com.norterix.aa.common.bean.frontendbean.AADatasetBean;
import com.norterix.aa.common.bean.frontendbean.AADatasetBlackWhiteBean;
import com.norterix.aa.common.interfaces.IDatasetEJB;
import com.norterix.aa.common.utility.Parameters;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.norterix.igi.aa.console.component.utility.PrepareRegularExpression;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class MdDatasetBlackWhite extends MdCommon implements IModel {

  public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM\n"
      + "5725-T18\n"
      + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
	/**
	 * Looks up the dataset service on each call and passes the session token and working realm, so
	 * the delete is done as the current console user. Any failure, including a bean that is not an
	 * AADatasetBlackWhiteBean, is logged and rethrown as ExceptionConsole.
	 */
	public void delete( AbstractBean ab ) throws ExceptionConsole {
		try {					
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			remote.deleteBlackWhite( (AADatasetBlackWhiteBean)ab, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );		
		}
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}
  
  /**
   * Deletes one item at a time; the first failure stops the loop, and items deleted before it stay
   * deleted.
   */
  public void deleteBL( BeanList list ) throws ExceptionConsole {
	  for(int i = 0; i < list.size(); i++) {
		  delete((AbstractBean)list.get(i));
	  }
  }
  
  public void init(AbstractBean b) {

  }
  
  /**
   * Same lookup, session and error handling as delete, but calls the backend insert.
   */
  public void insert( AbstractBean ab ) throws ExceptionConsole {
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			remote.insertBlackWhite( (AADatasetBlackWhiteBean)ab, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );			
		}
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
  }
  

  
  /**
   * Stops at the first failed insert, leaving earlier items saved.
   */
  public void insertBL(BeanList list) throws ExceptionConsole {
	  for(int i = 0; i < list.size(); i++) {
		  insert((AbstractBean)list.get(i));
	  }
  }

	/**
	 * Same lookup, session and error handling as delete, but calls the backend modify.
	 */
	public void modify( AbstractBean ab ) throws ExceptionConsole {
		try {			
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			remote.modifyBlackWhite( (AADatasetBlackWhiteBean)ab, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );		
		}
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}
	
	@Override
	public void modifyBL( BeanList list ) throws ExceptionConsole {
		for(int i = 0; i < list.size(); i++) {
			modify((AbstractBean)list.get(i));
		}
	}
	
	/**
	 * Asks the backend whether the entry exists; the answer comes from the service, not from the
	 * in-memory attributes list.
	 */
	public boolean exists(AbstractBean ab) throws ExceptionConsole {
		
		try {
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");		
			return remote.existBlackWhite((AADatasetBlackWhiteBean)ab, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ));			
		}
		catch( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}
	}
	
	/**
	 * The only constructor replaces these ten-slot defaults with the caller's arrays. Index i of
	 * the name arrays pairs with Parameters.userAttrsTemplate[i] and
	 * Parameters.entitlementAttrsTemplate[i] when type names are set.
	 */
	private Boolean[] user_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	private String[] user_name = new String[10];
	private Boolean[] entitlement_flg_usage = {false, false, false, false, false, false, false, false, false, false};
	private String[] entitlement_name = new String[10];
	
	/**
	 * In-memory entries that find, findAll and findTypes filter; each init method replaces it.
	 */
	private BeanList <AADatasetBlackWhiteBean> attributes = new BeanList<AADatasetBlackWhiteBean>();
	
	/**
	 * Keeps the caller's arrays by reference, so later changes the caller makes to them are seen
	 * by the loaders.
	 */
	public MdDatasetBlackWhite(Boolean[]user_usage, String[] user_nm, Boolean[]entitlement_usage, String[] entitlement_nm){
		
			user_flg_usage = user_usage;
			user_name = user_nm;
			
			entitlement_flg_usage = entitlement_usage;
			entitlement_name = entitlement_nm;
		
	}
	/**
	 * Filters the loaded list by the bean's value, type name and OU distance, then returns one
	 * page of the matches. A null paging gets a new Paging, and a null bean is rejected with
	 * backend error 10055 wrapped in ExceptionConsole.
	 */
	@Override
	public BeanList<AADatasetBlackWhiteBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		AADatasetBlackWhiteBean bean = (AADatasetBlackWhiteBean)ab;
		
		try {
			if(p == null){
				p = new Paging();
			}
			if( bean == null || attributes == null)
				throw new ExceptionConsole(new BackendException( 10055 ));
			
			Pattern name = null;
			String type = null;
			Integer depth = null;
			
			// An empty or null value means no name filter; otherwise the prepared pattern must
			// match the whole value, ignoring case.
			if( bean.getValue( ) != null && !"".equals(bean.getValue( )) )
				name = Pattern.compile( PrepareRegularExpression.prepare(bean.getValue()), Pattern.CASE_INSENSITIVE );
			
			// Type names are compared exactly and case-sensitively, and an empty type name turns
			// the filter off.
			if(bean.getTypeName( ) != null && !"".equals(bean.getTypeName( )))
				type = bean.getTypeName( );
			
			if(bean.getOuDistance( ) != null)
				depth = bean.getOuDistance( );
			
			List<AADatasetBlackWhiteBean> blResultFilter = new ArrayList<AADatasetBlackWhiteBean>();
			
			for(AADatasetBlackWhiteBean attrBW : attributes){
				
				// An entry is kept only if it passes every active filter; a filter left null
				// accepts everything.
				if((name == null ||name.matcher( attrBW.getValue() ).matches( ))
						&& (type == null || type.equals( attrBW.getTypeName( ) ))
						&& (depth == null || depth.equals( attrBW.getOuDistance( )))){
					blResultFilter.add( attrBW );
				}
			}
			
			// slice of the filtered results for the current page
			List<AADatasetBlackWhiteBean> bl = blResultFilter.subList( Math.min( (p.getCurrentPage()-1)*p.getPageSize( ), blResultFilter.size( ) ), ((p.getCurrentPage()-1)*p.getPageSize( ) + p.getPageSize( )) > blResultFilter.size( )? blResultFilter.size( ) : ((p.getCurrentPage()-1)*p.getPageSize( ) + p.getPageSize( )));
			BeanList<AADatasetBlackWhiteBean> blResult = new BeanList<AADatasetBlackWhiteBean>();
			blResult.addAll( bl );
			// The count is the filtered total, not the page size. With 25 matches and page size
			// 10, page 2 holds matches 10 to 19 and page 3 holds 20 to 24. Page 4 is empty because
			// its start is capped at 25, yet count is 25 on every page.
			p.setCount( blResultFilter.size( ) );
			blResult.setPaging( p );
			
			return blResult;
			
		} catch( Exception e1 ) {
			logger.error( e1 );
			throw new ExceptionConsole( e1 );
		}
	}
	
	/**
	 * Collects the distinct non-empty type names in the loaded list for a type chooser. Names
	 * equal to either of the two message keys are replaced by their localized text; the order
	 * follows HashSet iteration, so it is not fixed.
	 */
	public String[] findTypes(){
		HashSet<String> hsTypes = new HashSet<String>();
		
		if(attributes != null && !attributes.isEmpty()){
			for(AADatasetBlackWhiteBean attrBW : attributes){			
				if(attrBW.getTypeName( ) != null && !"".equals(attrBW.getTypeName( ))){
					hsTypes.add(attrBW.getTypeName( ));
				}
			}
		}
		
		// Sized from the set, so the array has exactly one slot per distinct name.
		String[] toReturn = new String[hsTypes.size( )];
		int i = 0;
		for(String current : hsTypes){
			if(current.equals("default.type.2")|| current.equals("default.type.0")){
				toReturn[i] = Messages.getString(current);
			}else{
				toReturn[i] = current;
			}
			
			i++;
		}
		return toReturn;
	}
	
	/**
	 * Uses the same filters as find but returns every match. Its paging is one page whose size and
	 * count both equal the number of matches.
	 */
	public BeanList<AADatasetBlackWhiteBean> findAll(AADatasetBlackWhiteBean bean) throws ExceptionConsole {
		try {
			
			if( bean == null || attributes == null)
				throw new ExceptionConsole(new BackendException( 10055 ));
			
			Pattern name = null;
			String type = null;
			Integer depth = null;
			
			if( bean.getValue( ) != null && !"".equals(bean.getValue( )) )
				name = Pattern.compile( PrepareRegularExpression.prepare(bean.getValue()), Pattern.CASE_INSENSITIVE );
			
			if(bean.getTypeName( ) != null && !"".equals(bean.getTypeName( )))
				type = bean.getTypeName( );
			
			if(bean.getOuDistance( ) != null)
				depth = bean.getOuDistance( );
			
			List<AADatasetBlackWhiteBean> blResultFilter = new ArrayList<AADatasetBlackWhiteBean>();
			
			for(AADatasetBlackWhiteBean attrBW : attributes){
				
				if((name == null ||name.matcher( attrBW.getValue() ).matches( ))
						&& (type == null || type.equals( attrBW.getTypeName( ) ))
						&& (depth == null || depth.equals( attrBW.getOuDistance( )))){
					blResultFilter.add( attrBW );
				}
			}
			
			
			BeanList<AADatasetBlackWhiteBean> blResult = new BeanList<AADatasetBlackWhiteBean>();
			blResult.addAll( blResultFilter );

			Paging p = new Paging();
			p.setPageSize( blResult.size( ) );
			p.setCount( blResult.size( ) );
			blResult.setPaging( p );
			return blResult;
			
		} catch( Exception e1 ) {
			logger.error( e1 );
			throw new ExceptionConsole( e1 );
		}
	}
	
	/**
	 * Rebuilds the list from the bean's black map, taking the entries stored under each code in
	 * type in the order given. A code listed twice adds its entries twice, and a null type, bean
	 * or map leaves the list empty.
	 */
	public void initTemplateBlack(AADatasetBean bean, int[] type){
		
		// Cleared first, so the list never mixes entries from an earlier load.
		attributes = new BeanList<AADatasetBlackWhiteBean>();
		
		if(type != null && bean != null && bean.getBlackMap( ) != null){
			
			for(int i : type){
				if(bean.getBlackMap( ).get( i ) != null){
					for(AADatasetBlackWhiteBean element : bean.getBlackMap( ).get( i ))
						attributes.add(element);					
				}
			}
		}
		
		// Sets each entry's display name from its type code. Code 101 takes the default.type.0
		// message and 103 takes default.type.2. Any other code takes the name at the index where
		// it appears in the user or entitlement template.
		for(AADatasetBlackWhiteBean j : attributes){
			Integer typeAttribute = j.getType( );
			if(typeAttribute == 101){
				j.setTypeName( Messages.getString("default.type.0") );				
			}else if(typeAttribute == 103){
				j.setTypeName( Messages.getString("default.type.2") );
			}else{
				// A code found at index 3 of Parameters.userAttrsTemplate takes user_name[3].
				for(int i = 0; i < Parameters.userAttrsTemplate.length; i++){
					if(typeAttribute.intValue( ) == Parameters.userAttrsTemplate[i]) {
						j.setTypeName( user_name[i]);
					}					
				}
				
				// Runs after the user loop, so a code in both templates ends with the entitlement
				// name. A code in neither keeps its current type name.
				for(int i = 0; i < Parameters.entitlementAttrsTemplate.length; i++){
					if(typeAttribute.intValue( ) == Parameters.entitlementAttrsTemplate[i]){
						j.setTypeName( entitlement_name[i]);
					}
				}
			}
			
		}
		
	}

	/**
	 * Same as initTemplateBlack, but reads the bean's white map.
	 */
	public void initTemplateWhite(AADatasetBean bean, int[] type){
		
		attributes = new BeanList<AADatasetBlackWhiteBean>();
		
		if(type != null && bean != null && bean.getWhiteMap( ) != null){
			
			for(int i : type){
				if(bean.getWhiteMap( ).get( i ) != null){
					for(AADatasetBlackWhiteBean element : bean.getWhiteMap( ).get( i ))
						attributes.add(element);					
				}
			}
		}
		
		for(AADatasetBlackWhiteBean j : attributes){
			Integer typeAttribute = j.getType( );
			if(typeAttribute == 101){
				j.setTypeName( Messages.getString("default.type.0") );				
			}else if(typeAttribute == 103){
				j.setTypeName( Messages.getString("default.type.2") );
			}else{
				for(int i = 0; i < Parameters.userAttrsTemplate.length; i++){
					if(typeAttribute.intValue( ) == Parameters.userAttrsTemplate[i]) {
						j.setTypeName( user_name[i]);
					}					
				}
				
				for(int i = 0; i < Parameters.entitlementAttrsTemplate.length; i++){
					if(typeAttribute.intValue( ) == Parameters.entitlementAttrsTemplate[i]){
						j.setTypeName( entitlement_name[i]);
					}
				}
			}
			
		}		
	}
	
	/**
	 * Replaces the list with all attributes from the backend, which receives both flag and name
	 * arrays with the session token and realm.
	 */
	public void initAll() throws ExceptionConsole{
		// Cleared before the call, so a failed call leaves an empty list instead of the previous
		// contents.
		attributes = new BeanList<AADatasetBlackWhiteBean>();
		
		try{
			
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			attributes = remote.initAll(user_flg_usage, user_name, entitlement_flg_usage, entitlement_name, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
			
		} catch ( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}	
	}
	/**
	 * Loads only person attributes, passing just the user flag and name arrays; on failure the
	 * list stays empty.
	 */
	public void initAllPerson() throws ExceptionConsole{
		attributes = new BeanList<AADatasetBlackWhiteBean>();
		
		try{
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			attributes = remote.initAllUser(user_flg_usage, user_name, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
		} catch ( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}			
	}
	
	/**
	 * Loads only entitlement attributes, passing just the entitlement arrays; on failure the list
	 * stays empty.
	 */
	public void initAllEntitlement() throws ExceptionConsole{
		attributes = new BeanList<AADatasetBlackWhiteBean>();
		
		try{			
			IDatasetEJB remote = (IDatasetEJB) InterfaceFactory.getInterface("aa.DatasetEJB");
			attributes = remote.initAllEntitlement(entitlement_flg_usage, entitlement_name, Console.getApp().getAuth( ).getToken( ), Console.getApp().getAuth( ).getWorkingRealm( ) );
			
		} catch ( Exception e ) {
			logger.error( e );
			throw new ExceptionConsole( e );
		}				
	}
}
