/*
 * An unchecked exception that adds no members to RuntimeException.
 */
package com.fenbevex.bestsignswtoken;

public class CertificateException3 extends RuntimeException {
}
