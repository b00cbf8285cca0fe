/*
 * Feeds a FragmentStatePagerAdapter with one PageFragment per image URL. Each fragment gets its
 * URL through its arguments bundle and shows it in a full ImageView loaded by Picasso.
 */
package comm.manga.darkreader.readhorizoltal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a picture. The adapter keeps the list that it is given, so a later change to that list
 * (such as reversing it) is what the pager shows.
 */
public class PagesAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts empty, so getCount is 0 until setImageUrls is called.
     */
    private List<String> imageUrls = new ArrayList<>();

    public PagesAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // Tells the pager that the count and pages changed.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The URL goes in the arguments, not a constructor field, because
        // FragmentStatePagerAdapter can recreate fragments from saved state with only their
        // arguments.
        args.putString(PageFragment.KEY_URL, imageUrls.get(position));
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    public static class PageFragment extends Fragment {
        static final String KEY_URL = "url";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            // getArguments is set by getItem; Picasso loads asynchronously, so the image appears
            // after the view is returned.
            Picasso.with(getContext()).load(getArguments().getString(KEY_URL)).into(imageView);
            return imageView;
        }
    }
}
