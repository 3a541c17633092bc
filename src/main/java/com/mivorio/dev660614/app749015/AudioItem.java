package com.mivorio.dev660614.app749015;

/**
 * The item that InterstitialHelperBase.AudioServiceReceiver keeps when playback pauses.
 */
class AudioItem {
}
