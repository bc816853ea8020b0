/*
 * Manages the app's local SQLite database: it creates the four tables described in Constant and
 * turns query results into lists of BG_Showroom, BG_ShowroomDetails, FilterItem or Integer. Each
 * reader builds an SQL string and runs it through selectData, which logs it and opens a cursor on
 * the readable database. The reader then walks the rows from first to last, maps columns by their
 * place in the SELECT list, and closes the cursor. The single write, doUpdateRack, goes through
 * executeQry and stamps today's date, which getRackIds later matches together with the showroom id
 * held by the Session.
 */
package com.garrivik.showcase.Utility;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrivik.showcase.Interface.BG_Showroom;
import com.garrivik.showcase.Interface.BG_ShowroomDetails;
import com.garrivik.showcase.Interface.FilterItem;

import java.util.ArrayList;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Only getRackIds reads the session, for the current showroom id.
	 */
	private Session 	session = null;
	private Function function= null;

	public DBHelper(Context context, Session session) {
		super(context,Constant.DATABASE_NAME,null,Constant.DATABASE_VERSION);
		this.session	=session;
		function=new Function();
	}

    @Override
	public void onCreate(SQLiteDatabase mDatabase) {
    	String	createQry;

		createQry = Constant.CREATE_TABLE_SHOWROOMDETAILS;
		function.writeLog(createQry);
		mDatabase.execSQL(createQry);

		createQry = Constant.CREATE_TABLE_RACKDETAILS;
		function.writeLog(createQry);
		mDatabase.execSQL(createQry);

		createQry = Constant.CREATE_TABLE_MASTERS;
		function.writeLog(createQry);
		mDatabase.execSQL(createQry);

		createQry = Constant.CREATE_TABLE_UserRoleMASTERS;
		function.writeLog(createQry);
		mDatabase.execSQL(createQry);
	}

    public ArrayList<BG_Showroom> getShowrooms(int Type){
		ArrayList<BG_Showroom> lstShowroomDetails = new ArrayList<>();
		String sbQuery = "SELECT "+Constant.SD_ID+","+
				Constant.SD_Name+","+
				Constant.SD_BranchManager+","+
				Constant.SD_RSM+","+
				Constant.SD_ARSM+","+
				Constant.SD_ASM+","+
				Constant.SD_TL+","+
				Constant.SD_Type+","+
				Constant.SD_Link+","+
				Constant.SD_RefId+","+
				Constant.SD_RSM_IMG+","+
				Constant.SD_ARSM_IMG+","+
				Constant.SD_ASM_IMG+","+
				Constant.SD_BRANCHMANAGER_IMG+
				" FROM "+ Constant.Tbl_SHOWROOMDETAILS;
		// A Type of zero or less skips the filter and returns every showroom; for Type 3 the query
		// ends WHERE RefId = 3 ORDER BY Name.
		if(Type>0)
			sbQuery+=" WHERE "+Constant.SD_RefId + " = " + Type;

		sbQuery+=" ORDER BY "+Constant.SD_Name;

		Cursor dbCursor = this.selectData(sbQuery);

		if(dbCursor!=null){
			// On an empty result moveToFirst is skipped, and isAfterLast reports true for a cursor
			// with no rows, so the loop body never runs and an empty list comes back.
			if (dbCursor.getCount()>0)
				dbCursor.moveToFirst();

			while (!dbCursor.isAfterLast()) {
				// Indexes follow the SELECT list above, not the table's column order, so adding or
				// moving a selected column means shifting these indexes; the 0 after RefId is
				// passed for every row.
				lstShowroomDetails.add(new BG_Showroom(dbCursor.getInt(0),dbCursor.getString(1),dbCursor.getString(2),
						dbCursor.getString(3),dbCursor.getString(4),
						dbCursor.getString(5),dbCursor.getString(6),
						dbCursor.getString(7),dbCursor.getString(8),dbCursor.getInt(9),0,
						dbCursor.getString(10), dbCursor.getString(11),
						dbCursor.getString(12), dbCursor.getString(13)));

				dbCursor.moveToNext();
			}
			dbCursor.close();
		}
		return lstShowroomDetails;
	}

	public ArrayList<BG_ShowroomDetails> getRackDetails(int Type){
		ArrayList<BG_ShowroomDetails> lstShowroomDetails = new ArrayList<>();
		String sbQuery = "SELECT "+Constant.RD_ID+","+
				Constant.RD_BName+","+
				Constant.RD_Name+","+
				Constant.RD_RefId+","+
				Constant.RD_Type+","+
				Constant.RD_ModelType+","+
				Constant.RD_ModelTypeId+","+
				Constant.RD_Category+","+
				Constant.RD_Brand+","+
				Constant.RD_LastModified+
				" FROM "+ Constant.Tbl_RACKDETAILS;
		if(Type>0)
			sbQuery+=" WHERE "+Constant.RD_RefId + " = " + Type;

		sbQuery+=" ORDER BY "+Constant.RD_BName+","+Constant.RD_Type+","+Constant.RD_ModelType+","+Constant.RD_Name;

		Cursor dbCursor = this.selectData(sbQuery);

		if(dbCursor!=null){
			if (dbCursor.getCount()>0)
				dbCursor.moveToFirst();

			while (!dbCursor.isAfterLast()) {
				lstShowroomDetails.add(new BG_ShowroomDetails(dbCursor.getInt(0),dbCursor.getString(1),dbCursor.getString(2),
						dbCursor.getInt(3),dbCursor.getString(4),dbCursor.getString(5),
						dbCursor.getInt(6),dbCursor.getInt(7),dbCursor.getInt(8),
						dbCursor.getString(9),0));

				dbCursor.moveToNext();
			}
			dbCursor.close();
		}
		return lstShowroomDetails;
	}

	public ArrayList<FilterItem> getMasters(int TAG, int MasterId){
		ArrayList<FilterItem> lstMasters = new ArrayList<>();
		String sbQuery = "SELECT "+
				Constant.MS_ID+","+
				Constant.MS_Name+","+
				Constant.MS_RefId+
				" FROM "+ Constant.Tbl_MASTERS+" WHERE "+Constant.MS_TAG+" = "+TAG;
		// For getMasters(TAG_City, 4) the query becomes WHERE TAG = 2 AND RefId = 4 ORDER BY Name;
		// a MasterId of zero or less drops the RefId filter, and TAG_Menu drops the ordering.
		if(MasterId>0)
			sbQuery+=" AND "+Constant.MS_RefId + " = " + MasterId;
		if(TAG!=Constant.TAG_Menu)
			sbQuery+=" ORDER BY "+Constant.MS_Name;

		Cursor dbCursor = this.selectData(sbQuery);

		if(dbCursor!=null){
			if (dbCursor.getCount()>0)
				dbCursor.moveToFirst();

			while (!dbCursor.isAfterLast()) {
				lstMasters.add(new FilterItem(dbCursor.getInt(0),dbCursor.getString(1),dbCursor.getInt(2),0));

				dbCursor.moveToNext();
			}
			dbCursor.close();
		}
		return lstMasters;
	}

	public ArrayList<FilterItem> getMasters(int TAG, int MasterId,boolean includeAll){
		ArrayList<FilterItem> lstMasters = new ArrayList<>();
		String sbQuery = "SELECT "+
				Constant.MS_ID+","+
				Constant.MS_Name+","+
				Constant.MS_RefId+
				" FROM "+ Constant.Tbl_MASTERS+" WHERE "+Constant.MS_TAG+" = "+TAG;
		if(MasterId>0)
			sbQuery+=" AND "+Constant.MS_RefId + " = " + MasterId;
		if(TAG!=Constant.TAG_Menu)
			sbQuery+=" ORDER BY "+Constant.MS_Name;
		// When includeAll is set, the ALL entry goes in before any database row, so it sits at
		// index 0 and real rows start at 1; its id of 0 does not come from the table.
		if(includeAll)
			lstMasters.add(new FilterItem(0,"ALL",0));

		Cursor dbCursor = this.selectData(sbQuery);

		if(dbCursor!=null){
			if (dbCursor.getCount()>0)
				dbCursor.moveToFirst();

			while (!dbCursor.isAfterLast()) {
				lstMasters.add(new FilterItem(dbCursor.getInt(0),dbCursor.getString(1),dbCursor.getInt(2),0));

				dbCursor.moveToNext();
			}
			dbCursor.close();
		}
		return lstMasters;
	}

	public ArrayList<FilterItem> getUserRoles(String RoleName){
		ArrayList<FilterItem> lstMasters = new ArrayList<>();
		// single quotes are doubled so the value stays inside the SQL literal
		String sbQuery = "SELECT "+Constant.UR_ID+","+Constant.UR_Name+","+Constant.UR_RoleId+" FROM "+ Constant.Tbl_UserRoleMASTERS+" WHERE "+Constant.UR_RoleName+" = '"+String.valueOf(RoleName).replace("'","''")+"' ORDER BY "+Constant.UR_Name;
		function.writeLog(sbQuery);

		Cursor dbCursor = this.selectData(sbQuery);

		if(dbCursor!=null){
			if (dbCursor.getCount()>0)
				dbCursor.moveToFirst();

			while (!dbCursor.isAfterLast()) {
				lstMasters.add(new FilterItem(dbCursor.getInt(0),dbCursor.getString(1),dbCursor.getInt(2),0));

				dbCursor.moveToNext();
			}
			dbCursor.close();
		}
		return lstMasters;
	}

	public ArrayList<Integer> getRackIds(){
		ArrayList<Integer> lstRacks = new ArrayList<>();
		// Returns the rack ids of the session's showroom whose LastModified equals today's date in
		// yyyy-MM-dd form, which are the racks doUpdateRack has stamped today; on a later day the
		// same rows no longer match.
		String sbQuery = "SELECT "+Constant.RD_ID+" FROM "+ Constant.Tbl_RACKDETAILS+" WHERE "+Constant.RD_RefId+" = "+session.ShowroomId()+" AND "+Constant.RD_LastModified+"='"+Constant.sqldateformat.format(new Date())+"'";

		Cursor dbCursor = this.selectData(sbQuery);

		if(dbCursor!=null){
			if (dbCursor.getCount()>0)
				dbCursor.moveToFirst();

			while (!dbCursor.isAfterLast()) {
				lstRacks.add(dbCursor.getInt(0));

				dbCursor.moveToNext();
			}
			dbCursor.close();
		}
		return lstRacks;
	}

	/**
	 * SQLiteException extends the caught SQLException, so a malformed query is logged and yields
	 * null, which every caller here treats as no rows; the cursor is left open for the caller to
	 * close.
	 */
	public Cursor selectData(String sQuery) throws SQLException
	{
		function.writeLog("Query: "+sQuery);
		SQLiteDatabase db=this.getReadableDatabase();
		try
		{
			Cursor mCursor = db.rawQuery(sQuery, null);
			return mCursor;
		} catch (SQLException mSQLException){
			mSQLException.printStackTrace();
			return null;
		}
	}
    
    public void doUpdateRack(int rackId, int category, int brand){
        // Besides category and brand, the update stamps LastModified with today's sqldateformat
        // date, which is what lets getRackIds find this rack afterwards.
        String sbQuery="UPDATE "+ Constant.Tbl_RACKDETAILS+" SET "+Constant.RD_Category+"='"+category+"',"+Constant.RD_Brand+"='"+brand+"',"+Constant.RD_LastModified+"='"+Constant.sqldateformat.format(new Date())+"' WHERE "+Constant.RD_ID+"='"+rackId+"'";
        executeQry(sbQuery);
    }

    /**
     * Returns true only when both execSQL and close finish; any exception is printed and false
     * comes back. The database is closed after each write, and the next getReadableDatabase or
     * getWritableDatabase call opens it again.
     */
    private boolean executeQry(String sbQuery){
        boolean bSuccess=false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(sbQuery);
            db.close();
            bSuccess = true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return bSuccess;
    }
	
	/**
	 * Nothing runs here, so raising DATABASE_VERSION keeps existing tables unchanged and onCreate
	 * does not run again; schema changes in Constant then reach only databases created from
	 * scratch.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
