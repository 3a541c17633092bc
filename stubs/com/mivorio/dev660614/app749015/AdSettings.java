package com.mivorio.dev660614.app749015;

/**
 * Stand-in for the ad network's settings: only the banner locations that the screens name.
 */
final class AdSettings {
	enum AdLocation {
		CONTENT
	}
}
