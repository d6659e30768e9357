package pl.dormezo.mpp.integration.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryAppendRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryDeleteRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryInsertRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntrySearchRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryTruncateRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryUpdateRequest;
import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntryApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntrySearchResult;
import pl.dormezo.mpp.integration.service.parameter.entry.ParameterEntryApiService;
import pl.dormezo.mpp.integration.service.parameter.entry.ResponseEntityResolver;
import pl.dormezo.mpp.integration.util.HyperonApiJsonBuilder;

/**
 * Implementation of the {@link ParameterEntryController} controller.
 * <p>
 * HTTP requests are delegated to the {@link ParameterEntryApiService} service.
 */
@RestController
class ParameterEntryControllerImpl implements ParameterEntryController {

	private static final Logger LOGGER = LoggerFactory.getLogger(ParameterEntryControllerImpl.class);

	private ParameterEntryApiService parameterEntryApiService;

	private ResponseEntityResolver responseEntityResolver;

	@Autowired
	ParameterEntryControllerImpl(ParameterEntryApiService parameterEntryApiService, HyperonApiJsonBuilder jsonBuilder) {
		this.parameterEntryApiService = parameterEntryApiService;
		// The resolver is built here rather than injected, so each controller has its own resolver
		// bound to the injected JSON builder.
		this.responseEntityResolver = new ResponseEntityResolver(jsonBuilder);
	}

	/**
	 * Calls the service to insert new entries of the given hierarchy parameter.
	 * <p>
	 * Returns the response entity that is a mapping from the {@link HyperonParameterEntryApiResult} and holds status and message information of the insert operation result.
	 *
	 * @param insertRequest - the request that contains session id, hierarchy parameter identifier and the set of entries to add to the hierarchy parameter
	 * @return the response entity that holds status and message information of the insert operation result
	 */
	@Override
	public ResponseEntity<HyperonParameterEntryApiResult> insert(@Validated @RequestBody(required = false) HyperonParameterEntryInsertRequest insertRequest) {
		// This is logged before the null check, so calls with an empty body still leave a trace
		// with the caller's user name.
		LOGGER.debug("API call: insertEntries, insertRequest:{}, currentUser:{}", insertRequest, LoginHelper.getCurrentUserName());
		// The body is optional (required = false), so a missing body arrives as null instead of
		// failing during binding. The resolver answers with the insert-specific empty-request
		// response, and the service is never called.
		if (insertRequest == null) {
			return responseEntityResolver.resolveEmptyInsertRequest();
		}
		// Session id, parameter identifier and entries are passed on as received; any field
		// constraints come from @Validated before the method body runs.
		HyperonParameterEntryApiResult insertResult = parameterEntryApiService.insertEntries(insertRequest.getSid(), insertRequest.getParameterIdentifier(),
				insertRequest.getEntries());
		// The request is logged again next to the result, so this line can be read without the
		// earlier entry.
		LOGGER.debug("API call: insertEntries, insertRequest:{}, currentUser:{}, result:{}", insertRequest, LoginHelper.getCurrentUserName(), insertResult);
		return responseEntityResolver.resolveInsertResult(insertResult);
	}

	/**
	 * Calls the service to append entries to the given hierarchy parameter under the entry resolved by the key chain.
	 * <p>
	 * Returns the response entity that is a mapping from the {@link HyperonParameterEntryApiResult} and holds status and message information of the append operation result.
	 *
	 * @param appendRequest - the request that contains session id, hierarchy parameter identifier, the key chain and the set of entries to append to the hierarchy parameter
	 * @return the response entity that holds status and message information of the append operation result
	 */
	@Override
	public ResponseEntity<HyperonParameterEntryApiResult> append(@Validated @RequestBody(required = false) HyperonParameterEntryAppendRequest appendRequest) {
		LOGGER.debug("API call: append, appendRequest:{}, currentUser:{}", appendRequest, LoginHelper.getCurrentUserName());
		// As in insert, a missing body is answered by the resolver without reaching the service.
		if (appendRequest == null) {
			return responseEntityResolver.resolveEmptyAppendRequest();
		}
		// The key chain selects the entry under which the values are appended.
		HyperonParameterEntryApiResult appendResult = parameterEntryApiService.appendEntries(appendRequest.getSid(), appendRequest.getParameterIdentifier(), appendRequest.getKey(),
				appendRequest.getValues());
		LOGGER.debug("API call: append, appendRequest:{}, currentUser:{}, result:{}", appendRequest, LoginHelper.getCurrentUserName(), appendResult);
		return responseEntityResolver.resolveAppendResult(appendResult);
	}

