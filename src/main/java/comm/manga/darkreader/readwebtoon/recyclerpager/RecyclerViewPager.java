/*
 * A RecyclerView that, after every scroll step, finds the child under its centre point and reports
 * a change of that child's adapter position. currentPosition holds the last reported page. Every
 * registered listener gets the old and new position, in the order they were added.
 */
package comm.manga.darkreader.readwebtoon.recyclerpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView of pages that tells its listeners when the page under its centre changes.
 */
public class RecyclerViewPager extends RecyclerView {
    private final List<OnPageChangedListener> onPageChangedListeners = new ArrayList<>();
    /**
     * Starts at 0, so while the first page stays centred nothing is reported.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A null result means the centre lies in a gap between children or the list is
                // empty.
                View page = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
                int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
                // Example: with page 2 current, scrolling until page 3 covers the centre reports
                // (2, 3) once; more scrolling over page 3 reports nothing.
                if (position != NO_POSITION && position != currentPosition) {
                    int oldPosition = currentPosition;
                    currentPosition = position;
                    for (OnPageChangedListener listener : onPageChangedListeners) {
                        listener.OnPageChanged(oldPosition, position);
                    }
                }
            }
        });
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListeners.add(listener);
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
