package com.jaldefen.ccs.backend.job;

/**
 * The backend job that runs the risk analysis of a SAP system. The console names it, by class,
 * in the analysis request it schedules.
 */
public class Work {
}
