/*
 * Drives HistoryActivity, ItemActivity and CardListAdapter over saved cards written straight into
 * Storage's file. The launcher's Saved Cards button then opens the history screen. Each card has
 * ten keys, each holding key-uid except uid and name, so every shown field can be matched to its
 * key. cards() holds three cards, and the first and third share uid 1111. Rate dialogs appear one
 * second after a share, so tests move the paused main looper clock forward with idleFor.
 */
package prank.app.aadharcardscanner;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prank.app.aadharcardscanner.Utilities.SharedPreference;
import prank.app.aadharcardscanner.activity.HistoryActivity;
import prank.app.aadharcardscanner.activity.ItemActivity;
import prank.app.aadharcardscanner.activity.SplashActivity;
import prank.app.aadharcardscanner.adapter.CardListAdapter;
import prank.app.aadharcardscanner.utils.Storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-cards screen, its rows, the card detail, delete, share and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {
    /**
     * Matched by index: KEYS.get(i) is the text expected in view FIELDS[i].
     */
    private static final List<String> KEYS = Arrays.asList("uid", "name", "gender", "yob", "co", "vtc", "po", "dist", "state", "pc");
    private static final int[] FIELDS = {R.id.tv_sd_uid, R.id.tv_sd_name, R.id.tv_sd_gender, R.id.tv_sd_yob, R.id.tv_sd_co,
            R.id.tv_sd_vtc, R.id.tv_sd_po, R.id.tv_sd_dist, R.id.tv_sd_state, R.id.tv_sd_pc};

    private static String card(String uid, String name) throws Exception {
        JSONObject card = new JSONObject();
        for (String key : KEYS) {
            // card("2222", "Ravi") gives, for example, "gender":"gender-2222", while uid and name
            // are overwritten below to "2222" and "Ravi".
            card.put(key, key + "-" + uid);
        }
        return card.put("uid", uid).put("name", name).toString();
    }

    private static String cards() throws Exception {
        // The repeated Asha card lets the delete test show that every card with a uid is removed.
        return "[" + card("1111", "Asha") + "," + card("2222", "Ravi") + "," + card("1111", "Asha") + "]";
    }

    private static Storage storage() {
        return new Storage(RuntimeEnvironment.getApplication());
    }

    /** Writes the storage file (null: none), then opens the saved cards from the launcher. */
    private static HistoryActivity history(String saved) {
        // Null writes nothing, so the screen sees whatever the file already holds.
        if (saved != null) {
            storage().writeToFile(saved);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_SavedCards).performClick();
        return Screen.follow(splash, HistoryActivity.class);
    }

    private static ListView list(HistoryActivity history) {
        return history.findViewById(R.id.lv_saved_card_list);
    }

    private static View row(HistoryActivity history, int position) {
        // Builds a fresh row from the adapter, which works without the list being laid out.
        return list(history).getAdapter().getView(position, null, list(history));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        // Moves the main looper clock forward and runs messages posted with delays up to that
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertFields(View view, JSONObject card) throws Exception {
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(card.getString(KEYS.get(i)), text(view, FIELDS[i]));
        }
    }

    @Test
    public void savedCardsShowNameAndYearWithAdAndBackArrow() throws Exception {
        HistoryActivity history = history(cards());
        // All three cards are listed, including the repeated one.
        assertEquals(3, list(history).getAdapter().getCount());
        assertEquals("Ravi", text(row(history, 1), R.id.tv_sd_name));
        assertEquals("yob-2222", text(row(history, 1), R.id.tv_sd_yob));
        assertEquals(1, ((ViewGroup) history.findViewById(R.id.llAdView)).getChildCount());
        history.findViewById(R.id.iv_back).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void noFileOrEmptyArrayHidesTheListAndACardLackingAKeyShowsBlank() throws Exception {
        assertEquals(View.GONE, list(history(null)).getVisibility());
        assertEquals(View.GONE, list(history("[]")).getVisibility());

        JSONObject noPc = new JSONObject(card("3333", "Mina"));
        noPc.remove("pc");
        // Without pc, the row's name shows blank even though the card has one, and delete opens no
        // dialog.
        HistoryActivity history = history("[" + noPc + "]");
        View row = row(history, 0);
        assertEquals("", text(row, R.id.tv_sd_name));
        row.findViewById(R.id.tv_delete_card).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingARowShowsAllTenFieldsOfThatCard() throws Exception {
        HistoryActivity history = history(cards());
        // Position 1 opens ItemActivity with all ten of Ravi's fields.
        list(history).performItemClick(row(history, 1), 1, 1);
        ItemActivity item = Screen.follow(history, ItemActivity.class);
        assertFields(item.getWindow().getDecorView(), new JSONObject(card("2222", "Ravi")));
    }

    @Test
    public void deleteAsksThenRemovesEveryCardWithThatUidAndHidesTheEmptyList() throws Exception {
        HistoryActivity history = history(cards());
        row(history, 0).findViewById(R.id.tv_delete_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No only closes the dialog; the file still has all three cards.
        dialog.findViewById(R.id.delete_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, new JSONArray(storage().readFromFile()).length());

        row(history, 0).findViewById(R.id.tv_delete_card).performClick();
        // Yes removes both 1111 cards from the file and leaves only 2222.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        JSONArray left = new JSONArray(storage().readFromFile());
        assertEquals(1, left.length());
        assertEquals("2222", left.getJSONObject(0).getString("uid"));
        assertEquals(2, list(history).getAdapter().getCount());
        assertEquals(View.VISIBLE, list(history).getVisibility());

        row(history, 0).findViewById(R.id.tv_delete_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        // The empty array is written as the exact text "[]", and an empty list is hidden.
        assertEquals("[]", storage().readFromFile());
        assertEquals(View.GONE, list(history).getVisibility());
    }

    /** Shares the first row and returns the rate dialog that follows 1 s later, or null. */
    private static Dialog share(HistoryActivity history) {
        // Clears earlier dialogs, so a null result means this share showed none.
        ShadowDialog.reset();
        row(history, 0).findViewById(R.id.tv_share_card).performClick();
        // Consumes the chooser, so the next started activity is whatever the rating opens.
        shadowOf(history).getNextStartedActivity();
        idleFor(1000);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean rated() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("SetRateUs", false);
    }

    @Test
    public void shareStartsAChooserThenOffersTheRateDialogUntilRated() throws Exception {
        HistoryActivity history = history(cards());
        row(history, 0).findViewById(R.id.tv_share_card).performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text starts with the first card's name followed by a space.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Asha "));
        // Nothing shows until the looper reaches the one-second delay.
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        HistoryActivity left = history(cards());
        ShadowDialog.reset();
        row(left, 0).findViewById(R.id.tv_share_card).performClick();
        // Leaving before the delay means no dialog appears once it passes.
        left.onBackPressed();
        idleFor(1000);
        assertNull(ShadowDialog.getLatestDialog());

        // With SetRateUs true, a share brings up no dialog at all.
        SharedPreference.setPreferenceBoolean(history, "SetRateUs", true);
        assertNull(share(history(cards())));
    }

    @Test
    public void rateDialogLabelsStarsAndNeedsARating() throws Exception {
        HistoryActivity history = history(cards());
        Dialog dialog = share(history);
        RatingBar stars = dialog.findViewById(R.id.ratingBar);
        TextView label = dialog.findViewById(R.id.txtRate);
        String[] labels = {"Hate it.", "Dislike it.", "It's Ok", "Liked it.", "Loved it."};
        // Expected per star count: 1 and 2 darkred, 3 blue, 4 and 5 green_notification.
        int[] colours = {R.color.darkred, R.color.darkred, R.color.blue, R.color.green_notification, R.color.green_notification};
        for (int i = 0; i < 5; i++) {
            stars.setRating(i + 1);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(history.getResources().getColor(colours[i]), label.getCurrentTextColor());
        }
        // Zero stars hides the label, and confirm only toasts and leaves both the dialog and the
        // screen open.
        stars.setRating(0);
        assertEquals(View.INVISIBLE, label.getVisibility());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("Please select rating", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(history.isFinishing());
    }

    @Test
    public void rateDialogBranchesSetTheFlagFinishAndOpenTheStoreAboveThree() throws Exception {
        HistoryActivity later = history(cards());
        // Ask me later finishes the screen without setting SetRateUs.
        share(later).findViewById(R.id.askmelater).performClick();
        assertTrue(later.isFinishing());
        assertFalse(rated());

        HistoryActivity low = history(cards());
        Dialog dialog = share(low);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("Thanks for Review Us.", ShadowToast.getTextOfLatestToast());
        assertTrue(low.isFinishing());
        assertTrue(rated());
        assertNull(shadowOf(low).getNextStartedActivity());

        // Clears the flag so that the next share shows the dialog again.
        SharedPreference.setPreferenceBoolean(low, "SetRateUs", false);
        HistoryActivity high = history(cards());
        dialog = share(high);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(high.isFinishing());
        assertEquals(Uri.parse("market://details?id=prank.app.aadharcardscanner"),
                shadowOf(high).getNextStartedActivity().getData());

        // With checkActivities on, the store intent cannot start, so gotoStore toasts instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        high.gotoStore();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullCardRowsShowAllFieldsAndDeleteDirectly() throws Exception {
        HistoryActivity history = history(cards());
        // A shallow copy of the screen's static cardDataList, so this adapter's removals do not
        // change the list that the screen holds.
        ArrayList<JSONObject> values = new ArrayList<>(HistoryActivity.cardDataList);
        CardListAdapter adapter = new CardListAdapter(history, values);
        View row = adapter.getView(1, null, list(history));
        assertFields(row, new JSONObject(card("2222", "Ravi")));
        // Here delete acts without asking: the adapter drops to two rows, and the file keeps only
        // the two Asha cards.
        row.findViewById(R.id.tv_delete_card).performClick();
        assertEquals(2, adapter.getCount());
        assertEquals(2, new JSONArray(storage().readFromFile()).length());
        assertFalse(storage().readFromFile().contains("2222"));
    }
}
