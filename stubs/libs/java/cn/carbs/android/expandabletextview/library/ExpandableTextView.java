// Stand-in for cn.carbs.android's ExpandableTextView: a TextView that, when its text runs over three
// lines, shows the first three ending in "...  全文"; a click expands it to the full text ending in
// "收起", and a further click shrinks it again, telling the OnExpandListener each time.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS_HINT = "...  ";
    private static final String TO_EXPAND_HINT = "全文";
    private static final String TO_SHRINK_HINT = "收起";
    private static final int HINT_COLOR = 0xFF576B95;

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    // no initialisers: TextView's constructor already calls setText
    private CharSequence origText;
    private BufferType bufferType;
    private int expandState;
    private int futureTextViewWidth;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    /** For recycled rows: the width the view will have (0 if unknown yet) and the row's saved state. */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        this.futureTextViewWidth = futureTextViewWidth;
        this.expandState = expandState;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        origText = text;
        bufferType = type;
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) post(this::refresh);
    }

    private void refresh() {
        int width = (getWidth() > 0 ? getWidth() : futureTextViewWidth) - getPaddingLeft() - getPaddingRight();
        boolean overflow = origText != null && width > 0 && layout(origText, width).getLineCount() > MAX_LINES_ON_SHRINK;
        CharSequence shown = origText;
        if (overflow && expandState == STATE_EXPAND) {
            shown = withHint(new SpannableStringBuilder(origText).append("  "), TO_SHRINK_HINT);
        } else if (overflow) {
            int end = layout(origText, width).getLineEnd(MAX_LINES_ON_SHRINK - 1);
            do {
                while (end > 0 && origText.charAt(end - 1) == '\n') end--;
                shown = withHint(new SpannableStringBuilder(origText, 0, end).append(ELLIPSIS_HINT), TO_EXPAND_HINT);
                end--;
            } while (end > 0 && layout(shown, width).getLineCount() > MAX_LINES_ON_SHRINK);
        }
        super.setText(shown, bufferType == null ? BufferType.NORMAL : bufferType);
        if (overflow) {
            setOnClickListener(v -> toggle());
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
    }

    private void toggle() {
        expandState = expandState == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        refresh();
        if (expandListener != null) {
            if (expandState == STATE_EXPAND) expandListener.onExpand(this);
            else expandListener.onShrink(this);
        }
    }

    private StaticLayout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private static CharSequence withHint(SpannableStringBuilder sb, String hint) {
        int start = sb.length();
        sb.append(hint);
        sb.setSpan(new ForegroundColorSpan(HINT_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
