/*
 * Unchecked exception type that adds no fields, message or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class SettingsLoadException extends RuntimeException {

}
