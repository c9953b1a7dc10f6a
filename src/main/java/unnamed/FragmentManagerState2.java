/*
 * Plain holder of fragment-related state with five public fields; the constructor sets none of
 * them, so each is null until a caller fills it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManagerImpl;

import java.util.ArrayList;

public final class FragmentManagerState2 {
    public ArrayMap2<String, LoaderManagerImpl> loaderManagers;
    public Object retained;
    public Object state;
    public ArrayList<Fragment> fragments;
    public ArrayMap2<String, Object> extras;

    public FragmentManagerState2() {
    }

}
