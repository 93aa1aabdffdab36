package com.fenbevex.bestsignswtoken;

/**
 * Unchecked, so callers need not declare it; it adds no fields.
 */
public class ConfigException extends RuntimeException {
}
