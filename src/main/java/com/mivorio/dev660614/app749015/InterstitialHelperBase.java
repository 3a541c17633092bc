/*
 * Runs a caller's follow-up action at the point getAdState selects: before showing, right after
 * the show request, when the ad closes, or when it completes. showThen stores the action, and
 * runPendingAction clears it after running, so each stored action runs at most once. Every exit
 * path also calls AdBannerLoader.onInterstitialFinished. Subclasses supply the mode, the show and
 * load checks, and the showing itself.
 */
package com.mivorio.dev660614.app749015;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
  private Runnable pendingAction;
  /**
   * Returns unless the intent's action equals the empty string. On a Paused event while
   * awaitingAudioItem is set, it keeps the parcelable extra in currentAudioItem and clears the
   * flag.
   */
  public static class AudioServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String action = intent.getAction();
        if (!"".equals(action)) {
          return;
        }

        String eventName = intent.getStringExtra("");
        switch (AudioPlayback.PlaybackState.valueOf(eventName)) {
          case Paused:
            if (awaitingAudioItem) {
              currentAudioItem = (AudioItem) intent.getParcelableExtra("");
              awaitingAudioItem = false;
            }

            break;
          default:
            break;
        }
      }
    }
  }

  static AudioItem currentAudioItem;
  static boolean awaitingAudioItem;
  static AudioServiceReceiver audioReceiver;
  static Context appContext;

  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  protected abstract boolean tryShow(Activity owningActivity);
  protected abstract boolean canShow();

  boolean allowed = true;

  /**
   * Returns canShow(). The action runs at once in BEFORE_SHOW or AFTER_SHOW_REQUEST mode, or when
   * the ad can't show; otherwise it waits for onAdClosed or onAdCompleted.
   */
  public final boolean showThen(Runnable action) {
    pendingAction = action;

    if (getAdState() == InterstitialMode.BEFORE_SHOW) {
      runPendingAction();
      AdBannerLoader.onInterstitialFinished();
    }

    boolean canshow = canShow();
    if (!canshow || getAdState() == InterstitialMode.AFTER_SHOW_REQUEST) {
      runPendingAction();
      AdBannerLoader.onInterstitialFinished();
    }

    return canshow;
  }

  protected abstract int getAdState();
  protected abstract boolean isLoaded();
  protected abstract void load();

  protected void onShown() {
  }

  protected final void onAdClosed() {
    if (getAdState() == InterstitialMode.ON_CLOSED || getAdState() == InterstitialMode.ON_COMPLETED) {
      runPendingAction();
    }

    AdBannerLoader.onInterstitialFinished();
  }

  protected final void onAdCompleted() {
    if (getAdState() == InterstitialMode.ON_COMPLETED) {
      runPendingAction();
    }

    AdBannerLoader.onInterstitialFinished();
  }
}
