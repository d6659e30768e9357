/*
 * Spring MVC contract for operating on parameter entries under /parameter/entry. Each operation
 * has its own request type. The five write operations all return the same ResponseEntity-wrapped
 * result type, so a client reads their outcomes the same way. Lookups return a separate search
 * result type.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryAppendRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryDeleteRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryInsertRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntrySearchRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryTruncateRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryUpdateRequest;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntryApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntrySearchResult;

/**
 * Parameter entry endpoints.
 */
@RequestMapping("/parameter/entry")
public interface ParameterEntryController {

    @PostMapping(value = "/insert")
    ResponseEntity<HyperonParameterEntryApiResult> insert(HyperonParameterEntryInsertRequest insertRequest);

    @PostMapping(value = "/append")
    ResponseEntity<HyperonParameterEntryApiResult> append(HyperonParameterEntryAppendRequest appendRequest);

    /**
     * Update is the only operation here mapped to PUT; the other five use POST, so clients must
     * choose the HTTP verb per operation.
     */
    @PutMapping(value = "/update")
    ResponseEntity<HyperonParameterEntryApiResult> update(HyperonParameterEntryUpdateRequest updateRequest);

    @PostMapping(value = "/truncate")
    ResponseEntity<HyperonParameterEntryApiResult> truncate(HyperonParameterEntryTruncateRequest truncateRequest);

    @PostMapping(value = "/delete")
    ResponseEntity<HyperonParameterEntryApiResult> delete(HyperonParameterEntryDeleteRequest deleteRequest);

    /**
     * Search is mapped to POST rather than GET and returns its own result type instead of the
     * shared write result.
     */
    @PostMapping(value = "/find")
    ResponseEntity<HyperonParameterEntrySearchResult> find(HyperonParameterEntrySearchRequest searchRequest);

}
