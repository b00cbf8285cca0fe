/*
 * Walks the app's launch path once under Robolectric, printing what each screen shows. It waits
 * for StartActivity to read the config and start the next screen, builds MainActivity from that
 * intent and waits for its list. It then clicks the first row and builds DetailArticleActivity
 * from the intent that the click produced. Every step waits with Idle.until because the data
 * arrives asynchronously.
 */
package comm.manga.darkreader.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import comm.manga.darkreader.R;
import comm.manga.darkreader.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric, its host here, outside the test suite (README: Start): launches
 * StartActivity, then each screen that it leads to, as the host would, and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StartExample {

    /**
     * Reads tv_title from each child the RecyclerView has laid out, so the h800dp height decides
     * how many rows are printed.
     */
    static void print(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
    }

    @Test
    public void start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peek keeps the intent queued for the MainActivity build below.
        Idle.until(() -> shadowOf(start).peekNextStartedActivity() != null);
        System.out.println("StartActivity took the config from " + Const.FIREBASE_ROOT_URL + ": banner " + Const.BANNER
                + ", item selector " + Const.KEY_ITEM + ", mediation " + Const.KEY_MEDIATION + ", listing " + Const.KEY_ROOT_URL_LATEST);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        Idle.until(() -> main.rcvArticle.getChildCount() > 0);
        System.out.println("MainActivity lists:");
        print(main.rcvArticle);

        // Clicking the first row makes MainActivity start the detail screen for that article.
        main.rcvArticle.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DetailArticleActivity detail = Robolectric.buildActivity(DetailArticleActivity.class, intent).setup().get();
        Idle.until(() -> detail.rcvChapter.getChildCount() > 0);
        System.out.println("DetailArticleActivity shows " + detail.tvTitle.getText() + ": " + detail.tvAuthor.getText());
        print(detail.rcvChapter);
    }
}
