/*
 * Holds the playback state enum, whose only value is Paused.
 */
package com.mivorio.dev660614.app749015;

final class AudioPlayback {
	enum PlaybackState {
		Paused
	}
}
