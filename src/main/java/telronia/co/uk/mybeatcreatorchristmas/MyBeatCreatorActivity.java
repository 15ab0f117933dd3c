package telronia.co.uk.mybeatcreatorchristmas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the main activity and controller for the user interface
 */
public class MyBeatCreatorActivity extends Activity
{

	//constants for options menu IDs
	private static final int MENU_SAVE = Menu.FIRST;
    private static final int MENU_LOAD = Menu.FIRST + 1;
    private static final int MENU_NEW = Menu.FIRST + 2;
    private static final int MENU_EXIT = Menu.FIRST + 3;

    /**
     * Tempo bar progress 0 maps to this BPM, so BPM = progress + 80.
     */
    private static final int DEFAULT_MIN_BPM = 80;
    //Default tempo bar progress; added to the minimum value (80) this gives 120 BPM
    private static final int DEFAULT_TEMPO_PROGRESS = 40;

    private static final int NUMBER_OF_CHANNELS = 15;
	/**
	 * Tick length in ms, used until the tempo bar first reports a change. The formula in
	 * onProgressChanged gives 125 for the starting 120 BPM (60000 / 480).
	 */
	private static final int DEFAULT_TICK_PERIOD = 125;

	//Request codes of the activities started for a result (beat list and sound chooser)
    //Used in onActivityResult().
	private static final int SELECT_BEAT_ACTIVITY = 1;
	/**
	 * The channel request codes run 2 to 7. They must stay distinct from SELECT_BEAT_ACTIVITY (1),
	 * because onActivityResult tells a loaded beat from a chosen sound by request code alone.
	 */
	private static final int SELECT_SOUND_CHANNEL_1 = 2;
    private static final int SELECT_SOUND_CHANNEL_2 = 3;
    private static final int SELECT_SOUND_CHANNEL_3 = 4;
    private static final int SELECT_SOUND_CHANNEL_4 = 5;
    private static final int SELECT_SOUND_CHANNEL_5 = 6;
    private static final int SELECT_SOUND_CHANNEL_6 = 7;

    /**
     * Name of the beat last loaded or saved. A save under this exact name overwrites without a
     * second prompt. It is "" after clear() and null until the first load or save.
     */
    private String loadedBeatName;

    private BeatChannel sound1, sound2, sound3, sound4, sound5, sound6;
    private Timer beatTimer;
    private Button playStopButton;
    private Button[] beatTimerButtons;
    /**
     * Index (0-15) of the step to play on the next tick. It is only changed on the UI thread, by
     * TimerTick and stopTimer.
     */
    private int runCount;
    /**
     * Step lit on the previous tick, whose bell is switched back to the left image on the next
     * tick or on stop.
     */
    private int previousCount;
    /**
     * Milliseconds between steps. It is read only when the timer is created, so a change takes
     * effect on the next start.
     */
    private int timerTickPeriod;
    private SeekBar tempoBar;
    private TextView tempoText;
    private TextView channel1;
    private TextView channel2;
    private TextView channel3;
    private TextView channel4;
    private TextView channel5;
    private TextView channel6;
    private EditText inputText;
    
    /**
     * True while the beat timer runs. It is set only from the return values of startTimer (true)
     * and stopTimer (false).
     */
    private boolean playButtonFlag;
    private boolean soundChanged;

    /**
     * Holds the activity for code inside anonymous listeners, where "this" is the listener.
     */
    private Context mContext;
    
    private BBoxDbAdapter mDbAdapter;
    
    private AdView adView;

    private MediaPlayer mXmasSong;
    
