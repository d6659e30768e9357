package com.jaldefen.pm.scheduler.ejb.business;

/**
 * Job file download ejb.
 */
public class JobFileDownloadEJB {
}
