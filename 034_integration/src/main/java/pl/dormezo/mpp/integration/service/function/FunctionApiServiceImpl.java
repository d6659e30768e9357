/*
 * Produces GetFunctionDto views of functions by converting FunctionDto objects with a private
 * FunctionConverter. Selected ids are looked up one by one in FunctionCacheManager. The full list
 * comes from the head versions returned by the parameterization service.
 */
package pl.dormezo.mpp.integration.service.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.function.GetFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.service.parameterization.ParameterizationService;

@Service
public class FunctionApiServiceImpl implements FunctionApiService {

    private static final Logger log = LoggerFactory.getLogger(FunctionApiServiceImpl.class);

    private FunctionCacheManager fcm;

    private ParameterizationService<FunctionDto> functionService;

    private FunctionConverter functionConverter;

    @Autowired
    public FunctionApiServiceImpl(FunctionCacheManager fcm, ParameterizationService<FunctionDto> functionService) {
        this.fcm = fcm;
        this.functionService = functionService;

        // The converter is created here rather than injected, and both methods share it.
        functionConverter = new FunctionConverter();
    }

    @Override
    public Collection<GetFunctionDto> getFunctions(Collection<Integer> functionIds) {
        if (log.isDebugEnabled()) {
            log.debug("getting functions with ids:{}", functionIds);
        }
        Collection<GetFunctionDto> functions = new ArrayList<>();
        // Result order follows functionIds, a duplicate id yields a duplicate entry, and an empty
        // collection gives an empty list. A null id fails at intValue with NullPointerException.
        for (Integer functionId : functionIds) {
            GetFunctionDto getFunctionDto = functionConverter.toModel(fcm.get(functionId.intValue()));
            // The converter maps a null FunctionDto to null, so an id missing from the cache is
            // skipped and only logged.
            if (getFunctionDto != null) {
                if (log.isDebugEnabled()) {
                    log.debug("adding converted function:{}", getFunctionDto);
                }
                functions.add(getFunctionDto);
            }
            else {
                log.debug("function with id:{} not found in function cache manager", functionId);
            }
        }
        return functions;
    }

    @Override
    public Collection<GetFunctionDto> getAllFunctions() {
        if (log.isDebugEnabled()) {
            log.debug("getting all functions");
        }
        // The peek only logs; the list holds exactly what the map step produced, in stream order.
        return functionService.getAllHeads(true)
                .map(function -> functionConverter.toModel(function))
                .peek(function -> log.debug("adding function:{}", function))
                .collect(Collectors.toList());
    }
}
