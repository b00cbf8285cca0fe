/*
 * Opens one chapter: it takes a page URL from the intent, appends "/all-pages", downloads that
 * page with Jsoup in an AsyncTask, and collects the image sources of the first "content" element.
 * The images are shown left-to-right, right-to-left or as a vertical webtoon strip, following the
 * saved KEY_READING_OPTION. Usage counters in SharedPreferences gate the ads. On the first twenty
 * opens the chapter is fetched at once. Later opens request interstitials from two networks, and
 * the first ready-or-failed callback starts the single fetch, guarded by loadAd and loadAdfailed.
 * After parsing, the next-chapter link is read from the page and used to relaunch this activity.
 */
package comm.manga.darkreader.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import comm.manga.darkreader.R;
import comm.manga.darkreader.readhorizoltal.GestureViewPager;
import comm.manga.darkreader.readhorizoltal.PagesAdapter;
import comm.manga.darkreader.readwebtoon.MangaReader;
import comm.manga.darkreader.readwebtoon.recyclerpager.RecyclerViewPager;
import comm.manga.darkreader.util.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ViewPictureActivity extends AppCompatActivity {
    /**
     * Genres string from the intent; decides hardware acceleration and is forwarded unchanged when
     * the next chapter is opened.
     */
    String checksex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            checksex = getIntent().getStringExtra("KEY_SEND_GENRES");
            // A missing extra makes contains throw, and the empty catch swallows it. Acceleration
            // is therefore requested only when a genres string exists and lacks "Webtoons".
            if (!checksex.contains("Webtoons")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_view_picture);
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(Const.KEY_SHAREDPRE, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // iUseApp holds the count before this open: the first open reads the default 1 and stores
        // 2. The value checked against 20 further down is this pre-increment count.
        iUseApp = sharedPreferences.getInt(Const.CHECK_USE_APP, 1);
        editor.putInt(Const.CHECK_USE_APP, iUseApp + 1).commit();

        mReader = findViewById(R.id.reader);
        RelativeLayout adContainer = findViewById(R.id.adMobView);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Const.BANNER);
        adContainer.addView(adView);
        // The banner view is always added, but an ad is requested only when VALUE_SCREEN is "0".
        if (Const.VALUE_SCREEN.equals("0")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        if (getIntent() != null) {
            // A missing URL extra concatenates to "null/all-pages". That string has no "http", so
            // the fetch is skipped, doc stays null, and onPostExecute shows nothing.
            url = getIntent().getStringExtra(Const.KEY_SEND_URL) + "/all-pages";
            Log.d("lammm", "onCreate: " + url);
            nameManga = getIntent().getStringExtra("KEY_SEND_NAME");
        }
        // Remembers the latest chapter URL under the manga's name as the key.
        editor.putString(nameManga, url).commit();

        // A BANNER of "abc" bypasses the counter, and the next button always navigates directly.
        if (!Const.BANNER.equals("abc")) {
            int iTotal = sharedPreferences.getInt(Const.TOTAL_USE_APP, 1);
            editor.putInt(Const.TOTAL_USE_APP, iTotal + 1).commit();
            // NUMBER_CLICK must be a positive integer string for valueOf and the modulo below to
            // succeed; nothing here catches a failure.
            int numberClick = Integer.valueOf(Const.NUMBER_CLICK);
            Log.d("lam", "numberClick: " + numberClick);
            // Example: with NUMBER_CLICK "5", a stored total of 35 passes (35 % 5 == 0 and 35 >
            // 30), while 30 fails the second test. iTotal is the value read before this open's
            // increment.
            if (iTotal % numberClick == 0 && iTotal > 30) {
                // On these opens btnNextComic gets no click listener. The next chapter opens only
                // when the banner sends the user out of the app, two seconds after
                // onAdLeftApplication.
                layoutBlack.setClickable(false);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!urlNextComic.isEmpty()) {
                                    try {
                                        // finish() does not end this method, so the new instance
                                        // still starts. It receives the next chapter URL with the
                                        // same name and genres extras.
                                        finish();
                                        Intent intent = new Intent(ViewPictureActivity.this, ViewPictureActivity.class);
                                        intent.putExtra(Const.KEY_SEND_URL, urlNextComic);
                                        intent.putExtra("KEY_SEND_NAME", nameManga);
                                        intent.putExtra("KEY_SEND_GENRES", checksex);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }, 2000);
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });

            } else {
                layoutBlack.setClickable(true);
                btnNextComic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!urlNextComic.isEmpty()) {
                            try {
                                finish();
                                Intent intent = new Intent(ViewPictureActivity.this, ViewPictureActivity.class);
                                intent.putExtra(Const.KEY_SEND_URL, urlNextComic);
                                intent.putExtra("KEY_SEND_NAME", nameManga);
                                intent.putExtra("KEY_SEND_GENRES", checksex);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        } else {
            btnNextComic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!urlNextComic.isEmpty()) {
                        try {
                            finish();
                            Intent intent = new Intent(ViewPictureActivity.this, ViewPictureActivity.class);
                            intent.putExtra(Const.KEY_SEND_URL, urlNextComic);
                            intent.putExtra("KEY_SEND_NAME", nameManga);
                            intent.putExtra("KEY_SEND_GENRES", checksex);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        try {
            // Starts the IronSource SDK for interstitials only; any exception from init or the
            // listener setup is swallowed.
            IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    // loadAd is still true only if no fetch has begun. viewImageComic.onPreExecute
                    // clears both flags, so whichever callback fires first across both networks
                    // starts the one fetch, and later callbacks do nothing.
                    if (IronSource.isInterstitialReady()) {
                        if (loadAd) {
                            IronSource.showInterstitial();
                            new viewImageComic().execute();
                        }
                        loadAd = false;
                    }
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    // A failed load or show starts the chapter fetch without an ad, but only if
                    // nothing has started it yet.
                    if (loadAdfailed) {
                        new viewImageComic().execute();
                    }
                    loadAdfailed = false;
                }

                @Override
                public void onInterstitialAdOpened() {

                }

                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdShowSucceeded() {

                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    if (loadAdfailed) {
                        new viewImageComic().execute();
                    }
                    loadAdfailed = false;
                }

                @Override
                public void onInterstitialAdClicked() {

                }
            });
        } catch (Exception e) {
        }
        // Google interstitial, loaded only when iUseApp exceeds 20; adRequest is reused for that
        // load.
        ggInterstitialAd = new InterstitialAd(ViewPictureActivity.this);
        ggInterstitialAd.setAdUnitId(Const.IDINTERSTI);
        AdRequest adRequest = new AdRequest.Builder().build();
        try {
            ggInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Same single-start rule as the IronSource callbacks: show the ad and fetch
                    // the chapter only if no earlier callback already did.
                    if (loadAd) {
                        ggInterstitialAd.show();
                        new viewImageComic().execute();
                    }
                    loadAd = false;
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    if (loadAdfailed) {
                        new viewImageComic().execute();
                    }
                    loadAdfailed = false;
                    super.onAdFailedToLoad(i);
                }
            });
        } catch (Exception e) {
        }
        // Example: with iUseApp from 1 to 20 the chapter is fetched immediately. From 21 onward
        // the fetch waits for one of the four ad callbacks above.
        if (iUseApp > 20) {
            ggInterstitialAd.loadAd(adRequest);
            IronSource.loadInterstitial();
        } else {
            new viewImageComic().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Bound by ButterKnife to the back button; it simply closes the reader.
     */
    @OnClick(R.id.btnBack)
    void setbtnBack() {
        ViewPictureActivity.this.finish();
    }


    /**
     * doc is written on the AsyncTask's background thread and read on the UI thread in
     * onPostExecute and getNextChapter.
     */
    Document doc;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public String url = "";
    String title = "";
    /**
     * Stays empty until getNextChapter finds a link; while it is empty, the next-chapter handlers
     * do nothing.
     */
    String urlNextComic = "";
    /**
     * Replaced with a fresh list at the start of every fetch; loadRightToLeft reverses it in
     * place.
     */
    List<String> arrImage = new ArrayList<>();
    int position;

    @BindView(R.id.btnNextComic)
    LinearLayout btnNextComic;

    @BindView(R.id.btnBack)
    RelativeLayout btnBack;

    @BindView(R.id.layoutProgressBar)
    RelativeLayout layoutProgressBar;

    @BindView(R.id.layoutPage)
    RelativeLayout layoutPage;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvNumberPage)
    TextView tvNumberPage;

    @BindView(R.id.imgdemo)
    ImageView imgdemo;

    @BindView(R.id.viewpagerPicture)
    GestureViewPager viewPagerPicture;

    InterstitialAd ggInterstitialAd;

    @BindView(R.id.gradient)
    View gradient;

    @BindView(R.id.layoutTitle)
    View layoutTitle;

    @BindView(R.id.layoutBlack)
    LinearLayout layoutBlack;

    public String nameManga = "";
    int iUseApp;
    boolean loadAd = true;
    boolean loadAdfailed = true;
    /**
     * Index of the next image to preload in loadImage; it only increases, so preloading resumes
     * where it stopped.
     */
    int iLoad = 0;

    /**
     * Option "0" (also the default), "1" and "2" pick a reader; any other stored value shows
     * neither reader. The title bar fades out 3500 ms after the images are bound.
     */
    void loadImageComic() {
        tvTitle.setText(title);
        String readingOption = sharedPreferences.getString("KEY_READING_OPTION", "0");
        if (readingOption.equals("0")) {
            loadLeftToRight();
        }
        if (readingOption.equals("1")) {
            loadImageWebtoon();
        }
        if (readingOption.equals("2")) {
            loadRightToLeft();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTitle();
            }
        }, 3500);
    }


    private PagesAdapter mPagesAdapter;
    private MangaReader mReader;

    /**
     * Pager reading order: scraped image 0 is page 1.
     */
    void loadLeftToRight() {

        viewPagerPicture.setVisibility(View.VISIBLE);
        viewPagerPicture.setOnChapterSingleTapListener(new GestureViewPager.OnChapterSingleTapListener() {
            @Override
            public void onSingleTap() {
                changeVisible();
            }
        });
        tvNumberPage.setVisibility(View.VISIBLE);

        mPagesAdapter = new PagesAdapter(getSupportFragmentManager());
        mPagesAdapter.setImageUrls(arrImage);
        // Keeping four pages on each side alive cuts reloads while swiping.
        viewPagerPicture.setAdapter(mPagesAdapter);
        viewPagerPicture.setOffscreenPageLimit(4);
        viewPagerPicture.setPageMargin(16);
        setNumberPicture();
        viewPagerPicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reaching index 3 starts preloading every image in order through loadImage.
                if (position == 3) {
                    loadImage();
                }
                setNumberPicture();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The reader view is mReader, the webtoon strip; it is hidden here so only the pager
        // shows.
        findViewById(R.id.reader).setVisibility(View.GONE);
        findViewById(R.id.viewpagerPicture).setVisibility(View.VISIBLE);
    }

    void loadRightToLeft() {
        viewPagerPicture.setVisibility(View.VISIBLE);
        viewPagerPicture.setOnChapterSingleTapListener(new GestureViewPager.OnChapterSingleTapListener() {
            @Override
            public void onSingleTap() {
                changeVisible();
            }
        });
        tvNumberPage.setVisibility(View.VISIBLE);

        mPagesAdapter = new PagesAdapter(getSupportFragmentManager());
        mPagesAdapter.setImageUrls(arrImage);
        // The list is reversed in place, so the last scraped image sits at index 0. loadImage
        // preloads in this reversed order as well.
        Collections.reverse(arrImage);
        viewPagerPicture.setAdapter(mPagesAdapter);
        // ViewPager clamps an out-of-range item to the last index. Example: with 20 images it
        // opens at index 19, the first scraped page, and the counter shows "Page 1/20".
        viewPagerPicture.setCurrentItem(arrImage.size());
        viewPagerPicture.setOffscreenPageLimit(4);
        viewPagerPicture.setPageMargin(16);
        setNumberPictureRightToLeft();
        viewPagerPicture.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Here index 3 is near the end of the chapter, since reading starts at the highest
                // index.
                if (position == 3) {
                    loadImage();
                }
                setNumberPictureRightToLeft();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.reader).setVisibility(View.GONE);
        findViewById(R.id.viewpagerPicture).setVisibility(View.VISIBLE);
    }

    void loadImageWebtoon() {
        try {
            // Webtoon mode starts at the top, so the counter starts at page 1; newPosition below
            // is zero-based.
            tvNumberPage.setText("Page 1/" + arrImage.size());
        } catch (Exception e) {
        }
        mReader.initAdapter(this);
        mReader.applyConfig(true, false, false, false);
        mReader.setPages(arrImage);
        mReader.notifyDataSetChanged();
        mReader.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                try {
                    tvNumberPage.setText("Page " + (newPosition + 1) + "/" + arrImage.size());
                } catch (Exception e) {
                }
            }
        });
        // Shows the vertical strip and hides the pager.
        findViewById(R.id.reader).setVisibility(View.VISIBLE);
        findViewById(R.id.viewpagerPicture).setVisibility(View.GONE);
    }

    /**
     * Loads arrImage entries one at a time into the hidden imgdemo view. Each success advances
     * iLoad and recurses to the next image. An error stops the chain at that image, and a later
     * call retries from the same index. Once iLoad reaches the list size, the call does nothing.
     */
    public void loadImage() {
        if (iLoad < arrImage.size()) {
            try {
                Picasso.with(this).load(arrImage.get(iLoad)).into(imgdemo, new Callback() {
                    @Override
                    public void onSuccess() {
                        iLoad += 1;
                        Log.d("lam", "onResourceReady: " + iLoad);
                        loadImage();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Fetches and parses the chapter page off the UI thread, then binds the reader on the UI
     * thread.
     */
    class viewImageComic extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
            // Clearing both flags here is what stops any later ad callback from starting a second
            // fetch.
            loadAd = false;
            loadAdfailed = false;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                arrImage = new ArrayList<>();
                // Without "http" no request is made, and doc keeps its previous value, which is
                // null on a first run; the catches below then leave arrImage empty.
                if (url.contains("http")) {
                    doc = Jsoup.connect(url).get();
                }
                try {
                    title = doc.title();
                } catch (Exception e) {
                }

                // Only images in the first "content" element count. Any exception, such as a
                // missing element, leaves arrImage with whatever was added so far.
                Elements imgs = doc.getElementsByClass("content").first().getElementsByTag("img");
                int nimg = imgs.size();
                // The cap counts candidate tags before filtering. Example: with 10 tags, of which
                // two among the first six contain "/ads/", demo mode keeps 4 pages.
                if (Const.VALUE_SCREEN.equals("1")) {
                    // demo mode shows at most six pages
                    nimg = Math.min(6, imgs.size());
                }
                for (int i = 0; i < nimg; i++) {
                    Element element = imgs.get(i);
                    String src = element.attr("src");
                    if (!src.contains("/ads/")) {
                        arrImage.add(src);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (doc != null && arrImage != null) {
                // This text marks a chapter that is not published yet: the screen closes with a
                // toast, and the progress overlay stays until then.
                if (doc.text().contains("we can notify you when new chapters published")) {
                    finish();
                    Toast.makeText(ViewPictureActivity.this, "Sorry, This chapter is not available yet.", Toast.LENGTH_LONG).show();
                    return;
                }
                loadImageComic();
                // Runs after binding because it reads the same doc and may hide the next button.
                getNextChapter();
            }
            layoutProgressBar.setVisibility(View.GONE);
        }
    }

    void getNextChapter() {

        try {
            // Every anchor whose upper-cased text contains "NEXT" overwrites urlNextComic, so the
            // last match in the first "list-switcher-2" element wins.
            Elements elements = doc.getElementsByClass("list-switcher-2").first().getElementsByTag("a");
            for (int i = 0; i < elements.size(); i++) {
                Element element = elements.get(i);
                if (element.text().toUpperCase().contains("NEXT")) {
                    urlNextComic = element.attr("href");
                }
            }
        } catch (Exception e) {
        }

        try {
            // The button is hidden when the first "pull-left" element's HTML lacks the next URL
            // with "/all-pages" removed. With no link found, the empty string is always contained,
            // so the button stays; a missing element is caught and also leaves it visible.
            if (!doc.getElementsByClass("pull-left").first().toString().contains(urlNextComic.replace("/all-pages", ""))) {
                findViewById(R.id.btnNextComic).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the title bar and gradient with 500 ms fades. Setting the listener to null before
     * fading in drops the end-listener left by a previous fade-out, which would otherwise set the
     * view back to GONE.
     */
    public void changeVisible() {
        if (layoutTitle.getVisibility() == View.GONE) {
            layoutTitle.setAlpha(0f);
            layoutTitle.setVisibility(View.VISIBLE);
            layoutTitle.animate().alpha(1f).setDuration(500).setListener(null);
            gradient.setAlpha(0f);
            gradient.setVisibility(View.VISIBLE);
            gradient.animate().alpha(1f).setDuration(500).setListener(null);
        } else {
            layoutTitle.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutTitle.setVisibility(View.GONE);
                }
            });
            gradient.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gradient.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Same fade-out as the hiding branch of changeVisible; loadImageComic schedules it once after
     * the chapter loads.
     */
    void hideTitle() {
        layoutTitle.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layoutTitle.setVisibility(View.GONE);
            }
        });
        gradient.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gradient.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setNumberPicture() {
        try {
            // Example: pager index 0 of 12 images reads "Page 1/12".
            tvNumberPage.setText("Page " + (viewPagerPicture.getCurrentItem() + 1) + "/" + arrImage.size());
        } catch (Exception e) {
        }
    }

    private void setNumberPictureRightToLeft() {
        try {
            // Counts from the highest index down. Example: with 12 images, index 11 reads "Page
            // 1/12" and index 0 reads "Page 12/12".
            tvNumberPage.setText("Page " + (arrImage.size() - viewPagerPicture.getCurrentItem()) + "/" + arrImage.size());
        } catch (Exception e) {
        }
    }
}
