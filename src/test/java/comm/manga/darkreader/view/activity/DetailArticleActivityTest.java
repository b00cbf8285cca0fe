/*
 * Runs DetailArticleActivity under Robolectric against a local server at SITE, opening it with the
 * same extras MainActivity sends and waiting through Idle for background loads. Tests cover the
 * served and bundled pages, favorites stored through DatabaseHelper, the adult-genre check, the
 * chapter rows that start ViewPictureActivity, the YouTube dialog, the resume button and the
 * choice of banner. Const fields are static and mutable, so @Before resets the two that tests
 * change.
 */
package comm.manga.darkreader.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import comm.manga.darkreader.R;
import comm.manga.darkreader.database.DatabaseHelper;
import comm.manga.darkreader.util.Const;

import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // room for every chapter row
public class DetailArticleActivityTest {
    /**
     * Same host and port as the default Const.KEY_ROOT_URL_DOMAIN.
     */
    static final String SITE = "http://localhost:8089";
    static final String ARTICLE = SITE + "/ghost-lantern.html";

    @Before
    public void onlineMode() {
        // Static values persist between tests in one JVM, and tests that change them don't restore
        // them; "0" picks the online page and "1" the AdView banner.
        Const.VALUE_SCREEN = "0";
        Const.KEY_MEDIATION = "1";
    }

    /** Opens the detail screen as MainActivity does, and waits for its page. */
    static ActivityController<DetailArticleActivity> open(String url, String title) {
        Intent intent = new Intent().putExtra("url_article", url).putExtra("article_title", title);
        // setup() drives create, start, resume and visible, so the load starts here.
        ActivityController<DetailArticleActivity> controller = Robolectric.buildActivity(DetailArticleActivity.class, intent).setup();
        DetailArticleActivity activity = controller.get();
        // The progress bar hides when the load ends, even on a page without chapters.
        Idle.until(() -> activity.mPrgLoading.getVisibility() == View.GONE);
        return controller;
    }

    static DetailArticleActivity openWithChapters(int count) {
        DetailArticleActivity activity = open(ARTICLE, "Ghost Lantern").get();
        // Waits for laid-out rows, not adapter items; the h800dp qualifier gives room for all of
        // them.
        Idle.until(() -> activity.rcvChapter.getChildCount() == count);
        return activity;
    }

