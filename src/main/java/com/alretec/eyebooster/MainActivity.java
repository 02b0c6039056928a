/*
 * The home screen. It sets up a navigation drawer, three tabs bound to a ViewPager, a floating
 * button that opens a game, banner and interstitial ads, and a billing connection. Once billing
 * connects it queries subscriptions, and handlePurchases stores the outcome as the "p_status"
 * preference under "pedometer". showNoAdsDialog reads that preference to decide whether to offer
 * the buy button. Back presses close the drawer first, then pop fragments, then show the exit
 * dialog, sometimes after an interstitial. Drawer items start exercises through Navigator by key
 * string, or launch share, mail and store intents.
 */
package com.alretec.eyebooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import ads.AdManager;
import ads.GoogleAdsHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.QueryPurchasesParams;

import androidx.viewpager.widget.PagerAdapter;

import app.puzzle.ExerciseCatalog;
import app.puzzle.Navigator;
import app.puzzle.PrefsUtil;
import app.puzzle.TabPagerAdapter;

import java.util.List;

public class MainActivity extends AppCompatActivity
                        implements NavigationView.OnNavigationItemSelectedListener, TabLayout.OnTabSelectedListener {

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Becomes true when the startup interstitial showed or after the first exit dialog. Once true,
     * back goes straight to the exit dialog with no secondary interstitial.
     */
    private boolean exitPrompted = false;
    private boolean loaded = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int currentTab;

    private boolean ready = false;
    private boolean active = true;

    /**
     * Asks for "subs" products only. The result arrives later on the library's callback and goes
     * to handlePurchases. This runs only after setup reports OK.
     */
    private void querySubscriptions(BillingClient billingClient) {

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                (billingResult, list) -> {
                    handlePurchases(billingClient, billingResult, list);
                }
        );
    };


    /**
     * Listener the BillingClient builder needs. It ignores purchase updates, so the stored flag
     * changes only through querySubscriptions.
     */
    private static void onPurchasesUpdated(
            BillingResult billingResult,
            @Nullable List<Purchase> purchases) {
    };
    public static void showExitPrompt(final Activity activity){

        showNoAdsDialog(activity);
    }

    /**
     * Static so any activity can reuse it. The buy button is shown only while the stored flag is
     * false. The banner is moved into the dialog's CoverForAds container.
     */
    public static void showNoAdsDialog(Activity activity) {
        //On Back press prompt exit
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final View view = activity.getLayoutInflater().inflate(R.layout.select_dialog, null);
        boolean purchased = PrefsUtil.getBoolean(activity, "pedometer", "p_status");
        if(!purchased){
            view.findViewById(R.id.btn_buy_no_ads).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_buy_no_ads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NoAdsSubscriptionPurchaseActivity.class);
                    // NEW_TASK lets the purchase screen start from whatever activity was passed
                    // in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }

        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.select_missing);
        GoogleAdsHelper.reattachBanner(view.findViewById(R.id.CoverForAds));

        builder.setView(view);

        // Not cancelable, so back or an outside touch cannot dismiss it; the user must pick yes or
        // no.
        builder.setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes finishes the activity that opened the dialog, which is how the app
                        // exits from here.
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ((LinearLayout) view.findViewById(R.id.CoverForAds)).removeAllViews();
                        // The ad container is emptied before cancelling, so the banner view no
                        // longer belongs to this dialog's layout.
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds a client with pending purchases enabled and connects. A disconnect does nothing, so
     * no query runs again until onCreate calls this anew.
     */
    private void setupBilling() {
        final BillingClient billingClient = BillingClient.newBuilder(MainActivity.this)
                .setListener(MainActivity::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. Query for subscriptions.
                    querySubscriptions(billingClient);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    /**
     * Logs the code and message joined by a comma. For example, an OK result with an empty message
     * logs "0,".
     */
    private void logBillingResult(BillingResult billingResult){
        Log.i("MainActivity", billingResult.getResponseCode()+","+billingResult.getDebugMessage());
    }
    /**
     * A non-OK result leaves the flag untouched. With OK, any purchase with a non-empty getProducts() sets
     * it, and an empty list stores false. Purchased but unacknowledged entries are acknowledged
     * and the outcome is only logged.
     */
    private void handlePurchases(BillingClient billingClient,
                                 BillingResult billingResult,
                                 List list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            boolean isNoAdsPurchased = false;
            // The library hands back Purchase objects, so the unchecked cast holds.
            for (Purchase purchase : (List<Purchase>) list) {
                if (purchase.getProducts().size()>0) {
                    Log.i(TAG,"purchased status ok:");
                    isNoAdsPurchased = true;
                }
                // Pending purchases are skipped here and can only be acknowledged on a later
                // query, after they reach PURCHASED.
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchaseResult -> {
                            logBillingResult(ackPurchaseResult);
                        });
                    }
                }
            }
            // Acknowledgements finish asynchronously, so the flag is written before their results
            // arrive and does not depend on them.
            PrefsUtil.putBoolean(this, "pedometer", "p_status", isNoAdsPurchased);
        }
    }



    /**
     * Four drawer ids map to exercise keys: figures to "sun", food to "vitamin", nutrient to
     * "medicine" and summary to "love". The "disclaim" item maps the same way. These strings are
     * the ones EyeExcercise.onCreate compares against.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
          int id = menuItem.getItemId();

         if (id == R.id.figures) {
             Navigator.startExercise(this, "sun");
         } else if (id == R.id.food) {
             Navigator.startExercise(this, "vitamin");
         } else if (id == R.id.nutrient) {
             Navigator.startExercise(this, "medicine");
         } else if (id == R.id.summary) {
             Navigator.startExercise(this, "love");
         }
        else if (id == R.id.nav_share) {
             Intent sharingIntent = new Intent();
             // The app link is appended directly after the localized text, with no separator added
             // here.
             String shareBody = getString(R.string.eye_excercises) + "https://play.google.com/store/apps/details?id=com.alretec.eyebooster";
             sharingIntent.setAction(Intent.ACTION_SEND);
             sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
             sharingIntent.setType("text/plain");
             startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
         } else if (id == R.id.nav_send) {
             // A mailto URI limits the chooser to mail apps. The subject is built as "feedback:app
             // name".
             Intent intent = new Intent(Intent.ACTION_SENDTO,
                     Uri.fromParts(
                             "mailto","feedback@mail.example", null));
             intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback) + ":" + getString(R.string.app_name));
             startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)));
         }else if (id == R.id.nav_rate) {
             // If no app handles the market scheme, startActivity throws. The catch only prints
             // it, so the tap does nothing.
             try {
                 Intent intent = new Intent(Intent.ACTION_VIEW);
                 intent.setData(Uri.parse("market://details?id=com.alretec.eyebooster"));
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 startActivity(intent);
             } catch (Exception ge) {
                 ge.printStackTrace();
             }
         }else if (id == R.id.nav_disclaim) {
             Navigator.startExercise(this, "disclaim");
         }
         ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
         // Every branch, including unknown ids, closes the drawer and reports the item as handled.
         return true;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Records the index and moves the pager. Tapping the second tab, for example, shows page
        // 1.
        this.currentTab = tab.getPosition();
        viewPager.setCurrentItem(tab.getPosition());
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting repeats the move, which brings the pager back if it was swiped away.
        this.currentTab = tab.getPosition();
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Order: an open drawer is closed first, then the fragment back stack is popped, and only then
     * does exit handling run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else

        //If fragment exist pop from stack
        if (getFragmentManager().getBackStackEntryCount() > 0) {

            // Uses the framework FragmentManager, the same one given to TabPagerAdapter, so
            // fragments pushed by the tabs pop here.
            getFragmentManager().popBackStackImmediate();
        }else {

            // While exitPrompted is false, each back tries the secondary interstitial. If the ad
            // shows, the flag stays false and the next back tries again. If it does not show, the
            // dialog appears and the flag becomes true.
            if(!exitPrompted) {
                if (!GoogleAdsHelper.showSecondaryInterstitial(this)) {
                    showExitPrompt(this);
                    exitPrompted = true;
                }
            }else {
                showExitPrompt(this);
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdManager.loadStrings(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupBilling();
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle receives drawer open and close events, and syncState aligns the toolbar icon
        // with the current drawer state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint keeps each drawer icon's own colors.
        navigationView.setItemIconTintList(null);

         tabLayout = findViewById(R.id.tab_layout);
         tabLayout.addTab(tabLayout.newTab().setText(R.string.memorize));
         tabLayout.addTab(tabLayout.newTab().setText(R.string.vision));
         tabLayout.addTab(tabLayout.newTab().setText(R.string.health));
         tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

         viewPager = findViewById(R.id.pager);
         pagerAdapter = new TabPagerAdapter
                 (getFragmentManager(), tabLayout.getTabCount(), this);
         viewPager.setAdapter(pagerAdapter);
         // With three pages, a limit of 3 keeps every page alive, so swiping never recreates a
         // tab's fragment.
         viewPager.setOffscreenPageLimit(3);

         tabLayout.setOnTabSelectedListener(this);


        // If the layout has no fab, findViewById returns null. The NPE is caught and the screen
        // still works.
        try {

            FloatingActionButton fab = findViewById(R.id.fab);
            fab.setClickable(true);
            fab.bringToFront();
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Navigator.openGame(MainActivity.this, ExerciseCatalog.ExerciseType.FAB);
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }

        GoogleAdsHelper.preloadBanner(this);

        // If the startup interstitial showed, the first back skips the secondary ad. Otherwise a
        // secondary interstitial is loaded for that first back.
        exitPrompted = GoogleAdsHelper.showMainInterstitial(this);
        if(!exitPrompted) {
            GoogleAdsHelper.loadSecondaryInterstitial(this);
        }
    }

}
