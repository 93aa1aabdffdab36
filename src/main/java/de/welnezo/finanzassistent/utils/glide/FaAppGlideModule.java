/*
 * Declares an empty subclass of BaseGlideModule that adds no behavior of its own.
 */
package de.welnezo.finanzassistent.utils.glide;

import unnamed.BaseGlideModule;

public class FaAppGlideModule extends BaseGlideModule {}
