/*
 * Passes every touch to a GestureDetector before normal ViewPager handling, so a single tap
 * reaches the listener without stopping swipes.
 */
package comm.manga.darkreader.readhorizoltal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells its listener of each single tap, while pages still swipe.
 */
public class GestureViewPager extends ViewPager {
    private final GestureDetector gestureDetector;
    private OnChapterSingleTapListener onChapterSingleTapListener;

    public GestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onChapterSingleTapListener != null) {
                    onChapterSingleTapListener.onSingleTap();
                }
                // This result only affects the detector; what the pager returns comes from
                // super.dispatchTouchEvent.
                return true;
            }
        });
    }

    public void setOnChapterSingleTapListener(OnChapterSingleTapListener listener) {
        onChapterSingleTapListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before children or paging can consume it.
        // onSingleTapConfirmed fires only after the double-tap timeout passes without a second
        // tap.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface OnChapterSingleTapListener {
        void onSingleTap();
    }
}
