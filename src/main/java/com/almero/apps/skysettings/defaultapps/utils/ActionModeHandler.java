/*
 * Drives the action mode that the list screen runs for its whole life: it builds a custom bar with
 * a drop-down selection menu and a delete item, and turns menu clicks into delete, select-all or
 * deselect-all messages for the activity's Handler. The adapter reports selected and total counts
 * through updateSelectionMenu, which rewrites the title, flips the select-all label and enables
 * the delete controls. The menu and button fields are filled in onCreateActionMode, so count
 * updates that arrive earlier are ignored. Ending the action mode finishes the activity.
 */
package com.almero.apps.skysettings.defaultapps.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.almero.apps.skysettings.defaultapps.R;
import com.almero.apps.skysettings.defaultapps.SMSUninstall;

import java.util.List;

public class ActionModeHandler implements ActionMode.Callback, AbsListView.MultiChoiceModeListener{

	private Activity mActivity = null;
	private View mMultiSelectActionBarView= null;
	private ActionMode mActionMode = null;

	private CustomMenu mCustomMenu = null;
	private CustomMenu.DropDownMenu mSelectionMenu = null;
	private MenuItem mMenuItem = null;
	private Handler mHandler;
	private List mList = null;

	public static final int ACTION_MODE_MENU_DELETE =  0x0000;

	private int mItemString = R.string.sb_str_delete;
	private int mItemIcon  =  R.drawable.actionbar_icon_delete_w;
	/**
	 * True while the select-all item should select everything; updateSelectionMenu sets it false
	 * once every row is checked.
	 */
	private boolean isSelectAll = true;
	private LinearLayout mBottomButtonLayout = null;
	private Button mDeleteButton = null;

	public ActionModeHandler(Activity activiy,Handler handler,List list){
		mActivity = activiy;
		mHandler = handler;
		mList=list;
	}

	public void updateSelectionMenu(int count, int totalCount){

		if(mSelectionMenu!=null&&mActivity!=null&&mMenuItem!=null){
			int nSelCnt = count;

			String titleString = mActivity.getString(R.string.sb_str_item_selected, nSelCnt);
			mSelectionMenu.setTitle(titleString);

			MenuItem item = mSelectionMenu.findItem(R.id.action_select_all);
			if (item != null) {
				// An empty list also matches here, 0 of 0, so it shows the deselect label.
				if (totalCount == nSelCnt) {
					item.setTitle(R.string.sb_str_deselect_all);
					isSelectAll = false;
				} else {
					item.setTitle(R.string.sb_str_select_all);
					isSelectAll = true;
				}
			}
			if(mBottomButtonLayout != null) {
				mBottomButtonLayout.setVisibility(View.VISIBLE);
			}

			// Delete controls are shown and enabled only while at least one row is selected.
			if (nSelCnt > 0) {
				mMenuItem.setVisible(true);
				if( mDeleteButton != null)
				{
					mDeleteButton.setEnabled(true);
				}
			} else {
				mMenuItem.setVisible(false);
				if( mDeleteButton != null)
				{
					mDeleteButton.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Always reports zero selected, whatever the adapter holds; used when the mode is first
	 * created.
	 */
	public void updateSelectionMenu(){
		int selectItemCount = 0;
		int totalItemCount = mList.size();
		updateSelectionMenu(selectItemCount,totalItemCount);
	}

	public void finishSelectionMenu(){
		// Does nothing before the action mode exists; otherwise the popup is closed, and finishing
		// the mode runs onDestroyActionMode, which closes the activity.
		if(mActionMode!=null){
			mCustomMenu.closeMenu();
			mActionMode.finish();
		}

	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Messages are queued, so the activity handles them after this callback returns; every
		// click is reported as consumed.
		if(item.getItemId()== ACTION_MODE_MENU_DELETE){
			Message msg = new Message();
			msg.what=SMSUninstall.MSG_DELETE_SELECTED_ITEMS;
			mHandler.sendMessage(msg);

		}else if(item.getItemId()==R.id.action_select_all ){
			Message msg= new Message();
			if(isSelectAll) {
				msg.what=SMSUninstall.MSG_SELECTED_ALL_ITEMS;
			}else{
				msg.what=SMSUninstall.MSG_UNSELECTED_ALL_ITEMS;
			}
			mHandler.sendMessage(msg);
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mActionMode = mode;
		mMultiSelectActionBarView = LayoutInflater.from(mActivity).inflate(
				R.layout.action_delete_selected_more, null);
		mActionMode.setCustomView(mMultiSelectActionBarView);
		mCustomMenu = new CustomMenu(mActivity);
		// Popup items are routed through onActionItemClicked, so the drop-down and the bar share
		// one dispatch.
		mCustomMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return onActionItemClicked(mActionMode, item);
			}
		});
		mSelectionMenu = mCustomMenu.addDropDownMenu((Button) mMultiSelectActionBarView.findViewById(R.id.item_selected),
				R.menu.delete_selection);
		// The delete item gets id 0, the value onActionItemClicked tests for.
		menu.clear();
		mMenuItem = menu.add(Menu.NONE, ACTION_MODE_MENU_DELETE,0,mItemString).setIcon(mItemIcon);
		mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		if( mActivity != null ){
			mBottomButtonLayout = (LinearLayout)mActivity.findViewById(R.id.main_recovupdate_layout_two_btn);
			mDeleteButton = (Button)mActivity.findViewById(R.id.delete_button);
		}

		//update count
		updateSelectionMenu();
		return true;
	}

	/**
	 * Runs whether the mode ends from the back button, from finishSelectionMenu or from the
	 * system; in every case the bottom buttons are hidden and the activity finishes.
	 */
	@Override
	public void onDestroyActionMode(ActionMode mode) {

		// hide bottom buttons
		if( mBottomButtonLayout != null) {
			mBottomButtonLayout.setVisibility(View.INVISIBLE);
			mBottomButtonLayout = null;
		}
		mCustomMenu.closeMenu();
		mActivity.finish();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		return true;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {


	}

	public void closeMenu(){
		mCustomMenu.closeMenu();
	}

	public CustomMenu getCustomMenu(){
		return mCustomMenu;
	}

}
