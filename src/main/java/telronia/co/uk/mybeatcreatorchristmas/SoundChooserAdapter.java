/*
 * Backs the sound list with two parallel lists, display names and raw resource IDs, which must
 * share order and length so one position picks the same sound in both; each row shows the name and
 * a tick when its ID equals the selected one.
 */
package telronia.co.uk.mybeatcreatorchristmas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SoundChooserAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mSoundList;
    private List<Integer> mSoundIDList;
    /**
     * Stays -1 when the activity gets no current sound, so no row is ticked.
     */
    private int mSelectedSoundID;

    public SoundChooserAdapter(List<String> sounds, List<Integer> soundIDs, Context context, int selectedSoundID){

        mContext = context;
        mSoundList = sounds;
        mSoundIDList = soundIDs;
        mSelectedSoundID = selectedSoundID;
    }

    public int getCount()
    {
        return mSoundList.size();
    }

    public String getItem(int position)
    {
        return mSoundList.get(position);
    }

    public Integer getItemResID(int position){
        return mSoundIDList.get(position);
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a new row on every call rather than reusing convertView.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.sound_entry, parent, false);
        TextView soundName = (TextView)layout.findViewById(R.id.sound_entry_text);
        ImageView tickIcon = (ImageView)layout.findViewById(R.id.sound_entry_tick_icon);

        // "Hi_Hat_1" shows as "Hi Hat 1".
        soundName.setText(mSoundList.get(position).replace("_", " "));
        // The Integer unboxes to int, so values are compared, not references.
        if(mSoundIDList.get(position) == mSelectedSoundID){
            tickIcon.setImageResource(R.drawable.tick_on);
        }

        return layout;
    }
}
