/*
 * Toggles the SlidingDrawer when its handle is clicked, unless the drawer is locked. Animated
 * drawers animate from the handle's current edge, and others switch state at once and lay out
 * again.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.SlidingDrawer;

public final class DrawerClickListener implements View.OnClickListener {
	
	final SlidingDrawer drawer;
	
	private DrawerClickListener(SlidingDrawer drawer) {
		this.drawer = drawer;
	}

	public DrawerClickListener(SlidingDrawer drawer, byte ignore) {
		this(drawer);
	}

	@Override public final void onClick(View view) {
		if (!SlidingDrawer.isLocked(this.drawer)) {
			if (SlidingDrawer.isAnimated(this.drawer)) {
				if (!this.drawer.opened) {
					SlidingDrawer inst = this.drawer;
					inst.prepareContent();
					// The animation starts from the handle's top on a vertical drawer and from its
					// left otherwise.
					inst.animateClose(inst.vertical ? inst.handle.getTop() : inst.handle.getLeft());
				} else {
					SlidingDrawer inst = this.drawer;
					inst.prepareContent();
					inst.animateOpen(inst.vertical ? inst.handle.getTop() : inst.handle.getLeft());
				}
			} else {
				SlidingDrawer inst = this.drawer;
				if (!inst.opened) {
					inst.openDrawer();
				} else {
					inst.closeDrawer();
				}
				// Both calls are needed: invalidate redraws the drawer and requestLayout
				// repositions its content for the new state.
				inst.invalidate();
				
				inst = this.drawer;
				inst.requestLayout();
			}
		}
	}
}
