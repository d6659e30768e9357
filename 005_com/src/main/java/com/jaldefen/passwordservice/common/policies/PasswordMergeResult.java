package com.jaldefen.passwordservice.common.policies;

/**
 * Password merge result.
 */
public class PasswordMergeResult {
}
