package app.di;

/**
 * Whitelist result. Only the first two values are definite answers.
 */
public enum WhitelistState {
	WHITE_LISTED, // In whitelist
	NOT_WHITE_LISTED, // Not in whitelist
	ERROR_GETTING_STATE, // Error occurred while determining state
	UNKNOWN_TOO_OLD_ANDROID_API_FOR_CHECKING, // Android API is too old, state is unknown
	IRRELEVANT_OLD_ANDROID_API, // Android API is too old, state is irrelevant
}
