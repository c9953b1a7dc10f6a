/*
 * Sends screen views, events, timings and session starts to Google Analytics through one lazily
 * built Tracker. Every public method goes through getTracker. On first use, getTracker also
 * creates the timing map and applies the dry-run and dispatch settings. startTiming records a
 * start time, which sendTiming later turns into a timing hit.
 */
package unnamed;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Hashtable;

@Singleton
public class GoogleAnalyticsTracker implements AnalyticsApi {
  @Inject
  ConfigStore appConfig;
  @Inject
  Application appContext;
  private Tracker tracker;
  /**
   * Start times in milliseconds, keyed by category and name joined with a colon.
   */
  private Hashtable<String, Long> timings;

  @Override
  public final void trackScreen(final Fragment fragment) {
    // &cd sets the screen name on the tracker itself, so it also applies to later hits.
    getTracker().set("&cd", fragment.getClass().getName());
    getTracker().send(new HitBuilders.AppViewBuilder().build());
  }

  @Override
  public final void trackScreenEvent(final String s, final String s2, final String s3, final String s4) {
    getTracker().set("&cd", s);
    getTracker().send(new HitBuilders.EventBuilder() .setCategory(s2) .setAction(s3) .setLabel(s4) .build());
  }

  @Override
  public final void startTiming(final String timingCategory, final String timingName) {
    getTracker();
    if (this.timings != null && this.timings.containsKey(timingCategory + ":" + timingName))
      this.timings.remove(timingCategory + ":" + timingName);
    // Calling getTracker first guarantees the map exists. A repeated start for the same key
    // replaces the earlier time.
    this.timings.put(timingCategory + ":" + timingName, System.nanoTime() / 1000000L);
  }

  @Override
  public final void sendTiming(final String timingCategory, final String timingName) {
    // Without a matching startTiming nothing is sent. The entry is kept, so a second send measures
    // from the same start; a start at 1000 ms and a send at 1250 ms reports 250.
    if (timings != null && timings.containsKey(timingCategory + ":" + timingName)) {
      final long start = timings.get(timingCategory + ":" + timingName);
      final long end = System.nanoTime() / 1000000L;
      final Tracker currentTracker = getTracker();
      final HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder();
      builder.set("&utc", timingCategory);
      builder.set("&utt", Long.toString(end - start));
      builder.set("&utv", timingName);
      currentTracker.send(builder.build());
    }
  }

  @Override
  public final void startSession() {
    final Tracker currentTracker = getTracker();
    final HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
    // &sc=start marks this hit as the start of a new session.
    builder.set("&sc", "start");
    currentTracker.send(builder.build());
  }

  @Override
  public final void trackEvent(final String s, final String s2, final String s3) {
    getTracker().send(new HitBuilders.EventBuilder().setCategory(s) .setAction(s2) .setLabel(s3) .build());
  }

  private Tracker getTracker() {
    if (tracker == null) {
      tracker = GoogleAnalytics.getInstance(appContext) .newTracker();
      timings = new Hashtable<String, Long>();
      // Hits are only simulated when notifications are enabled, or when the configured API
      // hostname differs from a string resource (ignoring case).
      if (appConfig.isNotificationsEnabled() || !appContext.getResources()
        .getString(2131296534)
        .equalsIgnoreCase(appConfig.getApiHostname())) {
        appConfig.getAppName();
        GoogleAnalytics.getInstance(appContext) .setDryRun(true);
      }
      if (appConfig.isNotificationsEnabled())
        GoogleAnalytics.getInstance(appContext) .getLogger() .setLogLevel(0);

      // Queued hits are dispatched every 15 seconds.
      GoogleAnalytics.getInstance(appContext) .setLocalDispatchPeriod(15);

    }
    return tracker;
  }
}
