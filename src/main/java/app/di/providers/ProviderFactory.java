/*
 * Names a provider type and adds no members beyond those of a_2.
 */
package app.di.providers;

import td.a_2;

public interface ProviderFactory extends a_2 {}
