/*
 * Shows the detail page for one manga. It reads the article URL and title from the launching
 * intent, then parses the page with Jsoup on a background AsyncTask; when Const.VALUE_SCREEN is
 * "1" it parses a bundled text asset chosen by title instead. It fills the header views and then
 * builds the chapter list from the same parsed document, which both steps share through the
 * document field. Toggle buttons switch between the summary and the chapter list, or open the
 * first or last-read chapter in ViewPictureActivity; in mode "1" these actions show a dialog that
 * launches a YouTube video instead. Favorite state is restored from ReadAndWriteData JSON and
 * changes are written through DatabaseHelper, and a banner ad is added only when VALUE_SCREEN is
 * "0".
 */
package comm.manga.darkreader.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.squareup.picasso.Picasso;

import comm.manga.darkreader.R;
import comm.manga.darkreader.adapter.DetailChapterAdapter;
import comm.manga.darkreader.database.DatabaseHelper;
import comm.manga.darkreader.model.DetailArticle;
import comm.manga.darkreader.model.DetailChapter;
import comm.manga.darkreader.model.Favorite;
import comm.manga.darkreader.util.Const;
import comm.manga.darkreader.util.ReadAndWriteData;
import comm.manga.darkreader.util.SharePreferenceUtils;
import comm.manga.darkreader.util.Util;
import comm.manga.darkreader.view.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements the adapter's ItemClickListener, so taps on chapter rows come back through
 * onClick(View, int) below.
 */
