/*
 * Reads the saved beat names, shows them with an ad banner, and finishes with the tapped name as
 * its result. onCreate copies the names from the cursor into a list, then closes both cursor and
 * adapter before the list is shown, so the screen holds no open database handle. Leaving by home
 * sets no result, so the caller receives RESULT_CANCELED with no intent.
 */
package telronia.co.uk.mybeatcreatorchristmas;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved beats, each name once. A tap returns the name under "selectedBeat".
 */
public class BeatListActivity extends ListActivity {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_layout);

        BBoxDbAdapter dbAdapter = new BBoxDbAdapter(this);
        dbAdapter.open();
        // Six rows hold one beat, so the names are grouped to list each once.
        Cursor beats = dbAdapter.getData(null, "beatname", "beatname");
        List<String> beatNames = new ArrayList<String>();
        while (beats.moveToNext()) {
            // Column 1 is beatname in the column order BBoxDbAdapter declares.
            beatNames.add(beats.getString(1));
        }
        beats.close();
        dbAdapter.close();

        // Each name is shown in the beat_text view of the beat_entry row layout.
        setListAdapter(new ArrayAdapter<String>(this, R.layout.beat_entry, R.id.beat_text, beatNames));

        // The action bar calls below need API 14. @TargetApi only quiets the lint check, so this
        // runtime test is what keeps older devices from reaching them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setHomeButton();
        }

        adView = (AdView) this.findViewById(R.id.androidAdViews_selectlayout);
        AdRequest adRequest = new AdRequest();
        // The emulator and the two listed devices are served test ads.
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
        adRequest.addTestDevice("44D19CC994ECB0F8BE8A484F0629EBFB");
        adRequest.addTestDevice("3EBD9370159F16303757B728BDDF4C94");
        adView.loadAd(adRequest);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setHomeButton() {
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent returnData = new Intent();
        returnData.putExtra("selectedBeat", (String) getListAdapter().getItem(position));
        // The result has to be set before finish() for the caller to receive it.
        setResult(RESULT_OK, returnData);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes without a result, so nothing is loaded.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate.
        adView.destroy();
        super.onDestroy();
    }
}
