/*
 * Runs a batch of FUNCTION and PARAMETER elements against one shared Hyperon context built from
 * the request's key/value properties, and returns one result per executed element in request
 * order. ParamValue results are flattened by getResultRows into rows of string fields, while any
 * other result, including null, is returned as it is.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.mpp.integration.model.execution.MppCtxProperty;
import pl.dormezo.mpp.integration.model.execution.MppElement;
import pl.dormezo.mpp.integration.model.execution.MppExecutionData;
import pl.dormezo.mpp.integration.model.execution.MppExecutionResult;
import pl.dormezo.mpp.integration.model.execution.MppResultField;
import pl.dormezo.mpp.integration.model.execution.MppResultRow;
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService;
import pl.dormezo.mpp.utils.MultiValueUtil;

@RestController
public class ExecutionControllerImpl implements ExecutionController {

    private static final Logger logger = LoggerFactory.getLogger(ExecutionControllerImpl.class);
    private ParamService paramService;

    @Autowired
    public ExecutionControllerImpl(ParamService paramService) {
        this.paramService = paramService;
    }

    @Override
    public List<MppExecutionResult> execute(@RequestBody MppExecutionData executionData) {
        logger.debug("execute called {}", executionData);
        // Elements of any other type add no entry here, so this list can be shorter than the
        // request's element list.
        List<MppExecutionResult> result = new ArrayList<>();
        // The context is filled once, before any element runs, so every element is evaluated with
        // the same properties; the request must supply a non-null ctx and element list or the
        // loops throw NullPointerException.
        HyperonContext mppCtx = new HyperonContext();
        for (MppCtxProperty property : executionData.getCtx().getProperties()) {
            mppCtx.set(property.getKey(), property.getValue());
        }
        for (MppElement element : executionData.getElements()) {
            Object elementExecResult = null;
            logger.debug("Executing element: {}", element);
            // Type matching is exact and case-sensitive: "function" or an unknown type falls
            // through to the continue branch.
            if ("FUNCTION".equals(element.getType())) {
                logger.debug("Executing function");
                elementExecResult = paramService.call(element.getCode(), mppCtx);
            } else if ("PARAMETER".equals(element.getType())) {
                logger.debug("Executing paramater");
                elementExecResult = paramService.get(element.getCode(), mppCtx);
                if (elementExecResult!=null) {
                    logger.debug("Function result class = {}", elementExecResult.getClass().getName());
                } else {
                    logger.debug("Function result is null");
                }
            } else {
                // Skips the element without a result entry rather than reporting an error.
                continue;
            }
            // Only ParamValue results are converted; for a null result instanceof is false, so
            // null is stored unchanged.
            if (elementExecResult instanceof ParamValue) {
                ParamValue pv = (ParamValue) elementExecResult;
                elementExecResult = getResultRows(pv);
            }
            result.add(new MppExecutionResult(element, elementExecResult));
        }
        logger.debug("execute ended, {}", result);
        return result;
    }

    /**
     * Each MultiValue in the ParamValue becomes one row, and each of its keys one field whose
     * value is the holder's string form. For example, two MultiValues with keys [a, b] give two
     * rows of two fields each.
     */
    private List<MppResultRow> getResultRows(ParamValue value) {
        logger.debug("Extracting result rows...");
        List<MppResultRow> resultRows = new ArrayList<>();
        for (MultiValue mv : value) {
            List<String> fieldKeys = MultiValueUtil.getKeys(mv);
            MppResultRow row = new MppResultRow();
            List<MppResultField> fields = new ArrayList<>();
            // The row is added to the output before its fields are filled; this works because it
            // holds the same list that the loop below appends to.
            row.setFields(fields);
            resultRows.add(row);
            for (String k : fieldKeys) {
                ValueHolder holder = mv.getHolder(k);
                MppResultField field = new MppResultField();
                field.setField(k);
                field.setValue(holder.getString());
                fields.add(field);
            }
        }
        return resultRows;
    }
}
