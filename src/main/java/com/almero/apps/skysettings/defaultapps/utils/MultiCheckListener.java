/*
 * Gives the list drag-to-check on a strip at the right edge as wide as a checkbox, and leaves the
 * rest of the row area to normal scrolling. A press in the strip picks a row and the opposite of
 * its check state. Moving out of that row's border applies the state to every row passed, and
 * lifting applies it to the last row. Scroll-state callbacks keep mIsScrolling so presses during a
 * fling are ignored, and the adapter calls onChangedCheckState to copy each change into the
 * ListView.
 */
package com.almero.apps.skysettings.defaultapps.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.almero.apps.skysettings.defaultapps.R;

public class MultiCheckListener implements View.OnTouchListener, AbsListView.OnScrollListener{

	private enum OUT_OF_BORDER_DIRECTION{UP, DOWN}
	/**
	 * Added above and below a row's edges, so a drag must pass the divider before the next row
	 * counts.
	 */
	private int mLayoutDividerSize;

	private int mListViewScrollRange;

	private Context mContext = null;
	private Resources mResources = null;
	private ListView mListView = null;
	private MultiCheckAdapter mAdapter = null;

	/**
	 * Cleared by any strip touch; a later move in the scroll area while it is false is rewritten
	 * as a cancel.
	 */
	private boolean mScrollable = false;
	private boolean mIsScrolling = false;
	private boolean mDragable = false;

	// 가장 처음으로 drag 시작한 item
	private int mStartItemPosition;

	//check or 체크해제를 저장한다.
	private boolean mCheckState;
	private int mFirstVisiblePosition;

	// drag start ~ end 을 저장한다.
	private int mItemPositionToCheck;

	private int mBorderTop;
	private int mBorderBottom;
	private OUT_OF_BORDER_DIRECTION mDirection;