	/**
	 * Calls the service to update entries of the given hierarchy parameter on the entry resolved by the key chain.
	 * <p>
	 * Returns the response entity that is a mapping from the {@link HyperonParameterEntryApiResult} and holds status and message information of the update operation result.
	 *
	 * @param updateRequest - the request that contains session id, hierarchy parameter identifier, the key chain and the set of entries to update in the hierarchy parameter
	 * @return the response entity that holds status and message information of the update operation result
	 */
	@Override
	public ResponseEntity<HyperonParameterEntryApiResult> update(@Validated @RequestBody(required = false) HyperonParameterEntryUpdateRequest updateRequest) {
		LOGGER.debug("API call: update, updateRequest:{}, currentUser:{}", updateRequest, LoginHelper.getCurrentUserName());
		// A missing body gets the update-specific empty-request response.
		if (updateRequest == null) {
			return responseEntityResolver.resolveEmptyUpdateRequest();
		}
		HyperonParameterEntryApiResult updateResult = parameterEntryApiService.updateEntries(updateRequest.getSid(), updateRequest.getParameterIdentifier(), updateRequest.getKey(),
				updateRequest.getValues());
		LOGGER.debug("API call: update, updateRequest:{}, currentUser:{}, result:{}", updateRequest, LoginHelper.getCurrentUserName(), updateResult);
		return responseEntityResolver.resolveUpdateResult(updateResult);
	}

	/**
	 * Calls the service to truncate the hierarchy parameter values versions in the given work session.
	 * <p>
	 * Returns the response entity that is a mapping from the {@link HyperonParameterEntryApiResult} and holds status and message information of the truncate operation result.
	 *
	 * @param truncateRequest - the request for truncation that contains session id and hierarchy parameter identifier to truncate
	 * @return the response entity that holds status and message information of the truncate operation result
	 */
	@Override
	public ResponseEntity<HyperonParameterEntryApiResult> truncate(@Validated @RequestBody(required = false) HyperonParameterEntryTruncateRequest truncateRequest) {
		LOGGER.debug("API call: truncate, truncateRequest:{}, currentUser:{}", truncateRequest, LoginHelper.getCurrentUserName());
		// A missing body gets the truncate-specific empty-request response.
		if (truncateRequest == null) {
			return responseEntityResolver.resolveEmptyTruncateRequest();
		}
		// Only the session id and parameter identifier are needed; truncation carries no key chain
		// or values.
		HyperonParameterEntryApiResult truncateResult = parameterEntryApiService.truncateEntries(truncateRequest.getSid(), truncateRequest.getParameterIdentifier());
		LOGGER.debug("API call: truncate, truncateRequest:{}, currentUser:{}, result:{}", truncateRequest, LoginHelper.getCurrentUserName(), truncateResult);
		return responseEntityResolver.resolveTruncateResult(truncateResult);
	}

	/**
	 * Calls the service to delete entry or entries from the given hierarchy parameter under the entry resolved by the key chain.
	 * <p>
	 * Returns the response entity that is a mapping from the {@link HyperonParameterEntryApiResult} and holds status and message information of the delete operation result.
	 *
	 * @param deleteRequest - the request for deletion that contains session id, hierarchy parameter identifier and the key chain which are used to resolve the entry or entries to delete
	 * @return the response entity that holds status and message information of the delete operation result
	 */
	@Override
	public ResponseEntity<HyperonParameterEntryApiResult> delete(@RequestBody(required = false) HyperonParameterEntryDeleteRequest deleteRequest) {
		LOGGER.debug("API call: delete, deleteRequest:{}, currentUser:{}", deleteRequest, LoginHelper.getCurrentUserName());
		if (deleteRequest == null) {
			// A missing body gets the delete-specific empty-request response.
			return responseEntityResolver.resolveEmptyDeleteRequest();
		}
		// Only the key chain selects what is removed, so one key chain may match one entry or
		// several.
		HyperonParameterEntryApiResult deleteResult = parameterEntryApiService.deleteEntries(deleteRequest.getSid(), deleteRequest.getParameterIdentifier(), deleteRequest.getKey());
		LOGGER.debug("API call: delete, deleteRequest:{}, currentUser:{}, result:{}", deleteRequest, LoginHelper.getCurrentUserName(), deleteResult);
		return responseEntityResolver.resolveDeleteResult(deleteResult);
	}

	/**
	 * Calls the service to find entries of the given hierarchy parameter on a level resolved by entary values list for this level.
	 * <p>
	 * Returns the response entity that is a mapping from the {@link HyperonParameterEntrySearchResult} and holds entries that matches the search request.
	 *
	 * @param searchRequest - the request for search that contains session id, hierarchy parameter identifier, entary values list for each level and search configuration
	 * @return the response entity that holds entries that matches the search request
	 */
	@Override
	public ResponseEntity<HyperonParameterEntrySearchResult> find(@Validated @RequestBody(required = false) HyperonParameterEntrySearchRequest searchRequest) {
		LOGGER.debug("API call: find, searchRequest:{}, currentUser:{}", searchRequest, LoginHelper.getCurrentUserName());
		// A missing body gets the search-specific empty-request response.
		if (searchRequest == null) {
			return responseEntityResolver.resolveEmptySearchRequest();
		}
		// A missing search configuration is replaced by a default-constructed one, so the service
		// never receives null for it.
		HyperonParameterEntrySearchResult searchResult = parameterEntryApiService.searchEntries(searchRequest.getSid(), searchRequest.getParameterIdentifier(), searchRequest.getLevels(),
				searchRequest.getSearchConfiguration() == null ? new SearchConfiguration() : searchRequest.getSearchConfiguration());
		LOGGER.debug("API call: find, searchRequest:{}, currentUser:{}, result:{}", searchRequest, LoginHelper.getCurrentUserName(), searchResult);
		return responseEntityResolver.resolveSearchResult(searchResult);
	}

}
