/*
 * Wraps one SQLite table behind setters that hold the database name, version, create, upgrade and
 * recreate SQL, table name and column list. open() builds the nested helper from those fields,
 * gets a writable database and runs the recreate statement. The query, insert, update and delete
 * methods then act on the stored table through that database. The helper reads the fields when it
 * is built or its callbacks run, so every setter must be called before open().
 */
package evdaVio.corp.com.recordplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;

public class JCISoftDbAdapter {
	
	private String mRowID;
	private String mDatabaseName,mDatabaseTable,mDatabaseCreate,mDatabaseUpgrade,mDatabaseReCreate;
	private int mDatabaseVersion;
	private String[] mDatabaseUpgradeArray;
	private int[] mDatabaseVersionArray;
	private String[] tableColumns;
	private Context mContext= null;
	private DatabaseHelper mDbHelper = null;
	private SQLiteDatabase mDatabase;
	
	public JCISoftDbAdapter(Context ctx){
		this.mContext = ctx;
		// Default key column used to build the where clause in updateData(list, int); setRowID
		// replaces it.
		mRowID = "_id";
	}
	
	public void setDatabaseName(String databaseName){
		mDatabaseName = databaseName;
	}
	
	public void setRowID(String columnName){
		mRowID = columnName;
	}
	public void setDatabaseVersion(int databaseVersion){
		mDatabaseVersion = databaseVersion;
	}
	
	public void setDatabaseCreate(String databaseCreate){
		mDatabaseCreate = databaseCreate;
	}
	
	public void setDatabaseUpgrade(String statement){
		mDatabaseUpgrade =statement;
	}
	
	/**
	 * The two arrays pair by index: statementArray[i] runs when the old version is below
	 * versionArray[i]. They are used only when no single upgrade statement is set.
	 */
	public void setDatabaseUpgradeMulti(String[] statementArray, int[] versionArray){
		mDatabaseUpgradeArray =statementArray;
		mDatabaseVersionArray =versionArray;
	}
	
	public void setDatabaseTable(String databaseTable){
		mDatabaseTable = databaseTable;
	}

	public void setDatabaseCreateTable(String databaseCreateTable){
		mDatabaseReCreate = databaseCreateTable;
	}
	
	public void setColumnNames(String[] columnNames){
		tableColumns = columnNames;
	}
	
	/**
	 * Needs open() first, since mDatabase is assigned there.
	 */
	public void recreateTable(){
		mDatabase.execSQL("drop table if exists " + mDatabaseTable);
		mDatabase.execSQL(mDatabaseReCreate);
	}
	public String[] getColumnNames(){
		return tableColumns;
	}
	
	public JCISoftDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mContext);
		mDatabase = mDbHelper.getWritableDatabase();
		// Runs on every open, after getWritableDatabase has run any onCreate or onUpgrade, so this
		// statement must succeed when the table already exists.
		mDatabase.execSQL(mDatabaseReCreate);
		return this;
	}
		
	public void close() {
		mDbHelper.close();
	}
	
	public Cursor getData(String whereString){
		// A null whereString returns every row, and a null column list returns every column.
		return  mDatabase.query(mDatabaseTable, tableColumns, whereString, null, null, null, null);	
	}
	
	public Cursor getData(String whereString,String sortString){
		return getData(whereString, sortString, null);
	}
	
	public Cursor getData(String whereString,String sortString, String groupBy){
		return  mDatabase.query(mDatabaseTable, tableColumns, whereString, null, groupBy, null, sortString);	
	}
	
	public Cursor getDataRaw(String rawQuery, String[] whereArgs){
	    return mDatabase.rawQuery(rawQuery,whereArgs);
	}
	
	/**
	 * Returns the new row ID, or -1 if the insert fails. A repeated key overwrites the earlier
	 * value in ContentValues.
	 */
	public long insertData(List<SimpleEntry<String, String>> fieldAndValuePairList){
		ContentValues initialValues = new ContentValues();
		for (SimpleEntry<String, String> recordEntry : fieldAndValuePairList) {
			initialValues.put(recordEntry.getKey(),recordEntry.getValue());	
        }
		return mDatabase.insert(mDatabaseTable, null, initialValues);
	}
	/**
	 * Matches by the key column, e.g. id 5 with the default gives the clause "_id=5".
	 */
	public void updateData(List<SimpleEntry<String, String>> fieldAndValuePairList,int id){
		ContentValues newValues = new ContentValues();
		for (SimpleEntry<String, String> recordEntry : fieldAndValuePairList) {
			newValues.put(recordEntry.getKey(),recordEntry.getValue());	
        }
		
		//need concat to build the where string
		mDatabase.update(mDatabaseTable, newValues,
				mRowID + "=" + id, null);
	}
	
	public void updateData(List<SimpleEntry<String, String>> fieldAndValuePairList,String whereString){
		ContentValues newValues = new ContentValues();
		for (SimpleEntry<String, String> recordEntry : fieldAndValuePairList) {
			newValues.put(recordEntry.getKey(),recordEntry.getValue());	
        }
		mDatabase.update(mDatabaseTable, newValues,
				whereString, null);
	}
	
	/**
	 * A null whereString deletes every row in the table.
	 */
	public void deleteData(String whereString){
		mDatabase.delete(mDatabaseTable, whereString, null);
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper{

		public DatabaseHelper(Context context) {
			// Name and version are read here, inside open(), so they must be set before it.
			super(context, mDatabaseName, null, mDatabaseVersion);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(mDatabaseCreate);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// A single upgrade statement takes precedence and runs once if the old version is
			// below mDatabaseVersion.
			if (mDatabaseUpgrade !=null){
				if(oldVersion <mDatabaseVersion){
					db.execSQL(mDatabaseUpgrade); 
				}
			}else{
				// Runs in array order. With versions {2,3} and old version 1, both statements run.
				// With old version 2, only the second runs. The arrays must be set when there is
				// no single statement.
				for (int verCount = 0; verCount < mDatabaseVersionArray.length; verCount++){
					if(oldVersion <mDatabaseVersionArray[verCount]){
						db.execSQL(mDatabaseUpgradeArray[verCount]); 
					}
				}
			}
		}
	}

}
