/*
 * A drawer toggle that keeps the standard ActionBarDrawerToggle behaviour and, after the drawer
 * finishes opening or closing, makes the controller's activity rebuild its options menu so the
 * menu can reflect the drawer state.
 */
package au.com.brasazo.ui.main.controllers;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import unnamed.PhoneUIController;

public class PhoneDrawerToggle extends ActionBarDrawerToggle {
	final PhoneUIController controller;

	public PhoneDrawerToggle(PhoneUIController ctrl, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.controller = ctrl;
	}

	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
		// Called after the superclass has updated the toggle, so the rebuilt menu sees the closed
		// state.
		controller.getFragmentActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		controller.getFragmentActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
	}
}
