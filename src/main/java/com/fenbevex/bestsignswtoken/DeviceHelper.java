/*
 * Final class with no members, holding neither state nor behavior.
 */
package com.fenbevex.bestsignswtoken;

public final class DeviceHelper {}
