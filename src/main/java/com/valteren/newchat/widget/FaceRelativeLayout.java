/*
 * The constructor builds one GridView per page, one dot per page pinned to the bottom, and a
 * ViewPager laid out above the dots whose page changes move the selected dot. Grid taps go to
 * onItemClick, which edits the EditText given through setEditText; until that call, taps change
 * nothing.
 */
package com.valteren.newchat.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valteren.newchat.R;
import com.valteren.newchat.adapter.FaceAdapter;
import com.valteren.newchat.bean.EmojiBean;
import com.valteren.newchat.utils.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel: pages of 7x3 emoji grids (the last cell deletes) with dots under them. A tapped
 * emoji is inserted at the cursor of the given EditText as its text code shown as the picture.
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
    private EditText mEditText;
    private final List<View> mDots = new ArrayList<>();

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        EmojiUtil emojiUtil = EmojiUtil.getInstance();
        final List<View> pages = new ArrayList<>();
        // Each list from getFaceLists becomes one page with 7 columns, so a 21-item list fills 3
        // rows.
        for (List<EmojiBean> page : emojiUtil.getFaceLists(context)) {
            GridView grid = new GridView(context);
            grid.setNumColumns(7);
            // A transparent selector hides the grid's pressed highlight behind the tapped cell.
            grid.setSelector(android.R.color.transparent);
            grid.setAdapter(new FaceAdapter(context, page));
            grid.setOnItemClickListener(this);
            pages.add(grid);
        }

        float density = getResources().getDisplayMetrics().density;
        LinearLayout dots = new LinearLayout(context);
        // The generated id lets the pager be placed ABOVE this row.
        dots.setId(View.generateViewId());
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.addRule(CENTER_HORIZONTAL);
        // Sizes are dp scaled to px; at density 3.0 this 8dp margin is 24px and the 6dp dots are
        // 18px.
        dotsParams.bottomMargin = (int) (8 * density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.dot_bg_color);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            lp.leftMargin = lp.rightMargin = (int) (3 * density);
            dots.addView(dot, lp);
            mDots.add(dot);
        }
        // The guard avoids get(0) when there are no pages; otherwise the first dot marks page 0,
        // where the pager starts.
        if (!mDots.isEmpty()) mDots.get(0).setSelected(true);
        addView(dots, dotsParams);

        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by the prebuilt grid views themselves, so the same grid is added
                // and removed as the pager scrolls instead of being recreated.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one dot, the one for the shown page, is selected after each page change.
                for (int i = 0; i < mDots.size(); i++) mDots.get(i).setSelected(i == position);
            }
        });
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pagerParams.addRule(ABOVE, dots.getId());
        addView(pager, pagerParams);
    }

    /**
     * The input box the emojis go into.
     */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no target field, taps are ignored.
        if (mEditText == null) return;
        EmojiBean item = (EmojiBean) parent.getItemAtPosition(position);
        Editable text = mEditText.getText();
        // The selection start can be negative when the field has no selection; delete then returns
        // early and insert clamps it to 0.
        int cursor = mEditText.getSelectionStart();
        if (item.getId() == R.drawable.face_del_icon) {
            if (cursor <= 0) return;
            // An emoji goes as a whole: its code carries one ImageSpan ending at the cursor.
            int from = cursor - 1;
            // If an ImageSpan covering 2 to 7 ends at cursor 7, from drops to 2 and all five
            // characters of that emoji go; without such a span only the one character before the
            // cursor is removed.
            for (ImageSpan span : text.getSpans(cursor - 1, cursor, ImageSpan.class)) {
                if (text.getSpanEnd(span) == cursor) from = Math.min(from, text.getSpanStart(span));
            }
            text.delete(from, cursor);
        } else if (!TextUtils.isEmpty(item.getCharacter())) {
            // Cells with an empty character and not the delete icon insert nothing; others insert
            // whatever addFace builds for the id and code at the cursor.
            text.insert(Math.max(cursor, 0), EmojiUtil.getInstance().addFace(getContext(), item.getId(), item.getCharacter()));
        }
    }
}
