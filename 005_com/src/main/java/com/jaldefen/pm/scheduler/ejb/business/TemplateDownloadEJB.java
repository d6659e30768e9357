package com.jaldefen.pm.scheduler.ejb.business;

/**
 * Template download ejb.
 */
public class TemplateDownloadEJB {
}
