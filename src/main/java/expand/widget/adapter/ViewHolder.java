/*
 * Row holder contract: onCreate sets up a freshly inflated view once, and load fills it for each
 * position.
 */
package expand.widget.adapter;

import android.view.View;

public interface ViewHolder<Data> {
	public abstract void load(int position,Data data);
	
	public abstract void onCreate(View view, ViewAdapter<Data> adapter);

}
