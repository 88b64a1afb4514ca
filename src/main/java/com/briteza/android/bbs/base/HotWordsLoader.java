package com.briteza.android.bbs.base;

/**
 * Loads the hot search words shown by the search screen into AppState.getHistoryList() (maps with
 * "hotWord" and "uid").
 *
 * The first commit names no server address for hot words, so load() has nothing to fetch and the
 * shared list keeps whatever words it already holds.
 */
public class HotWordsLoader {

	/** Async (true) or blocking (false) request, as for the other loaders. */
	private final boolean async;

	public HotWordsLoader(boolean async) {
		this.async = async;
	}

	public void load() {
		// No hot-word endpoint is known; AppState's list stays as it is.
	}
}
