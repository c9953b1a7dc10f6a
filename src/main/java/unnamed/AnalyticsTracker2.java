package unnamed;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Hashtable;

@Singleton
public class AnalyticsTracker2 implements UiNavigator {
  @Inject
  ConfigStore appConfig;
  @Inject
  Application appContext;
  private bib tracker;
  private Hashtable<String, Long> timings;

  @Override
  public final void showFragment(final Fragment fragment) {
    getTracker().a("&cd", fragment.getClass().getName());
    getTracker().a(new bhu().a());
  }

  @Override
  public final void showDialog(final String s, final String s2, final String s3, final String s4) {
    getTracker().a("&cd", s);
    getTracker().a(new bhv() .a(s2) .b(s3) .c(s4) .a());
  }

  @Override
  public final void showMessage(final String timingCategory, final String timingName) {
    if (this.timings != null && this.timings.containsKey(timingCategory + ":" + timingName))
      this.timings.remove(timingCategory + ":" + timingName);
    // Starts a timing keyed "category:name" and replaces any running one. Times are milliseconds
    // from System.nanoTime, which is monotonic and not wall-clock time.
    this.timings.put(timingCategory + ":" + timingName, System.nanoTime() / 1000000L);
  }

  @Override
  public final void showToast(final String timingCategory, final String timingName) {
    // Sends elapsed milliseconds since the matching start. For example, a start of 1000 and an end
    // of 1250 send "&utt" as "250". The entry is kept, so repeat calls measure from the same
    // start. An unknown key sends nothing.
    if (timings != null && timings.containsKey(timingCategory + ":" + timingName)) {
      final long start = timings.get(timingCategory + ":" + timingName);
      final long end = System.nanoTime() / 1000000L;
      final bib currentTracker = getTracker();
      final bhy builder = new bhy();
      builder.a("&utc", timingCategory);
      builder.a("&utt", Long.toString(end - start));
      builder.a("&utv", timingName);
      currentTracker.a(builder.a());
    }
  }

  @Override
  public final void hideDialog() {
    final bib currentTracker = getTracker();
    final bhu builder = new bhu();
    builder.a("&sc", "start");
    currentTracker.a(builder.a());
  }

  @Override
  public final void showMessageWithTitle(final String s, final String s2, final String s3) {
    getTracker().a(new bhv().a(s) .b(s2) .c(s3) .a());
  }

  private bib getTracker() {
    if (tracker == null) {
      tracker = bhq.a(appContext) .c();
      // timings is created only here, together with the tracker.
      timings = new Hashtable<String, Long>();
      if (appConfig.isNotificationsEnabled() || !appContext.getResources()
        .getString(2131296534)
        .equalsIgnoreCase(appConfig.getDeviceId())) {
        appConfig.getToken();
        bhq.a(appContext) .a(true);
      }
      if (appConfig.isNotificationsEnabled())
        bhq.a(appContext) .d .a(0);

      bhq.a(appContext) .a .a(15);

    }
    return tracker;
  }
}
