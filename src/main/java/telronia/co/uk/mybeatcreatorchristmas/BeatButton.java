package telronia.co.uk.mybeatcreatorchristmas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One light bulb of the beat grid: one step of a channel. It shows its off image while dark and
 * its on image while lit.
 */
public class BeatButton extends Button {

    // 1 green, 2 red, 3 blue, 4 orange
    private int mColour;
    private int mOffImage;
    private int mOnImage;
    private boolean mOn;

    public BeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBulbColour(int colour, int offImage, int onImage) {
        mColour = colour;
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
