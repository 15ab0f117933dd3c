/*
 * Saves, lists and loads beats through the main screen's menus and BeatListActivity, checking both
 * the screen and the rows in the beats table. save() fills the name dialog and confirms it;
 * stored() reads a beat's rows straight from the table. A load runs as the app runs it: the load
 * menu starts BeatListActivity for a result, and the test builds that activity from the request.
 * It then taps a row and hands the result back with receiveResult.
 */
package telronia.co.uk.mybeatcreatorchristmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedBeatsTest {

    private MyBeatCreatorActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MyBeatCreatorActivity.class);
    }

    private void tap(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    private int image(int viewId) {
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /**
     * Idling after the click lets the dialog's handlers and posted work finish before the next
     * check.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(String name) {
        shadowOf(activity).clickMenuItem(R.id.save_menu);
        // The latest dialog is the name prompt, whose view is the EditText for the name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private int soundOf(int channelLabel) {
        tap(channelLabel);
        // Reads a channel's sound from the CurrentSound extra of the chooser request that the
        // label tap starts.
        return shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("CurrentSound", 0);
    }

    private ShadowActivity.IntentForResult openBeatList() {
        shadowOf(activity).clickMenuItem(R.id.load_menu);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private BeatListActivity beatList(ShadowActivity.IntentForResult request) {
        return Robolectric.buildActivity(BeatListActivity.class, request.intent).setup().get();
    }

    /** The stored rows of a beat, in channel order: each row's channel, soundid and 16 steps. */
    private String stored(String name) {
        BBoxDbAdapter db = new BBoxDbAdapter(activity);
        db.open();
        // Rows in _id order come out in save order, one per channel; the name is bound as a
        // parameter.
        Cursor rows = db.getDataRaw("select channel, soundid, beat1, beat2, beat3, beat4, beat5, beat6, beat7, beat8,"
                + " beat9, beat10, beat11, beat12, beat13, beat14, beat15, beat16 from beats where beatname = ?"
                + " order by _id", new String[] {name});
        StringBuilder text = new StringBuilder();
        while (rows.moveToNext()) {
            // Each line is the channel, then clap2 or '-' for any other sound, then the 16 steps
            // as digits. For example, '3 - 0000100000000000' means step 5 is lit.
            text.append(rows.getInt(0)).append(rows.getInt(1) == R.raw.clap2 ? " clap2 " : " - ");
            for (int i = 2; i < 18; i++) {
                text.append(rows.getInt(i));
            }
            text.append('\n');
        }
        rows.close();
        db.close();
        return text.toString();
    }

    @Test
    public void aSavedBeatComesBackAfterNewAndLoad() {
        // Lights channel 1 step 1 and channel 3 step 5, sets channel 2 to clap2, and sets tempo
        // progress to 60.
        tap(R.id.creator_button_1_1);
        tap(R.id.creator_button_3_5);
        tap(R.id.channel_2);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("SelectedSound", R.raw.clap2));
        SeekBar tempo = activity.findViewById(R.id.tempo);
        tempo.setProgress(60);
        save("Jingle");
        // Six rows are stored, even for channels with no lit step.
        assertEquals("1 - 1000000000000000\n2 clap2 0000000000000000\n3 - 0000100000000000\n"
                + "4 - 0000000000000000\n5 - 0000000000000000\n6 - 0000000000000000\n", stored("Jingle"));

        // New clears the screen first, so everything checked below must come from the saved rows.
        shadowOf(activity).clickMenuItem(R.id.new_menu);
        ShadowActivity.IntentForResult request = openBeatList();
        BeatListActivity list = beatList(request);
        // The adapter has the name before layout; idling then lays out the rows so the shown text
        // can be read.
        assertEquals("Jingle", list.getListAdapter().getItem(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getListView().getHeight() > 0);
        assertEquals("Jingle", ((TextView) list.getListView().getChildAt(0).findViewById(R.id.beat_text)).getText().toString());
        shadowOf(list.getListView()).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals(R.drawable.xmas_light_bulbs_green_on, image(R.id.creator_button_1_1));
        assertEquals(R.drawable.xmas_light_bulbs_blue_on, image(R.id.creator_button_3_5));
        assertEquals(R.drawable.xmas_light_bulbs_red_off, image(R.id.creator_button_1_2));
        // Progress 60 comes back with its label, 140 (progress + 80). Channel 1's stored hihat1
        // comes back too, though stored() shows it only as '-'.
        assertEquals(60, tempo.getProgress());
        assertEquals("140", ((TextView) activity.findViewById(R.id.tempo_text_view)).getText().toString());
        assertEquals(R.raw.clap2, soundOf(R.id.channel_2));
        assertEquals(R.raw.hihat1, soundOf(R.id.channel_1));
    }

    @Test
    public void anEmptyNameStoresNothing() {
        tap(R.id.creator_button_1_1);
        save("");
        assertEquals("", stored(""));
        assertEquals(0, beatList(openBeatList()).getListAdapter().getCount());
    }

    @Test
    public void anotherBeatsNameAsksBeforeReplacingAndTheLoadedNameDoesNot() {
        tap(R.id.creator_button_1_1);
        save("Carol");
        // After New, saving as Carol names another beat, so it asks first.
        shadowOf(activity).clickMenuItem(R.id.new_menu);
        tap(R.id.creator_button_2_2);
        String carol = stored("Carol");

        save("Carol");
        AlertDialog replace = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Replace Beat", shadowOf(replace).getTitle().toString());
        // The neutral button leaves the stored Carol rows as they were.
        click(replace, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(carol, stored("Carol"));

        save("Carol");
        // Confirming replaces all six rows. Channel 1's earlier step is gone, so the old rows are
        // not merged with the new ones.
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        String replaced = "1 - 0000000000000000\n2 - 0100000000000000\n3 - 0000000000000000\n"
                + "4 - 0000000000000000\n5 - 0000000000000000\n6 - 0000000000000000\n";
        assertEquals(replaced, stored("Carol"));

        // saved under the loaded name: the dialog is pre-filled with it, and nothing asks again
        tap(R.id.creator_button_6_16);
        shadowOf(activity).clickMenuItem(R.id.save_menu);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Carol", ((EditText) shadowOf(nameDialog).getView()).getText().toString());
        click(nameDialog, AlertDialog.BUTTON_POSITIVE);
        // No dialog opened after confirming, so saving under the current name skipped the replace
        // question.
        assertSame(nameDialog, ShadowDialog.getLatestDialog());
        // Only channel 6's last step differs from the rows just stored.
        assertEquals(replaced.replace("6 - 0000000000000000", "6 - 0000000000000001"), stored("Carol"));
    }

    @Test
    public void theBeatListShowsEachNameOnceAndBackChangesNothing() {
        BeatListActivity empty = beatList(openBeatList());
        assertEquals(0, empty.getListAdapter().getCount());
        // With no beats saved, the list shows its empty view.
        assertEquals("No beats found", ((TextView) empty.getListView().getEmptyView()).getText().toString());
        assertEquals(android.view.View.VISIBLE, empty.getListView().getEmptyView().getVisibility());

        save("Silent Night");
        shadowOf(activity).clickMenuItem(R.id.new_menu);
        // Silent Night is saved empty, then Holly is saved after New. Lighting 4_4 afterwards
        // leaves an unsaved change.
        save("Holly");
        tap(R.id.creator_button_4_4);
        ShadowActivity.IntentForResult request = openBeatList();
        BeatListActivity list = beatList(request);
        ListAdapter names = list.getListAdapter();
        assertEquals(2, names.getCount());
        // Holly comes before the earlier-saved Silent Night, so the list is not in save order.
        assertEquals("Holly", names.getItem(0));
        assertEquals("Silent Night", names.getItem(1));

        // Home leaves the result cancelled with no intent. The unsaved bulb stays lit on the main
        // screen after the cancelled result arrives.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(list).getResultIntent());
        assertNull(shadowOf(list).getResultIntent());
        assertEquals(R.drawable.xmas_light_bulbs_green_on, image(R.id.creator_button_4_4));
    }
}
