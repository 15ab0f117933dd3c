package telronia.co.uk.mybeatcreatorchristmas;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

/**
 * One row of 16 bulbs played with one sound. Tapping a bulb toggles its step.
 */
public class BeatChannel {

    public interface OnChangeListener {
        void onChange();
    }

    private Context mContext;
    private BeatButton[] mButtons;
    private int mChannelNumber;
    private int mDefaultSound;
    private int mSound;
    private OnChangeListener mOnChangeListener;

    public BeatChannel(Context context, BeatButton[] buttons, int channelNumber) {
        mContext = context;
        mButtons = buttons;
        mChannelNumber = channelNumber;

        for (final BeatButton button : buttons) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    button.setOn(!button.isOn());
                    changed();
                }
            });
        }
    }

    public int getChannelNumber() {
        return mChannelNumber;
    }

    public void setDefaultSound(int soundID) {
        mDefaultSound = soundID;
        setSound(soundID);
    }

    public void setSound(int soundID) {
        mSound = soundID;
        changed();
    }

    public int getSound() {
        return mSound;
    }

    /**
     * Returns the 16 steps as 1 (lit) or 0 (dark).
     */
    public int[] getBeatsInt() {
        int[] beats = new int[mButtons.length];
        for (int i = 0; i < mButtons.length; i++) {
            beats[i] = mButtons[i].isOn() ? 1 : 0;
        }
        return beats;
    }

    /**
     * Lights the steps whose value is 1 and darkens the others.
     */
    public void setPlayOnBeat(int[] playOnBeat) {
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setOn(playOnBeat[i] == 1);
        }
    }

    /**
     * Darkens every step and puts the default sound back.
     */
    public void reset() {
        setPlayOnBeat(new int[mButtons.length]);
        setSound(mDefaultSound);
    }

    /**
     * Plays the channel's sound from its start when the given step is lit. Each play builds a new
     * player, which is released once playback ends.
     */
    public void playChannel(int step, int previousStep) {
        if (mButtons[step].isOn()) {
            MediaPlayer player = MediaPlayer.create(mContext, mSound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    private void changed() {
        if (mOnChangeListener != null) {
            mOnChangeListener.onChange();
        }
    }
}
