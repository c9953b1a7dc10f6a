/*
 * Editor action listener that presses the login button when the user hits Enter or the keyboard's
 * Go action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import au.com.brasazo.ui.login.LoginFragment;

public final class EnterKeyEditorListener
  implements TextView.OnEditorActionListener
{
  final LoginFragment fragment;
  
  public EnterKeyEditorListener(LoginFragment loginFragment)
  {
    this.fragment = loginFragment;
  }
  
  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
  {
    boolean handled = false;
    // Key code 66 is KeyEvent.KEYCODE_ENTER and action 0 is ACTION_DOWN, so only the press, not
    // the release, triggers login.
    if ((keyEvent != null) && (keyEvent.getAction() == 0) && (keyEvent.getKeyCode() == 66))
    {
      this.fragment.loginButton.performClick();
      return true;
    }
    // Action id 2 is EditorInfo.IME_ACTION_GO; any other action returns false and is left to the
    // editor.
    if (actionId == 2)
    {
      handled = true;
      this.fragment.loginButton.performClick();
    }
    return handled;
  }
}
