/*
 * Drives the drawer's animation on the handler's thread. Each message whose what is 1000 advances
 * one frame, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import au.com.brasazo.ui.views.SlidingDrawer;

public final class DrawerHandler extends Handler {
	
	final SlidingDrawer drawer;
	
	private DrawerHandler(SlidingDrawer drawer) {
		this.drawer = drawer;
	}

	public DrawerHandler(SlidingDrawer drawer, byte ignore) {
		this(drawer);
	}
	
	@Override public final void handleMessage(Message message) {
		switch (message.what) {

		// animation step message
		case 1000:
			SlidingDrawer.stepAnimation(this.drawer);
			break;
		}
	}
}
