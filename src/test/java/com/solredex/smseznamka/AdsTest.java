package com.solredex.smseznamka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solredex.smseznamka.library.AdvertFunctions;
import com.solredex.smseznamka.storage.Advertisement;

import adsserver.AdsServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** AdsActivity and AdvertFunctions against the ads server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The stand-in's ads; it answers only while nobody else holds this list's lock. */
    private final List<String> ads = new ArrayList<>();
    private AdsServer server;

    @Before
    public void startServer() throws Exception {
        // Category 1 holds ads 1 to 12: region C (Jihočeský kraj) for ads 3, 7 and 11, JIE (the
        // same region) for ad 5, A (Praha) for ad 6 alone, K for the rest. Category 2 holds ad 13.
        String[] regions = { "K", "K", "C", "K", "JIE", "A", "C", "K", "K", "K", "C", "K" };
        for (int id = 1; id <= 12; id++)
            ads.add(id + "\t1\tSEZ\t" + regions[id - 1] + "\t" + (500 + id) + "\t2026-12-" + (10 + id) + " 18:00\tInzerát " + id);
        ads.add("13\t2\tSEZ\tA\t513\t2026-12-13 09:30\tInzerát 13");
        server = new AdsServer(0, ads);
        // The app keeps its URL; the standard proxy setting points it at the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper's messages that are due, and lets the views lay out. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits at most ten seconds for the loader threads, running the main looper between looks when asked. */
    private static void await(boolean run, BooleanSupplier done) throws InterruptedException {
        for (int tries = 0; !done.getAsBoolean(); tries++) {
            assertTrue("timed out", tries < 1000);
            Thread.sleep(10);
            if (run)
                idle();
        }
    }

    private static boolean messagePending() {
        return !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Opens the category as MainActivitySeznameni's button does. */
    private static ActivityController<AdsActivity> open(int button) {
        MainActivitySeznameni section = Robolectric.buildActivity(MainActivitySeznameni.class).setup().get();
        section.findViewById(button).performClick();
        return Robolectric.buildActivity(AdsActivity.class, shadowOf(section).getNextStartedActivity()).setup();
    }

    /** The texts of the ads that the list shows. */
    private static List<String> shown(AdsActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.ads_list)).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            texts.add(((Advertisement) adapter.getItem(i)).getAd_text());
        return texts;
    }

    private static List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids)
            texts.add("Inzerát " + id);
        return texts;
    }

    /** Opens category 1 and waits until its first batch is fetched, before the activity takes it in. */
    private ActivityController<AdsActivity> openUntilFirstBatch() throws InterruptedException {
        ActivityController<AdsActivity> controller;
        synchronized (ads) {
            controller = open(R.id.on_hleda_ji);
            idle();
        }
        await(false, AdsTest::messagePending);
        return controller;
    }

    private static ActivityController<AdsActivity> openLoaded() throws InterruptedException {
        ActivityController<AdsActivity> controller = open(R.id.on_hleda_ji);
        await(true, () -> shown(controller.get()).size() == 12);
        return controller;
    }

    private static void selectRegion(AdsActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.location_filter)).setSelection(position);
        idle();
    }

    private static View row(AdsActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.ads_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static int background(View row) {
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    @Test
    public void categoryListsItsAdsInBatchesLeavingOutFailedEntries() throws Exception {
        AdsActivity activity = openUntilFirstBatch().get();
        Dialog progress = shadowOf(activity).getDialogById(0);
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // Ad 11 is taken off the server before the next batch asks for it.
        synchronized (ads) {
            ads.remove(10);
            idle();
            assertEquals(texts(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), shown(activity));
            // Robolectric's removeDialog only forgets the dialog; a phone's also dismisses it.
            assertNull(shadowOf(activity).getDialogById(0));
        }

        await(true, () -> shown(activity).size() == 11);
        assertEquals(texts(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12), shown(activity));
        View first = row(activity, 0);
        assertEquals("Inzerát 1", ((TextView) first.findViewById(R.id.item_text)).getText().toString());
        assertEquals("2026-12-11 18:00", ((TextView) first.findViewById(R.id.item_time)).getText().toString());
        assertEquals(R.drawable.item_selector_top, background(first));
        assertEquals(R.drawable.item_selector, background(row(activity, 5)));
        assertEquals(R.drawable.item_selector_bottom, background(row(activity, 10)));

        // Once the last id is loaded, nothing more is asked for.
        Thread.sleep(300);
        assertFalse(messagePending());
    }

    @Test
    public void regionShowsItsAdsIncludingLaterBatches() throws Exception {
        AdsActivity activity = openUntilFirstBatch().get();
        synchronized (ads) {
            // The first batch is shown; the second waits for the server while the region is chosen.
            idle();
            selectRegion(activity, 1);
            assertEquals(texts(3, 5, 7), shown(activity));
        }
        await(true, () -> shown(activity).size() == 4);
        assertEquals(texts(3, 5, 7, 11), shown(activity));

        selectRegion(activity, 11);
        assertEquals(texts(6), shown(activity));
        assertEquals(R.drawable.item_selector_bottom_top, background(row(activity, 0)));

        selectRegion(activity, 0);
        assertEquals(12, shown(activity).size());
    }

    @Test
    public void tappingAFilteredAdRepliesToItBySms() throws Exception {
        AdsActivity activity = openLoaded().get();
        selectRegion(activity, 1);
        ListView list = (ListView) activity.findViewById(R.id.ads_list);
        list.performItemClick(row(activity, 1), 1, 1);
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Inzerát 5", ((TextView) dialog.findViewById(R.id.ad_text)).getText().toString());
        assertEquals("2026-12-15 18:00", ((TextView) dialog.findViewById(R.id.ad_time)).getText().toString());
        ((EditText) dialog.findViewById(R.id.get_text)).setText("Ahoj, napiš mi");
        dialog.findViewById(R.id.get_phone).performClick();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9035533", sms.getDestinationAddress());
        assertEquals("IN SEZNAMENI 505 Ahoj, napiš mi", sms.getText());
        assertFalse(dialog.isShowing());
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void offlineWarnsAndOkClosesTheList() throws Exception {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        AdsActivity activity = open(R.id.on_hleda_ji).get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.connection_warning), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheAdsAndTheRegion() throws Exception {
        ActivityController<AdsActivity> controller = openLoaded();
        selectRegion(controller.get(), 1);

        AdsActivity recreated = controller.recreate().get();
        idle();
        assertEquals(texts(3, 5, 7, 11), shown(recreated));
        selectRegion(recreated, 0);
        assertEquals(12, shown(recreated).size());
    }

    @Test
    public void recreationWithNoAdsLoadsThemAgain() throws Exception {
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        ActivityController<AdsActivity> controller = open(R.id.on_hleda_ji);
        shadowOf(connectivity()).setActiveNetworkInfo(network);

        AdsActivity recreated = controller.recreate().get();
        await(true, () -> shown(recreated).size() == 12);
    }

    @Test
    public void recreationBeforeTheFirstBatchListsEachAdOnce() throws Exception {
        // The ids are in, and the old activity's first batch is still on its way.
        ActivityController<AdsActivity> controller = openUntilFirstBatch();
        AdsActivity old = controller.get();
        AdsActivity recreated = controller.recreate().get();
        await(true, () -> shown(old).size() == 12 && shown(recreated).size() >= 12);
        Thread.sleep(300);
        idle();
        assertEquals(texts(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), shown(recreated));
    }

    @Test
    public void getAdReturnsTheAdOrFailure() throws Exception {
        JSONObject ad = new AdvertFunctions().getAd(13);
        assertEquals(1, ad.getInt("success"));
        assertEquals("Inzerát 13", ad.getString("ad_text"));
        assertEquals(0, new AdvertFunctions().getAd(99).getInt("success"));
    }

    @Test
    public void unreachableServerGivesAnEmptyAnswerAndEndsTheLoading() throws Exception {
        System.setProperty("http.proxyPort", "1");
        assertEquals(0, new AdvertFunctions().getAdsByCategory(1).length());

        // The first start fails, and so does the load again after recreation with no ads.
        ActivityController<AdsActivity> controller = open(R.id.on_hleda_ji);
        await(true, () -> shadowOf(controller.get()).getDialogById(0) == null);
        AdsActivity recreated = controller.recreate().get();
        await(true, () -> shadowOf(recreated).getDialogById(0) == null);
    }
}
