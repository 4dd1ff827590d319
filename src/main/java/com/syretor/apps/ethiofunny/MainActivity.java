/*
 * Shows a swipeable feed of images and lets the user like, share and save the image on screen.
 * Feed data comes from a cached file in private storage or from the server, chosen by the value
 * stored in menu.txt. Every network call goes through JSONTask, which runs a GET off the main
 * thread and hands the reply text to a callbackgodislove on the main thread. The parsed feed fills
 * the lists that the share, save and like handlers index by currentPosition. onCreate must run
 * setviews before setup and setad, because those two use the views and the banner that setviews
 * finds.
 */
package com.syretor.apps.ethiofunny;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.onesignal.shortcutbadger.ShortcutBadger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    adapter pagerAdapter;
    ViewPager viewPager;
    RelativeLayout relall;

    TextView menutext, liketext;
    ImageView sharebtn, savebtn, refreshbtn, likebutton;
    Button subscribe,login;
    ProgressBar progress;
    /**
     * Supplies the user id used in every like and subscription request, through getinfo(0).
     */
    profileinfo profileinfo = new profileinfo();
    /**
     * Whether the current image is liked by this user. Set from the server reply in applyLikeState
     * and flipped by like once its request returns, so like knows whether to send a remove or an
     * add request.
     */
    Boolean liked = false;
    /**
     * Index of the page on screen. Updated only when the page changes while online, and used by
     * share, save and like to pick entries from imgs, ids and paths.
     */
    int currentPosition = 0;
    /**
     * Server path of each image, in page order, filled by localjson and sent as the path parameter
     * of the like requests.
     */
    List<String> paths = new ArrayList<>();
    /**
     * Reflects the interstitial's load state. loadInterstitial sets it to true before the request,
     * and the ad listener then sets it to the real result.
     */
    Boolean loaded = false;
    /**
     * True only after localjson has parsed a usable feed. Share and save do nothing while it is
     * false, so they never index empty lists.
     */
    Boolean loadedall = false;
    private checker checkerall;
    /**
     * Counts page changes since the last interstitial was shown. It is reset to 0 when an ad is
     * shown and after a fresh feed is fetched.
     */
    int adcounter = 0;
    AdView adview;
    InterstitialAd adin;
    /**
     * Range of adcounter within which showInterstitial only counts pages. The counter starts at 0
     * and climbs to 16 over 16 page changes, so the 17th change while an ad is loaded falls
     * outside the range and shows the ad.
     */
    int[] adcountmax = {15, -15};
    /**
     * Image paths in page order, relative to the content host, used to build the share and save
     * URLs.
     */
    List<String> imgs;
    /**
     * For each page, the part of its path before the first '-'. It is used to build the saved file
     * name.
     */
    List<String> ids;
    int seswipgodislove = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

         //initilezing one Signal

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new godislovehandler())
                .init();
        // OneSignal is started before super.onCreate. The handler it registers is called when the
        // user opens a notification.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkerall = new checker();
        //onesignal cancelation
        NotificationManager  nfgodislove = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification with id 0 and resets the launcher badge, so opening the feed
        // counts as having seen the notification.
        nfgodislove.cancel(0);
        ShortcutBadger.applyCount(MainActivity.this, 0);
        //checking for network
        if (checkerall.isOnline(this)) {
            //code for setuping all the xml stuff
            setviews();
            //setting main data
            setup();
            //load and display the ad
            setad();
        } else {
            // Offline at start: shownet replaces this screen with the no-network screen, so no
            // views are set up.
            shownet();
        }


    }

    /**
     * Needs adview, which setviews assigns, so it is called only after setviews.
     */
    private void setad() {
        adin = newInterstitialAd();
        loadInterstitial();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);
    }

    /**
     * readtxt returns "" rather than null when data.txt is missing. In that case the length check
     * fails and the code falls through to loader.
     */
    private void setup() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String alldata = readtxt("data.txt");

        if (extras != null && alldata != null) {
            // The cached feed is shown directly only when the launching intent carries a "data"
            // extra and the cache holds more than 10 characters. Every other case is handled by
            // loader, which chooses the source from menu.txt.
            if (extras.containsKey("data") && alldata.length() > 10) {
                if (checkerall.isOnline(this)) {
                    //setting data to the local
                    progress.setVisibility(View.VISIBLE);
                    localjson(alldata);
                } else {
                    shownet();
                }

            } else {
                progress.setVisibility(View.VISIBLE);
                loader();

            }
        } else {
            progress.setVisibility(View.VISIBLE);
            loader();

        }
    }

    //method that initilizes all ads
    private InterstitialAd newInterstitialAd() {
        // Builds an interstitial with a listener that keeps the loaded flag in line with the ad's
        // state.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fakeadin));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loaded = false;
            }

            @Override
            public void onAdClosed() {

                // A shown interstitial is replaced by a new instance, which is loaded at once so
                // the next page threshold has an ad ready.
                adin = newInterstitialAd();

                loadInterstitial();

            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        if (adin != null && adin.isLoaded()) {
            // Example: with adcounter at 15 the check passes and the counter becomes 16. At the
            // next page change 16 > 15, so the ad is shown and the counter drops back to 0.
            if (adcounter <= adcountmax[0] && adcounter >= adcountmax[1]) {
                adcounter++;
            } else {
                adin.show();
                adcounter = 0;
            }

        } else {
            // No ad is ready, so a new load starts and the counter stays as it is.
            loadInterstitial();
        }


    }

    private void loadInterstitial() {
        loaded = true;
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adin.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //onesignal cancelation
        NotificationManager nfgodislove = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification and the badge again each time the screen comes back to the
        // foreground, not only at creation.
        nfgodislove.cancel(0);
        ShortcutBadger.applyCount(MainActivity.this, 0);

    }

    /**
     * Parses the feed text, fills the per-page lists, attaches the pager adapter and hooks page
     * changes to the like state and the ads. An unusable feed shows the no-data layout instead.
     */
    private void localjson(String data) {


        List<String> name = new ArrayList<String>();
        imgs = new ArrayList<String>();
        List<String> height = new ArrayList<String>();
        List<String> width = new ArrayList<String>();
        List<String> prof = new ArrayList<String>();
        ids = new ArrayList<>();

        // Records are separated by "--++", and the text before the first separator is skipped.
        // Each record is split on ",,," and fields 1 to 6 are read, so a record with fewer than 7
        // fields throws. Example record "x,,,Cat,,,42-a.jpg,,,img/a.jpg,,,640,,,480,,,p" gives
        // name "Cat", path "42-a.jpg", id "42", image "img/a.jpg", width 640, height 480 and prof
        // "p".
        if (data.length() > 10 && data.contains("--++")) {
            int i;
            String[] fdata = data.split("--++");
            for (i = 1; i < fdata.length; i++) {
                String[] imgd = fdata[i].split(",,,");
                name.add(imgd[1]);
                imgs.add(imgd[3]);
                width.add(imgd[4]);
                height.add(imgd[5]);
                prof.add(imgd[6]);
                String[] filed = imgd[2].split("-");
                paths.add(imgd[2]);
                ids.add(filed[0]);
            }

            // The adapter takes the parallel lists, so entry i of each list describes page i.
            pagerAdapter = new adapter(getSupportFragmentManager(), name, imgs, width, height, prof, ids);
            viewPager.setPageTransformer(true, new animgodislove());
            viewPager.setAdapter(pagerAdapter);

            // The first page is on screen without a page-change event, so its like state is loaded
            // here.
            loadLikeState(0);
            progress.setVisibility(View.GONE);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.nodata);
            relativeLayout.setVisibility(View.GONE);
            loadedall = true;
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {
                    // Page changes made offline leave currentPosition unchanged and move to the
                    // no-network screen.
                    if (checkerall.isOnline(MainActivity.this)) {
                        currentPosition = position;
                        loadLikeState(position);
                        showInterstitial();
                    } else {
                        shownet();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //in case there is no usable data
        } else {

            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.nodata);
            relativeLayout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            loadedall = false;

        }

        // Brings the overlay layout above the pager in both branches, after the pager or the
        // no-data layout has been made visible.
        RelativeLayout rell = (RelativeLayout) findViewById(R.id.rell);
        rell.bringToFront();


    }


    /**
     * Finds every widget and wires the click handlers. viewPager, progress and menutext are
     * assigned here and used later by setup, localjson and loader.
     */
    private void setviews() {

        relall = (RelativeLayout) findViewById(R.id.relall);
        RelativeLayout toolbarlayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
        // The toolbar layout and then relall are raised above the pager, so relall ends up on top.
        toolbarlayout.bringToFront();
        relall.bringToFront();
        liketext = (TextView) findViewById(R.id.liketext);
        sharebtn = (ImageView) findViewById(R.id.share);
        progress = (ProgressBar) findViewById(R.id.please);
        login=(Button)findViewById(R.id.login);
        subscribe = (Button) findViewById(R.id.subscribegodislove);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to the subsctiption selection explorer view activity
                Intent intent = new Intent(MainActivity.this, explore.class);
                startActivity(intent);
            }
        });
        refreshbtn = (ImageView) findViewById(R.id.refreshgodislove);
        refreshbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go back to the flash screen to reload all the data

                Intent intent = new Intent(MainActivity.this, flash.class);
                startActivity(intent);
                finish();

            }
        });
        adview = (AdView) findViewById(R.id.bannergodislove);

        // When no user is logged in, a login button takes the place of the refresh button.
        if (!loginchecker()) {
            login.setVisibility(View.VISIBLE);
            refreshbtn.setVisibility(View.GONE);
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a login has happened since the screen was built, the click just swaps the
                // buttons back instead of opening the login screen.
                if(!loginchecker()) {
                    Intent intent=new Intent(MainActivity.this,logindivider.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    login.setVisibility(View.GONE);
                    refreshbtn.setVisibility(View.VISIBLE);
                }
            }
        });

        sharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //download the current image to a file and share it
                if (checkerall.isOnline(MainActivity.this)) {
                    // The image path is read on the main thread as the execute argument, before
                    // the background work starts.
                    if (loadedall) {
                        //the download runs in the background, the chooser opens on the main thread
                        new AsyncTask<String, Void, Intent>() {
                            @Override
                            protected Intent doInBackground(String... params) {
                                try {
                                    // Any failure in download, decode or write is caught below and
                                    // returns null, so the chooser simply does not open.
                                    URL url = new URL("http://content.example/" + params[0]);
                                    Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    File sdCardDirectory = Environment.getExternalStorageDirectory();
                                    // Every share writes to the same file name in the camera
                                    // folder, so each share overwrites the image saved by the one
                                    // before.
                                    File image = new File(sdCardDirectory.getAbsolutePath() + "/DCIM/Camera/imagegodislove.jpg");
                                    image.createNewFile();
                                    FileOutputStream out = new FileOutputStream(image);
                                    // Re-encodes the decoded bitmap as JPEG at the highest quality
                                    // before sharing.
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    out.close();
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    Uri imageUri = Uri.fromFile(new File(sdCardDirectory.getAbsolutePath() + "/DCIM/Camera/imagegodislove.jpg"));
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    return Intent.createChooser(shareIntent, "Share via");

                                } catch (Exception e) {
                                    //if cant share then give log cat
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Intent chooser) {
                                // Runs on the main thread and starts the chooser only when the
                                // background step returned one.
                                if (chooser != null) {
                                    MainActivity.this.startActivity(chooser);
                                }
                            }
                        }.execute(imgs.get(currentPosition));


                    }
                } else {
                    shownet();
                }

            }
        });

        savebtn = (ImageView) findViewById(R.id.saveimg);
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // download image using download manager
                if (checkerall.isOnline(MainActivity.this)) {
                    if (loadedall) {
                        Toast.makeText(MainActivity.this, "download started godislove", Toast.LENGTH_LONG).show();

                        DownloadTask downloadTask = new DownloadTask();
                        // The argument is "<url><<</<name>.jpg", which DownloadTask splits on
                        // "<<<". The name joins the id and the page index, so id "42" on page 3
                        // gives "423.jpg".
                        String weburl = "http://content.example/" + imgs.get(currentPosition);
                        String filename = ids.get(currentPosition) + currentPosition;
                        downloadTask.execute(weburl + "<<<" + "/" + filename + ".jpg");

                    }
                } else {
                    shownet();
                }

            }
        });
        // Assigned after the listeners above, but before setup runs localjson, which needs it.
        viewPager = (ViewPager) findViewById(R.id.viewager);
        menutext = (TextView) findViewById(R.id.textView2);
        menutext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, popup.class));

            }
        });
        ImageView pointdown = (ImageView) findViewById(R.id.pointdown);
        pointdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, popup.class));

            }
        });

        likebutton = (ImageView) findViewById(R.id.like);
        liketext.setTextColor(Color.WHITE);
        likebutton.setColorFilter(Color.WHITE);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar3);
        // setActionBar exists only from API 21, so on older devices the toolbar is just raised and
        // not installed as the action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setActionBar(myToolbar);
        }
        myToolbar.bringToFront();


    }

    /**
     * True when the named private file holds at least 3 characters. A missing file reads as "" and
     * gives false.
     */
    private boolean datachecker(String filename) {
        String s = readtxt(filename);
        if (s.length() < 3) {
            return false;
        } else
            return true;
    }

    /**
     * Logged in means main.txt holds at least 3 characters and is not the text "logedout". A
     * missing file reads as "" and counts as logged out.
     */
    public Boolean loginchecker() {
        if (readtxt("main.txt").length() < 3) {
            return false;
        }
        else if(readtxt("main.txt").equals("logedout"))
        {
            return false;
        }
        else
            return true;

    }

    /**
     * v is the anchor for the login Snackbar. The like count on screen changes only after the
     * server request returns, and the reply text itself is not checked.
     */
    public void like(View v) {
        if (checkerall.isOnline(MainActivity.this)) {
            if (!loginchecker()) {
                //show the login issue
                Snackbar bargodislove = Snackbar.make(v, "you need to login!", Snackbar.LENGTH_LONG);

                bargodislove.setActionTextColor(Color.GREEN);
                bargodislove.setAction("login", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(MainActivity.this,logindivider.class);
                        startActivity(intent);
                    }
                });
                bargodislove.show();
            } else {
                // An image already liked is unliked. The remove and add requests differ only in
                // their first parameter.
                if (liked) {
                    JSONTask task = new JSONTask();
                    task.call = new callbackgodislove() {
                        @Override
                        public void onreply(String d) {
                            liketext.setTextColor(Color.WHITE);
                            likebutton.setColorFilter(Color.WHITE);
                            // The count text must be a whole number, as set by applyLikeState.
                            // Example: "12" becomes "11".
                            int i = Integer.parseInt((String) liketext.getText());
                            i--;
                            liketext.setText(i + "");
                            liked = false;
                        }
                    };
                    task.execute("http://content.example/php/lib.php?dellike=true&userid=" + profileinfo.getinfo(0) + "&path=" + paths.get(currentPosition));
                } else {
                    JSONTask task = new JSONTask();
                    task.call = new callbackgodislove() {
                        @Override
                        public void onreply(String d) {
                            liketext.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                            likebutton.setColorFilter(getApplicationContext().getResources().getColor(R.color.colorAccent));
                            // Example: "12" becomes "13". The accent colour marks the liked state.
                            int i = Integer.parseInt((String) liketext.getText());
                            i++;
                            liketext.setText(i + "");
                            liked = true;
                        }
                    };

                    task.execute("http://content.example/php/lib.php?setlike=true&userid=" + profileinfo.getinfo(0) + "&path=" + paths.get(currentPosition));
                }

            }
        } else {
            shownet();
        }

    }

    /**
     * Picks the feed source from menu.txt. "" and "1" mean Most visited, from the data.txt cache
     * if it holds more than 10 characters, otherwise fetched and cached. "2" means subscriptions
     * when logged in, "5" means new releases, and "3" hands over to the explore screen. Any other
     * stored value matches no branch, so the progress bar set by setup stays visible.
     */
    private void loader() {
        String datatxt = "";
        String menu = readtxt("menu.txt");
        if (checkerall.isOnline(this)) {
            if (menu.length() == 0) {
                menutext.setText("Most visited");
                datatxt = readtxt("data.txt");
                if (datatxt.length() > 10 && datatxt != null) {
                    //load the data locally
                    localjson(datatxt);

                } else {

                    //get the json data and initilize all the widgets
                    JSONTask task = new JSONTask();
                    task.call = new callbackgodislove() {
                        @Override
                        public void onreply(String d) {

                            // The reply is cached before it is parsed, so the next start can use
                            // localjson without a request.
                            writetxt("data.txt", d);

                            MainActivity.this.localjson(d);
                            adcounter = 0;
                        }
                    };

                    task.execute("http://content.example/php/lib2.php?getdata=true");


                }

            } else {
                //check if all data is ismenu equals to one then load all data

                if (menu.equals("1")) {
                    menutext.setText("Most visited");
                    datatxt = readtxt("data.txt");
                    if (datatxt.length() > 10 && datatxt != null) {
                        //load the data locally
                        localjson(datatxt);
                        // With menu "1" the refresh button is shown only when the feed came from
                        // the cache. It is hidden while a fetch is running.
                        refreshbtn.setVisibility(View.VISIBLE);


                    } else {
                        //get the json data and initilize all the widgets
                        JSONTask task = new JSONTask();
                        task.call = new callbackgodislove() {
                            @Override
                            public void onreply(String d) {

                                writetxt("data.txt", d);

                                MainActivity.this.localjson(d);
                            }
                        };
                        refreshbtn.setVisibility(View.GONE);
                        task.execute("http://content.example/php/lib2.php?getdata=true");
                    }
                } else if (menu.equals("2")) {
                    //chech if loged in or not if loged in then load data else if not loged in then load the porpper data
                    if (loginchecker()) {
                        menutext.setText("Subscription");
                        //load the subscriptions from the server
                        JSONTask task = new JSONTask();
                        task.call = new callbackgodislove() {
                            @Override
                            public void onreply(String d) {

                                // The subscription feed is cached in subs.txt and not in data.txt,
                                // so the Most visited cache stays unchanged.
                                writetxt("subs.txt", d);

                                MainActivity.this.localjson(d);
                            }
                        };
                        refreshbtn.setVisibility(View.GONE);
                        task.execute("http://content.example/php/lib2.php?getsubs=true&userid=" + profileinfo.getinfo(0));


                    } else {
                        //if not loged in load the most visited data instead

                        menutext.setText("Most visited");
                        // Not logged in: the stored choice is reset to "1" and the Most visited
                        // feed is fetched, but not cached.
                        writetxt("menu.txt", "1");
                        JSONTask task = new JSONTask();
                        task.call = new callbackgodislove() {
                            @Override
                            public void onreply(String d) {

                                MainActivity.this.localjson(d);
                            }
                        };
                        task.execute("http://content.example/php/lib2.php?getdata=true");


                    }


                } else if (menu.equals("5")) {
                    //load the newly released data from the server
                    menutext.setText("New Released");
                    JSONTask task = new JSONTask();
                    task.call = new callbackgodislove() {
                        @Override
                        public void onreply(String d) {
                            writetxt("menu.txt", "5");

                            MainActivity.this.localjson(d);
                        }
                    };
                    refreshbtn.setVisibility(View.GONE);
                    task.execute("http://content.example/php/lib2.php?newgodislove=true&userid=" + profileinfo.getinfo(0));


                } else if (menu.equals("3")) {
                    //load the explore activity
                    finish();
                    Intent intent = new Intent(this, explore.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        } else {
            shownet();
        }


    }

    /**
     * Replaces this screen with the no-network screen. Because it finishes this activity, callers
     * must not touch the views after calling it.
     */
    private void shownet() {
        Intent intent = new Intent(this, nowifigodislove.class);
        startActivity(intent);
        finish();
    }


    /**
     * Asks the server whether this user liked the image at the given page. The reply goes to
     * applyLikeState on the main thread.
     */
    private void loadLikeState(int position) {


        JSONTask task = new JSONTask();
        task.call = new callbackgodislove() {
            @Override
            public void onreply(String d) {
                applyLikeState(d);

            }
        };
        task.execute("http://content.example/php/lib.php?liked=true&userid=" + profileinfo.getinfo(0) + "&path=" + paths.get(position));


    }

    /**
     * Expects "<liked>,<count>". For example "true,12" shows 12, and shows the accent colour only
     * if the user is still logged in. A reply with no comma leaves the display unchanged.
     */
    private void applyLikeState(String data) {
        if (data.contains(",")) {
            String[] likedmodel = data.split(",");
            liketext.setText(likedmodel[1]);

            if (likedmodel[0].equals("true")) {
                if (loginchecker()) {
                    liketext.setTextColor(getApplicationContext().getResources().getColor(R.color.colorAccent));
                    likebutton.setColorFilter(getApplicationContext().getResources().getColor(R.color.colorAccent));
                    liked = true;
                } else {
                    liketext.setTextColor(Color.WHITE);
                    likebutton.setColorFilter(Color.WHITE);
                    liked = false;
                }

            } else {
                liketext.setTextColor(Color.WHITE);
                likebutton.setColorFilter(Color.WHITE);
                liked = false;
            }
        }
    }

    /**
     * MODE_PRIVATE replaces the whole file with data. Write errors are only printed to the log.
     */
    public void writetxt(String txtfile, String data) {
        try {
            FileOutputStream temp = openFileOutput(txtfile, Context.MODE_PRIVATE);
            temp.write(data.getBytes());
            temp.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a private file and joins its lines with no separators. It returns "" for a missing
     * file or a read error, never null.
     */
    public String readtxt(String txt) {
        InputStream is;
        String result = "";
        try {
            is = getApplicationContext().openFileInput(txt);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            result = builder.toString();

        } catch (FileNotFoundException | UnsupportedEncodingException fileNotFound) {
        } catch (IOException e) {
        }
        return result;
    }


    /**
     * Receives the reply text of a JSONTask. onPostExecute calls it on the main thread, so it may
     * update views.
     */
    interface callbackgodislove {
        void onreply(String d);

    }

    /**
     * Performs one GET on the URL given as its single parameter and passes the body to call. call
     * must be set before execute.
     */
    public class JSONTask extends AsyncTask<String, String, String> {

        callbackgodislove call;


        @Override
        protected String doInBackground(String... params) {


            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();
                InputStream stream = connection.getInputStream();

                // The body is read line by line and joined without line breaks, which suits the
                // one-line reply formats parsed above.
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                return buffer.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after an exception. The null result makes onPostExecute show the
            // no-network screen instead of calling the callback.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //a failed request (s is null) is shown as a network problem
            if (s != null) {
                call.onreply(s);
            } else {
                shownet();
            }

        }


    }

    /**
     * Hands one file to the system DownloadManager, which performs the download in the background
     * after enqueue and shows a notification when it finishes.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            String[] path = params[0].split("<<<");
            String pathgodislove = path[0];
            DownloadManager dwgodislove = (DownloadManager) MainActivity.this.getSystemService(DOWNLOAD_SERVICE);
            Uri dir = Uri.parse(pathgodislove);
            DownloadManager.Request reqgodislove = new DownloadManager.Request(dir);
            reqgodislove.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            reqgodislove.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path[1]);
            dwgodislove.enqueue(reqgodislove);
            //return the success string to the code
            return "godislovepleasegodhelpme";

        }

        @Override
        protected void onPostExecute(String s) {


        }
    }

    /**
     * Registered with OneSignal in onCreate and called when the user opens a notification. Extra
     * data arrives as additionalData, which may be null.
     */
    private class godislovehandler implements OneSignal.NotificationOpenedHandler {
        //called when a notification is opened
        @Override
        public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
            //additional data takes all the key value pair that is passed by onesignal
            if (additionalData != null) {
                try {
                    additionalData.has("actionSelected");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
