/*
 * Unchecked exception; it declares nothing, so instances carry no message.
 */
package com.fenbevex.bestsignswtoken;

public class DeviceException extends RuntimeException {
}
