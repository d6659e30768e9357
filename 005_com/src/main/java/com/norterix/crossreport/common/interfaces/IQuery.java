/*
 * Declares the query operations of the report designer backend: queries, custom filters, entity
 * keys and scopes, plus XML import and validation. Every method takes the caller's token and realm
 * and throws BackendException on failure. Paged searches take a filter bean and a Paging and
 * return a BeanList. Inserts and updates return a bean, and deletes return nothing.
 * findScopeByQuery is overloaded on QueryBean and ScopeBean, so the argument's static type picks
 * the direction. A bare null first argument is ambiguous and needs a cast to compile.
 */
package com.norterix.crossreport.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.ScopeBean;

import java.util.List;
import java.util.Map;

/**
 * Backend service "crossreport.QueryEJB": the query of the report designer.
 */
public interface IQuery {

	void deleteCustomFilter(FilterBean filter, String token, String realm) throws BackendException;

	void deleteKeys(KeyBean key, String token, String realm) throws BackendException;

	void deleteQuery(QueryBean query, String token, String realm) throws BackendException;

	void deleteScope(ScopeBean scope, String token, String realm) throws BackendException;

	Map<String,byte[]> exportAllQuery(String token, String realm) throws BackendException;

	byte[] exportQuery(QueryBean query, String token, String realm) throws BackendException;

	FilterBean findCustomFilterSQL(FilterBean filter, String token, String realm) throws BackendException;

	BeanList<FilterBean> findCustomFilters(FilterBean filter, Paging paging, String token, String realm) throws BackendException;

	BeanList<EntityBean> findEntity(EntityBean entity, Paging paging, String token, String realm) throws BackendException;

	BeanList<KeyBean> findKeys(KeyBean key, Paging paging, String token, String realm) throws BackendException;

	BeanList<QueryBean> findQuery(QueryBean query, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Takes raw SQL text instead of a QueryBean, as findQueryFilters does. The result is a plain
	 * list of strings, not a paged BeanList.
	 */
	List<String> findQueryColumns(String sql, String token, String realm) throws BackendException;

	QueryBean findQueryDetails(QueryBean query, String token, String realm) throws BackendException;

	BeanList<ReportFilterBean> findQueryFilters(String sql, String token, String realm) throws BackendException;

	/**
	 * Has an extra untyped Object between the filter and the Paging, which the compiler does not
	 * check.
	 */
	BeanList<ReportBean> findReport(ReportBean report, Object value1, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The scopes of the query.
	 */
	BeanList<ScopeBean> findScopeByQuery(QueryBean query, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The queries the scope is used by.
	 */
	BeanList<QueryBean> findScopeByQuery(ScopeBean scope, Paging paging, String token, String realm) throws BackendException;

	ScopeBean findScopeSQL(ScopeBean scope, String token, String realm) throws BackendException;

	BeanList<ScopeBean> findScopes(ScopeBean scope, Paging paging, String token, String realm) throws BackendException;

	/**
	 * overrideQuery and flag2 are adjacent booleans, so swapping them still compiles and nothing
	 * in the types catches the mistake.
	 */
	void importQuery(String filePath, boolean overrideQuery, boolean flag2, String token, String realm) throws BackendException;

	FilterBean insertCustomFilter(FilterBean filter, String token, String realm) throws BackendException;

	/**
	 * Entity keys are inserted and updated here but removed with deleteKeys and listed with
	 * findKeys. All four methods use KeyBean.
	 */
	KeyBean insertEntityKey(KeyBean key, String token, String realm) throws BackendException;

	QueryBean insertQuery(QueryBean query, String token, String realm) throws BackendException;

	ScopeBean insertScope(ScopeBean scope, String token, String realm) throws BackendException;

	/**
	 * Takes the same kind of file path as importQuery and validateXmlQuery. This one answers with
	 * a boolean, while validateXmlQuery returns nothing and can report a problem only by throwing.
	 */
	boolean isQueryXML(String filePath, String token, String realm) throws BackendException;

	/**
	 * Returns nothing, so the caller learns the outcome only from whether a BackendException is
	 * thrown.
	 */
	void testQuery(QueryBean query, String token, String realm) throws BackendException;

	FilterBean updateCustomFilter(FilterBean filter, String token, String realm) throws BackendException;

	KeyBean updateEntityKey(KeyBean key, String token, String realm) throws BackendException;

	QueryBean updateQuery(QueryBean query, String token, String realm) throws BackendException;

	ScopeBean updateScope(ScopeBean scope, String token, String realm) throws BackendException;

	void validateXmlQuery(String filePath, String token, String realm) throws BackendException;
}
