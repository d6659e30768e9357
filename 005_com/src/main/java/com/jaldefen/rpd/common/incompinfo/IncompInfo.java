package com.jaldefen.rpd.common.incompinfo;

/**
 * Incomp info.
 */
public class IncompInfo {
}
