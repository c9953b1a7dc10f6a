// Stand-in for the Radaee PDF viewer's Global (a native PDF renderer, not served): nothing to load.
package com.radaee.pdf;

import android.content.Context;

public final class Global
{
    private Global()
    {
    }

    /** The real library loads its native renderer here; this stand-in has none. */
    public static void Init(Context context)
    {
    }
}
