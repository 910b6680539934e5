/*
 * Builds an emoji picker inside a given container, which must be a ViewGroup since it is cast to
 * one. The constructor maps each face image to its Chinese token through two index-aligned string
 * arrays. It then adds a ViewPager whose pages are seven-column grids of up to PAGE faces followed
 * by one delete cell. Taps go to the listener set through setFaceOpreateListener, and taps made
 * before a listener is set are ignored.
 */
package gartanix.club.geton.utils.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import gartanix.club.geton.R;

/** Pages of the faces of MsgEmojiUtils.faceImgs in the container; a face gives its "[中文]" token, the last cell deletes. */
public class SelectEmojiHelper {
    /**
     * Faces per page. The delete cell is added on top, so a full page has 21 cells, three rows of
     * seven.
     */
    static final int PAGE = 20;
    final Context context;
    /**
     * tokens[i] holds the Chinese token for the face at MsgEmojiUtils.faceImgs[i].
     */
    final String[] tokens = new String[MsgEmojiUtils.faceImgs.length];
    OnEmojiOprateListener listener;

    public SelectEmojiHelper(Context context, View container) {
        this.context = context;
        Resources res = context.getResources();
        String[] chinese = res.getStringArray(R.array.emoji_chinese);
        List<String> eng = Arrays.asList(res.getStringArray(R.array.emoji_eng));
        // The face's resource entry name, without its "emoji_" prefix, is looked up in emoji_eng,
        // and the emoji_chinese entry at the same index becomes the token. Both arrays must line
        // up index for index; a name missing from emoji_eng gives index -1 and throws.
        for (int i = 0; i < tokens.length; i++)
            tokens[i] = chinese[eng.indexOf(res.getResourceEntryName(MsgEmojiUtils.faceImgs[i]).substring("emoji_".length()))];
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: 45 faces give (45 + 19) / 20 = 3 pages.
                return (tokens.length + PAGE - 1) / PAGE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                // A page is rebuilt each time it is instantiated, and page n starts at face n *
                // PAGE.
                View page = createPage(position * PAGE);
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
        ((ViewGroup) container).addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setFaceOpreateListener(OnEmojiOprateListener listener) {
        this.listener = listener;
    }

    View createPage(final int first) {
        // The count is the faces on this page plus one delete cell. With 45 faces, the last page
        // starts at 40 and holds min(20, 5) + 1 = 6 cells.
        final int count = Math.min(PAGE, tokens.length - first) + 1;
        // Cells are 36 dp high, converted to pixels and truncated.
        final int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh ImageView is built for every call, and convertView is not reused.
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                // The last cell shows the platform delete icon; each other cell shows the face at
                // first + position.
                iv.setImageResource(position == count - 1 ? android.R.drawable.ic_input_delete : MsgEmojiUtils.faceImgs[first + position]);
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) return;
                if (position == count - 1)
                    listener.onEmojiDeleted();
                else
                    listener.onEmojiSelected(new SpannableString(AnalysisEmoji.analysisText(context, tokens[first + position], null)));
            }
        });
        return grid;
    }

    public interface OnEmojiOprateListener {
        void onEmojiSelected(SpannableString spanEmojiStr);

        void onEmojiDeleted();
    }
}
