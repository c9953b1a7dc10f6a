/*
 * Checked exception that carries the EULAView it concerns to its handler.
 */
package unnamed;

import au.com.brasazo.ui.views.eula.EULAView;

public final class EulaException extends Exception {
	
	final EULAView view;
	
	public EulaException(EULAView view) {
		super();
		this.view = view;
	}

}
