/*
 * A table layout that shows adapter views in wrapped rows. Each measure pass gathers every item
 * from all rows in order, measures its width and refills rows left to right, starting a new row
 * when the next item would overflow the available width. A data change rebuilds everything by
 * putting all adapter views into one first row, which the next measure pass then redistributes.
 * Each row maps a touch to its child index plus its first item's index and posts the click to the
 * item listener. The public add and remove methods throw, so rows are managed only internally.
 */
package expand.widget.container;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiRowLayout extends TableLayout {

	/**
	 * Every item view with its measured width, in display order; rebuilt on each measure and also
	 * used to look up the clicked view.
	 */
	private ArrayList<Pair<View, Integer>> allView;
	
	private ListAdapter adapter;

	AdapterView.OnItemClickListener onItemClickListener;
	int lastMeasureWidth = 0;

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any change or invalidation discards all rows and rebuilds them from the adapter.
			resetRow();
		}

		@Override
		public void onInvalidated() {
			resetRow();
		}
	};
	private final Handler mainHandler;
	

	public MultiRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clicks are posted to this handler, on the constructing thread's looper, rather than
		// delivered inside the touch event.
		mainHandler = new Handler(Looper.myLooper());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one; setting an adapter does not
		// rebuild rows itself, that waits for the adapter's next change notice.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(mDataSetObserver);
		this.adapter = adapter;
		if (this.adapter != null)
			this.adapter.registerDataSetObserver(mDataSetObserver);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Rows are redistributed before the table measures itself, so the table measures the final
		// row structure.
		relayoutItem(widthSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@SuppressWarnings("unchecked")
	void relayoutItem(int widthSize) {
		allView = new ArrayList<Pair<View, Integer>>();
		for (int i = 0; i < getChildCount(); i++) {
			RowLayout r = (RowLayout) getChildAt(i);
			// A zero spec gives wrap-content children an unspecified size, so each width is the
			// child's natural width plus its margins.
			allView.addAll(Arrays.asList(MultiRowLayout.getColumnsWidths(r, 0)));
		}
		int current = 0;
		int rw;
		int currRow = 0;
		int currCol;
		while (current < allView.size()) {
			rw = 0;
			currCol = 0;
			RowLayout r = getListRow(currRow);
			while (current < allView.size()) {
				Pair<View, Integer> p = allView.get(current);
				// An item always goes into an empty row even if wider than the limit; for example,
				// widths 60, 50, 40 with a limit of 100 give rows [60] and [50, 40].
				if(rw !=0 && p.second + rw > widthSize)
					break;
				
				// Passing the overall index lets the row record which item its first column holds.
				moveItem(r, p.first, currCol, current);
				rw += p.second;
				current++;
				currCol++;
			}
			currRow++;
		}
		// Rows left over once all items are placed are empty and are dropped.
		if (currRow < getChildCount())
			removeViews(currRow, getChildCount() - currRow);

		lastMeasureWidth = widthSize;
	}

	private RowLayout getListRow(int i) {
		RowLayout v;
		// Existing rows are reused; a missing row is appended through the superclass, since this
		// class's addView overloads throw.
		if (i < getChildCount())
			v = (RowLayout) getChildAt(i);
		else {
			v = new RowLayout(getContext());
			v.setOrientation(LinearLayout.HORIZONTAL);
			super.addView(v, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));

		}
		return v;
	}

	private boolean onRowTouchEvent(final int position) {
		// The listener gets a null parent view, the overall item index and id 0.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(null,
							allView.get(position).first, position, 0);
				}
			}
		});
		return true;
	}

	private void moveItem(RowLayout r, View v, int currCol, int current) {
		if (currCol == 0) {
			r.startIndex = current;
		}
		// A view is moved only when it is not already at that column of that row, so an unchanged
		// layout re-adds nothing.
		if (v.getParent() != r || r.getChildAt(currCol) != v) {
			if (v.getParent() != null)
				((LinearLayout) v.getParent()).removeView(v);
			r.addView(v, currCol);
		}
	}

	@SuppressWarnings("unchecked")
	static Pair<View, Integer>[] getColumnsWidths(LinearLayout layout, 
			int widthMeasureSpec) {
		int numColumns = layout.getChildCount();

        Pair<View, Integer> columnWidths[] = new Pair[numColumns];

		View child;
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < numColumns; i++) {
			child = layout.getChildAt(i);

			if (child == null || child.getVisibility() == View.GONE) {
				columnWidths[i] =new Pair<View,Integer>(child,0);
				continue;
			}

			int spec;
			layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
			// MATCH_PARENT items are measured unbounded, so they count at their content width, not
			// the row width.
			switch (layoutParams.width) {
			case LayoutParams.MATCH_PARENT:
				spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				break;
			case LayoutParams.WRAP_CONTENT:
				spec = getChildMeasureSpec(widthMeasureSpec, 0,
						layoutParams.width);
				break;
			default:
				spec = MeasureSpec.makeMeasureSpec(layoutParams.width,
						MeasureSpec.EXACTLY);
				break;
			}
			// The same spec is used for height.
			child.measure(spec, spec);
			// Example: a 40 px wide child with 5 px margins on each side counts as 50.
			int width = child.getMeasuredWidth() + layoutParams.leftMargin
					+ layoutParams.rightMargin;

			columnWidths[i] = new Pair<View, Integer>(child, width);
		}

		return columnWidths;
	}

	private void resetRow() {
		// The superclass removal is used because this class's removeAllViews throws.
		super.removeAllViews();
		if (adapter == null || adapter.getCount() == 0)
			return;
		LinearLayout l = getListRow(0);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Views are created fresh with no recycled view and all go into row 0 until the next
			// measure splits them; each view must already have layout params, which are forced to
			// wrap content.
			View v = adapter.getView(i, null, l);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width=LayoutParams.WRAP_CONTENT;
			lp.height=LayoutParams.WRAP_CONTENT;
			l.addView(v, -1, lp);
		}
		invalidate();
	}

	@Override
	public void addView(View child) {
		throw new UnsupportedOperationException(
				"addView(View) is not supported in MultiRowList");
	}

	@Override
	public void addView(View child, int index) {
		throw new UnsupportedOperationException(
				"addView(View, int) is not supported in MultiRowList");
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		throw new UnsupportedOperationException(
				"addView(View, LayoutParams) is not supported in MultiRowList");
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		throw new UnsupportedOperationException(
				"addView(View, int, LayoutParams) is not supported in MultiRowList");
	}

	@Override
	public void removeView(View child) {
		throw new UnsupportedOperationException(
				"removeView(View) is not supported in MultiRowList");
	}

	@Override
	public void removeViewAt(int index) {
		throw new UnsupportedOperationException(
				"removeViewAt(int) is not supported in MultiRowList");
	}

	@Override
	public void removeAllViews() {
		throw new UnsupportedOperationException(
				"removeAllViews() is not supported in MultiRowList");
	}

	/**
	 * One row of items; startIndex is the overall index of its first child, set during layout.
	 */
	private class RowLayout extends LinearLayout {
		int startIndex;
		private Rect mTouchFrame;

		private int mMotionPosition;

		public RowLayout(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			final int action = event.getAction();
			boolean handled = false;
			boolean clicked = false;
			// A down event records which child was hit and an up event reports it; every other
			// action returns true so the row keeps getting the gesture.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				final int index = event.getActionIndex();
				final int x = (int) event.getX(index);
				final int y = (int) event.getY(index);
				pointToPosition(x, y);
				break;
			case MotionEvent.ACTION_UP:
				// A miss leaves mMotionPosition at -1, so no click fires and the up event is not
				// consumed.
				clicked = mMotionPosition >= 0;
				// Example: tapping the second child of a row whose startIndex is 4 reports item 5.
				int motionPosition = mMotionPosition + startIndex;
				if (clicked) {
					handled = onRowTouchEvent(motionPosition);
				}
				return handled;
			}
			return true;
		}

		public void pointToPosition(int x, int y) {
			mMotionPosition = -1;
			Rect frame = mTouchFrame;
			if (frame == null) {
				mTouchFrame = new Rect();
				frame = mTouchFrame;
			}
			final int count = getChildCount();
			// Children are checked last to first, so where they overlap the one drawn on top wins.
			for (int i = count - 1; i >= 0; i--) {
				final View child = getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					child.getHitRect(frame);
					if (frame.contains(x, y)) {
						mMotionPosition = i;
						return;
					}
				}
			}
		}

	}


}
