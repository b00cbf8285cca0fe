/*
 * Reads chapters served at SITE in ViewPictureActivity under Robolectric and checks page counting
 * in each value of the KEY_READING_OPTION preference: unset, "2" (reversed pager) and "1" (a
 * vertical RecyclerView strip). It also covers moving to the next chapter, a chapter not yet out,
 * a missing URL, and the use counters together with the ad callbacks. read builds the activity
 * from an intent shaped as the detail screen sends it and waits until the title is filled, which
 * marks the chapter as parsed. tap sends a down/up pair and then runs the main looper for a second
 * so that delayed UI work fires.
 */
package comm.manga.darkreader.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import comm.manga.darkreader.readhorizoltal.PagesAdapter;
import comm.manga.darkreader.util.Const;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPictureActivityTest {
    /**
     * The same local server and port that the start tests read their config from.
     */
    static final String SITE = "http://localhost:8089";
    static final String CHAPTER = SITE + "/ghost-lantern/chapter-1";

    @Before
    public void noAds() {
        // Const is static, so these values are reset before every test; the last test sets its own
        // banner id on top of them.
        Const.VALUE_SCREEN = "0";
        Const.BANNER = "abc";
    }

    /** Opens the reader as the detail screen does, and waits for the chapter's page. */
    static ViewPictureActivity read(Intent intent) {
        ViewPictureActivity activity = Robolectric.buildActivity(ViewPictureActivity.class, intent).setup().get();
        // The title is filled only once the chapter page has been parsed, so it serves as the
        // load-finished signal.
        Idle.until(() -> !activity.tvTitle.getText().toString().isEmpty());
        return activity;
    }

    static ViewPictureActivity read(String chapter) {
        // The reader takes the URL under Const.KEY_SEND_URL, and the name and genres under literal
        // keys.
        return read(new Intent().putExtra(Const.KEY_SEND_URL, chapter).putExtra("KEY_SEND_NAME", "Ghost Lantern")
                .putExtra("KEY_SEND_GENRES", "Ghost Lantern Genres : Action, Mystery"));
    }

    static SharedPreferences preferences() {
        // Mode 0 is Context.MODE_PRIVATE; the reader reads its reading option and use counters
        // from this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Const.KEY_SHAREDPRE, 0);
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart register as a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // Runs tasks posted with delays of up to a second, so the tap's effect is visible when tap
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void showsThePagesLeftToRight() {
        ViewPictureActivity activity = read(CHAPTER);
        PagesAdapter adapter = (PagesAdapter) activity.viewPagerPicture.getAdapter();
        // The chapter page lists five images, and the default mode keeps them in order.
        assertEquals(5, adapter.getCount());
        assertEquals(SITE + "/img/1.png", activity.arrImage.get(0));
        assertEquals("Ghost Lantern Chapter 1", activity.tvTitle.getText().toString());
        assertEquals("Page 1/5", activity.tvNumberPage.getText().toString());
        // In this mode the counter is index plus one, so index 1 shows "Page 2/5".
        activity.viewPagerPicture.setCurrentItem(1);
        assertEquals("Page 2/5", activity.tvNumberPage.getText().toString());

        // The first tap hides the title bar and the second shows it again; three seconds later it
        // hides on its own.
        tap(activity.viewPagerPicture);
        assertEquals(View.GONE, activity.layoutTitle.getVisibility());
        tap(activity.viewPagerPicture);
        assertEquals(View.VISIBLE, activity.layoutTitle.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, activity.layoutTitle.getVisibility());

        activity.viewPagerPicture.setCurrentItem(3);
        // Waits until all five pages are counted as loaded before leaving with the back button.
        Idle.until(() -> activity.iLoad == 5);
        activity.btnBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readsRightToLeft() {
        // Option "2" reverses the adapter, so item 0 holds image 5. The pager opens at index 4,
        // and the counter is count minus index: 5 − 4 gives page 1, 5 − 3 gives page 2.
        preferences().edit().putString("KEY_READING_OPTION", "2").commit();
        ViewPictureActivity activity = read(CHAPTER);
        PagesAdapter adapter = (PagesAdapter) activity.viewPagerPicture.getAdapter();
        assertEquals(SITE + "/img/5.png", adapter.getItem(0).getArguments().getString("url"));
        assertEquals(4, activity.viewPagerPicture.getCurrentItem());
        assertEquals("Page 1/5", activity.tvNumberPage.getText().toString());
        activity.viewPagerPicture.setCurrentItem(3);
        assertEquals("Page 2/5", activity.tvNumberPage.getText().toString());
    }

    @Test
    public void webtoonStripCountsThePageReached() {
        // Option "1" shows the strip and hides the pager; scrolling to position 2 makes the
        // counter read position plus one, "Page 3/5".
        preferences().edit().putString("KEY_READING_OPTION", "1").commit();
        ViewPictureActivity activity = read(CHAPTER);
        View reader = activity.findViewById(comm.manga.darkreader.R.id.reader);
        assertEquals(View.VISIBLE, reader.getVisibility());
        assertEquals(View.GONE, activity.viewPagerPicture.getVisibility());
        assertEquals("Page 1/5", activity.tvNumberPage.getText().toString());
        ((androidx.recyclerview.widget.RecyclerView) reader).scrollToPosition(2);
        Idle.until(() -> activity.tvNumberPage.getText().toString().equals("Page 3/5"));
    }

    @Test
    public void nextOpensTheFollowingChapterOrHides() {
        ViewPictureActivity activity = read(CHAPTER);
        // Next finishes this reader and starts another on chapter-2, carrying the manga name over.
        activity.btnNextComic.performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SITE + "/ghost-lantern/chapter-2", next.getStringExtra(Const.KEY_SEND_URL));
        assertEquals("Ghost Lantern", next.getStringExtra("KEY_SEND_NAME"));
        // Iron Harbor's chapter-1 has no following chapter, so the next button is hidden.
        assertEquals(View.GONE, read(SITE + "/iron-harbor/chapter-1").btnNextComic.getVisibility());
    }

    @Test
    public void chapterNotOutYetCloses() {
        // Chapter 3 is not out yet; the reader shows a toast and closes itself.
        Intent intent = new Intent().putExtra(Const.KEY_SEND_URL, SITE + "/ghost-lantern/chapter-3");
        ViewPictureActivity activity = Robolectric.buildActivity(ViewPictureActivity.class, intent).setup().get();
        Idle.until(activity::isFinishing);
        assertEquals("Sorry, This chapter is not available yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noChapterUrlStillEndsTheLoading() {
        // With no URL extra, the progress layout must still be hidden once the attempt ends.
        ViewPictureActivity activity = Robolectric.buildActivity(ViewPictureActivity.class, new Intent()).setup().get();
        Idle.until(() -> activity.layoutProgressBar.getVisibility() == View.GONE);
    }

    @Test
    public void pastTwentyOpensTheFailedInterstitialsStillLetThePagesLoad() throws Exception {
        Const.BANNER = "banner-id";
        // Each open adds one to both counters: 21 becomes 22 and 7 becomes 8. Starting past twenty
        // with a real banner id takes the interstitial path, and the stub interstitial's load
        // fails.
        preferences().edit().putInt(Const.CHECK_USE_APP, 21).putInt(Const.TOTAL_USE_APP, 7).commit();
        ViewPictureActivity activity = read(CHAPTER);
        assertEquals(5, activity.arrImage.size());
        assertEquals(22, preferences().getInt(Const.CHECK_USE_APP, 0));
        assertEquals(8, preferences().getInt(Const.TOTAL_USE_APP, 0));

        // an interstitial that loads after the pages have: no ad mid-chapter, no second fetch
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(activity.ggInterstitialAd)).onAdLoaded();
        // A late ad load must not bring the progress layout back.
        assertEquals(View.GONE, activity.layoutProgressBar.getVisibility());
    }
}
