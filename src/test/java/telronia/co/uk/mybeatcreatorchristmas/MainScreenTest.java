/*
 * Checks the main screen's grid and label counts, the banner's Christmas song, and the two ways to
 * close the screen. It also covers two paths in the sound chooser: previewing a sound and leaving
 * by home. Players are recorded as MediaPlayer objects so tests can ask isPlaying. The listener is
 * set before setup, so players.get(0) is the song player created at launch.
 */
package telronia.co.uk.mybeatcreatorchristmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private ActivityController<MyBeatCreatorActivity> controller;
    private MyBeatCreatorActivity activity;

    @Before
    public void start() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MyBeatCreatorActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Counts the view and all its descendants that are instances of type, subclasses included.
     */
    private int count(View view, Class<?> type) {
        int found = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return found;
    }

    @Test
    public void startsWithLabelsBellsBulbsAndTempo() {
        View grid = activity.findViewById(R.id.scroll_view);
        // The 96 bulbs are 6 channels by 16 steps. Because BeatButton extends Button they also
        // count among the Buttons, leaving 16 others.
        assertEquals(96, count(grid, BeatButton.class));
        assertEquals(16 + 96, count(grid, android.widget.Button.class));
        assertEquals("Channel 1", ((TextView) activity.findViewById(R.id.channel_1)).getText().toString());
        assertEquals("Channel 6", ((TextView) activity.findViewById(R.id.channel_6)).getText().toString());
        // Only the six channel labels are TextViews in that layout.
        assertEquals(6, count(activity.findViewById(R.id.channel_buttons_layout), TextView.class));
        assertEquals("120", ((TextView) activity.findViewById(R.id.tempo_text_view)).getText().toString());
        // isShown is true only if the view and every ancestor are visible and attached.
        assertTrue(activity.findViewById(R.id.creator_play_button).isShown());
        assertTrue(activity.findViewById(R.id.happy_christmas_banner).isShown());
    }

    @Test
    public void bannerPlaysStopsAndPlaysAgainAndLeavingEndsTheSong() {
        View banner = activity.findViewById(R.id.happy_christmas_banner);
        MediaPlayer song = players.get(0);
        assertEquals(R.raw.we_wish_you_merry_xmas, shadowOf(song).getSourceResId());

        // The first tap plays. The second releases the player (state END) rather than just pausing
        // it. The third makes a new player, the last one recorded, since a released player cannot
        // start again.
        banner.performClick();
        assertTrue(song.isPlaying());
        banner.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        banner.performClick();
        MediaPlayer again = players.get(players.size() - 1);
        assertEquals(R.raw.we_wish_you_merry_xmas, shadowOf(again).getSourceResId());
        assertTrue(again.isPlaying());

        // Destroying the activity releases whichever song player is current.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
    }

    @Test
    public void exitMenuAndHomeIconCloseTheScreen() {
        shadowOf(activity).clickMenuItem(R.id.exit_menu);
        assertTrue(activity.isFinishing());

        // A second activity is used because the first is already finishing.
        MyBeatCreatorActivity other = Robolectric.setupActivity(MyBeatCreatorActivity.class);
        // The home menu item is passed straight to onOptionsItemSelected.
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    private SoundChooserActivity openChooser() {
        activity.findViewById(R.id.channel_1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SoundChooserActivity.class, intent).setup().get();
    }

    @Test
    public void longPressThenPlayPreviewsThatSound() {
        SoundChooserActivity chooser = openChooser();
        ListView list = chooser.getListView();
        // Laying out the list first gives getChildAt real rows.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that only the preview's player is counted.
        players.clear();

        // A long press on row 2 opens its context menu, which Robolectric shows as an AlertDialog.
        // Choosing Play starts exactly one player, on hihat3.
        list.getChildAt(2).showContextMenu();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Play", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu.getListView()).performItemClick(0);

        assertEquals(1, players.size());
        assertEquals(R.raw.hihat3, shadowOf(players.get(0)).getSourceResId());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void homeInTheChooserReturnsNoResult() {
        SoundChooserActivity chooser = openChooser();
        chooser.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Home finishes with no result set, so the main screen gets RESULT_CANCELED and no intent
        // to read a sound from.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertNull(shadowOf(chooser).getResultIntent());
    }
}
