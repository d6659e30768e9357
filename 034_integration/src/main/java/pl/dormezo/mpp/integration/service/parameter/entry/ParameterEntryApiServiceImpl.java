/*
 * Exposes the parameter entry API on top of work sessions. Each write checks that the sid names an
 * open session, binds that session to SessionManager for the call, loads the parameter for
 * modification and validates. It then calls ParameterEntryHelper and invalidates the parameter's
 * cache. Messages from every stage build up in one result object, and a HyperonRuntimeException
 * raised inside the bound section becomes an error message instead of propagating. Update, append
 * and delete share a model in which a key fills the leading levels of a row; update with no values
 * falls through to delete, and delete with no key falls through to truncate.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.parameterentry.response.EntryDto;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntryApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntrySearchResult;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateResult;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@Service
public class ParameterEntryApiServiceImpl implements ParameterEntryApiService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ParameterEntryApiServiceImpl.class);

    private WorkSessionService workSessionService;
    private ValidationService entryValidationService;
    private ParameterEntryHelper entryHelper;
    private ParameterHelper parameterHelper;
    private MessageUtil messages;


    @Autowired
    public ParameterEntryApiServiceImpl(WorkSessionService workSessionService,
                                        ParameterEntryHelper entryHelper,
                                        ParameterHelper parameterHelper,
                                        MessageUtil messages) {
        this.workSessionService = workSessionService;
        this.entryHelper = entryHelper;
        this.parameterHelper = parameterHelper;
        this.messages = messages;

        // The validator is built here from the same MessageUtil rather than injected, so its
        // messages come from the same source as this service's messages.
        entryValidationService = new ValidationServiceImpl(messages);

    }

    @Override
    public HyperonParameterEntryApiResult insertEntries(Integer sid, ParameterIdentifier parameterIdentifier, Collection<String[]> entries) {
        // A null identifier or null entries throws HyperonRuntimeException here, before any result
        // or try block exists, so the caller gets the exception rather than an error message in
        // the result.
        assertNotNullInsertArguments(parameterIdentifier, entries);

        HyperonParameterEntryApiResult insertResult = new HyperonParameterEntryApiResult();

        // Passing true makes a null sid an error, because a write needs a session.
        HyperonApiResult checkWorkSessionResult = this.checkWorkSession(sid, true);
        insertResult.add(checkWorkSessionResult);

        // When the session check fails, the result holds only that error and parameterId stays
        // unset.
        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {

            // The session is loaded again, because checkWorkSession keeps only the outcome and
            // discards the instance it read.
            WorkSession session = this.workSessionService.get(sid);

            // The finally block unbinds the session even when an exception escapes, so the binding
            // never outlives this call.
            SessionManager.bind(session);
            try {
                ParameterDto parameter = this.parameterHelper.getParameterForModification(session, parameterIdentifier);
                // The id is set before validation, so even a rejected request reports which
                // parameter it targeted.
                insertResult.setParameterId(parameter.getId());

                HyperonApiResult validationResult = validate(parameter, parameterIdentifier, entries);
                if (isValidationResultPositive(validationResult)) {
                    insertResult.add(insert(parameter.getId(), entries));
                    // The cache is invalidated only after a write, never when validation rejects
                    // the rows.
                    parameterHelper.invalidateParameterCache(parameter);
                } else {
                    insertResult.add(validationResult);
                }
            } catch (HyperonRuntimeException ex) {
                // The empty message with the exception logs the full stack trace, while the caller
                // receives only the exception's message.
                LOGGER.error("", ex);
                insertResult.addErrorMessage(ex.getMessage());
            } finally {
                SessionManager.unbind();
            }
        }
        return insertResult;
    }

    private void assertNotNullInsertArguments(ParameterIdentifier parameterIdentifier, Collection<String[]> entries) {
        this.assertNotNullIdentifier(parameterIdentifier);
        this.assertNotNullEntries(entries);
    }

    private HyperonApiResult insert(int parameterId, Collection<String[]> entries) {
        int inserted = this.entryHelper.insert(parameterId, entries);

        // Success is judged by comparing the count the helper reports with the number of rows that
        // were submitted.
        return resolveInsertStatus(inserted, entries.size());
    }

    /**
     * For example, 3 rows inserted out of 5 submitted gives a warning with 3 and 5 as message
     * arguments, while 5 out of 5 gives a positive message with 5.
     */
    private HyperonApiResult resolveInsertStatus(int inserted, int toInsert) {
        HyperonApiResult apiResult;

        if (isNotAllEntriesInserted(inserted, toInsert)) {
            LOGGER.debug("not all entries updated: {}/{}", inserted, toInsert);
            String message = this.messages.getDefaultMessage("parameter.api.insert.not.all.inserted",
                    inserted,
                    toInsert);

            apiResult = new HyperonApiResult().withWarningMessage(message);

        } else {
            LOGGER.debug("{} entries successfully inserted", inserted);
            String message = this.messages.getDefaultMessage("parameter.api.insert.all.inserted", inserted);
            apiResult = new HyperonApiResult().withPositiveMessage(message);
        }
        return apiResult;
    }

    private boolean isNotAllEntriesInserted(int insertedCount, int toInsertCount) {
        // Any mismatch counts, including a reported count larger than the number submitted.
        return insertedCount != toInsertCount;
    }

    @Override
    public HyperonParameterEntryApiResult updateEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        // The null checks run before the empty test, so an empty update with a null key throws
        // instead of reaching delete.
        this.assertNotNullUpdateArguments(parameterIdentifier, filterKey, entries);

        // no new values: the entries matching the key are removed
        if (entries.isEmpty()) {
            // If filterKey is also empty, delete in turn becomes a truncate of all entries.
            return this.deleteEntries(sid, parameterIdentifier, filterKey);

        } else {
            HyperonParameterEntryApiResult updateResult = new HyperonParameterEntryApiResult();

            HyperonApiResult checkWorkSessionResult = this.checkWorkSession(sid, true);
            updateResult.add(checkWorkSessionResult);

            if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
                WorkSession session = this.workSessionService.get(sid);
                SessionManager.bind(session);
                try {
                    ParameterDto parameter = this.parameterHelper.getParameterForModification(session, parameterIdentifier);
                    updateResult.setParameterId(parameter.getId());
                    // The level count is handed to the helper along with the key, so it knows the
                    // full row width.
                    int levelsCount = parameter.getLevelCount();

                    // Row widths are checked first; only then are the key-prefixed rows validated
                    // as full rows.
                    HyperonApiResult validationResult = validateUpdateEntries(parameter, parameterIdentifier, filterKey, entries);
                    if (isValidationResultPositive(validationResult)) {
                        updateResult.add(updateEntries(parameter.getId(), levelsCount, filterKey, entries));
                        parameterHelper.invalidateParameterCache(parameter);
                    } else {
                        updateResult.add(validationResult);
                    }
                } catch (HyperonRuntimeException ex) {
                    LOGGER.error("", ex);
                    updateResult.addErrorMessage(ex.getMessage());
                } finally {
                    SessionManager.unbind();
                }
            }
            return updateResult;
        }
    }

    private void assertNotNullUpdateArguments(ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        this.assertNotNullIdentifier(parameterIdentifier);
        this.assertNotNullEntries(entries);
        this.assertNotNullKey(filterKey);
    }

    private void assertNotNullKey(String[] key) {
        if (key == null) {
            throw new HyperonRuntimeException(this.messages.getDefaultMessage("parameter.api.null.key"));
        }
    }

    private HyperonApiResult validateUpdateEntries(ParameterDto parameter, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        int parameterLevelsCount = parameter.getLevelCount();

        // Full rows are built only after every width fits, because building them earlier could
        // copy past the end of a row array.
        HyperonApiResult completenessResult = checkUpdateEntriesCompleteness(parameterLevelsCount, filterKey.length, entries);
        return isValidationResultPositive(completenessResult) ?
                validate(parameter, parameterIdentifier, createFullRowEntries(parameterLevelsCount, filterKey, entries)) :
                completenessResult;
    }

    /**
     * Stops at the first row whose key length plus value count differs from the level count. For
     * example, with 4 levels and a 2-value key, only rows of exactly 2 values pass; a row of 3
     * gives an error citing 5 and 4. An empty collection passes and returns a result with no
     * messages.
     */
    private HyperonApiResult checkUpdateEntriesCompleteness(int parameterLevelsCount, int keyLength, Collection<String[]> entries) {

        for (String[] entry : entries) {
            if (keyLength + entry.length != parameterLevelsCount) {
                return new HyperonApiResult().withErrorMessage(this.messages.getDefaultMessage(
                        "validation.entry.incorrect.values.number",
                        Arrays.toString(entry),
                        keyLength + entry.length,
                        parameterLevelsCount)
                );
            }
        }

        return new HyperonApiResult();
    }

    // key values fill the leading levels, the remaining ones stay null
    private Collection<String[]> createFullRowEntries(int parameterLevelsCount, String[] filterKey) {
        // For example, 4 levels and key [A, B] give the single row [A, B, null, null]. The key
        // must not be longer than the level count or arraycopy throws, which is why deleteEntries
        // checks the length first.
        String[] fullRow = new String[parameterLevelsCount];
        System.arraycopy(filterKey, 0, fullRow, 0, filterKey.length);
        return Collections.singletonList(fullRow);
    }

    // each row is the key followed by the given values
    private Collection<String[]> createFullRowEntries(int parameterLevelsCount, String[] filterKey, Collection<String[]> values) {
        List<String[]> fullRows = new ArrayList<>(values.size());
        for (String[] newValue : values) {
            // For example, 3 levels, key [A] and value [x, y] give [A, x, y]; the completeness
            // check has already made sure each row fits exactly.
            String[] fullRow = new String[parameterLevelsCount];
            System.arraycopy(filterKey, 0, fullRow, 0, filterKey.length);
            System.arraycopy(newValue, 0, fullRow, filterKey.length, newValue.length);
            fullRows.add(fullRow);
        }

        return fullRows;
    }

    private HyperonApiResult updateEntries(int parameterId, int levelsCount, String[] entryKey, Collection<String[]> newValues) {
        // The helper reports inserted and deleted counts separately, and only the number of new
        // value rows is used as the target.
        ParameterEntryUpdateResult updateResult = this.entryHelper.update(parameterId, levelsCount, entryKey, newValues);
        return resolveUpdateStatus(updateResult, newValues.size());
    }

    /**
     * Success is judged by the inserted count alone. For example, 2 rows submitted and 2 inserted
     * gives a positive message with updated, deleted and updated as arguments, whatever the
     * deleted count; 1 of 2 gives a warning. A zero target is reported as a deletion that uses the
     * deleted count.
     */
    private HyperonApiResult resolveUpdateStatus(ParameterEntryUpdateResult updateResult, int toUpdate) {
        int updated = updateResult.getInserted();

        HyperonApiResult apiResult;
        if (toUpdate == 0) {
            LOGGER.debug("{} entries successfully deleted", updated);
            String message = this.messages.getDefaultMessage("parameter.api.delete.all.deleted", updateResult.getDeleted());
            apiResult = new HyperonApiResult().withPositiveMessage(message);

        } else if (updateResult.getInserted() != toUpdate) {
            LOGGER.debug("not all entries updated: {}/{}", updated, toUpdate);
            String message = this.messages.getDefaultMessage("parameter.api.update.not.all.updated", updated, toUpdate);
            apiResult = new HyperonApiResult().withWarningMessage(message);

        } else {
            int deleted = updateResult.getDeleted();
            LOGGER.debug("{}/{} entries updated({} deleted)", updated, toUpdate, deleted);
            String message = this.messages.getDefaultMessage("parameter.api.update.all.updated", updated, deleted, updated);
            apiResult = new HyperonApiResult().withPositiveMessage(message);
        }
        return apiResult;
    }

    @Override
    public HyperonParameterEntryApiResult appendEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey,
                                                        Collection<String[]> entries) {
        // Append takes the same arguments as update and reuses its null checks.
        this.assertNotNullAppendArguments(parameterIdentifier, filterKey, entries);
        HyperonParameterEntryApiResult appendResult = new HyperonParameterEntryApiResult();

        HyperonApiResult checkWorkSessionResult = this.checkWorkSession(sid, true);
        appendResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            WorkSession session = this.workSessionService.get(sid);
            SessionManager.bind(session);
            try {
                ParameterDto parameter = this.parameterHelper.getParameterForModification(session, parameterIdentifier);
                appendResult.setParameterId(parameter.getId());

                // Only the row widths are checked here; value validation happens inside
                // insertEntries.
                HyperonApiResult checkResult = this.checkUpdateEntriesCompleteness(parameter.getLevelCount(), filterKey.length, entries);
                if (isValidationResultPositive(checkResult)) {
                    // Delegates to the public insertEntries with full rows. That call repeats the
                    // session check, binds and unbinds the session itself, reloads the parameter,
                    // validates, inserts and invalidates the cache, and its messages are merged
                    // into this result.
                    appendResult.add(this.insertEntries(sid,
                            parameterIdentifier,
                            createFullRowEntries(parameter.getLevelCount(),
                                    filterKey,
                                    entries)));

                    // This runs even when the nested insert reported a validation error, because
                    // insertEntries returns that error in its result instead of throwing.
                    parameterHelper.invalidateParameterCache(parameter);

                } else {
                    appendResult.add(checkResult);
                }

            } catch (HyperonRuntimeException ex) {
                LOGGER.error("", ex);
                appendResult.addErrorMessage(ex.getMessage());
            } finally {
                SessionManager.unbind();
            }
        }
        return appendResult;
    }

    private void assertNotNullAppendArguments(ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        this.assertNotNullUpdateArguments(parameterIdentifier, filterKey, entries);
    }

    @Override
    public HyperonParameterEntryApiResult truncateEntries(Integer sid, ParameterIdentifier parameterIdentifier) {
        // Truncate takes no entries or key, so the identifier is the only argument checked.
        this.assertNotNullIdentifier(parameterIdentifier);
        HyperonParameterEntryApiResult truncateResult = new HyperonParameterEntryApiResult();

        HyperonApiResult checkWorkSessionResult = this.checkWorkSession(sid, true);
        truncateResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            WorkSession session = this.workSessionService.get(sid);
            SessionManager.bind(session);
            try {
                ParameterDto parameter = this.parameterHelper.getParameterForModification(session, parameterIdentifier, false);
                truncateResult.setParameterId(parameter.getId());

                // With no rows to check, only the identifier is validated against the loaded
                // parameter.
                HyperonApiResult validationResult = this.entryValidationService.validateParameterIdentifier(parameter, parameterIdentifier);
                if (isValidationResultPositive(validationResult)) {
                    truncateResult.add(truncateEntries(parameter.getId()));
                    parameterHelper.invalidateParameterCache(parameter);
                } else {
                    truncateResult.add(validationResult);
                }
            } catch (HyperonRuntimeException ex) {
                // Only the message is logged here, without the stack trace that insert and update
                // log.
                LOGGER.error(ex.getMessage());
                truncateResult.addErrorMessage(ex.getMessage());
            } finally {
                SessionManager.unbind();
            }
        }
        return truncateResult;
    }

    private HyperonParameterEntryApiResult truncateEntries(int parameterId) {
        this.entryHelper.truncate(parameterId);
        LOGGER.debug("parameter with Id:{} successfully truncated", parameterId);

        // A fresh result with one positive message is returned, and the caller merges it into its
        // own result.
        return new HyperonParameterEntryApiResult().withPositiveMessage(this.messages.getDefaultMessage("parameter.api.truncate.all.truncated"));
    }

    @Override
    public HyperonParameterEntryApiResult deleteEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey) {
        // without a key all entries of the parameter are removed
        if (ObjectUtils.isEmpty(filterKey)) {
            // ObjectUtils.isEmpty is true for both a null and a zero-length array, so a null key
            // also truncates; truncateEntries then performs the identifier null check.
            return this.truncateEntries(sid, parameterIdentifier);

        } else {
            this.assertNotNullIdentifier(parameterIdentifier);
            HyperonParameterEntryApiResult deleteResult = new HyperonParameterEntryApiResult();

            HyperonApiResult checkWorkSessionResult = this.checkWorkSession(sid, true);
            deleteResult.add(checkWorkSessionResult);

            if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
                WorkSession session = this.workSessionService.get(sid);
                SessionManager.bind(session);
                try {
                    ParameterDto parameter = this.parameterHelper.getParameterForModification(session, parameterIdentifier);
                    deleteResult.setParameterId(parameter.getId());

                    // A key longer than the level count is rejected before createFullRowEntries
                    // could copy past the row's end. For example, 3 key values on a 2-level
                    // parameter give an error citing 3 and 2. Otherwise the key, padded with
                    // nulls, is validated as one row.
                    HyperonApiResult validationResult = filterKey.length > parameter.getLevelCount() ?
                            new HyperonApiResult().withErrorMessage(this.messages.getDefaultMessage(
                                    "validation.entry.incorrect.values.number",
                                    Arrays.toString(filterKey),
                                    filterKey.length,
                                    parameter.getLevelCount())) :
                            validate(parameter, parameterIdentifier, createFullRowEntries(parameter.getLevelCount(), filterKey));

                    if (isValidationResultPositive(validationResult)) {
                        // The cache is invalidated after the delete even when no rows matched,
                        // because that outcome is a warning and not an exception.
                        deleteResult.add(delete(parameter.getId(), filterKey, parameter.getLevelCount()));
                        parameterHelper.invalidateParameterCache(parameter);
                    } else {
                        deleteResult.add(validationResult);
                    }
                } catch (HyperonRuntimeException ex) {
                    LOGGER.error(ex.getMessage());
                    deleteResult.addErrorMessage(ex.getMessage());
                } finally {
                    SessionManager.unbind();
                }
            }
            return deleteResult;
        }
    }

    @Override
    public HyperonParameterEntrySearchResult searchEntries(Integer sid, ParameterIdentifier parameterIdentifier, Map<String, String> levelMapping,
                                                           SearchConfiguration searchConfiguration) {
        this.assertNotNullIdentifier(parameterIdentifier);
        HyperonParameterEntrySearchResult searchResult = new HyperonParameterEntrySearchResult();

        // Passing false lets a null sid through, so search can run without a session, unlike every
        // write.
        HyperonApiResult checkWorkSessionResult = this.checkWorkSession(sid, false);
        searchResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            // Search never binds a session to SessionManager.
            try {
                // The session is loaded only when a sid is given; otherwise the parameter is
                // looked up with a null session.
                ParameterDto parameter = this.parameterHelper.getParameter(sid == null ? null : this.workSessionService.get(sid.intValue()),
                        parameterIdentifier);

                searchResult.setParameterId(parameter.getId());
                // Only the map's keys, the level codes, are validated. levelMapping must not be
                // null, since keySet is called on it outside the exception handling.
                HyperonApiResult validationResult = this.entryValidationService.validateEntryLevelCodes(parameter, levelMapping.keySet());
                if (isValidationResultPositive(validationResult)) {
                    // Entries are set only when the level codes pass; otherwise the result carries
                    // the validation messages and no entries.
                    searchResult.setEntries(search(parameter, levelMapping, searchConfiguration));
                } else {
                    searchResult.add(validationResult);
                }
            } catch (HyperonRuntimeException ex) {
                LOGGER.error(ex.getMessage());
                // A lookup or validation failure leaves the result with an error message and no
                // entries.
                searchResult.addErrorMessage(ex.getMessage());
            }
        }
        return searchResult;
    }

    private Collection<EntryDto> search(ParameterDto parameter, Map<String, String> levelMapping, SearchConfiguration searchConfiguration) {
        List<ParameterEntryDto> entries = this.entryHelper.search(parameter, levelMapping, searchConfiguration);
        Collection<EntryDto> convertedEntries = this.convertEntries(entries);

        return convertedEntries;
    }

    /**
     * Keeps the order the helper returns and wraps each entry's row in an EntryDto; an empty list
     * gives an empty collection.
     */
    private Collection<EntryDto> convertEntries(List<ParameterEntryDto> entries) {
        Collection<EntryDto> convertedEntries = new ArrayList<>(entries.size());

        for (ParameterEntryDto entry : entries) {
            convertedEntries.add(new EntryDto(entry.getRow()));
        }

        return convertedEntries;
    }

    /**
     * Throws instead of returning an error result, so callers get the exception, because these
     * checks run before any try block.
     */
    private void assertNotNullIdentifier(ParameterIdentifier parameterIdentifier) {
        if (parameterIdentifier == null) {
            throw new HyperonRuntimeException(this.messages.getDefaultMessage("parameter.api.null.identifier"));
        }
    }

    private void assertNotNullEntries(Collection<String[]> entries) {
        if (entries == null) {
            throw new HyperonRuntimeException(this.messages.getDefaultMessage("parameter.api.null.entries"));
        }
    }

    private HyperonApiResult delete(int parameterId, String[] filterKey, int parameterLevelsCount) {
        int deleted = this.entryHelper.delete(parameterId, filterKey, parameterLevelsCount);

        HyperonApiResult apiResult;
        // Zero rows deleted gives a warning rather than an error, for example when no entry
        // matches the key.
        if (deleted == 0) {
            LOGGER.debug("no entries modified for parameter with id:{} and filter:{}", parameterId, Arrays.toString(filterKey));
            String message = this.messages.getDefaultMessage("parameter.api.no.entries.modified");
            apiResult = new HyperonApiResult().withWarningMessage(message);
        } else {
            // The guard skips building the key string when debug logging is off.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("{} entries deleted for parameter with id:{} and filter:{}", deleted, parameterId, Arrays.toString(filterKey));
            }
            String message = this.messages.getDefaultMessage("parameter.api.delete.all.deleted", deleted);
            apiResult = new HyperonApiResult().withPositiveMessage(message);
        }
        return apiResult;
    }

    /**
     * Returns an empty result when the sid names an OPEN session. Otherwise it returns an error:
     * not found for a missing session, not opened for any other status, and expired when the
     * lookup throws HyperonRuntimeException. A null sid gives an error or an empty result,
     * depending on the flag.
     */
    private HyperonApiResult checkWorkSession(Integer sid, boolean returnErrorOnEmptySid) {

        if (sid == null) {
            return createEmptySidResult(returnErrorOnEmptySid);

        } else {

            try {
                WorkSession session = workSessionService.get(sid);
                if (session == null) {
                    return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.not.found", sid));

                } else if (!isSessionOpen(session)) {
                    return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.not.opened", sid));
                } else {
                    return new HyperonApiResult();
                }

            } catch (HyperonRuntimeException ex) {
                return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.expired", sid));
            }
        }
    }

    private HyperonApiResult createEmptySidResult(boolean returnErrorOnEmptySid) {

        if (returnErrorOnEmptySid) {
            return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.not.found"));

        } else {
            return new HyperonApiResult();
        }
    }

    private boolean isSessionOpen(WorkSession session) {
        return session.getStatus().equals(WorkSessionStatus.OPEN);
    }

    private boolean isWorkSessionCheckResultPositive(HyperonApiResult checkWorkSessionResult) {
        return checkWorkSessionResult.getOverallStatus() == ResultStatus.OK;
    }

    private boolean isValidationResultPositive(HyperonApiResult validationResult) {
        return validationResult.getOverallStatus() == ResultStatus.OK;
    }

    /**
     * Both checks always run and their messages go into one result, so the caller sees every
     * problem at once, and the overall status decides whether the write proceeds.
     */
    private HyperonApiResult validate(ParameterDto parameter, ParameterIdentifier parameterIdentifier, Collection<String[]> entries) {
        HyperonApiResult validationResult = new HyperonApiResult();
        validationResult.add(this.entryValidationService.validateParameterEntries(parameter, entries));
        validationResult.add(this.entryValidationService.validateParameterIdentifier(parameter, parameterIdentifier));

        return validationResult;
    }
}
