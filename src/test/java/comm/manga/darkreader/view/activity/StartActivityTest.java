/*
 * Drives StartActivity under Robolectric against a live config server. Each test may first change
 * one config value through setConfig, then builds the activity and waits with Idle.until for a
 * started activity, a toast or a dialog. It then checks what landed in the static fields of Const.
 * The server config and Const both outlive a single test, so restoreConfig puts the changed values
 * back after every test. The last test carries the start on into MainActivity and opens one listed
 * article.
 */
package comm.manga.darkreader.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.firebase.client.Firebase;

import comm.manga.darkreader.util.Const;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Against the config server that stubs/serve.sh starts with stubs/firebase/data.json. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The listing URL expected when demo mode is off; restoreConfig writes it back because the
     * demo test points this field at the demo page.
     */
    static final String LATEST = "http://localhost:8089/latest.html";

    /** Writes one value of the config on the server, and waits until the server has it. */
    static void setConfig(String key, String value) {
        // The Firebase client needs an Android context set before any reference to the database is
        // made.
        Firebase.setAndroidContext(RuntimeEnvironment.getApplication());
        // A one-element array, because a lambda can only capture effectively final locals but the
        // write callback must flip the flag.
        boolean[] written = {false};
        new Firebase(Const.FIREBASE_ROOT_URL).child(Const.key_child).child("app").child(key)
                .setValue(value, (error, ref) -> written[0] = error == null);
        // A failed write leaves the flag false, so the wait does not end on it.
        Idle.until(() -> written[0]);
    }

    @After
    public void restoreConfig() {
        // Resets the three server values the tests change (update, demo and item) before the next
        // test reads them.
        setConfig(Const.key_update, "ok");
        setConfig(Const.key_demo, "ok");
        setConfig("item", "list-item");
        // Const's fields are static, so they are reset here too: a run with demo set to "1" leaves
        // VALUE_SCREEN at "1" and every listing URL at the demo page.
        Const.VALUE_SCREEN = "0";
        Const.KEY_ROOT_URL_LATEST = LATEST;
    }

    static Intent start(StartActivity activity) {
        // peek leaves the intent queued so that getNextStartedActivity can take it; waiting is
        // needed because StartActivity starts MainActivity only after the config arrives.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void configLandsInConstThenMainOpens() {
        // setup() runs the activity through create, start and resume, which begins the config
        // fetch.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent main = start(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("", main.getStringExtra("sPackage"));
        // StartActivity finishes itself once it has handed over to MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals("banner-id", Const.BANNER);
        assertEquals("interstitial-id", Const.IDINTERSTI);
        assertEquals("list-item", Const.KEY_ITEM);
        assertEquals("http://localhost:8089/demo.html", Const.KEY_ROOT_URL_DEMO);
        assertEquals(LATEST, Const.KEY_ROOT_URL_LATEST);
        assertEquals("0", Const.VALUE_SCREEN);
    }

    @Test
    public void demoConfigPointsEveryListingAtTheDemo() {
        // With demo set to "1", every listing root is redirected to the single demo page and the
        // screen value becomes "1".
        setConfig(Const.key_demo, "1");
        start(Robolectric.buildActivity(StartActivity.class).setup().get());
        String demo = "http://localhost:8089/demo.html";
        for (String url : new String[]{Const.KEY_ROOT_URL_CATE, Const.KEY_ROOT_URL_COMPLETED, Const.KEY_ROOT_URL_ONGOING,
                Const.KEY_ROOT_URL_LATEST, Const.KEY_ROOT_URL_RECENT, Const.KEY_ROOT_URL_POPULAR}) {
            assertEquals(demo, url);
        }
        assertEquals("1", Const.VALUE_SCREEN);
    }

    @Test
    public void configWithoutAFieldSaysSoAndStays() {
        // Writing null removes the item key from the server, so the config read lacks a field.
        setConfig("item", null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry, the settings could not be read.", ShadowToast.getTextOfLatestToast());
        // On a config that cannot be read, the activity shows the toast and does not go on or
        // close.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateAsksThenOpensTheStore() {
        String store = "market://details?id=comm.manga.darkreader";
        // Any update value other than "ok" is treated here as a store link to send the user to.
        setConfig(Const.key_update, store);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is out: please update.", shadowOf(dialog).getMessage().toString());
        // The negative button is the one that opens the store.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's work is posted, so the main looper must run before the started intent can be
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(store), intent.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainListsTheArticlesAndOpensOne() {
        Intent main = start(Robolectric.buildActivity(StartActivity.class).setup().get());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The served listing yields three rows; index 1 is the Iron Harbor article checked below.
        Idle.until(() -> activity.rcvArticle.getChildCount() == 3);
        activity.rcvArticle.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailArticleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://localhost:8089/iron-harbor.html", detail.getStringExtra("url_article"));
        assertEquals("Iron Harbor", detail.getStringExtra("article_title"));
    }
}
