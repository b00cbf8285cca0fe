/*
 * Shows a list of DetailChapter as rows of the item_chapter layout, each with a title and an hour
 * text. The adapter holds the caller's list itself, so the owner adds items to that list and then
 * calls notifyDataSetChanged, as MainActivity does after its download. Every ViewHolder routes
 * taps on the row and on the title through one onClick to the listener set with setClickListener.
 */
package comm.manga.darkreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import comm.manga.darkreader.R;
import comm.manga.darkreader.model.DetailChapter;

import java.util.ArrayList;

/**
 * Rows of title and hour. A tap on the row (itemChap) or on its title (tv_title) goes to the click
 * listener with that view and the row's position.
 */
public class DetailChapterAdapter extends RecyclerView.Adapter<DetailChapterAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<DetailChapter> detailChapters;
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private ItemClickListener clickListener;

    public DetailChapterAdapter(Context context, ArrayList<DetailChapter> detailChapters) {
        this.context = context;
        this.detailChapters = detailChapters;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent keeps the layout's own size params, and false leaves adding the row
        // to RecyclerView itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailChapter detailChapter = detailChapters.get(position);
        holder.tvTitle.setText(detailChapter.getTitle());
        holder.tvHour.setText(detailChapter.getHour());
    }

    @Override
    public int getItemCount() {
        return detailChapters.size();
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvHour;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvHour = itemView.findViewById(R.id.tv_hour);
            itemView.setOnClickListener(this);
            // Making the title clickable means a tap on it reaches this listener with tvTitle as
            // the view rather than the row; both report the same position.
            tvTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) for a row that is being removed, and
                // it is passed on as it is.
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }
}