    private TextView xmasBanner;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beat_creator);
        mDbAdapter = new BBoxDbAdapter(this);
        soundChanged = false;
        mContext = this;
        
        setXmasSong();
        xmasBanner = (TextView)this.findViewById(R.id.happy_christmas_banner);
        xmasBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The player is null before it is rebuilt, after it has been stopped by a click,
				// and after it has played to the end. Otherwise it exists and is either playing or
				// not yet started.
				if (mXmasSong != null) {
					//Song already created
					if (mXmasSong.isPlaying()) {
						//Stop the song and ready the mp for another hearing if necessary
						mXmasSong.stop();
						// Released rather than left stopped, because a stopped MediaPlayer cannot
						// start again without being prepared. Nulling it sends the next click to
						// the rebuild branch.
						mXmasSong.release();
						mXmasSong = null;
					} else {
						//Restart the song
						mXmasSong.start();
					}
				} else {
					//Song has completed - can be re-run
					setXmasSong();
					// setXmasSong has just assigned a new player, so it is started straight away.
					mXmasSong.start();
				}				
			}        	
        });

        /*****************************ACTIONBAR HOLO LIGHT STYLING********************/
        //Home button (can only be enabled via new API version)
        //Code called via a confirmed running API version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
        	setHomeButton();
        }
        /*****************************ACTIONBAR HOLO LIGHT STYLING********************/
        
        /****************************ACTIONBAR AD BANNER*****************************/
        adView = (AdView)findViewById(R.id.androidAdViews);
        AdRequest adRequest = new AdRequest();
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
        //Note: unable to use wildcards in test devices so you have to do this for each device from
        //the logCat
        adRequest.addTestDevice("44D119DA1496A9F2E883406D9A1B0531");//Nexus 7
        adRequest.addTestDevice("3EAD2AF1D4B26E2EC27BFCCFEB91861C");//Galaxy Ace 2
  
        adView.loadAd(adRequest);
        /****************************ACTIONBAR AD BANNER*****************************/

        playButtonFlag = false;
        runCount = 0;
        timerTickPeriod = DEFAULT_TICK_PERIOD;
        tempoBar = (SeekBar)findViewById(R.id.tempo);
        tempoText = (TextView)findViewById(R.id.tempo_text_view);
        tempoBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int actualBPM = progress + DEFAULT_MIN_BPM;
				// Four ticks per beat, one per step of the 16-step row. The division is integer,
				// so Math.round has nothing left to round. For example 120 BPM gives 60000 / 480 =
				// 125 ms, and 130 BPM gives 60000 / 520 = 115 ms (115.38 truncated).
				timerTickPeriod = Math.round(60000/(actualBPM * 4));
				tempoText.setText(Integer.toString(actualBPM));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {					
			}
        });

        //Obtain references to the 16 timer buttons
        beatTimerButtons = new Button[16];//referenced 0 - 15
        beatTimerButtons[0] = (Button)findViewById(R.id.creator_button_timer_1);
        beatTimerButtons[1] = (Button)findViewById(R.id.creator_button_timer_2);
        beatTimerButtons[2] = (Button)findViewById(R.id.creator_button_timer_3);
        beatTimerButtons[3] = (Button)findViewById(R.id.creator_button_timer_4);
        beatTimerButtons[4] = (Button)findViewById(R.id.creator_button_timer_5);
        beatTimerButtons[5] = (Button)findViewById(R.id.creator_button_timer_6);
        beatTimerButtons[6] = (Button)findViewById(R.id.creator_button_timer_7);
        beatTimerButtons[7] = (Button)findViewById(R.id.creator_button_timer_8);
        beatTimerButtons[8] = (Button)findViewById(R.id.creator_button_timer_9);
        beatTimerButtons[9] = (Button)findViewById(R.id.creator_button_timer_10);
        beatTimerButtons[10] = (Button)findViewById(R.id.creator_button_timer_11);
        beatTimerButtons[11] = (Button)findViewById(R.id.creator_button_timer_12);
        beatTimerButtons[12] = (Button)findViewById(R.id.creator_button_timer_13);
        beatTimerButtons[13] = (Button)findViewById(R.id.creator_button_timer_14);
        beatTimerButtons[14] = (Button)findViewById(R.id.creator_button_timer_15);
        beatTimerButtons[15] = (Button)findViewById(R.id.creator_button_timer_16);

        /***************************CHANNEL 1 - HI-HAT***************************************/
        //Obtain references to the 16 beat buttons in the first row
        BeatButton[] crtButtons = new BeatButton[16];
        crtButtons[0] = (BeatButton) findViewById(R.id.creator_button_1_1);
        crtButtons[1] = (BeatButton) findViewById(R.id.creator_button_1_2);
        crtButtons[2] = (BeatButton) findViewById(R.id.creator_button_1_3);
        crtButtons[3] = (BeatButton) findViewById(R.id.creator_button_1_4);
        crtButtons[4] = (BeatButton) findViewById(R.id.creator_button_1_5);
        crtButtons[5] = (BeatButton) findViewById(R.id.creator_button_1_6);
        crtButtons[6] = (BeatButton) findViewById(R.id.creator_button_1_7);
        crtButtons[7] = (BeatButton) findViewById(R.id.creator_button_1_8);
        crtButtons[8] = (BeatButton) findViewById(R.id.creator_button_1_9);
        crtButtons[9] = (BeatButton) findViewById(R.id.creator_button_1_10);
        crtButtons[10] = (BeatButton) findViewById(R.id.creator_button_1_11);
        crtButtons[11] = (BeatButton) findViewById(R.id.creator_button_1_12);
        crtButtons[12] = (BeatButton) findViewById(R.id.creator_button_1_13);
        crtButtons[13] = (BeatButton) findViewById(R.id.creator_button_1_14);
        crtButtons[14] = (BeatButton) findViewById(R.id.creator_button_1_15);
        crtButtons[15] = (BeatButton) findViewById(R.id.creator_button_1_16);

        //Set the colours for each of the sound button images
        crtButtons[0].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[1].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[2].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[3].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[4].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[5].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[6].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[7].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[8].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[9].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[10].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[11].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[12].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[13].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[14].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[15].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);


        //Create the beat channel
        sound1 = new BeatChannel(this, crtButtons, SELECT_SOUND_CHANNEL_1);
        /***************************CHANNEL 1 - HI-HAT*******************************************/


        /***************************CHANNEL 2 - CLOSED HI-HAT************************************/
        //Obtain references to the 16 beat buttons in the second row
        crtButtons = new BeatButton[]{(BeatButton)findViewById(R.id.creator_button_2_1),
                (BeatButton)findViewById(R.id.creator_button_2_2),
                (BeatButton)findViewById(R.id.creator_button_2_3),
                (BeatButton)findViewById(R.id.creator_button_2_4),
                (BeatButton)findViewById(R.id.creator_button_2_5),
                (BeatButton)findViewById(R.id.creator_button_2_6),
                (BeatButton)findViewById(R.id.creator_button_2_7),
                (BeatButton)findViewById(R.id.creator_button_2_8),
                (BeatButton)findViewById(R.id.creator_button_2_9),
                (BeatButton)findViewById(R.id.creator_button_2_10),
                (BeatButton)findViewById(R.id.creator_button_2_11),
                (BeatButton)findViewById(R.id.creator_button_2_12),
                (BeatButton)findViewById(R.id.creator_button_2_13),
                (BeatButton)findViewById(R.id.creator_button_2_14),
                (BeatButton)findViewById(R.id.creator_button_2_15),
                (BeatButton)findViewById(R.id.creator_button_2_16)};

        // Colour ids are 1 green, 2 red, 3 blue and 4 orange, cycling every four steps. Row 1
        // starts on 1, row 2 on 4, row 3 on 3 and row 4 on 2; rows 5 and 6 repeat rows 1 and 2.
        // Each row shifts the cycle back one step, so the colours line up in diagonals.
        crtButtons[0].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[1].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[2].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[3].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[4].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[5].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[6].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[7].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[8].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[9].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[10].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[11].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[12].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[13].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[14].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[15].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);

        //Create the second beat channel
        sound2 = new BeatChannel(this, crtButtons, SELECT_SOUND_CHANNEL_2);
        /***************************CHANNEL 2 - CLOSED HI-HAT*************************************/



        /***************************CHANNEL 3 - KICK DRUM*****************************************/
        //Obtain references to the 16 beat buttons in the third row
        crtButtons = new BeatButton[]{(BeatButton)findViewById(R.id.creator_button_3_1),
                (BeatButton)findViewById(R.id.creator_button_3_2),
                (BeatButton)findViewById(R.id.creator_button_3_3),
                (BeatButton)findViewById(R.id.creator_button_3_4),
                (BeatButton)findViewById(R.id.creator_button_3_5),
                (BeatButton)findViewById(R.id.creator_button_3_6),
                (BeatButton)findViewById(R.id.creator_button_3_7),
                (BeatButton)findViewById(R.id.creator_button_3_8),
                (BeatButton)findViewById(R.id.creator_button_3_9),
                (BeatButton)findViewById(R.id.creator_button_3_10),
                (BeatButton)findViewById(R.id.creator_button_3_11),
                (BeatButton)findViewById(R.id.creator_button_3_12),
                (BeatButton)findViewById(R.id.creator_button_3_13),
                (BeatButton)findViewById(R.id.creator_button_3_14),
                (BeatButton)findViewById(R.id.creator_button_3_15),
                (BeatButton)findViewById(R.id.creator_button_3_16)};

        crtButtons[0].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[1].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[2].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[3].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[4].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[5].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[6].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[7].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[8].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[9].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[10].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[11].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[12].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[13].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[14].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[15].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);

        //Create the third beat channel
        sound3 = new BeatChannel(this, crtButtons, SELECT_SOUND_CHANNEL_3);
        /***************************CHANNEL 3 - KICK DRUM*****************************************/


        /***************************CHANNEL 4 - SNARE DRUM****************************************/
        //Obtain references to the 16 beat buttons in the fourth row
        crtButtons = new BeatButton[]{(BeatButton)findViewById(R.id.creator_button_4_1),
                (BeatButton)findViewById(R.id.creator_button_4_2),
                (BeatButton)findViewById(R.id.creator_button_4_3),
                (BeatButton)findViewById(R.id.creator_button_4_4),
                (BeatButton)findViewById(R.id.creator_button_4_5),
                (BeatButton)findViewById(R.id.creator_button_4_6),
                (BeatButton)findViewById(R.id.creator_button_4_7),
                (BeatButton)findViewById(R.id.creator_button_4_8),
                (BeatButton)findViewById(R.id.creator_button_4_9),
                (BeatButton)findViewById(R.id.creator_button_4_10),
                (BeatButton)findViewById(R.id.creator_button_4_11),
                (BeatButton)findViewById(R.id.creator_button_4_12),
                (BeatButton)findViewById(R.id.creator_button_4_13),
                (BeatButton)findViewById(R.id.creator_button_4_14),
                (BeatButton)findViewById(R.id.creator_button_4_15),
                (BeatButton)findViewById(R.id.creator_button_4_16)};

        crtButtons[0].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[1].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[2].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[3].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[4].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[5].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[6].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[7].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[8].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[9].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[10].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[11].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[12].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[13].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[14].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[15].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);

        //Create the fourth beat channel
        sound4 = new BeatChannel(this, crtButtons, SELECT_SOUND_CHANNEL_4);
        /***************************CHANNEL 4 - SNARE DRUM****************************************/


        /***************************CHANNEL 5 - XMAS BELLS****************************************/
        //Obtain references to the 16 beat buttons in the fifth row
        crtButtons = new BeatButton[]{(BeatButton)findViewById(R.id.creator_button_5_1),
                (BeatButton)findViewById(R.id.creator_button_5_2),
                (BeatButton)findViewById(R.id.creator_button_5_3),
                (BeatButton)findViewById(R.id.creator_button_5_4),
                (BeatButton)findViewById(R.id.creator_button_5_5),
                (BeatButton)findViewById(R.id.creator_button_5_6),
                (BeatButton)findViewById(R.id.creator_button_5_7),
                (BeatButton)findViewById(R.id.creator_button_5_8),
                (BeatButton)findViewById(R.id.creator_button_5_9),
                (BeatButton)findViewById(R.id.creator_button_5_10),
                (BeatButton)findViewById(R.id.creator_button_5_11),
                (BeatButton)findViewById(R.id.creator_button_5_12),
                (BeatButton)findViewById(R.id.creator_button_5_13),
                (BeatButton)findViewById(R.id.creator_button_5_14),
                (BeatButton)findViewById(R.id.creator_button_5_15),
                (BeatButton)findViewById(R.id.creator_button_5_16)};

        crtButtons[0].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[1].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[2].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[3].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[4].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[5].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[6].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[7].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[8].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[9].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[10].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[11].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[12].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[13].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[14].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[15].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);

        //Create the fifth beat channel
        sound5 = new BeatChannel(this, crtButtons, SELECT_SOUND_CHANNEL_5);
        /***************************CHANNEL 5 - XMAS BELLS************************************/


        /***************************CHANNEL 6 - XMAS BELLS**************************************/
        //Obtain references to the 16 beat buttons in the sixth row
        crtButtons = new BeatButton[]{(BeatButton)findViewById(R.id.creator_button_6_1),
                (BeatButton)findViewById(R.id.creator_button_6_2),
                (BeatButton)findViewById(R.id.creator_button_6_3),
                (BeatButton)findViewById(R.id.creator_button_6_4),
                (BeatButton)findViewById(R.id.creator_button_6_5),
                (BeatButton)findViewById(R.id.creator_button_6_6),
                (BeatButton)findViewById(R.id.creator_button_6_7),
                (BeatButton)findViewById(R.id.creator_button_6_8),
                (BeatButton)findViewById(R.id.creator_button_6_9),
                (BeatButton)findViewById(R.id.creator_button_6_10),
                (BeatButton)findViewById(R.id.creator_button_6_11),
                (BeatButton)findViewById(R.id.creator_button_6_12),
                (BeatButton)findViewById(R.id.creator_button_6_13),
                (BeatButton)findViewById(R.id.creator_button_6_14),
                (BeatButton)findViewById(R.id.creator_button_6_15),
                (BeatButton)findViewById(R.id.creator_button_6_16)};

        crtButtons[0].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[1].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[2].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[3].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[4].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[5].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[6].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[7].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[8].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[9].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[10].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[11].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);
        crtButtons[12].setBulbColour(4, R.drawable.xmas_light_bulbs_orange_off, R.drawable.xmas_light_bulbs_orange_on);
        crtButtons[13].setBulbColour(1, R.drawable.xmas_light_bulbs_green_off, R.drawable.xmas_light_bulbs_green_on);
        crtButtons[14].setBulbColour(2, R.drawable.xmas_light_bulbs_red_off, R.drawable.xmas_light_bulbs_red_on);
        crtButtons[15].setBulbColour(3, R.drawable.xmas_light_bulbs_blue_off, R.drawable.xmas_light_bulbs_blue_on);

        //Create the sixth beat channel
        sound6 = new BeatChannel(this, crtButtons, SELECT_SOUND_CHANNEL_6);
        /***************************CHANNEL 6 - XMAS BELLS**************************************/

        sound1.setDefaultSound(R.raw.hihat1);
        sound2.setDefaultSound(R.raw.closed1);
        sound3.setDefaultSound(R.raw.kick1);
        sound4.setDefaultSound(R.raw.snare1);
        sound5.setDefaultSound(R.raw.xmas_bells2);
        sound6.setDefaultSound(R.raw.xmas_bells3);
        // The change listeners are attached after the defaults are set, so any change notice
        // raised by setDefaultSound happens before a listener exists.
        setSoundChanged(sound1);
        setSoundChanged(sound2);
        setSoundChanged(sound3);
        setSoundChanged(sound4);
        setSoundChanged(sound5);
        setSoundChanged(sound6);
        
        channel1 = (TextView)findViewById(R.id.channel_1);
        channel2 = (TextView)findViewById(R.id.channel_2);
        channel3 = (TextView)findViewById(R.id.channel_3);
        channel4 = (TextView)findViewById(R.id.channel_4);
        channel5 = (TextView)findViewById(R.id.channel_5);
        channel6 = (TextView)findViewById(R.id.channel_6);
        
        // Tapping a channel label opens the sound chooser for that channel. The reply is handled
        // in onActivityResult.
        channel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound(sound1);
			}
		});
        
        channel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound(sound2);
			}
		});

        channel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound(sound3);
			}
		});
        
        channel4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound(sound4);
			}
		});
        
        channel5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound(sound5);
			}
		});
        
        channel6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSound(sound6);
			}
		});

        playStopButton = (Button) findViewById(R.id.creator_play_button);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback. Each branch returns the new running state, which becomes
                // playButtonFlag.
                playButtonFlag = (!playButtonFlag) ? startTimer() : stopTimer();
            }
        });


    }
    
	private void setXmasSong() {
	    // MediaPlayer.create returns an already prepared player, so start() can follow directly.
	    this.mXmasSong = MediaPlayer.create(this, R.raw.we_wish_you_merry_xmas);
	    this.mXmasSong.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        public void onCompletion(MediaPlayer  mp) {
	            // Frees the player once the song ends and clears the field, so the banner click
	            // rebuilds it instead of restarting a released player.
	            mXmasSong.release();
	            mXmasSong = null;
	        }
	    });		
	}

	/**
	 * This method is called when the sound label of a channel is clicked, signalling the
	 * user wishes to change the sounds for that channel
	 * 
	 * @param changeSound
	 */
    private void setSound(BeatChannel changeSound) {
		// The request code is the channel's number. onActivityResult acts on the reply only if
		// that number equals one of SELECT_SOUND_CHANNEL_1..6, the values given to the BeatChannel
		// constructors.
		Intent i = new Intent(this, SoundChooserActivity.class);
		i.putExtra("CurrentSound", changeSound.getSound());
		//requestCode returned in onActivityResult() is the same as the channel which invoked the method
		startActivityForResult(i,changeSound.getChannelNumber());
	}
	
	/**
	 * sets the OnChangeListener for the supplied BeatChannel
	 * 
	 * @param sound
	 */
	private void setSoundChanged(BeatChannel sound){
		// Any change reported by the channel sets soundChanged. It is cleared only from the Load
		// and Save menu items.
		sound.setOnChangeListener(new BeatChannel.OnChangeListener() {
			
			@Override
			public void onChange() {
				soundChanged = true;
			}
		});
	}

    /**
     * The following method is used to inflate the menu object at the top of the activity
     *
     * onCreateOptionsMenu callback method is provided to allow us to specify what our menu
     * items should look like.
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.beat_creator_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*****************************ACTIONBAR HOLO LIGHT STYLING********************/
    //Home button can only be activated in API 14+
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setHomeButton() {
        // Guarded by the SDK_INT >= 14 check in onCreate; getActionBar() is not available below
        // API 11.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /*****************************ACTIONBAR HOLO LIGHT STYLING********************/

    /**
     * The following method is used to map the onClick for each of the menu items
     *
     * onOptionItemSelected is provided in order for us to be able to respond to a
     * user-click on any of the menu items.
     *
     * The MenuItem passed into the callback method represents the menu item that
     * the user selects and the getItemId method assigned to each menu item
     * allows us to compare it to the menu resource ids.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Case order does not affect matching. Only the home case lacks a break.
        switch (item.getItemId()){
            // No break here: after finish() execution falls into default, so the framework handler
            // also sees the home item.
            case android.R.id.home://Can only be called if Home Button is enabled
                //Exit the activity
                this.finish();
            default:
                result = super.onOptionsItemSelected(item);
                break;
            //onLoadButton is selected
            case R.id.load_menu:
                load();
                //The user switches beats - reset soundChanged to false
                soundChanged = false;
                break;
            //onSaveButton is selected
            case R.id.save_menu:
                // save() only shows the name dialog. The write happens later in performSave, and
                // the flag below is cleared even if the dialog is cancelled.
                save();
                //The user switches beats - reset soundChanged to false
                soundChanged = false;
                break;
            //onExitButton is selected
            case R.id.exit_menu:
                finish();
                break;
            //onNewButton is selected
            case R.id.new_menu:
                clear();
                break;
        }

        return result;
    }

    /**
     * This method resets all the beat buttons to zero (off) and the tempo bar to the default
     * value of 120 BPM
     */
    private void clear() {
        // reset() is applied to every channel; the tempo and the beat name are reset below.
        sound1.reset();
        sound2.reset();
        sound3.reset();
        sound4.reset();
        sound5.reset();
        sound6.reset();
        // Progress 40 is 120 BPM. If the value changes, the seek bar listener also updates
        // timerTickPeriod and the BPM label.
        tempoBar.setProgress(DEFAULT_TEMPO_PROGRESS);
        loadedBeatName = "";
    }

    /**
     * This method saves the current beat configurations in the beat channels to the SQLite
     * database, under the beat name entered at the AlertDialog.
     */
    private void save() {
    	// A new EditText is created on each save and kept in a field, because performSave reads
    	// the name from it after the dialogs close.
    	inputText = new EditText(this);
    	inputText.setText(loadedBeatName);
		
		// build alert dialog
		AlertDialog.Builder msgBuilder = new AlertDialog.Builder(
			this);
		msgBuilder.setView(inputText);
		msgBuilder.setMessage("Beat name:");
		msgBuilder.setTitle("Save As");
		// handle OK and Cancel click
		msgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// The name is escaped only for the where-clause text. The raw text is what gets stored
			// and compared.
			public void onClick(DialogInterface dialog, int which) {
				//First job is to check if the name already exists in the db
				String rawEnteredText = inputText.getText().toString();
				// sqlEscapeString wraps the value in single quotes and doubles any embedded quote,
				// so it can be joined directly into "beatname=...".
				String enteredText = DatabaseUtils.sqlEscapeString(rawEnteredText);
                // An empty name closes the dialog without touching the database.
                if (rawEnteredText.equals("")) return;
				mDbAdapter.open();
				Cursor selectedData = mDbAdapter.getData("beatname=" + enteredText, "_id");
				int rows = selectedData.getCount();
				// Only the row count is needed here. performSave re-runs the query with its own
				// cursor.
				selectedData.close();
				mDbAdapter.close();
				// A second confirmation is asked only when the name is taken by a beat other than
				// the one last loaded or saved. Re-saving the current beat overwrites silently.
				if (rows > 0 && !rawEnteredText.equals(loadedBeatName)) {
					//The beat name exists, so confirm overwrite
					//Message box to double check they are wanting to overwrite this entry
					AlertDialog.Builder msgBuilder = new AlertDialog.Builder(mContext);
					// The raw name is shown so the user sees their own text, not the quoted form.
					msgBuilder.setMessage("Beat " + rawEnteredText + " already exists.\nDo you wish to replace it?");
					msgBuilder.setTitle("Replace Beat");
					// handle OK and Cancel click
					msgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								//This does a save 
								performSave();
							}
					});
					// Cancel leaves the existing rows untouched.
					msgBuilder.setNeutralButton("Cancel", null);
					msgBuilder.show();
				} else {
					//The beat doesn't exist in the db, so do a normal save
					performSave();
				}
			}
		});
		msgBuilder.setNeutralButton("Cancel", null);
		msgBuilder.show();
    }
   
    
    private void performSave() {
        // Placeholder only; the loop replaces it with each channel's beats before use.
        int[] playOnBeat = sound1.getBeatsInt();
        int channelSound = 0;
    	
        // The adapter stays open for the whole loop, because the cursor below is walked while rows
        // are updated.
        mDbAdapter.open();
        //First job is to check if the name alread exists in the db
		String enteredText = DatabaseUtils.sqlEscapeString(inputText.getText().toString());
		// Rows come back in _id order. A beat saved fresh has its channel 1 row first, because the
		// loop below inserts channels 1 to 6 in order.
		Cursor selectedData = mDbAdapter.getData("beatname=" + enteredText, "_id");
		int rows = selectedData.getCount();
		// If rows exist, the cursor is parked on the first one. Each channel's update then
		// consumes one row and moves on.
		if (rows > 0) {
			//It exists - get the first dataset
			selectedData.moveToFirst();
		}
    	
    	// The list is reused for every channel and cleared at the top of each pass.
    	List<AbstractMap.SimpleEntry<String, String>> columnKeys = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
    	// One row per channel. The loop index itself is stored as the "channel" value, 1 to 6.
    	for (int i = 1; i <=6; i++){
    		//Loop through each channel
    		columnKeys.clear();
    		switch (i){
    		case 1:
    			playOnBeat = sound1.getBeatsInt();
    			channelSound = sound1.getSound();
    			break;
    		case 2:
    			playOnBeat = sound2.getBeatsInt();
    			channelSound = sound2.getSound();
    			break;
    		case 3:
    			playOnBeat = sound3.getBeatsInt();
    			channelSound = sound3.getSound();
    			break;
    		case 4:
    			playOnBeat = sound4.getBeatsInt();
    			channelSound = sound4.getSound();
    			break;
    		case 5:
    			playOnBeat = sound5.getBeatsInt();
    			channelSound = sound5.getSound();
    			break;
    		case 6:
    			playOnBeat = sound6.getBeatsInt();
    			channelSound = sound6.getSound();
    			break;
			default:
				break;
    		}
    		// The entries follow the column positions that getBeats and onActivityResult read
    		// back: beat1-4 at 2-5, tempo at 7, soundid at 8, beat5-16 at 9-20.
    		columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beatname", inputText.getText().toString()));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat1", String.valueOf(playOnBeat[0])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat2", String.valueOf(playOnBeat[1])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat3", String.valueOf(playOnBeat[2])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat4", String.valueOf(playOnBeat[3])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("channel", String.valueOf(i)));
            // Stored as bar progress, not BPM (40 for 120 BPM), and repeated on all six rows.
            // Loading reads it from the first row only.
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("tempo", String.valueOf(tempoBar.getProgress())));
            // The raw resource id of the channel's sound, passed back to BeatChannel.setSound on
            // load.
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("soundid", String.valueOf(channelSound)));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat5", String.valueOf(playOnBeat[4])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat6", String.valueOf(playOnBeat[5])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat7", String.valueOf(playOnBeat[6])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat8", String.valueOf(playOnBeat[7])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat9", String.valueOf(playOnBeat[8])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat10", String.valueOf(playOnBeat[9])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat11", String.valueOf(playOnBeat[10])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat12", String.valueOf(playOnBeat[11])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat13", String.valueOf(playOnBeat[12])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat14", String.valueOf(playOnBeat[13])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat15", String.valueOf(playOnBeat[14])));
            columnKeys.add(new AbstractMap.SimpleEntry<String, String>("beat16", String.valueOf(playOnBeat[15])));
            // rows is counted once, before the loop. If it is positive, each of the six channels
            // overwrites the next row in _id order, so an existing beat must have at least six
            // rows. Channel i lands on the i-th row, matching a fresh insert.
            if (rows > 0) {
            	//update the data
            	mDbAdapter.updateData(columnKeys, selectedData.getInt(0));
            	// Moves to the row for the next channel.
            	selectedData.moveToNext();
            } else {
            	//insert the data
            	mDbAdapter.insertData(columnKeys);
            }
    	}
    	//This stores the loaded name in case the user decides to inadvertently overwrite the original
		loadedBeatName = inputText.getText().toString();

		// The adapter is closed only after every row is written and the loaded name is stored.
		selectedData.close();
		mDbAdapter.close();
    }

    private void displayMsg(String message){
        // build alert dialog
        AlertDialog.Builder msgBuilder = new AlertDialog.Builder(this);
        msgBuilder.setMessage(message);
        msgBuilder.setCancelable(false);
        msgBuilder.setPositiveButton("OK", null);

        AlertDialog alert = msgBuilder.create();
        alert.show();
    }

    /**
     * This method opens BeatListActivity so the user can select a saved beat; the selected
     * beat is loaded in onActivityResult()
     *
     */
    private void load() {
        //create Intent
        Intent loadBeats = new Intent(this, BeatListActivity.class);
        //call activity for result - using a particular request code
        startActivityForResult(loadBeats, SELECT_BEAT_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as backing out of a chooser, leaves the beat and
		// the sounds unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		
		int[] playBeat;
		
        if (resultCode == RESULT_OK){
		switch (requestCode){
		case SELECT_BEAT_ACTIVITY:
			// The extra key must match the one the beat list returns.
			loadedBeatName = data.getStringExtra("selectedBeat");
			String beatName = DatabaseUtils.sqlEscapeString(loadedBeatName);
			mDbAdapter.open();
			// The rows for one beat come back in _id order, so channels 1 to 6 are read in insert
			// order.
			Cursor selectedData = mDbAdapter.getData("beatname=" + beatName, "_id");
			// Every read below takes a column from the current row. getBeats advances the cursor
			// one row per call.
			selectedData.moveToFirst();
			// Tempo is taken from the first row. If the value changes, setProgress triggers
			// onProgressChanged, which recomputes timerTickPeriod and the label.
			tempoBar.setProgress(selectedData.getInt(7));
			//channel number is the key so row order will vary
			sound1.setSound(selectedData.getInt(8));
			playBeat = getBeats(selectedData);
			sound1.setPlayOnBeat(playBeat);
			sound2.setSound(selectedData.getInt(8));
			playBeat = getBeats(selectedData);
			sound2.setPlayOnBeat(playBeat);
			sound3.setSound(selectedData.getInt(8));
			playBeat = getBeats(selectedData);
			sound3.setPlayOnBeat(playBeat);
			sound4.setSound(selectedData.getInt(8));
			playBeat = getBeats(selectedData);
			sound4.setPlayOnBeat(playBeat);
			sound5.setSound(selectedData.getInt(8));
			playBeat = getBeats(selectedData);
			sound5.setPlayOnBeat(playBeat);
			sound6.setSound(selectedData.getInt(8));
			playBeat = getBeats(selectedData);
			sound6.setPlayOnBeat(playBeat);
			selectedData.close();
			mDbAdapter.close();
			break;
		// The fallback id applies only if the chooser returns RESULT_OK without a SelectedSound
		// extra.
		case SELECT_SOUND_CHANNEL_1:
			sound1.setSound(data.getIntExtra("SelectedSound", R.raw.hihat1));
			break;
		case SELECT_SOUND_CHANNEL_2:
			sound2.setSound(data.getIntExtra("SelectedSound", R.raw.hihat2));
			break;
		case SELECT_SOUND_CHANNEL_3:
			sound3.setSound(data.getIntExtra("SelectedSound", R.raw.kick1));
			break;
		case SELECT_SOUND_CHANNEL_4:
			sound4.setSound(data.getIntExtra("SelectedSound", R.raw.kick3));
			break;
		case SELECT_SOUND_CHANNEL_5:
			sound5.setSound(data.getIntExtra("SelectedSound", R.raw.snare1));
			break;
		case SELECT_SOUND_CHANNEL_6:
			sound6.setSound(data.getIntExtra("SelectedSound", R.raw.snare2));
			break;
		}
        }
	}

	/**
     * This method processes the beat configuration for a particular cursor
     *
     * @param selectedData
     * @return
     */
    private int[] getBeats(Cursor selectedData) {
        // Reads all 16 beat flags from the current row, then moves the cursor to the next row
        // before returning. Callers rely on that step. The beat columns are not contiguous: tempo
        // (7) and soundid (8) sit between beat4 and beat5.
        int[] tmpPlayOnBeat = {selectedData.getInt(2), selectedData.getInt(3), selectedData.getInt(4), selectedData.getInt(5),
        	selectedData.getInt(9), selectedData.getInt(10), selectedData.getInt(11), selectedData.getInt(12),
        	selectedData.getInt(13), selectedData.getInt(14), selectedData.getInt(15), selectedData.getInt(16),
        	selectedData.getInt(17), selectedData.getInt(18), selectedData.getInt(19), selectedData.getInt(20)};
        //beatName column is index 1
        //beat1 column is index 2
        //beat2 column is index 3
        //beat3 column is index 4
        //beat4 column is index 5
        //beat5 column is index 9
        //beat6 column is index 10
        //beat7 column is index 11
        //beat8 column is index 12
        //beat9 column is index 13
        //beat10 column is index 14
        //beat11 column is index 15
        //beat12 column is index 16
        //beat13 column is index 17
        //beat14 column is index 18
        //beat15 column is index 19
        //beat16 column is index 20
        //tempo column is index is 7
        selectedData.moveToNext();
        return tmpPlayOnBeat;
    }

    /**
     * This method is used to start the timer, which serves to tick over the beats.  It also switches
     * the button image to 'Stop' and disables the tempo control
     *
     * @return boolean
     */
    private boolean startTimer() {
        beatTimer = new Timer();
        // The first tick runs after 1 ms, then repeats every timerTickPeriod ms. At fixed rate,
        // late ticks run back to back to catch up.
        beatTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }
        }, 1, timerTickPeriod);

        // Shows the stop image while playing; stopTimer restores the play image.
        playStopButton.setBackgroundResource(R.drawable.stop_buttons);

        //The tempo can't be changed while the timer is running
        tempoBar.setEnabled(false);
        return true;
    }


    /**
     * This method is used to stop the timer, which stops the beats, reverses the button image back
     * to 'Play' and re-enables the tempo selection
     *
     * @return boolean
     */
    private boolean stopTimer() {
        // Null until the first start, so stopping (for example from onStop) before any play does
        // nothing. The flag is still returned as false.
        if (beatTimer != null) {
            // cancel() stops further ticks, and purge() drops the cancelled task from the timer's
            // queue. A fresh Timer is built on the next start.
            beatTimer.cancel();
            beatTimer.purge();
            playStopButton.setBackgroundResource(R.drawable.play_buttons);

            //Reset the timer section background and counters
            beatTimerButtons[previousCount].setBackgroundResource(R.drawable.christmas_bell_left);
            // The next start plays from step 0 again.
            runCount = 0;//beatTimerButtons.length - 16 index buttons, starting at 0
            previousCount = 0;

            //Enable the bar seek when the timer is stopped
            tempoBar.setEnabled(true);
        }
        return false;
    }

    /**
     * This method is called on each timer tick and runs TimerTick on the UI thread, which
     * triggers the individual sounds for each beat and moves the on-screen timer on
     */
    private void TimerMethod() {
        //Play each of the six channels simultaneously
        this.runOnUiThread(TimerTick);

    }

    /**
     * Runs on the UI thread via runOnUiThread, so the views and runCount/previousCount are only
     * touched on that thread.
     */
    private Runnable TimerTick = new Runnable() {

        public void run() {

        	//Fires the sounds
        	sound1.playChannel(runCount, previousCount);
        	// Every channel gets the same step and previous step, so all six play in step.
        	sound2.playChannel(runCount, previousCount);
        	sound3.playChannel(runCount, previousCount);
        	sound4.playChannel(runCount, previousCount);
        	sound5.playChannel(runCount, previousCount);
        	sound6.playChannel(runCount, previousCount);

        	// Clears the old bell before lighting the new one. On the first tick both indices are
        	// 0, and the lit image wins because it is set second.
        	beatTimerButtons[previousCount].setBackgroundResource(R.drawable.christmas_bell_left);
            beatTimerButtons[runCount].setBackgroundResource(R.drawable.christmas_bell_right);
            
            //Move the on-screen counter down one (so each tick shows the beat as on for one slot only)
            previousCount = runCount;
            // Wraps after the last of the 16 timer buttons. For example step 15 is followed by 0,
            // so the row length comes from beatTimerButtons.length.
            runCount = (runCount >= beatTimerButtons.length - 1) ? 0 : runCount + 1;
        }
    };

    //Stop the timer when the activity is no longer visible
    @Override
    protected void onStop(){
    	// Stops the timer so ticks do not keep firing sounds while the activity is not visible.
    	playButtonFlag = stopTimer();
    	super.onStop();
    }         
    
    @Override
    public void onDestroy(){
    	//Called before the activity is destroyed
    	adView.destroy();
    	if (mXmasSong != null) {
    		mXmasSong.release();
    		mXmasSong = null;
    	}
    	super.onDestroy();
    }
    
}
