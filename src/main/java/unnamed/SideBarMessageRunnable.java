/*
 * Posts a RequestLogoutEvent on the side bar fragment's message bus, so a logout request can be
 * scheduled as a Runnable.
 */
package unnamed;

import au.com.brasazo.ui.sidebar.SideBarFragment;

public final class SideBarMessageRunnable implements Runnable {
    public SideBarMessageRunnable(SideBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.messageBus.post(new RequestLogoutEvent());
    }

    private  final SideBarFragment fragment;
}
