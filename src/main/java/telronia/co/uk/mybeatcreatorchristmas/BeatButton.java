package telronia.co.uk.mybeatcreatorchristmas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One light bulb of the beat grid: one step of a channel. It shows its off image while dark and
 * its on image while lit.
 */
public class BeatButton extends Button {

    private int mOffImage;
    private int mOnImage;
    private boolean mOn;

    public BeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // colour is 1 green, 2 red, 3 blue or 4 orange; the two images already show it.
    public void setBulbColour(int colour, int offImage, int onImage) {
        mOffImage = offImage;
        mOnImage = onImage;
        setOn(mOn);
    }

    public boolean isOn() {
        return mOn;
    }

    public void setOn(boolean on) {
        mOn = on;
        setBackgroundResource(on ? mOnImage : mOffImage);
    }
}
