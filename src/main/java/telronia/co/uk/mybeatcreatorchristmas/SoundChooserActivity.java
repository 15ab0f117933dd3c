package telronia.co.uk.mybeatcreatorchristmas;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class SoundChooserActivity extends ListActivity {

    /**
     * Each constant pairs a name with a raw sound resource. Declaration order sets the list order.
     * The constant name is shown to the user and is also looked up again when a row is picked, so
     * renaming a constant changes both. Names need not match file numbers: Hi_Hat_4 plays hihat5.
     */
    public enum Sounds {
        Hi_Hat_1(R.raw.hihat1),
        Hi_Hat_2(R.raw.hihat2),
        Hi_Hat_3(R.raw.hihat3),
        Hi_Hat_4(R.raw.hihat5),
        Hi_Hat_5(R.raw.hihat6),
        Xmas_Bells_1(R.raw.xmas_bells1),
        Xmas_Bells_2(R.raw.xmas_bells2),
        Xmas_Bells_3(R.raw.xmas_bells3),
        Xmas_Bells_4(R.raw.xmas_bells4),
        Bass_Drum_1(R.raw.kick1),
        Bass_Drum_2(R.raw.kick3),
        Bass_Drum_3(R.raw.kick6),
        Bass_Drum_4(R.raw.kick9),
        Bass_Drum_5(R.raw.kick10),
        Bass_Drum_6(R.raw.kick11),
        Bass_Drum_7(R.raw.kick7),
        Bass_Drum_8(R.raw.kick15),
        Bass_Drum_9(R.raw.kick38),
        Bass_Drum_10(R.raw.kick39),
        Conga_Drum_1(R.raw.conga1),
        Conga_Drum_2(R.raw.conga2),
        Conga_Drum_3(R.raw.conga3),
        Conga_Drum_4(R.raw.conga4),
        Conga_Drum_5(R.raw.conga5),
        Snare_Drum_1(R.raw.snare1),
        Snare_Drum_2(R.raw.snare2),
        Snare_Drum_3(R.raw.snare3),
        Snare_Drum_4(R.raw.snare4),
        Snare_Drum_5(R.raw.snare7),
        Snare_Drum_6(R.raw.snare8),
        Snare_Drum_7(R.raw.snare10),
        Snare_Drum_8(R.raw.snare30),
        Snare_Drum_9(R.raw.snare45),
        Snare_Drum_10(R.raw.snare48),
        Clap_1(R.raw.clap1),
        Clap_2(R.raw.clap2),
        Clap_3(R.raw.clap3);

        private int mValue;

        Sounds(int soundID){
            mValue = soundID;
        }

        // returns all of the string names of the sounds, so that it
        // can be populated for use in the list
        //
        public static List<String> getAllNames(){
            Sounds[] soundValues = values();
            List<String> returnList = new ArrayList<String>();

            for (int i = 0; i < soundValues.length; i++) {
                returnList.add(soundValues[i].name());
            }

            return returnList;
        }

        // returns all of the ID values of the sounds, so that arrays of
        // sounds can be easily populated
        //
        public static List<Integer> getAllValues(){
            // Same order as getAllNames, so index i in both lists refers to the same sound. The
            // adapter relies on this pairing.
            Sounds[] soundValues = values();
            List<Integer> returnList = new ArrayList<Integer>();

            for (int i = 0; i < soundValues.length; i++) {
                returnList.add(soundValues[i].getValue());
            }

            return returnList;
        }

        public int getValue(){
            return this.mValue;
        }


        /**
         * Returns the resource ID of the first constant whose name matches exactly,
         * case-sensitive. Returns 0 when nothing matches, including a null name.
         */
        public static int getValueFromName(String soundName){
            Sounds[] soundValues = values();
            int returnValue = 0;

            for (int i = 0; i < soundValues.length; i++) {
                if(soundValues[i].name().equals(soundName)) {
                    returnValue = soundValues[i].getValue();
                    break;
                }
            }

            return returnValue;
        }
    }

    private final static int CONTEXT_MENU_PLAY = 1;

    private MediaPlayer soundMediaPlayer;
    private AdView adView;
    private int selectedSoundID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_choice_layout);

        soundMediaPlayer = new MediaPlayer();
        registerForContextMenu(getListView());

        Bundle passedData = this.getIntent().getExtras();
        // Stays -1 when no extras are passed. Resource IDs are positive, so no row gets the tick.
        // If extras exist without "CurrentSound", getInt yields 0, which also matches no row.
        selectedSoundID = -1;

        // if we have some data passed in then determine the sound used to
        // fill the channel as we want to highlight that as the currently selected sound
        if(passedData != null){
            selectedSoundID = passedData.getInt("CurrentSound");
        }

        SoundChooserAdapter dataAdapter = new SoundChooserAdapter(Sounds.getAllNames(), Sounds.getAllValues(), this, selectedSoundID);
        setListAdapter(dataAdapter);

        // if we are running with version 14 (Ice Cream Sandwich) or later then set the application icon
        // at the top left to be used as a home button
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            setHomeButton();
        }

        // create the ads so that we can present some relevant ads to the user
        adView = (AdView)this.findViewById(R.id.androidAdViews_soundChoicelayout);
        AdRequest adRequest = new AdRequest();
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);             // Emulator
        adRequest.addTestDevice("44D119DA1496A9F2E883406D9A1B0531");
        adRequest.addTestDevice("3EAD2AF1D4B26E2EC27BFCCFEB91861C");
        adView.loadAd(adRequest);

        ListView soundList = (ListView)findViewById(android.R.id.list);
        soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Intent returnData = new Intent();
                SoundChooserAdapter dataAdapter = (SoundChooserAdapter) getListAdapter();
                // The picked row's name is mapped back through the enum to its resource ID. The
                // caller reads it under "SelectedSound".
                int soundID = Sounds.getValueFromName(dataAdapter.getItem(position));
                returnData.putExtra("SelectedSound", soundID);

                SoundChooserActivity.this.setResult(RESULT_OK, returnData);
                finish();
            }
        });
    }

    /**
     * Only called behind the SDK_INT >= 14 check in onCreate, since these action bar calls need
     * that level.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setHomeButton(){
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home closes without setting a result, so the caller gets RESULT_CANCELED and no
            // "SelectedSound" extra.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.add(0, CONTEXT_MENU_PLAY, 0, R.string.context_menu_play);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean returnValue;
        SoundChooserAdapter dataAdapter = (SoundChooserAdapter) getListAdapter();

        switch(item.getItemId()) {
            case CONTEXT_MENU_PLAY:
                // Each play releases the previous player and builds a new one for the long-pressed
                // row's sound. The completion listener releases that player once playback ends.
                soundMediaPlayer.release();
                soundMediaPlayer = MediaPlayer.create(this, dataAdapter.getItemResID(menuInfo.position).intValue());
                soundMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                soundMediaPlayer.start();
                returnValue = true;
                break;
            default:
                returnValue = super.onContextItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    protected void onDestroy() {
        // The ad view and the player are released before the activity's own teardown runs.
        adView.destroy();
        soundMediaPlayer.release();
        super.onDestroy();
    }
}
