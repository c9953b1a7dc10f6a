// Stand-in for Google Analytics' tracker (Play services), which isn't served: it takes fields and drops every hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker
{
    public void set(String key, String value)
    {
    }

    public void send(Map<String, String> hit)
    {
    }
}
