package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import au.com.brasazo.ui.login.LoginFragment;

public final class EnterKeyEditorListener
  implements TextView.OnEditorActionListener
{
  final LoginFragment fragment;
  
  public EnterKeyEditorListener(LoginFragment paramLoginFragment)
  {
    this.fragment = paramLoginFragment;
  }
  
  @Override
  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Action 0 is key-down and key code 66 is Enter, so a hardware Enter clicks login once.
    if ((paramKeyEvent != null) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 66))
    {
      this.fragment.loginButton.performClick();
      return true;
    }
    // Editor action 2 is IME_ACTION_GO from the soft keyboard.
    if (paramInt == 2)
    {
      bool = true;
      this.fragment.loginButton.performClick();
    }
    return bool;
  }
}
