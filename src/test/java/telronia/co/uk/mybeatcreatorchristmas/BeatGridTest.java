/*
 * Drives the beat grid of MyBeatCreatorActivity through its views: bulb taps, the tempo bar, and
 * playback that lights one bell per step and sounds each lit bulb. It also covers stopping,
 * leaving the screen, the sound chooser and the New menu. Every MediaPlayer made is recorded
 * through ShadowMediaPlayer's create listener. The list is cleared after setup, so the song player
 * created at launch is dropped and only players started by the test count. Playback runs on the
 * real clock, so tests poll with waitForBell.
 */
package telronia.co.uk.mybeatcreatorchristmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeatGridTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private ActivityController<MyBeatCreatorActivity> controller;
    private MyBeatCreatorActivity activity;
    private SeekBar tempo;
    private View play;

    @Before
    public void start() {
        // Installed before setup so that players made during onCreate also pass through it;
        // start() then clears them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MyBeatCreatorActivity.class).setup();
        activity = controller.get();
        tempo = activity.findViewById(R.id.tempo);
        play = activity.findViewById(R.id.creator_play_button);
        players.clear();
    }

    /**
     * Names the drawable resource a view's background was built from, so states compare as
     * R.drawable ids.
     */
    private int image(int viewId) {
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /**
     * Step 0 is creator_button_timer_1, and the sixteen bell ids are taken as consecutive.
     */
    private int bell(int step) {
        return R.id.creator_button_timer_1 + step;
    }

    private List<Integer> played() {
        List<Integer> sounds = new ArrayList<Integer>();
        for (ShadowMediaPlayer player : players) {
            sounds.add(player.getSourceResId());
        }
        return sounds;
    }

    /** The step (0-15) whose bell is lit, or -1 when none is. */
    private int litBell() {
        for (int step = 0; step < 16; step++) {
            // A lit bell shows christmas_bell_right and a dark one christmas_bell_left.
            if (image(bell(step)) == R.drawable.christmas_bell_right) {
                return step;
            }
        }
        return -1;
    }

    /** Lets the beat timer run until a bell is lit (any one, for -1) and returns its step. */
    private int waitForBell(int step) throws InterruptedException {
        // Keeps waiting while no bell is lit, or while a particular step is wanted and another one
        // is lit. The cap is 500 rounds of 5 ms; on timeout the returned step differs and the
        // caller's assertion fails.
        for (int i = 0; i < 500 && (litBell() < 0 || (step >= 0 && litBell() != step)); i++) {
            Thread.sleep(5);
            // Runs what the beat timer has posted to the main looper, so the views catch up.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return litBell();
    }

    private void assertStopped() {
        assertEquals(R.drawable.play_buttons, image(R.id.creator_play_button));
        assertTrue(tempo.isEnabled());
        for (int step = 0; step < 16; step++) {
            assertEquals(R.drawable.christmas_bell_left, image(bell(step)));
        }
    }

    private int tickPeriod() throws Exception {
        Field tick = MyBeatCreatorActivity.class.getDeclaredField("timerTickPeriod");
        tick.setAccessible(true);
        return tick.getInt(activity);
    }

    private String bpmLabel() {
        return ((TextView) activity.findViewById(R.id.tempo_text_view)).getText().toString();
    }

    @Test
    public void tappingABulbLightsAndDarkensIt() {
        View bulb = activity.findViewById(R.id.creator_button_2_3);
        assertEquals(R.drawable.xmas_light_bulbs_red_off, image(R.id.creator_button_2_3));
        bulb.performClick();
        assertEquals(R.drawable.xmas_light_bulbs_red_on, image(R.id.creator_button_2_3));
        bulb.performClick();
        assertEquals(R.drawable.xmas_light_bulbs_red_off, image(R.id.creator_button_2_3));
    }

    @Test
    public void tempoBarSetsTheLabelAndTheTickOfTheNextPlay() throws Exception {
        // The pairs fit label = progress + 80 and tick = 15000 / bpm ms, a quarter beat per step,
        // with integer division. So 120 gives 125, 150 gives 100, and 130 gives 115 (from 115.38).
        assertEquals(125, tickPeriod());
        tempo.setProgress(70);
        assertEquals("150", bpmLabel());
        assertEquals(100, tickPeriod());
        tempo.setProgress(50);
        assertEquals("130", bpmLabel());
        assertEquals(115, tickPeriod());
    }

    @Test
    public void playRingsTheBellsAndPlaysLitStepsAndStopPutsAllBack() throws Exception {
        // Progress 0 is the slowest tempo: 80 bpm by the pattern above, about 187 ms a step, which
        // leaves time to catch each bell.
        tempo.setProgress(0);
        // Lights channel 1 step 1 (default hihat1) and channel 3 step 2 (default kick1).
        activity.findViewById(R.id.creator_button_1_1).performClick();
        activity.findViewById(R.id.creator_button_3_2).performClick();

        play.performClick();
        assertEquals(R.drawable.stop_buttons, image(R.id.creator_play_button));
        assertFalse(tempo.isEnabled());
        // Play starts at step 0. Step 1 has no lit bulb, so the players are hihat1 then kick1, and
        // step 1's bell is dark again once step 2 lights.
        assertEquals(0, waitForBell(-1));
        assertEquals(2, waitForBell(2));
        assertEquals(R.drawable.christmas_bell_left, image(bell(1)));
        assertEquals(Arrays.asList(R.raw.hihat1, R.raw.kick1), played());

        play.performClick();
        assertStopped();

        // After a stop, play starts over at step 0 rather than resuming, so its first sound is
        // hihat1 again.
        players.clear();
        play.performClick();
        assertEquals(0, waitForBell(-1));
        assertEquals(Arrays.asList(R.raw.hihat1), played());
        play.performClick();
    }

    @Test
    public void theStepAfterSixteenIsOneAndLeavingStopsAndPlayWorksOnReturn() throws Exception {
        // Progress 120 is 200 bpm, a 75 ms step, so a full round of 16 passes quickly.
        tempo.setProgress(120);
        activity.findViewById(R.id.creator_button_1_1).performClick();
        activity.findViewById(R.id.creator_button_4_16).performClick();

        play.performClick();
        // Bell 15 followed by bell 0 shows the wrap. The sounds are step 0's hihat1, step 15's
        // snare1 (channel 4's default), then hihat1 again on the next round.
        assertEquals(15, waitForBell(15));
        assertEquals(0, waitForBell(0));
        assertEquals(R.drawable.christmas_bell_left, image(bell(15)));
        assertEquals(Arrays.asList(R.raw.hihat1, R.raw.snare1, R.raw.hihat1), played());

        // Pausing and stopping the activity halts playback and resets the button, the bar and the
        // bells.
        controller.pause().stop();
        assertStopped();

        controller.restart().start().resume();
        play.performClick();
        assertEquals(R.drawable.stop_buttons, image(R.id.creator_play_button));
        assertFalse(tempo.isEnabled());
        play.performClick();
    }

    @Test
    public void leavingBeforeAnyPlayLeavesThePlayButton() {
        // With nothing playing, leaving still shows the stopped state.
        controller.pause().stop();
        assertStopped();
    }

    private ShadowActivity.IntentForResult openChooser(int channelLabel) {
        activity.findViewById(channelLabel).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void channelLabelOpensTheChooserAndThePickedSoundIsKept() throws Exception {
        ShadowActivity.IntentForResult request = openChooser(R.id.channel_3);
        // The request carries the channel's current sound as CurrentSound; channel 3 starts with
        // kick1.
        assertEquals(R.raw.kick1, request.intent.getIntExtra("CurrentSound", 0));
        SoundChooserActivity chooser = Robolectric.buildActivity(SoundChooserActivity.class, request.intent).setup().get();
        ListView list = chooser.getListView();
        // laid out, the list shows rows under the ad view
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getHeight() > 0);
        assertEquals("Hi Hat 1", ((TextView) list.getChildAt(0).findViewById(R.id.sound_entry_text)).getText().toString());
        // Bass_Drum_1, row 9, is kick1
        ImageView ticked = list.getAdapter().getView(9, null, list).findViewById(R.id.sound_entry_tick_icon);
        ImageView other = list.getAdapter().getView(0, null, list).findViewById(R.id.sound_entry_tick_icon);
        // Only the row of the current sound shows tick_on.
        assertEquals(R.drawable.tick_on, shadowOf(ticked.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tick_off, shadowOf(other.getDrawable()).getCreatedFromResId());

        // Picking row 12 and feeding the chooser's result back gives channel 3 kick9. Both the
        // sound played and the next request's CurrentSound show it.
        shadowOf(list).performItemClick(12);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        players.clear();

        activity.findViewById(R.id.creator_button_3_1).performClick();
        play.performClick();
        assertEquals(0, waitForBell(-1));
        play.performClick();
        assertEquals(Arrays.asList(R.raw.kick9), played());
        assertEquals(R.raw.kick9, openChooser(R.id.channel_3).intent.getIntExtra("CurrentSound", 0));
    }

    @Test
    public void newDarkensEveryStepAndRestoresSoundsAndTempo() throws Exception {
        activity.findViewById(R.id.creator_button_1_1).performClick();
        activity.findViewById(R.id.creator_button_6_16).performClick();
        tempo.setProgress(90);
        ShadowActivity.IntentForResult request = openChooser(R.id.channel_1);
        // The reply is an Intent carrying SelectedSound, the extra the activity reads for the
        // chosen sound.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SelectedSound", R.raw.clap1));

        // New darkens bulbs of every colour and resets the tempo to 120 bpm with a 125 ms tick. It
        // also puts channel 1 back on hihat1, even though clap1 was picked.
        shadowOf(activity).clickMenuItem(R.id.new_menu);
        assertEquals(R.drawable.xmas_light_bulbs_green_off, image(R.id.creator_button_1_1));
        assertEquals(R.drawable.xmas_light_bulbs_blue_off, image(R.id.creator_button_6_16));
        assertEquals("120", bpmLabel());
        assertEquals(125, tickPeriod());
        assertEquals(R.raw.hihat1, openChooser(R.id.channel_1).intent.getIntExtra("CurrentSound", 0));
    }
}
