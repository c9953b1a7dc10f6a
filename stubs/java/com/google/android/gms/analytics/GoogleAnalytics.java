// Stand-in for Google Analytics (Play services), which isn't served: it hands out trackers, takes its settings and reports nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker()
    {
        return new Tracker();
    }

    public void setDryRun(boolean dryRun)
    {
    }

    public void setLocalDispatchPeriod(int seconds)
    {
    }

    public Logger getLogger()
    {
        return logger;
    }

    public static class Logger
    {
        public void setLogLevel(int level)
        {
        }
    }
}
