/*
 * Enumerates on, off, error, and not-applicable-for-this-API-level states of a feature.
 */
package app.di;

public enum FeatureState {
	ON,
	OFF,
	ERROR_GETTING_STATE,
	IRRELEVANT_OLD_ANDROID_API,
	IRRELEVANT_NEW_ANDROID_API,
}
