/*
 * Sets up the webtoon reader: a RecyclerViewPager whose adapter turns each URL in a page list into
 * one ImageView as large as the reader, loaded by Picasso. initAdapter must run before setPages or
 * notifyDataSetChanged, because pageAdapter is null until then. applyConfig chooses direction and
 * order by installing a new LinearLayoutManager. After setPages the caller must call
 * notifyDataSetChanged so the list is redrawn.
 */
package comm.manga.darkreader.readwebtoon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import comm.manga.darkreader.readwebtoon.recyclerpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The webtoon reader: the pictures of a chapter one after another, each as large as the reader.
 */
public class MangaReader extends RecyclerViewPager {
    private PageAdapter pageAdapter;

    public MangaReader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once before any page call; calling it again replaces the adapter and its page list.
     */
    public void initAdapter(Context context) {
        pageAdapter = new PageAdapter(context);
        setAdapter(pageAdapter);
    }

    /** vertical: a strip downwards, else across; reverse: from the end; fromEnd: fill from the end; fixedSize: pages keep the reader's size. */
    public void applyConfig(boolean vertical, boolean reverse, boolean fromEnd, boolean fixedSize) {
        // The third argument is reverseLayout, so reverse=true puts item 0 at the bottom or right
        // edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, reverse);
        // stackFromEnd fills the view starting from the end, which matters when the pages do not
        // fill the reader.
        layoutManager.setStackFromEnd(fromEnd);
        setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, sparing a re-measure.
        setHasFixedSize(fixedSize);
    }

    public void setPages(List<String> pages) {
        // Only swaps the list; nothing redraws until notifyDataSetChanged is called.
        pageAdapter.pages = pages;
    }

    public void notifyDataSetChanged() {
        pageAdapter.notifyDataSetChanged();
    }

    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private List<String> pages = new ArrayList<>();

        PageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(context);
            // MATCH_PARENT in both directions makes each page fill the reader, one per screen.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Picasso loads asynchronously into the recycled view and drops any earlier request
            // for the same ImageView.
            Picasso.with(context).load(pages.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
