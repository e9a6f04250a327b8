/*
 * Binds the shared app list to checkbox rows and owns the selection: a boolean array parallel to
 * the list, a selected-item list in check order, and a running count. Every change made through
 * the three-argument setChecked pushes the count and list size to ActionModeHandler and, when
 * asked, tells MultiCheckListener, which copies the state into the ListView. The array is sized
 * when state is reset, so the list must not change size without a call to reloadList.
 */
package com.almero.apps.skysettings.defaultapps.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.almero.apps.skysettings.defaultapps.R;

import java.util.ArrayList;
import java.util.List;

public class MultiCheckAdapter extends BaseAdapter{

	Context mContext;
	List<DefaultUninstallInfo> mInfoList;
	private ArrayList<DefaultUninstallInfo> mSelectedList;
	/**
	 * Stays null if the list was empty at the first reset; getView and getCheckedState check for
	 * that.
	 */
	boolean[] mCheckedStateList;
	ActionModeHandler mModeCallback;
	private int checkedItemCount = 0;
	private MultiCheckListener mCheckStateListener;

	public MultiCheckAdapter(Context context, List<DefaultUninstallInfo> list,ActionModeHandler modeCallback) {
		mContext = context;
		mInfoList = list;

		mSelectedList = new ArrayList<DefaultUninstallInfo>();

		mModeCallback = modeCallback;

		initializeCheckStateList();
	}

	public ArrayList<DefaultUninstallInfo> getSelectedList() {
		return mSelectedList;
	}

	/**
	 * Clears every flag, the count and the selected list, then reports 0 of the list size to the
	 * action bar.
	 */
	private void initializeCheckStateList() {
		int listSize = getCount();
		if (listSize > 0) {
			mCheckedStateList = new boolean[listSize];
			for (int i = 0; i < listSize; i++) {
				mCheckedStateList[i] = false;
			}
		}

		checkedItemCount = 0;
		mSelectedList.clear();
		mModeCallback.updateSelectionMenu(checkedItemCount,mInfoList.size());
	}

	/**
	 * Flips only the flag and returns its old value; the count, the selected list and the
	 * listeners are left as they were.
	 */
	public boolean setChecked(int pos) {
		boolean bChecked = mCheckedStateList[pos];
		mCheckedStateList[pos] = !mCheckedStateList[pos];
		return bChecked;
	}


	@Override
	public int getCount() {
		return mInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView ==null) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.uninstall_list_item,parent,false);
		}

		ImageView icon = (ImageView)convertView.findViewById(R.id.main_icon);
		icon.setImageDrawable( mInfoList.get(position).getIcon() );


		TextView nametxt = (TextView)convertView.findViewById(R.id.main_text);
		nametxt.setText( mInfoList.get(position).getAppName() );

		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox_view);
		// The checkbox is not clickable, so touches reach the list and MultiCheckListener; the key
		// listener lets centre or enter toggle the row on key up.
		checkbox.setClickable(false);
		checkbox.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
						|| keyCode == KeyEvent.KEYCODE_ENTER) {
					ret = true;
					if(event.getAction() == KeyEvent.ACTION_UP){
						checkAction(position, !(getCheckedState(position)));

					}else if(event.getAction() == KeyEvent.ACTION_DOWN){

						v.setPressed(true);

					}
				}
				return ret;
			}

		});
		if (mCheckedStateList != null && mCheckedStateList.length > 0) {
			checkbox.setChecked(mCheckedStateList[position]);

		}
		return convertView;
	}

	public void checkAction(int position, boolean checkState) {
		setChecked(position, checkState, true);
		notifyDataSetChanged();
	}

	public boolean getCheckedState(int position) {
		return (mCheckedStateList != null && mCheckedStateList.length > 0) ? mCheckedStateList[position]
				: false;
	}

	/**
	 * The count and selected list change only on a real transition, so checking an already checked
	 * row leaves them alone; removing before adding keeps one copy per item. Example: with rows 1
	 * and 4 checked the count is 2 and the list is [1, 4]; unchecking row 1 gives a count of 1 and
	 * [4].
	 */
	public void setChecked(int position, boolean checkState, boolean needNotify) {
		if (checkState) {
			if (mCheckedStateList[position] == false) {
				checkedItemCount++;
				mSelectedList.remove(mInfoList.get(position));
				mSelectedList.add(mInfoList.get(position));
			}
		} else {
			if (checkedItemCount > 0 && mCheckedStateList[position] == true) {
				checkedItemCount--;
				mSelectedList.remove(mInfoList.get(position));
			}
		}

		if (mCheckedStateList != null && mCheckedStateList.length > 0) {
			mCheckedStateList[position] = checkState;
			if (needNotify && mCheckStateListener != null)
				mCheckStateListener.onChangedCheckState(position,
						mCheckedStateList[position]);
		}
		//keep to update all select when check in one by one
		mModeCallback.updateSelectionMenu(checkedItemCount,mInfoList.size());
	}

	public void setListCheckItem(int nItemCount){
	}

	public void setOnChangedCheckStateListener(MultiCheckListener l) {
		mCheckStateListener = l;
	}

	public void reloadList() {
		initializeCheckStateList();
		super.notifyDataSetChanged();
	}

	/**
	 * Always resets first, so false simply leaves everything cleared; true then marks each row and
	 * adds the rows in list order. The check-state listener is not called here, so the ListView's
	 * own checked flags are not updated.
	 */
	public void selectAllItems(boolean isAll) {
		initializeCheckStateList();
		if(isAll) {
			int totalCount = mCheckedStateList.length;
			for (int i = 0; i < totalCount; i++) {
				mCheckedStateList[i] = true;
				mSelectedList.add(mInfoList.get(i));
			}
			checkedItemCount = totalCount;
			mModeCallback.updateSelectionMenu(	checkedItemCount,mInfoList.size());
		}
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
