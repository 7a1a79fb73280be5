// Stand-in for the com.wzb imagecheckbox library widget (not available here), written for this project.
package com.wzb.imagecheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that toggles a checked state on each click and reports it to its listener. The
 * picture follows the state through android:state_checked, so a state-list drawable set as
 * android:src shows one image when checked and another when unchecked.
 */
public class ImageCheckBox extends ImageView {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        mChecked = !mChecked;
        refreshDrawableState();
        if (mListener != null) {
            mListener.chang(this, mChecked);
        }
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    /**
     * Called after each click with the new checked state.
     */
    public interface OnCheckedChangeListener {
        void chang(ImageCheckBox imageCheckBox, boolean b);
    }
}
