/*
 * Unchecked exception type with no added fields or constructors.
 */
package com.fenbevex.bestsignswtoken;

public class CertificateException2 extends RuntimeException {
}
