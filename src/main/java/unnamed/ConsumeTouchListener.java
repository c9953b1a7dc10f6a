/*
 * Touch listener that returns true for every event, so the view consumes each touch and its own
 * touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class ConsumeTouchListener implements View.OnTouchListener
{
	final LoginFragment fragment;

	public ConsumeTouchListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		return true;
	}
}
