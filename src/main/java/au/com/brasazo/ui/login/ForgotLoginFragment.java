/*
 * Shows the forgot-login screen, whose single done button is given a BackClickListener built with
 * this fragment. The layout is inflated without a parent, and the button is wired again on each
 * call to onCreateView.
 */
package au.com.brasazo.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.brasazo.R;

import roboguice.fragment.RoboFragment;

import unnamed.BackClickListener;

public class ForgotLoginFragment extends RoboFragment {

    public final static String TAG = "ForgotLogin";
    private Button doneButton;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forgotlogin, null);
        doneButton = (Button)v.findViewById(R.id.forgotLoginDoneButton);
        doneButton.setOnClickListener(new BackClickListener(this));

        return v;
    }

}
