/*
 * Checks the generic adapter's writes, table rebuild and version upgrades on a small notes table
 * under Robolectric. Each test configures a fresh adapter with adapter(version). The upgrade tests
 * first open and close an older version so that the database file exists. They then set upgrade
 * statements on a newer adapter before calling open(), where the version change is acted on.
 */
package evdaVio.corp.com.recordplayer;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JCISoftDbAdapterTest {

    private static final String CREATE = "create table if not exists notes (_id integer primary key autoincrement, name text)";

    private JCISoftDbAdapter adapter(int version) {
        JCISoftDbAdapter db = new JCISoftDbAdapter(RuntimeEnvironment.getApplication());
        db.setDatabaseName("notes.db");
        db.setDatabaseVersion(version);
        db.setDatabaseTable("notes");
        db.setDatabaseCreate(CREATE);
        db.setDatabaseCreateTable(CREATE);
        db.setColumnNames(new String[] {"_id", "name"});
        return db;
    }

    private static List<SimpleEntry<String, String>> name(String name) {
        List<SimpleEntry<String, String>> values = new ArrayList<SimpleEntry<String, String>>();
        values.add(new SimpleEntry<String, String>("name", name));
        return values;
    }

    /**
     * Rows are sorted by _id, so names come back in insertion order, which the list comparisons
     * rely on. Column 1 is name.
     */
    private static List<String> names(JCISoftDbAdapter db) {
        Cursor rows = db.getData(null, "_id");
        List<String> names = new ArrayList<String>();
        while (rows.moveToNext()) {
            names.add(rows.getString(1));
        }
        rows.close();
        return names;
    }

    @Test
    public void updateByWhereDeleteAndRecreateTable() {
        JCISoftDbAdapter db = adapter(1).open();
        db.insertData(name("holly"));
        db.insertData(name("ivy"));
        db.insertData(name("holly"));

        // The where clause matches both holly rows, so both change while ivy keeps its place
        // between them.
        db.updateData(name("mistletoe"), "name='holly'");
        assertEquals(Arrays.asList("mistletoe", "ivy", "mistletoe"), names(db));
        db.deleteData("name='ivy'");
        assertEquals(Arrays.asList("mistletoe", "mistletoe"), names(db));

        db.recreateTable();
        // names() still reads after recreateTable, so the table is created again empty rather than
        // just dropped.
        assertEquals(Arrays.asList(), names(db));
        db.close();
    }

    @Test
    public void aRaisedVersionRunsTheSingleUpgradeStatement() {
        adapter(1).open().close();
        JCISoftDbAdapter db = adapter(2);
        // Set before open(), because the upgrade runs while open() meets the older stored version.
        db.setDatabaseUpgrade("insert into notes (name) values ('upgraded')");
        db.open();
        assertEquals(Arrays.asList("upgraded"), names(db));
        db.close();
    }

    @Test
    public void multiUpgradeRunsOnlyTheStatementsAboveTheOldVersion() {
        adapter(2).open().close();
        JCISoftDbAdapter db = adapter(4);
        // Each statement pairs with the version in the same slot. Going from 2 to 4, 'two'
        // (version 2) is skipped, and 'three' and 'four' run in that order.
        db.setDatabaseUpgradeMulti(new String[] {
                "insert into notes (name) values ('two')",
                "insert into notes (name) values ('three')",
                "insert into notes (name) values ('four')"}, new int[] {2, 3, 4});
        db.open();
        assertEquals(Arrays.asList("three", "four"), names(db));
        db.close();
    }
}
