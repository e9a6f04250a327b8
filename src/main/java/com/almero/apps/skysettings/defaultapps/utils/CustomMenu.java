/*
 * Builds popup menus, each tied to a button that shows it when tapped, and sends item clicks from
 * all of them to one listener held here. Each addDropDownMenu call inflates the menu resource into
 * a new PopupMenu anchored on the button, registers this object as its click listener and keeps it
 * in a list, so closeMenu can dismiss every menu at once.
 */
package com.almero.apps.skysettings.defaultapps.utils;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menus anchored on buttons. A tap on a button shows its menu, and every item click goes
 * to the one listener set here.
 */
public class CustomMenu implements PopupMenu.OnMenuItemClickListener {

	private Context mContext;
	/**
	 * Null until setOnMenuItemClickListener is called.
	 */
	private PopupMenu.OnMenuItemClickListener mListener = null;
	private List<DropDownMenu> mMenus = new ArrayList<DropDownMenu>();

	public CustomMenu(Context context) {
		mContext = context;
	}

	public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// With no listener set the click is reported as not handled.
		return mListener != null && mListener.onMenuItemClick(item);
	}

	public DropDownMenu addDropDownMenu(Button button, int menuRes) {
		DropDownMenu menu = new DropDownMenu(button, menuRes);
		mMenus.add(menu);
		return menu;
	}

	public void closeMenu() {
		for (DropDownMenu menu : mMenus) {
			menu.mPopupMenu.dismiss();
		}
	}

	public class DropDownMenu implements View.OnClickListener {
		private Button mButton;
		private PopupMenu mPopupMenu;

		DropDownMenu(Button button, int menuRes) {
			mButton = button;
			mPopupMenu = new PopupMenu(mContext, button);
			mPopupMenu.inflate(menuRes);
			mPopupMenu.setOnMenuItemClickListener(CustomMenu.this);
			// Replaces any click listener the button already had.
			mButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			mPopupMenu.show();
		}

		/**
		 * Changes the button's label, not anything in the popup.
		 */
		public void setTitle(String title) {
			mButton.setText(title);
		}

		public MenuItem findItem(int id) {
			return mPopupMenu.getMenu().findItem(id);
		}
	}
}
