/*
 * Lets the user pick files from three tabs (images, documents, other) and send them. Each tab is a
 * fragment in a ViewPager, and a header row of three entries sits above them. Each header entry
 * has a clickable layout, a label and an underline, kept in arrays that share one index. Tab
 * clicks and page swipes both end in setFragment, which moves the highlight. The fragments report
 * each file they select or deselect through getResultData, and the presenter keeps the running
 * total shown in the size label.
 */
package com.valteren.newchat.activity.message;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteren.newchat.R;
import com.valteren.newchat.activity.message.fragment.DocumentBrowseFragment;
import com.valteren.newchat.activity.message.fragment.ImageBrowseFragment;
import com.valteren.newchat.activity.message.fragment.OtherBrowseFragment;
import com.valteren.newchat.adapter.FragmentAdapter;
import com.valteren.newchat.base.BaseFragmentActivity;
import com.valteren.newchat.interfaces.ICallBack;
import com.valteren.newchat.presenter.FileUploadPresenter;
import com.valteren.newchat.utils.FileUtils;
import com.valteren.newchat.view.IFileUploadView;
import com.valteren.newchat.widget.MyViewPager;

public class FileUploadActivity extends BaseFragmentActivity<IFileUploadView, FileUploadPresenter> implements IFileUploadView, View.OnClickListener, ICallBack {
    private FrameLayout fl_show_preview;
    private TextView tv_file_size;
    private TextView tv_send;
    /**
     * The three id arrays are read in the same order: index 0 is album, 1 is documents, 2 is
     * other. This order must match the fragment order in mFragments.
     */
    private int[] ll_ids = {R.id.ll_file_album, R.id.ll_file_doc, R.id.ll_file_other};
    private LinearLayout[] ll;
    private int[] line_ids = {R.id.line, R.id.line1, R.id.line2};
    private View[] line;
    private int[] tv_ids = {R.id.tv_file_album, R.id.tv_file_doc, R.id.tv_file_other};
    private TextView[] tv;
    private MyViewPager vp_pager;
    private Fragment[] mFragments;
    private FragmentAdapter mAdapter;
    /**
     * Index of the highlighted header entry; -1 means none has been highlighted yet, so setStatus
     * has nothing to clear.
     */
    private int old_position = -1;
    private int current_position = 0;

    @Override
    protected FileUploadPresenter initPresenter() {
        return new FileUploadPresenter(mContext);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_file_upload;
    }

    @Override
    public void initData() {
        // The view arrays take their length from the id arrays, and they must exist before
        // initSubViews fills them through findView.
        ll = new LinearLayout[ll_ids.length];
        line = new View[line_ids.length];
        tv = new TextView[tv_ids.length];
        mFragments = new Fragment[3];
        mFragments[0] = ImageBrowseFragment.instantiation(0);
        mFragments[1] = DocumentBrowseFragment.instantiation(1);
        mFragments[2] = OtherBrowseFragment.instantiation(2);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(),
                mFragments);
    }

    @Override
    public void initSubViews() {
        findView(ll, ll_ids);
        findView(line, line_ids);
        findView(tv, tv_ids);

        tv_file_size = findViewById(R.id.tv_file_size);
        tv_send = findViewById(R.id.tv_send);
        vp_pager = findViewById(R.id.vp_pager);
        fl_show_preview = findViewById(R.id.fl_show_preview);
        vp_pager.setAdapter(mAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with only three pages none of
        // the fragments is ever destroyed while the user switches tabs.
        vp_pager.setOffscreenPageLimit(2);
        vp_pager.setCurrentItem(current_position, false);
        // Starts the summary at zero files and zero size; the string is the selected-files text,
        // then "0", then the count and file words, then the formatted size.
        setFileSize(mContext.getResources().getString(R.string.text_file_selected) + "0"
                + mContext.getResources().getString(R.string.text_ge)
                + mContext.getResources().getString(R.string.text_file)
                + FileUtils.formatFileSize(0L));
    }

    @Override
    public void initListeners() {
        tv_send.setOnClickListener(this);
        ((ImageBrowseFragment) mFragments[0]).setCallBack(this);
        ((DocumentBrowseFragment) mFragments[1]).setCallBack(this);
        ((OtherBrowseFragment) mFragments[2]).setCallBack(this);
        ll[0].setOnClickListener(this);
        ll[1].setOnClickListener(this);
        ll[2].setOnClickListener(this);
        vp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe and a header click both end here, so the highlight follows the page
                // however it was changed.
                current_position = i;
                setFragment(current_position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Fills v[x] from id[x] for each x; id must be at least as long as v.
     */
    public void findView(View[] v, int[] id) {
        for (int x = 0; x < v.length; x++) {
            v[x] = findViewById(id[x]);
        }
    }

    @Override
    public void onClick(View v) {
        // A header click only sets the target index; the page change it causes reaches setFragment
        // through onPageSelected.
        switch (v.getId()) {
            case R.id.ll_file_album:
                current_position = 0;
                break;
            case R.id.ll_file_doc:
                current_position = 1;
                break;
            case R.id.ll_file_other:
                current_position = 2;
                break;
            case R.id.tv_send:
                mPresenter.send();
                break;
        }
        // Also runs for the send button; there current_position is unchanged, so the pager stays
        // on the same page.
        vp_pager.setCurrentItem(current_position, false);
    }

    @Override
    public void setFragment(int index) {
        // Re-selecting the page that is already highlighted does nothing.
        if (old_position == index) return;
        setStatus(index);
    }

    /**
     * Highlights the new entry before clearing the old one. For example, going from 0 to 2 selects
     * tv[2] and shows line[2], then deselects tv[0], hides line[0] and sets old_position to 2.
     */
    private void setStatus(int index) {
        tv[index].setSelected(true);
        line[index].setVisibility(View.VISIBLE);
        if (old_position != -1) {
            tv[old_position].setSelected(false);
            line[old_position].setVisibility(View.GONE);
        }
        old_position = index;
    }

    @Override
    public void setFileSize(String fileSize) {
        tv_file_size.setText(fileSize);
    }

    @Override
    public void showPrompt(String content) {
        showToast(content);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean getResultData(String filename, boolean flag) {
        return mPresenter.setFileSize(filename, flag);
    }
}