    static String rowTitle(DetailArticleActivity activity, int row) {
        return ((TextView) activity.rcvChapter.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    static Intent nextStarted(DetailArticleActivity activity) {
        // Each call removes the intent it returns, so successive calls give successive starts, or
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheServedArticleWithItsChapters() {
        DetailArticleActivity activity = openWithChapters(3);
        assertEquals("Ghost Lantern", activity.tvTitleToolbar.getText().toString());
        assertEquals("Ghost Lantern", activity.tvTitle.getText().toString());
        assertEquals("A lamplighter sees the dead walk the streets of his town.", activity.tvSummary.getText().toString());
        // Rows run newest first: chapter 3 at row 0, chapter 1 at row 2.
        assertEquals("Ghost Lantern Chapter 3", rowTitle(activity, 0));
        assertEquals("Ghost Lantern Chapter 1", rowTitle(activity, 2));
    }

    @Test
    public void pageWithoutThePanelStillEndsTheLoading() {
        // The listing page has no chapter panel; loading still ends with no rows.
        assertEquals(0, open(SITE + "/latest.html", "Latest").get().rcvChapter.getChildCount());
    }

    @Test
    public void bundledPageTabsAndBackArrow() {
        Const.VALUE_SCREEN = "1";
        // VALUE_SCREEN "1" uses a bundled page chosen by title, so no url is needed.
        DetailArticleActivity activity = open(null, "Attack on Titan").get();
        assertEquals("Attack on Titan", activity.tvTitle.getText().toString());
        activity.toggleSummary.performClick();
        assertEquals(View.VISIBLE, activity.tvSummary.getVisibility());
        assertEquals(View.GONE, activity.rcvChapter.getVisibility());
        assertTrue(activity.tvSummary.getText().toString().startsWith("Behind great walls"));
        // Choosing the chapter tab also unchecks the summary tab.
        activity.toggleChapter.performClick();
        assertEquals(View.GONE, activity.tvSummary.getVisibility());
        assertEquals(View.VISIBLE, activity.rcvChapter.getVisibility());
        assertFalse(activity.toggleSummary.isChecked());
        activity.rlLeft.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bundledPageIsPickedByTitle() {
        Const.VALUE_SCREEN = "1";
        assertEquals("Zero no Tsukaima Chevalier", open(null, "Zero no Tsukaima Chevalier").get().tvTitle.getText().toString());
        // A title with no bundled page falls back to the "Zero no Tsukaima" one.
        assertEquals("Zero no Tsukaima", open(null, "Another Title").get().tvTitle.getText().toString());
    }

    @Test
    public void adultGenresCloseUnlessFavoritesAreStored() {
        // A page with adult genres closes with a toast while no favorite is stored.
        assertTrue(open(SITE + "/velvet-nights.html", "Velvet Nights").get().isFinishing());
        assertEquals("Adult Content", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // Any stored favorite, here of a different article, lets the page stay open.
        DatabaseHelper.getIntance(app).insertFavorite(app, "Ghost Lantern", ARTICLE);
        assertFalse(open(SITE + "/velvet-nights.html", "Velvet Nights").get().isFinishing());
    }

    @Test
    public void heartStoresTheFavoriteForTheNextVisit() {
        DetailArticleActivity first = open(ARTICLE, "Ghost Lantern").get();
        assertFalse(first.imgFavorite.isFavorite());
        // The heart stores the favorite by url, so a later open of the same url shows it set and
        // another article does not.
        first.imgFavorite.performClick();
        DetailArticleActivity second = open(ARTICLE, "Ghost Lantern").get();
        assertTrue(second.imgFavorite.isFavorite());
        assertFalse(open(SITE + "/iron-harbor.html", "Iron Harbor").get().imgFavorite.isFavorite());
        // A second tap on the same heart removes it again.
        second.imgFavorite.performClick();
        assertFalse(open(ARTICLE, "Ghost Lantern").get().imgFavorite.isFavorite());
    }

    @Test
    public void chapterRowTitleAndFirstChapterOpenTheReader() {
        DetailArticleActivity activity = openWithChapters(3);
        activity.rcvChapter.getChildAt(0).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ViewPictureActivity.class.getName(), intent.getComponent().getClassName());
        // A row tap sends the chapter url, the article name and the genres text.
        assertEquals(SITE + "/ghost-lantern/chapter-3", intent.getStringExtra(Const.KEY_SEND_URL));
        assertEquals("Ghost Lantern", intent.getStringExtra("KEY_SEND_NAME"));
        assertTrue(intent.getStringExtra("KEY_SEND_GENRES").contains("Genres : Action, Mystery"));
        activity.rcvChapter.getChildAt(1).findViewById(R.id.tv_title).performClick();
        assertEquals(SITE + "/ghost-lantern/chapter-2", nextStarted(activity).getStringExtra(Const.KEY_SEND_URL));
        // toggleFirst opens chapter 1, the last row, since rows run newest first.
        activity.toggleFirst.performClick();
        assertEquals(SITE + "/ghost-lantern/chapter-1", nextStarted(activity).getStringExtra(Const.KEY_SEND_URL));
    }

    @Test
    public void youtubeDialogOpensTheVideoOfTheRowOrCloses() {
        Const.VALUE_SCREEN = "1";
        DetailArticleActivity activity = open(null, "Attack on Titan").get();
        // The bundled page shows two rows; a tap asks through a dialog instead of starting the
        // reader.
        Idle.until(() -> activity.rcvChapter.getChildCount() == 2);
        activity.rcvChapter.getChildAt(1).performClick();
        assertNull(nextStarted(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open Youtube app to read manga online", shadowOf(dialog).getMessage().toString());
        // The negative button opens the app scheme for the video.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("vnd.youtube:UigaAwxmqe0"), nextStarted(activity).getData());

        // no app for the scheme: the web page of the same video
        Uri web = Uri.parse("http://www.youtube.com/watch?v=UigaAwxmqe0");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, starting an intent nothing resolves fails, so watchYoutubeVideo
        // falls back to the web URL registered above.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.watchYoutubeVideo("UigaAwxmqe0");
        assertEquals(web, nextStarted(activity).getData());

        activity.toggleFirst.performClick();
        // On the bundled page toggleFirst shows the dialog too; its positive button closes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeReopensTheChapterLastRead() {
        ActivityController<DetailArticleActivity> detail = open(ARTICLE, "Ghost Lantern");
        DetailArticleActivity activity = detail.get();
        Idle.until(() -> activity.rcvChapter.getChildCount() == 3);
        // The resume button stays hidden until a chapter has been read.
        assertEquals(View.GONE, activity.toggleResume.getVisibility());
        activity.rcvChapter.getChildAt(2).performClick();
        ViewPictureActivityTest.read(nextStarted(activity));
        // Pausing and resuming refreshes the screen so the button shows for the chapter just read.
        detail.pause().resume();
        assertEquals(View.VISIBLE, activity.toggleResume.getVisibility());
        activity.toggleResume.performClick();
        Intent resume = nextStarted(activity);
        assertEquals(SITE + "/ghost-lantern/chapter-1", resume.getStringExtra(Const.KEY_SEND_URL));
        // The resumed intent opens the same chapter, here with five pictures.
        assertEquals(5, ViewPictureActivityTest.read(resume).arrImage.size());
    }

    @Test
    public void bannerFollowsMediation() {
        // KEY_MEDIATION "1" gives an AdView, "0" an IronSource banner, and the bundled screen no
        // banner at all.
        assertTrue(open(ARTICLE, "Ghost Lantern").get().bannerContainer.getChildAt(0) instanceof AdView);
        Const.KEY_MEDIATION = "0";
        assertTrue(open(ARTICLE, "Ghost Lantern").get().bannerContainer.getChildAt(0) instanceof IronSourceBannerLayout);
        Const.VALUE_SCREEN = "1";
        assertEquals(0, open(null, "Attack on Titan").get().bannerContainer.getChildCount());
    }

    @Test
    public void okCancelDialogShowsItsTextAndCallsTheFirstButton() {
        DetailArticleActivity activity = open(ARTICLE, "Ghost Lantern").get();
        boolean[] clicked = {false};
        // The flag in an array lets the lambda set it; the first button text goes to the negative
        // button, which carries the listener.
        DetailArticleActivity.showOkCancelDialog(activity, "Open the pictures?", "Open", "Later", (dialog, which) -> clicked[0] = true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open the pictures?", shadowOf(dialog).getMessage().toString());
        assertEquals("Use Image Viewer App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the click handling posted to the main looper before the flag is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(clicked[0]);
    }
}
