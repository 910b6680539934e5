/*
 * Shows a list of image sources in a four-column grid that grows to its full height, either
 * read-only or in an edit mode chosen by init. In edit mode, an add slot marked by the string
 * 11045 follows the images while there are fewer than eight. Tapping it, or choosing a menu item
 * on an image, opens SysCamera, and the result goes to OnImgEditListener to add or replace.
 * Long-pressing an image starts a drag; dropping it on another image swaps their list entries, and
 * each step is reported to OnItemDragListener. init must be called first, since setAdapter is
 * blocked.
 */
package gartanix.club.geton.view.imggrid;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.volley.RequestQueue;

import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.io.File;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.view.dlg.PopMenu;

public class ImgEditGrid extends GridView {
    OnImgEditListener listener;
    OnItemDragListener dragListener;
    /**
     * drapPos is the index of the image being dragged, set on long press.
     */
    int drapPos, enterPos;
    /**
     * True from the first drag-start event until a drop or drag end, so each of those is reported
     * only once.
     */
    boolean draping;
    /**
     * Index of the image that a menu replacement targets; passed to onModify.
     */
    int replacePos;
    /**
     * Tells the SysCamera result whether to append (onAdd) or replace (onModify).
     */
    boolean addImg;

    public void setOnImgEditListener(OnImgEditListener listener) {
        this.listener = listener;
    }

    /**
     * This overload sets the drag listener, not the edit listener.
     */
    public void setOnImgEditListener(OnItemDragListener listener) {
        this.dragListener = listener;
    }

