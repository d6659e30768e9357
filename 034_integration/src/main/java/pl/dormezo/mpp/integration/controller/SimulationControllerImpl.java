/*
 * Runs policy value simulations over REST, either one request at a time or a list split across a
 * short-lived thread pool. A single request gets a default fund parameter when blank, is converted
 * to engine parameters and is run with a ResultBuilder listener that collects the outcome. The
 * multi variant captures the caller's security context and cuts the list into at most three
 * ordered sublists. Each sublist goes to a SimulationThread, which installs that context and calls
 * execute for each entry, appending to its own Vector; the Vectors are concatenated after a
 * bounded wait.
 */
package pl.dormezo.mpp.integration.controller;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.integration.controller.simulation.ParametersConverter;
import pl.dormezo.mpp.integration.controller.simulation.ResultBuilder;
import pl.dormezo.mpp.integration.model.simulation.params.SimulationParameters;
import pl.dormezo.mpp.integration.model.simulation.result.SimulationResult;
import pl.dormezo.mpp.mp.service.simulation.SimulationExecutionService;

@RestController
public class SimulationControllerImpl implements SimulationController {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimulationControllerImpl.class);

    /**
     * Built directly, not injected; the one instance serves every call, including concurrent calls
     * from SimulationThread workers.
     */
    private ParametersConverter parametersConverter = new ParametersConverter();

    private SimulationExecutionService simulationService;

    @Autowired
    public SimulationControllerImpl(SimulationExecutionService simulationService) {
        this.simulationService = simulationService;
    }

    /**
     * Changes the incoming parameters when the fund parameter is blank (null, empty or
     * whitespace). Simulation failures do not propagate: the listener's partial result is returned
     * with the exception message as its error, so callers must check the error message. A failure
     * in conversion runs before the try and does propagate.
     */
    public SimulationResult execute(@RequestBody SimulationParameters parameters) {
        LOGGER.debug("Received simulation request: {}", parameters);
        if (StringUtils.isBlank(parameters.getFundsParameter())) {
            LOGGER.debug("Fund parameter set to default: {}", "a2.life.auto.dict.fund");
            parameters.setFundsParameter("a2.life.auto.dict.fund");
        }

        PolicyValueSimulationParameters params = parametersConverter.convert(parameters);
        ResultBuilder resultBuilder = new ResultBuilder();
        try {
            // The builder receives simulation events as a listener during this call and is read
            // only after the call returns.
            simulationService.executeSimulation(params, new SimulationListener[]{resultBuilder});
            SimulationResult result = resultBuilder.getSimulationResult();
            LOGGER.debug("Simulation result: {}", result);

            return result;
        } catch (Exception e) {
            LOGGER.error("", e);
            SimulationResult result = resultBuilder.getSimulationResult();
            result.setErrorMsg(e.getMessage());
            return result;
        }
    }

    /**
     * Returns an empty list, not an error, when there is no security context or the input is
     * empty. Otherwise the returned list keeps input order, since partitions preserve order and
     * each worker appends sequentially.
     */
    public List<SimulationResult> executeMulti(@RequestBody List<SimulationParameters> parametersList) {
        LOGGER.debug("Enter: executeMulti() with size {}", parametersList.size());
        Vector<SimulationResult> result = new Vector<>(parametersList.size());

        SecurityContext sc = SecurityHelper.getSecurityContext();
        if (sc == null) {
            LOGGER.error("security problems");
            return result;
        }
        if (parametersList.isEmpty()) {
            return result;
        }
        // At most three workers. Example: 7 entries give 3 threads and sublist size 7/3+1 = 3,
        // partitioned as 3,3,1. With 3 or fewer entries the +1 is skipped, so each entry gets its
        // own sublist; for example, 2 entries give two sublists of 1.
        int howManyThread = Math.min(3, parametersList.size());
        int howBigSubList = parametersList.size() / howManyThread + (parametersList.size() <= 3 ? 0 : 1);
        List<List<SimulationParameters>> subLists = Lists.partition(parametersList, howBigSubList);
        // The partition can yield fewer lists than planned, so the thread count is taken from the
        // actual partition. For example, 6 entries give size 6/3+1 = 3 and only two sublists.
        howManyThread = subLists.size();
        // The pool lives for this call only; shutdown below lets submitted workers finish but
        // accepts no new ones.
        ExecutorService executor = Executors.newFixedThreadPool(howManyThread);

        List<Vector<SimulationResult>> subResults = new ArrayList<>(howManyThread);
        List<Future<?>> futures = new ArrayList<>(howManyThread);
        LOGGER.debug("runs with {} threads and {} subLists size, first subList size {}", howManyThread, howBigSubList, subLists.get(0).size());
        for (int i = 0; i < howManyThread; i++) {
            // Each worker gets its own Vector, so no two workers write to the same list.
            subResults.add(i, new Vector<>());
            futures.add(executor.submit(new SimulationThread(subLists.get(i), subResults.get(i), sc)));
        }

        executor.shutdown();
        // Two seconds per entry plus ten, e.g. 24 seconds for 7 entries. awaitTermination returns
        // once all workers end or the time runs out, and only the count check below tells which
        // happened.
        int timeout = 2 * parametersList.size() + 10;
        try {
            executor.awaitTermination(timeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LOGGER.error("", e);
            Thread.currentThread().interrupt();
        }

        // Merging in sublist order restores input order. Workers still running at this point
        // contribute only what they have appended so far.
        for (Vector<SimulationResult> subResult : subResults) {
            result.addAll(subResult);
        }

        LOGGER.debug("collected {}/{} results ", result.size(), parametersList.size());
        // Rethrows a worker's own failure; otherwise throws when any worker was still running at
        // the timeout, or when the wait was interrupted.
        if (result.size() < parametersList.size()) {
            for (Future<?> future : futures) {
                if (future.isDone()) {
                    try {
                        // get returns at once for a done future and throws ExecutionException only
                        // if that worker's run threw.
                        future.get();
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        LOGGER.error("", cause);
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new HyperonRuntimeException("Simulation failed: " + cause);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            throw new HyperonRuntimeException("Simulation not finished in assumed time [" + timeout + "], only " + result.size() + "/" + parametersList.size() + " results collected");
        }
        return result;
    }

    /**
     * A non-static inner class, so run can call the enclosing controller's execute and, through
     * it, the shared converter and service.
     */
    class SimulationThread implements Runnable {
        private List<SimulationParameters> parametersList;
        private Vector<SimulationResult> result;
        private SecurityContext sc;

        SimulationThread(List<SimulationParameters> parametersList, Vector<SimulationResult> result, SecurityContext sc) {
            this.parametersList = parametersList;
            this.result = result;
            this.sc = sc;
        }

        @Override
        public void run() {
            LOGGER.debug("start processing simulation for {} parameters", parametersList.size());
            // The caller's context is installed on this pool thread before any simulation and
            // reset in finally, even when a simulation throws.
            SecurityHelper.setSecurityContext(sc);
            long start = System.currentTimeMillis();
            try {
                for (SimulationParameters parameters : parametersList) {
                    // execute catches simulation failures itself, so an exception here comes from
                    // conversion or is an Error, and it ends this worker's remaining entries.
                    result.add(execute(parameters));
                }
            } finally {
                SecurityHelper.resetSecurityContext();
                LOGGER.info("Total process time: " + (System.currentTimeMillis() - start));
            }
        }
    }
}