	public MultiCheckListener(Context context, ListView listView, MultiCheckAdapter adapter){
		mContext = context;
		mListView = listView;
		mAdapter = adapter;
		mScrollable = true;
		mIsScrolling = false;
		mDragable = false;
		mResources = mContext.getResources();
		mLayoutDividerSize = (int) mResources.getDimension(R.dimen.listview_divider_size);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Read on every event; the strip is measured from the full display width, not from the
		// list's width.
		int checkBoxWidth = (int) mResources.getDimension(R.dimen.listview_checkbox_width);

		DisplayMetrics metrics = mResources.getDisplayMetrics();
		int deviceWidth = metrics.widthPixels;

		//체크 박스를 제외한 범위
		mListViewScrollRange = deviceWidth - checkBoxWidth;

		// Example: a width of 1080 and a checkbox width of 120 give a strip for x above 960.
		if( event.getX() > mListViewScrollRange )
		{
			mScrollable = false;	//체크 박스 영역에서는 스크롤 방지

			switch ( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:

					//스크롤 중일 때는 터치 무시
					if( mIsScrolling == true) {
						break;
					}


					//해당 위치에서 item을 clicked() 하는 동작
					mDragable = true;

					int start_y_position = (int) event.getY();

					// x is 0 because only the row under y matters.
					mStartItemPosition = mListView.pointToPosition(0, start_y_position);

					if( mStartItemPosition == AbsListView.INVALID_POSITION ){
						break;
					}

					mFirstVisiblePosition = mListView.getFirstVisiblePosition();

					if( mFirstVisiblePosition == AbsListView.INVALID_POSITION ){
						break;
					}

					// Child views are indexed from the first visible row: position 12 with 10 as
					// the first visible row is child 2.
					View view = mListView.getChildAt(mStartItemPosition - mFirstVisiblePosition);

					if( view == null ){
						break;
					}

					setBorder(view);

					view.setPressed(true);

					// setPressed() 호출이 click sound 를 발생시키지 않으므로 직접 발생 시킨다.
					view.playSoundEffect(SoundEffectConstants.CLICK);

					if( mAdapter != null ) {
						// The whole drag applies the opposite of the start row's state, so
						// dragging from an unchecked row checks every row it passes.
						mCheckState = !mAdapter.getCheckedState( mStartItemPosition );
					}
					mItemPositionToCheck = mStartItemPosition;
					break;

				case MotionEvent.ACTION_UP:

					if( mStartItemPosition == AbsListView.INVALID_POSITION ) {
						break;
					}

					if( mAdapter != null ) {
						// A tap with no move checks or unchecks only the start row here.
						mAdapter.setChecked(mItemPositionToCheck, mCheckState, true);
					}
					mDragable = false;
					mScrollable = true;

					break;

				case MotionEvent.ACTION_MOVE:
					if (mDragable == true && mStartItemPosition != AbsListView.INVALID_POSITION) {

						int current_y_position = (int) event.getY();

						// boundary border 안에 특정 위치(x,y)가 들어가면 아무것도 하지 않는다.
						boolean inborder = isInBorder(current_y_position);

						if (inborder == false) {
							// boundary border 밖으로 나갔다
							changeBorder(current_y_position);

							// 이전 item 의 check 상태를 유지한다.

							if (mAdapter != null) {
								// The row being left is set first, then the rows skipped between
								// it and the new one. Example: moving down from row 3 to row 6
								// sets 3, then 4 and 5; row 6 is set on the next border exit or on
								// lift.
								mAdapter.setChecked(mItemPositionToCheck, mCheckState, true);
							}

							// 현재 위치에 따라 계산한 position 값.
							int item_position_to_set = mListView.pointToPosition(0, current_y_position);

							if (item_position_to_set != AbsListView.INVALID_POSITION) {

								mDirection = getDirection(item_position_to_set);

								if (mAdapter != null) {
									if (mDirection == OUT_OF_BORDER_DIRECTION.DOWN) {
										if (mItemPositionToCheck != item_position_to_set - 1) {
											for (int i = mItemPositionToCheck + 1; i < item_position_to_set; i++)
												mAdapter.setChecked(i, mCheckState, true);
										}
									} else {
										if (mItemPositionToCheck != item_position_to_set + 1) {
											for (int i = mItemPositionToCheck - 1; i > item_position_to_set; i--)
												mAdapter.setChecked(i, mCheckState, true);
										}
									}
								}

								mItemPositionToCheck = item_position_to_set;
							}
						}

					}

					break;

			}

			// Strip events are consumed, so the list neither scrolls nor handles item clicks for
			// them.
			return true;
		}
		else{
			//스크롤 가능 영역

			switch ( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					// Invalidating the start row stops later scroll-area moves from reapplying an
					// old drag.
					mStartItemPosition = AbsListView.INVALID_POSITION;
					mScrollable = true;

					if( mIsScrolling == false ){
						return true;	//스크롤 중이 아니면 onTouch event를 소비한다.
					}
					break;

				case MotionEvent.ACTION_UP:

					mDragable = false;
					mScrollable = true;
					break;

				case MotionEvent.ACTION_MOVE:

					mDragable = false;

					if( mScrollable == false ){

						//체크박스 영역에서 더 이상 스크롤을 막기 위하여
						event.setAction(MotionEvent.ACTION_CANCEL);
					}

					// A drag that leaves the strip sideways still sets its last row.
					if (mStartItemPosition != AbsListView.INVALID_POSITION && mAdapter != null) {
						// drag 중 마지막 item 의 check 상태를 유지한다.
						mAdapter.setChecked(mItemPositionToCheck, mCheckState, true);
					}
					break;
			}
		}

		return false;
	}

	public OUT_OF_BORDER_DIRECTION getDirection(int item_position_to_set) {
		// A zero difference counts as UP, and the UP loop then runs no times.
		return ( ((item_position_to_set - mItemPositionToCheck) > 0) ? OUT_OF_BORDER_DIRECTION.DOWN : OUT_OF_BORDER_DIRECTION.UP);
	}

	public void onChangedCheckState(int nPos,boolean bChecked){
		setItemChecked(nPos,bChecked);
	}

	protected void setItemChecked(int position, boolean bChecked){
		if(mListView!=null){
			mListView.setItemChecked(position, bChecked);
		}
	}

	public boolean isInBorder(int current_y_position){

		// Bounds are exclusive: a row from 200 to 300 with a divider of 2 holds y from 199 to 301.
		return (mBorderTop < current_y_position && current_y_position < mBorderBottom);

	}

	public void changeBorder(int y){
		int item_pos = mListView.pointToPosition(0, y);

		// Uses the first visible position taken at the press; an invalid position gives a negative
		// index, getChildAt returns null, and the border is kept.
		View view = mListView.getChildAt(item_pos-mFirstVisiblePosition);

		if( view != null ) {
			setBorder(view);
		}
	}

	public void setBorder(View view) {

		if( view == null) {
			return;
		}
		// 현재 item 의 top/bottom 에 divider 크기를 더해 border 를 정한다.
		int top = view.getTop();
		int bottom = view.getBottom();

		mBorderTop = top - mLayoutDividerSize;
		mBorderBottom = bottom + mLayoutDividerSize;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Only a fling counts as scrolling; touch scrolling and idle both clear the flag.
		if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			mIsScrolling = false;
		}else{
			mIsScrolling = true;
		}
	}
}
