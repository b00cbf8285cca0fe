package comm.manga.darkreader.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import comm.manga.darkreader.R;
import comm.manga.darkreader.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailArticleActivityTest {
    static final String SITE = "http://localhost:8089";

    static ActivityController<DetailArticleActivity> open(String url, String title) {
        Intent intent = new Intent().putExtra("url_article", url).putExtra("article_title", title);
        ActivityController<DetailArticleActivity> controller = Robolectric.buildActivity(DetailArticleActivity.class, intent).setup();
        DetailArticleActivity activity = controller.get();
        Idle.until(() -> activity.mPrgLoading.getVisibility() == View.GONE);
        return controller;
    }

    @Test
    public void showsTheServedArticleWithItsChapters() {
        DetailArticleActivity activity = open(SITE + "/ghost-lantern.html", "Ghost Lantern").get();
        assertEquals("Ghost Lantern", activity.tvTitleToolbar.getText().toString());
        assertEquals("Ghost Lantern", activity.tvTitle.getText().toString());
        assertEquals("A lamplighter sees the dead walk the streets of his town.", activity.tvSummary.getText().toString());
        RecyclerView chapters = activity.rcvChapter;
        assertEquals(View.VISIBLE, chapters.getVisibility());
        assertEquals(3, chapters.getAdapter().getItemCount());
        chapters.measure(0, 0);
        chapters.layout(0, 0, 480, 800);
        assertEquals(3, chapters.getChildCount());
        assertEquals("Ghost Lantern Chapter 3", ((TextView) chapters.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ghost Lantern Chapter 1", ((TextView) chapters.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
    }
}
