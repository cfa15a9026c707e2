package com.solredex.smseznamka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** The start screen, both sections' category buttons and posting an ad. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Activity startLauncherTab(String tag) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Activity main = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
        return start(shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent());
    }

    @Test
    public void launcherShowsDatingAndFlirtTabs() throws Exception {
        assertTrue(startLauncherTab("seznameni") instanceof MainActivitySeznameni);
        assertTrue(startLauncherTab("flirt") instanceof MainActivityFlirt);
    }

    private static void assertCategories(Activity section, int[] buttons, int[] categories) {
        for (int i = 0; i < buttons.length; i++) {
            section.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(section).getNextStartedActivity();
            assertEquals(AdsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(categories[i], opened.getIntExtra("category", 0));
        }
    }

    @Test
    public void datingButtonsOpenTheirCategories() throws Exception {
        assertCategories(startLauncherTab("seznameni"),
                new int[] { R.id.on_hleda_ji, R.id.ona_hleda_jeho, R.id.on_hleda_jeho, R.id.ona_hleda_ji, R.id.pratele },
                new int[] { 1, 2, 4, 3, 10 });
    }

    @Test
    public void flirtButtonsOpenTheirCategories() throws Exception {
        assertCategories(startLauncherTab("flirt"),
                new int[] { R.id.flirt_on_hleda_ji, R.id.flirt_ona_hleda_jeho, R.id.flirt_on_hleda_jeho,
                        R.id.flirt_ona_hleda_ji, R.id.swingers, R.id.perverz },
                new int[] { 5, 6, 8, 7, 9, 11 });
    }

    /** Types the ad, presses Send and answers the question; returns the ad dialog. */
    private static Dialog postAd(Activity section, String text, int answer) {
        section.findViewById(R.id.pridej).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.send_text)).setText(text);
        dialog.findViewById(R.id.send_ad).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void assertPostsAd(String tab, String number) throws Exception {
        Activity section = startLauncherTab(tab);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Dialog dialog = postAd(section, "ahoj", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        assertFalse(postAd(section, "Hledám tebe", AlertDialog.BUTTON_POSITIVE).isShowing());
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(number, sms.getDestinationAddress());
        assertEquals("IN SEZNAMENI Hledám tebe", sms.getText());
    }

    @Test
    public void datingSectionPostsAdBySms() throws Exception {
        assertPostsAd("seznameni", "9001234");
    }

    @Test
    public void flirtSectionPostsAdBySms() throws Exception {
        assertPostsAd("flirt", "9035533");
    }
}
