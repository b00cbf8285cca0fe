/*
 * Lists the articles of the listing page and opens the detail screen for a tapped one. createView
 * binds an adapter to the articles list and starts DownloadTask, which fetches and parses the page
 * with Jsoup off the main thread. onPostExecute adds the parsed rows to that same list and
 * notifies the adapter. A tap passes the row's url and title to DetailArticleActivity under
 * "url_article" and "article_title".
 */
package comm.manga.darkreader.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import comm.manga.darkreader.R;
import comm.manga.darkreader.adapter.DetailChapterAdapter;
import comm.manga.darkreader.model.DetailChapter;
import comm.manga.darkreader.util.Const;
import comm.manga.darkreader.view.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * The articles of the listing page (Const.KEY_ROOT_URL_LATEST, one per element of class Const.KEY_ITEM).
 * A tap opens the article's detail screen.
 */
public class MainActivity extends BaseActivity implements DetailChapterAdapter.ItemClickListener {
    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;
    @BindView(R.id.rcv_article)
    RecyclerView rcvArticle;
    /**
     * Shared with the adapter; filled only by onPostExecute.
     */
    private ArrayList<DetailChapter> articles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void createView() {
        rcvArticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DetailChapterAdapter adapter = new DetailChapterAdapter(this, articles);
        adapter.setClickListener(this);
        rcvArticle.setAdapter(adapter);
        // Loads in the background; the progress bar stays up until onPostExecute.
        new DownloadTask().execute(Const.KEY_ROOT_URL_LATEST);
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(this, DetailArticleActivity.class);
        // DetailArticleActivity reads these two extra keys.
        intent.putExtra("url_article", articles.get(position).getUrl());
        intent.putExtra("article_title", articles.get(position).getTitle());
        startActivity(intent);
    }

    private class DownloadTask extends AsyncTask<String, Void, ArrayList<DetailChapter>> {
        @Override
        protected ArrayList<DetailChapter> doInBackground(String... strings) {
            ArrayList<DetailChapter> list = new ArrayList<>();
            try {
                // One row per element of class KEY_ITEM, built from its first link; elements
                // without a link are skipped.
                for (Element item : Jsoup.connect(strings[0]).get().getElementsByClass(Const.KEY_ITEM)) {
                    Element link = item.getElementsByTag("a").first();
                    if (link != null) {
                        DetailChapter article = new DetailChapter();
                        // attr returns the raw attribute, so a relative href stays relative.
                        article.setUrl(link.attr("href"));
                        article.setTitle(link.attr("title"));
                        list.add(article);
                    }
                }
            } catch (IOException e) {
                // A failed fetch leaves the list empty, so the screen shows no rows but loading
                // still ends.
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<DetailChapter> list) {
            // Runs on the main thread, so touching the views here is allowed.
            mPrgLoading.setVisibility(View.GONE);
            articles.addAll(list);
            rcvArticle.getAdapter().notifyDataSetChanged();
        }
    }
}
