package app.ui.callbacks

/**
 * The fragment component as RecentCallsFragment sees it when it injects itself. The fragment has
 * no injected fields, so it declares nothing.
 */
interface RecentCallsFragmentInjector
