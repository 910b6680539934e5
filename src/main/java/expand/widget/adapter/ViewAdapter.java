/*
 * A list adapter that keeps its items in one list, inflates one layout per row and gives each row
 * a holder created by reflection from a given class. createView inflates the layout, builds the
 * holder, lets it set up the view and stores it as the view's tag; getView then reads that tag to
 * load the item at each position. A page counter is reset by clearData and advanced by each
 * non-empty addonData, so it counts the batches loaded.
 */
package expand.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter<Data> extends BaseAdapter{
	Class<?> mHolderCls;
	int mResId;
	LayoutInflater mInflater;
	
	protected ArrayList<Data> mDataList = new ArrayList<Data>();
	protected Context mContext;

	private int mPage;

	public Context getContext() {
		return mContext;
	}
	
	public ViewAdapter(Context c,int resId) {
		this(c, resId, null);
	}
	public ViewAdapter(Context c,int resId, Class<? extends ViewHolder<Data>> holderCls) {
		this(c, null, holderCls, resId);
	}
	private ViewAdapter(Context c,List<Data> list, Class<? extends ViewHolder<Data>> holderCls,int resId) {
		mContext = c;
		mHolderCls = holderCls;
		mResId = resId;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clearData() {
		mDataList.clear();
		notifyDataSetChanged();
		// After a clear the counter is 1, so resetData with a non-empty list leaves it at 2, and
		// each further non-empty batch adds one; before any clear it starts at 0.
		mPage=1;
	}

	public void resetData(List<Data> list) {
		// A null or empty list leaves the current items in place rather than clearing them.
		if(list==null||list.size()==0)
			return ;
		clearData();
		addonData(list);
	}
	public void addonItem(Data item){
		mDataList.add(item);
		notifyDataSetChanged();
	}

	public void addonData(List<Data> list) {
		// A null list throws here; an empty one changes neither the items nor the page counter.
		if( list.size()==0)
			return ;
		mDataList.addAll(list);
		notifyDataSetChanged();
		mPage++;
	}

	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int p) {
		// Out-of-range positions give null rather than throwing.
		return mDataList == null || p >= mDataList.size() || p < 0 ? null
				: mDataList.get(p);
	}

	public Data getData(int p) {
		return (Data) getItem(p);
	}
	public List<Data> getList(){
		// This is the live backing list, so changes made through it are not announced to
		// observers.
		return mDataList;
	}

	/**
	 * mPage:用于下载更多数
	 */
	public int getPage() {
		return mPage;
	}

	public long getItemId(int p) {
		return p;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(parent);
		}
		@SuppressWarnings("unchecked")
		ViewHolder<Data> gridholder = (ViewHolder<Data>) convertView.getTag();
		gridholder.load(position, getData(position));
		return convertView;
	}
	public View createView(ViewGroup parent){
		View convertView = mInflater.inflate(mResId, parent, false);
		ViewHolder<Data> gridholder = obtainHolder();
		gridholder.onCreate(convertView,this);
		convertView.setTag(gridholder);
		return convertView;
	}
	protected ViewHolder<Data> obtainHolder() {
		ViewHolder<Data> gridholder;
		// An adapter built with only a layout id has no holder class, so creating a row throws
		// unless a subclass overrides obtainHolder.
		if(mHolderCls==null)
			throw new RuntimeException("mHolderCls");
		try {
			// newInstance needs a reachable no-argument constructor; any failure is rethrown as an
			// unchecked exception.
			gridholder = (ViewHolder<Data>) mHolderCls.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return gridholder;
	}
	public expand.widget.adapter.ViewHolder<Data> getViewHolder(int pos,
			ListView list) {
		expand.widget.adapter.ViewHolder<Data> holder = null;
	
		// Only rows on screen have a child view, so positions outside the visible range give null.
		if (pos < list.getFirstVisiblePosition()
				|| pos > list.getLastVisiblePosition())
			return null;
		// Child indexes count from the first visible row: with row 10 first visible, position 12
		// is child 2.
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		if (v == null)
			return null;
	
		Object tag = v.getTag();
		if (tag != null && tag instanceof expand.widget.adapter.ViewHolder)
			holder = (expand.widget.adapter.ViewHolder<Data>) tag;
	
		return holder;
	}
}
