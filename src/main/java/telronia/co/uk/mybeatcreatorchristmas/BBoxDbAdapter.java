package telronia.co.uk.mybeatcreatorchristmas;

import android.content.Context;

import evdaVio.corp.com.recordplayer.JCISoftDbAdapter;

/**
 * The saved beats: six rows a beat, one for each channel. The columns stand in the order that
 * MyBeatCreatorActivity reads them by index.
 */
public class BBoxDbAdapter extends JCISoftDbAdapter {

    private static final String DATABASE_NAME = "beatbox.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE = "beats";
    private static final String[] COLUMNS = {"_id", "beatname", "beat1", "beat2", "beat3", "beat4",
            "channel", "tempo", "soundid", "beat5", "beat6", "beat7", "beat8", "beat9", "beat10",
            "beat11", "beat12", "beat13", "beat14", "beat15", "beat16"};
    // open() runs this on every call, so it must succeed on an existing table.
    private static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE
            + " (_id integer primary key autoincrement, beatname text not null,"
            + " beat1 integer, beat2 integer, beat3 integer, beat4 integer,"
            + " channel integer, tempo integer, soundid integer,"
            + " beat5 integer, beat6 integer, beat7 integer, beat8 integer,"
            + " beat9 integer, beat10 integer, beat11 integer, beat12 integer,"
            + " beat13 integer, beat14 integer, beat15 integer, beat16 integer);";

    public BBoxDbAdapter(Context ctx) {
        super(ctx);
        setDatabaseName(DATABASE_NAME);
        setDatabaseVersion(DATABASE_VERSION);
        setDatabaseTable(DATABASE_TABLE);
        setDatabaseCreate(DATABASE_CREATE);
        setDatabaseCreateTable(DATABASE_CREATE);
        setColumnNames(COLUMNS);
    }
}