    public ImgEditGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    public ImgEditGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumColumns(4);
    }

    SysCamera imgSel;

    @Override
    public ViewAdapter<String> getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Blocked so that only init can install an adapter.
        throw new IllegalStateException();
    }

    private ViewAdapter<String> adapter;

    /**
     * Must run before the grid is used. toModify selects edit mode, and requestQueue goes to each
     * holder for image loading.
     */
    public void init(boolean toModify, final RequestQueue requestQueue) {
        adapter = new ViewAdapter<String>(getContext(), R.layout.item_append_car_gridview) {
            @Override
            protected ViewHolder<String> obtainHolder() {
                return new ImgEditGridViewHolder(requestQueue);
            }
        };

        if (!toModify) {//非编辑模式
            super.setAdapter(adapter);
        } else {//编辑模式
            initEdit();
        }

        // In read-only mode this is the image adapter itself. In edit mode it is the wrapper, and
        // the observer forwards the image adapter's change notices to it so that list edits
        // refresh the grid.
        gridAdapter = (BaseAdapter) super.getAdapter();
        if (gridAdapter != adapter) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    gridAdapter.notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    gridAdapter.notifyDataSetInvalidated();
                }
            });

        }
    }

    private void initEdit() {
        imgSel = new SysCamera((Activity) getContext(),
                new SysCamera.OnImgSelectorListener() {

                    @Override
                    public void onImg(Bitmap bmp, File tempFile) {
                        // With no listener the picked image is dropped. The grid never adds the
                        // bitmap itself, so the listener must update the list.
                        if (listener != null)
                            if (addImg) {
                                listener.onAdd(bmp);
                            } else
                                listener.onModify(replacePos, bmp);
                    }
                });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Detects the add slot: with 3 images the wrapper has 4 items, and position 3
                // returns the marker.
                if (gridAdapter.getItem(position).equals("11045")) {
                    addImg = true;
                    imgSel.start();
                } else {
                    deleteOrReplaceImg(position);
                }
            }
        });

        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Excludes the add slot. getChildAt treats the position as a child index, which
                // matches because onMeasure gives the grid room for every row.
                if (position < adapter.getCount()) {
                    drapPos = position;
                    View drapV = getChildAt(position);
                    // The dragged view is passed as local state; the empty ClipData carries
                    // nothing.
                    drapV.startDrag(ClipData.newPlainText("", ""),
                            new DragShadowBuilder(drapV), drapV, 0);
                    return true;
                }
                return false;
            }
        });
        super.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // Adds the slot only below eight images: 5 images give 6 items, and 8 images give
                // 8 items with no add slot.
                int count = adapter.getCount();
                return count < 8 ? count + 1 : count;
            }

            @Override
            public Object getItem(int position) {
                int count = adapter.getCount();
                return count < 8 && position == count ? "11045" : adapter
                        .getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v;
                // The add slot gets a freshly created view each time and no drag listener, so it
                // is never a drop target.
                if (getItem(position).equals("11045")) {// 最后一项
                    v = adapter.createView(parent);
                    ((ViewHolder) v.getTag()).load(position, "11045");
                    v.setOnDragListener(null);
                } else {
                    v = adapter.getView(position, convertView, parent);
                    v.setOnDragListener(new OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            onItemDrag(v, event);
                            return true;
                        }
                    });
                }
                return v;
            }
        });
    }

    /**
     * Every view with a drag listener receives each event, and v is matched to its child index to
     * find the target. Start and end events reach all views, which is why draping lets only the
     * first one report.
     */
    private void onItemDrag(View v, DragEvent event) {
        if (event.getAction() != DragEvent.ACTION_DRAG_LOCATION)
            Log.i("jikai", "onItemDrag:" + event.getAction());
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_EXITED:
                for (int i = 0; i < getChildCount(); i++) {
                    // The dragged image itself is never reported as entered or exited.
                    if (getChildAt(i) == v && drapPos != i) {
                        if (dragListener != null)
                            dragListener.onDragExit(drapPos, i);
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == v && drapPos != i) {
                        if (dragListener != null)
                            dragListener.onDragEnter(drapPos, i);
                    }
                }
                break;

            case DragEvent.ACTION_DRAG_STARTED:
                if (!draping) {
                    draping = true;
                    if (dragListener != null)
                        dragListener.onDragStart(drapPos);
                }
                break;
            case DragEvent.ACTION_DROP:
                if (draping) {
                    draping = false;

                    // Dropping index 0 of [a, b, c] on index 2 gives [c, b, a]: the two entries
                    // swap, then the adapter notifies so the grid redraws.
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i) == v && drapPos != i) {
                            if (dragListener != null)
                                dragListener.onDragEnd(false, drapPos, i);
                            List<String> list = adapter.getList();
                            String drapData = list.get(drapPos);
                            list.set(drapPos, list.get(i));
                            list.set(i, drapData);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Every drop ends with a success report whose toPos is -1, whether or not the
                    // target was another image.
                    if (dragListener != null)
                        dragListener.onDragEnd(true, drapPos, -1);
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // draping is still set here only when no listening view took a drop; the end is
                // then reported once.
                if (draping) {
                    draping = false;
                    if (dragListener != null)
                        dragListener.onDragEnd(true, drapPos, -1);
                }
                break;
        }
    }

    /**
     * Forwards activity results to SysCamera; imgSel exists only after init in edit mode.
     */
    public boolean onActResult(int requestCode, int resultCode, Intent data) {
        return imgSel.onActResult(requestCode, resultCode, data);
    }

    /**
     * Delete edits the list and notifies at once. Replace stores the position and opens the
     * gallery or camera, and the result arrives later at onModify through the SysCamera callback.
     */
    private void deleteOrReplaceImg(final int position) {
        new PopMenu(getContext(), R.menu.menu_car_photo_addorreplace,
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.toDelect) {
                            List<String> list = adapter.getList();
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            replacePos = position;
                            if (item.getItemId() == R.id.toSdCard) {
                                addImg = false;
                                imgSel.startImgSel();
                            } else if (item.getItemId() == R.id.toCamear) {
                                addImg = false;
                                imgSel.startCamera();
                            }
                        }
                        return false;
                    }
                }).show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Allows a very large height so every row is laid out and the grid shows in full. The
        // value is shifted right by two because MeasureSpec keeps its mode in the top two bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The adapter actually attached to the grid, used to look up items on click.
     */
    private BaseAdapter gridAdapter;

    public interface OnImgEditListener {
        void onAdd(Bitmap bitmap);

        void onModify(int postion, Bitmap bitmap);
    }

    /**
     * toPos is -1 in the closing onDragEnd(true, ...) report.
     */
    public interface OnItemDragListener {
        void onDragStart(int pos);

        void onDragEnter(int fromPos, int toPos);

        void onDragExit(int fromPos, int toPos);

        void onDragEnd(boolean success, int fromPos, int toPos);
    }
}