public class DetailArticleActivity extends BaseActivity implements DetailChapterAdapter.ItemClickListener {
    @BindView(R.id.imv_action_left)
    ImageView imvLeft;
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.rl_action_left)
    RelativeLayout rlLeft;
    @BindView(R.id.prgLoading)
    ProgressBar mPrgLoading;
    @BindView(R.id.img_thumbnail)
    ImageView imgThumbnail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_last_update)
    TextView tvLastUpdate;
    @BindView(R.id.tv_view)
    TextView tvView;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.img_favorite)
    MaterialFavoriteButton imgFavorite;
    @BindView(R.id.abl_toolbar)
    AppBarLayout ablToolbar;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.rcv_chapter)
    RecyclerView rcvChapter;
    @BindView(R.id.toggle_summary)
    ToggleButton toggleSummary;
    @BindView(R.id.toggle_chapter)
    ToggleButton toggleChapter;
    @BindView(R.id.toggle_resume)
    ToggleButton toggleResume;
    @BindView(R.id.tv_rating)
    TextView tvRating;
    /**
     * Filled in document order by getChapters; the first-chapter button opens the element at the
     * last index, and chapter taps index it by adapter position.
     */
    private ArrayList<DetailChapter> detailChapters = new ArrayList<>();
    private DetailChapterAdapter detailChapterAdapter;
    private String url;
    private String title;
    @BindView(R.id.linear_favorite)
    LinearLayout linearFavorite;
    @BindView(R.id.tv_genres)
    TextView tvGenres;
    @BindView(R.id.toggle_firt)
    ToggleButton toggleFirst;
    /**
     * Full text of the first panel-primary element, set on the background thread. It drives the
     * adult-content check and is passed on as KEY_SEND_GENRES, and it stays null if the parse
     * fails before it is assigned.
     */
    String checksex;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Written by DownloadTask on the worker thread and read later by getChapters; it is null until
     * a parse succeeds.
     */
    Document document = null;
    FrameLayout bannerContainer;
    FrameLayout.LayoutParams layoutParams;
    /**
     * True when ReadAndWriteData holds non-empty text; when true, onPostExecute skips the
     * adult-content check.
     */
    boolean useApp = false;


    @Override
    protected void createView() {
        // Without extras, url and title stay null, so the fetch or the title checks in
        // DownloadTask throw inside its try and the page stays empty.
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("url_article");
            title = getIntent().getStringExtra("article_title");
            SharePreferenceUtils.insertStringData(DetailArticleActivity.this, "article_title", title);
        }
        sharedPreferences = getSharedPreferences(Const.KEY_SHAREDPRE, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initToolbar();
        initRecycleView();
        // Runs synchronously before the task starts, so useApp is settled before onPostExecute
        // reads it.
        checkuseapp();
        mPrgLoading.setVisibility(View.VISIBLE);
        // The progress bar shown just above is hidden again in onPostExecute.
        new DownloadTask().execute(url);

        bannerContainer = findViewById(R.id.bannerContainer);
        layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The banner is shown only in mode "0". KEY_MEDIATION "0" picks an IronSource rectangle,
        // and any other value picks an AdMob medium rectangle using Const.BANNER; any exception
        // during ad setup is swallowed so the rest of the screen is unaffected.
        try {
            if (Const.VALUE_SCREEN.equals("0")) {
                if (Const.KEY_MEDIATION.equals("0")) {
                    IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
                    IronSourceBannerLayout mBanner = IronSource.createBanner(this, ISBannerSize.RECTANGLE);
                    // Index 0 places the banner before any existing children of the container.
                    bannerContainer.addView(mBanner, 0, layoutParams);
                    IronSource.loadBanner(mBanner);
                } else {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(Const.BANNER);
                    bannerContainer.addView(adView, 0, layoutParams);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }

        } catch (Exception e) {

        }
    }

  /**
   * position indexes youtubeVideoIds, which holds 60 ids (positions 0 to 59). A larger position
   * throws inside the try, and the fixed fallback id is opened instead. Cancel closes the whole
   * activity, not just the dialog.
   */
  public   Dialog showDialogYt(Activity activity, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Open Youtube app to read manga online");
        builder.setNegativeButton("Open Youtube", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    watchYoutubeVideo(youtubeVideoIds[position]);
                } catch (Exception e) {
                    watchYoutubeVideo("KNyuaVOyt8g");
                }

            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // show() builds and displays one dialog; create() then builds a second dialog from the
        // same builder that is never shown, so the returned object is not the one on screen.
        builder.show();
        return builder.create();
    }

    public void watchYoutubeVideo( String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }

    /**
     * If reading throws, useApp keeps its previous value, which is false on first run.
     */
    void checkuseapp(){
        try{
            ReadAndWriteData readAndWriteData = new ReadAndWriteData(this);
            String readData = readAndWriteData.readData();

            if (readData != null && !readData.isEmpty()) {
                useApp = true;
            } else {
                useApp = false;
            }
        }catch (Exception e){

        }

    }

    /**
     * Besides the layout manager, this wires the tab-like toggles, restores the favorite heart
     * from stored JSON, and then attaches the favorite listener.
     */
    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvChapter.setLayoutManager(linearLayoutManager);
        // The four toggles act as a hand-made radio group: each click checks its own button and
        // unchecks the other three.
        toggleSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSummary.setChecked(true);
                toggleChapter.setChecked(false);
                toggleResume.setChecked(false);
                toggleFirst.setChecked(false);
                tvSummary.setVisibility(View.VISIBLE);
                rcvChapter.setVisibility(View.GONE);
            }
        });
        toggleChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChapter.setChecked(true);
                tvSummary.setVisibility(View.GONE);
                toggleResume.setChecked(false);
                toggleFirst.setChecked(false);
                rcvChapter.setVisibility(View.VISIBLE);
                toggleSummary.setChecked(false);
            }
        });
        // Outside mode "1", this opens the chapter at the last index of detailChapters. If the
        // list is still empty (before getChapters or after a failed parse), get(-1) throws and the
        // catch ignores the tap; in mode "1" it shows the dialog with position 1.
        toggleFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFirst.setChecked(true);
                toggleChapter.setChecked(false);
                toggleResume.setChecked(false);
                toggleSummary.setChecked(false);
                try {
                    if (Const.VALUE_SCREEN.equals("1")){
                        showDialogYt(DetailArticleActivity.this,1);
                    }else {
                        Intent intent = new Intent(DetailArticleActivity.this, ViewPictureActivity.class);
                        intent.putExtra(Const.KEY_SEND_URL, detailChapters.get(detailChapters.size() - 1).getUrl());
                        intent.putExtra("KEY_SEND_NAME", title);
                        intent.putExtra("KEY_SEND_GENRES", checksex);
                        startActivity(intent);
                    }


                } catch (Exception e) {

                }

            }
        });
        // Parses the stored text as a JSON array and decodes each entry into Favorite with Gson.
        // Any entry whose url equals this page's url checks the heart; null or empty data leaves
        // the array empty, so the loop does nothing.
        try {
            String text = "";
            Gson gson = new Gson();
            JSONArray jsonArray = new JSONArray();
            ReadAndWriteData readAndWriteData = new ReadAndWriteData(this);
            String readData = readAndWriteData.readData();

            if (readData != null) {
                if (!readData.isEmpty()) {
                    jsonArray = new JSONArray(readData);

                }
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                text = jsonArray.get(i).toString();
                Favorite favorite = gson.fromJson(text, Favorite.class);
                if (favorite.url.equals(url)) {
                    imgFavorite.setFavorite(true);
                }
            }

        } catch (Exception e) {

        }
        imgFavorite.setColor(MaterialFavoriteButton.STYLE_WHITE);
        // The listener is attached after the heart is restored above, so setFavorite(true) during
        // restore does not fire an insert.
        imgFavorite.setOnFavoriteChangeListener(new MaterialFavoriteButton.OnFavoriteChangeListener() {
            @Override
            public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                // Checking inserts the title and url through DatabaseHelper, and unchecking
                // deletes by url.
                if (favorite) {

                    DatabaseHelper.getIntance(DetailArticleActivity.this).insertFavorite(DetailArticleActivity.this, title, url);
                } else {

                    DatabaseHelper.getIntance(DetailArticleActivity.this).deleteFavorite(DetailArticleActivity.this, url);
                }
            }
        });
    }

    /**
     * The last-read chapter URL is stored in the Const.KEY_SHAREDPRE preferences under the manga
     * title as key. An empty default hides the resume button.
     */
    private void checkResume() {
        String urlResume = getSharedPreferences(Const.KEY_SHAREDPRE, MODE_PRIVATE).getString(title, "");
        if (urlResume.isEmpty()) {
            toggleResume.setVisibility(View.GONE);
        } else {
            toggleResume.setVisibility(View.VISIBLE);
            // Set again on every resume while a value exists; setOnClickListener keeps only the
            // newest listener.
            toggleResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleResume.setChecked(true);
                    toggleChapter.setChecked(false);
                    toggleFirst.setChecked(false);
                    toggleSummary.setChecked(false);
                    try {
                        if (Const.VALUE_SCREEN.equals("1")){
                            showDialogYt(DetailArticleActivity.this,1);
                        }else {
                            Intent intent = new Intent(DetailArticleActivity.this, ViewPictureActivity.class);
                            // Removes the "/all-pages" suffix before handing the URL on, so
                            // ".../chapter-5/all-pages" becomes ".../chapter-5".
                            intent.putExtra(Const.KEY_SEND_URL, urlResume.replace("/all-pages", ""));
                            intent.putExtra("KEY_SEND_NAME", title);
                            intent.putExtra("KEY_SEND_GENRES", checksex);
                            startActivity(intent);
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Re-checks on every resume, so a resume URL stored while this screen was in the background
     * shows up on return; any failure only leaves the button as it was.
     */
    @Override
    protected void onResume() {
        try {
            checkResume();

        } catch (Exception e) {

        }
        super.onResume();
    }

    private void initToolbar() {
        tvTitleToolbar.setText(title);
        rlLeft.setVisibility(View.VISIBLE);
        imvLeft.setImageResource(R.drawable.back);
        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_article;
    }

    /**
     * Both the whole row and its title view open the same chapter; other view ids are ignored.
     */
    @Override
    public void onClick(View view, int position) {
        switch (view.getId()) {

            case R.id.itemChap: {
                gotoChapterActivity(position);
                break;
            }
            case R.id.tv_title: {
                gotoChapterActivity(position);
                break;
            }
        }
    }

    /**
     * In mode "1" the chapter position becomes the video index for the dialog; otherwise the
     * chapter itself opens.
     */
    private void gotoChapterActivity(int position) {
        if (Const.VALUE_SCREEN.equals("1")){
            showDialogYt(DetailArticleActivity.this,position);
        }else {
            openChapter(position);
        }
    }

    /**
     * Passes the chapter URL, manga title and the panel text to ViewPictureActivity; an
     * out-of-range position throws and is ignored.
     */
    void openChapter(int position) {
        try {
            Intent intent = new Intent(DetailArticleActivity.this, ViewPictureActivity.class);
            intent.putExtra(Const.KEY_SEND_URL, detailChapters.get(position).getUrl());
            intent.putExtra("KEY_SEND_NAME", title);
            intent.putExtra("KEY_SEND_GENRES", checksex);

            startActivity(intent);

        } catch (Exception e) {

        }
    }

    /**
     * The second button has a null listener, so it only dismisses. The title is fixed regardless
     * of the arguments, and, as in showDialogYt, the returned dialog is a fresh one rather than
     * the shown one.
     */
    public static Dialog showOkCancelDialog(Context context, String message, String titleButton1, String titleButton2,
                                            DialogInterface.OnClickListener onClickListenerButton1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle("Use Image Viewer App");
        builder.setNegativeButton(titleButton1, onClickListenerButton1);
        builder.setPositiveButton(titleButton2, null);
        builder.show();
        return builder.create();
    }

    // YouTube video ids opened from the chapter dialog, picked by position
    String[] youtubeVideoIds = {

            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",

            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",

            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",

            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",

            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",

            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",


            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",


            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",

            "nmWx8z1mWDc",
            "UigaAwxmqe0",
            "4v7Z1qwEuNQ",
            "PHn8vd_RkQc",
            "KNyuaVOyt8g",
            "NBpng70dZuU",
            "HfZq8zGlA-w",
    };

    /**
     * Takes the article URL as strings[0] and always returns a non-null DetailArticle, whose
     * fields stay unset for any step that failed.
     */
    private class DownloadTask extends AsyncTask<String, Void, DetailArticle> {
        private static final String TAG = "Dong";

        @Override
        protected DetailArticle doInBackground(String... strings) {
            DetailArticle detailArticle = new DetailArticle();
            try {
                // In mode "1" the default asset is parsed first, then each matching title check
                // reparses in order, so a later match wins. For example, "Zero no Tsukaima
                // Chevalier" matches both the first and the last check and ends with zero_no.txt.
                if (Const.VALUE_SCREEN.equals("1")){
                    document = Jsoup.parse(Util.LoadData(DetailArticleActivity.this,"zero_no_tsukaima.txt"));
                    if (title.contains("Zero no Tsukaima")) {
                        document = Jsoup.parse(Util.LoadData(DetailArticleActivity.this, "zero_no_tsukaima.txt"));
                    }
                    if (title.contains("Attack")) {
                        document = Jsoup.parse(Util.LoadData(DetailArticleActivity.this, "attack.txt"));
                    }
                    if (title.contains("Ultra Black")) {
                        document = Jsoup.parse(Util.LoadData(DetailArticleActivity.this, "ultra_black.txt"));
                    }
                    if (title.contains("Zero no Tsukaima Chevalier")) {
                        document = Jsoup.parse(Util.LoadData(DetailArticleActivity.this, "zero_no.txt"));
                    }

                }else {
                    // Blocking network fetch, which is why it runs in doInBackground.
                    document = Jsoup.connect(strings[0]).get();
                }

                if (document != null) {
                    // If no panel-primary element exists, first() gives null and text() throws;
                    // the outer catch then leaves checksex null and detailArticle empty.
                    Element elementpanel = document.getElementsByClass("panel-primary").first();
                    checksex = elementpanel.text();
                    // This local title shadows the activity's title field, which keeps the intent
                    // value.
                    String title = elementpanel.select("h1").first().text();
                    try {
                        String img = document.getElementsByClass("panel-body").first().getElementsByTag("img").first().attr("src");
                        detailArticle.setLinkThumNail(img);
                    } catch (Exception e) {

                    }
                    try {
                        detailArticle.setTitle(title);
                        // Status holds the same whole-panel text that was stored in checksex.
                        detailArticle.setStatus(elementpanel.text());

                    } catch (Exception e) {

                    }

                    try {
                        // Elements.text() on an empty match returns an empty string, so summary is
                        // "" rather than null when the class is absent.
                        String summary = document.getElementsByClass("movie-detail").text();
                         detailArticle.setSummary(summary);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return detailArticle;
        }


        /**
         * Runs on the main thread, so it can touch the views the background step could not.
         */
        @Override
        protected void onPostExecute(DetailArticle detailArticle) {
            super.onPostExecute(detailArticle);
            try {
                mPrgLoading.setVisibility(View.GONE);
                if (!Const.VALUE_SCREEN.equals("1")){
                    // The thumbnail is loaded only outside mode "1", since the asset path never
                    // sets a link.
                    Picasso.with( DetailArticleActivity.this).load(detailArticle.getLinkThumNail()).into(imgThumbnail);
                }

                tvTitle.setText(detailArticle.getTitle());
                tvAuthor.setText(detailArticle.getSummary());

                tvSummary.setText(detailArticle.getSummary());

                // The check runs only when useApp is false. The first rule finishes on any of the
                // listed words; the second needs "Adult" and "Ecchi" without "Action". For
                // example, "Genres : Action, Adult, Ecchi" matches neither rule and stays open,
                // while "Genres : Adult, Ecchi" matches the first. A null checksex throws here and
                // is caught.
                if (!useApp){
                    if (checksex.contains("Genres : Adult") || checksex.contains("Smut") || checksex.contains("Yaoi")|| checksex.contains("Yuri")) {

                        // finish() does not return from this method, so the toast is still shown
                        // and getChapters still runs.
                        finish();
                        Toast.makeText(DetailArticleActivity.this, "Adult Content", Toast.LENGTH_SHORT).show();
                    }

                    if (!checksex.contains("Action") && checksex.contains("Adult") && checksex.contains("Ecchi")) {

                        finish();
                        Toast.makeText(DetailArticleActivity.this, "Adult Content", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {

            }

            // Called only here, after doInBackground has finished assigning document, which it
            // reads.
            getChapters();

        }

    }

    /**
     * Reads the first chp_lst element; each li gives the title from .val, the URL from the first
     * link's href, and the time from .dte. If any piece is missing, the loop throws and stops,
     * keeping the chapters already added.
     */
    void getChapters() {
        try {
            Element element = document.getElementsByClass("chp_lst").first();
            Log.d("lam", "getChapters: " + element);
            Elements elements = element.select("li");
            for (Element ele : elements) {
                DetailChapter mDetailChapter = new DetailChapter();
                String title = ele.getElementsByClass("val").first().text();
                String url = ele.getElementsByTag("a").first().attr("href");
                String hour = ele.getElementsByClass("dte").first().text();

                mDetailChapter.setTitle(title);
                mDetailChapter.setUrl(url);
                mDetailChapter.setHour(hour);
                detailChapters.add(mDetailChapter);
                // A new adapter is built and attached on every iteration over the same shared
                // list, so the adapter left after the loop holds every parsed chapter.
                detailChapterAdapter = new DetailChapterAdapter(this, detailChapters);
                rcvChapter.setAdapter(detailChapterAdapter);
                detailChapterAdapter.setClickListener(this);
            }

        } catch (Exception e) {

        }
    }

}
