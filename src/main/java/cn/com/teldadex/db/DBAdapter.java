/*
 * Wraps one SQLiteDatabase handle from the shared DBHelper and offers insert, delete, query,
 * update and count operations keyed by table name. The constructor fills tableMap with each known
 * table's column array. Inserts pass that array to the object's getData to build ContentValues,
 * and table queries use it as the projection. open or open_read_db must run before any other
 * method, because every operation uses the database field that they set. Query helpers return
 * cursors already moved to the first row, and the caller must close them.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class DBAdapter{
	
	private DBHelper db_helper;
	private SQLiteDatabase database;
	/**
	 * Maps a table name to its column names; a name not put here yields null, which the query
	 * methods pass on as the projection, meaning all columns.
	 */
	private HashMap<String, String[]> tableMap = new HashMap<String, String[]>();
	
	public DBAdapter(Context ctx){
		tableMap.put(TableDefinition.TABLENAME_BookInfo, TableDefinition.COL_BookInfo);
		tableMap.put(TableDefinition.TABLENAME_BKINFONEW, TableDefinition.COL_BKINFONEW);
		tableMap.put(TableDefinition.TABLENAME_Book_Info_All, TableDefinition.COL_Book_Info_All);
		tableMap.put(TableDefinition.TABLENAME_FavouriteBook, TableDefinition.COL_FavouriteBook);
		tableMap.put(TableDefinition.TABLENAME_Today_Book_Info, TableDefinition.COL_Today_Book_Info);
		tableMap.put(TableDefinition.TABLENAME_Rank_List_Book, TableDefinition.COL_Rank_List_Book);
		tableMap.put(TableDefinition.TABLENAME_Hot_List_Book, TableDefinition.COL_Hot_List_Book);
		tableMap.put(TableDefinition.TABLENAME_List_Book_By_Sort, TableDefinition.COL_List_Book_By_Sort);
		tableMap.put(TableDefinition.TABLENAME_Outdate_Book_List, TableDefinition.COL_Outdate_Book_List);
		tableMap.put(TableDefinition.TABLENAME_Downloaded_Book_List, TableDefinition.COL_Downloaded_Book_List);
		tableMap.put(TableDefinition.TABLENAME_Downloading_Book_List, TableDefinition.COL_Downloading_Book_List);
		// Every adapter gets the same helper instance, so all adapters open the same database
		// file.
		db_helper = DBHelper.getInstance(ctx);
	}
	
	public synchronized DBAdapter open() throws SQLException{
		// Returns this so a caller can chain calls, as in new DBAdapter(ctx).open().insert(...).
		database = db_helper.getWritableDatabase();
		return this;
	}

	public synchronized DBAdapter open_read_db() throws SQLException{
		database = db_helper.getReadableDatabase();
		return this;
	}
	
	public void close(){
	}
	
	/**
	 * 某个表名，dto数据，保存时间格式如yyyy-MM-dd-HH-mm的数据插入到数据库中
	 */
	public long insert(String tableName, IDataTransferObject dto, String dateFormat){
		// The DTO maps its fields onto the table's columns by position; the result is the new row
		// id, or -1 when SQLite rejects the row, for example on a duplicate primary key.
		return database.insert(tableName, null, dto.getData(tableMap.get(tableName), dateFormat));
	}
	
	/**
	 * 根据表名和条件删除数据
	 */
	public boolean delete(String tableName, String whereClause){
		// A null whereClause deletes every row; the result is true only when at least one row was
		// removed.
		return database.delete(tableName, whereClause, null) > 0;
	}

	/**
	 * 根据表名查询所有数据
	 */
	public Cursor queryAll(String tableName){
		return database.query(tableName, tableMap.get(tableName),
				null, null, null, null, null);
	}

	/**
	 * 根据表名和各种数据库支持得条件查询
	 */
	public Cursor queryByCondition(String tableName,
			String whereClause,
			String[] whereArgs,
            String groupBy, //分组
            String having, //根据分组字段过滤
            String orderBy,//可以根据指定字段的递增或递减排序
            String limit) throws SQLException {
		
        // The leading true requests DISTINCT rows; limit is SQL text such as "10" or "5,10".
        Cursor mCursor =  database.query(true, tableName,
                tableMap.get(tableName),
                whereClause,
                whereArgs,
                groupBy,
                having,
                orderBy,
                limit);
        // On an empty result moveToFirst returns false and the cursor stays before the first row,
        // so callers should check getCount before reading columns.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
	}

	public Cursor queryByCondition(String tableName,
			String whereClause,
            String orderBy)
            throws SQLException {
		
        Cursor mCursor =  database.query(true, tableName,
                tableMap.get(tableName),
                whereClause,
                null,
                null,
                null,
                orderBy,
                null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
	}
	
	public Cursor queryByCondition(String tableName,
			String whereClause,
			String[] whereArgs,
            String orderBy)
            throws SQLException {
        Cursor mCursor =  database.query(true, tableName,
                tableMap.get(tableName),
                whereClause,
                whereArgs,
                null,
                null,
                orderBy,
                null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
	}
	
	public Cursor customQuery(String sql, String[] selectionArgs) throws SQLException{
		// Each ? in sql is bound in order from selectionArgs.
		Cursor mCursor = database.rawQuery(sql, selectionArgs);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * 
	 * @param tableName 表名
	 * @param whereClause 更新条件
	 * @param dtoCols 要更新的字段
	 * @param dateFormat 时间格式化串
	 * @param whereArgs 更新条件的参数
	 * @return 是否有记录被更新
	 */
	public boolean updateByCondition(String tableName,
			String whereClause,
			ContentValues dtoCols,
			String dateFormat,
			String[] whereArgs) {
	    // The values in dtoCols are written as given; true means at least one row was changed.
	    return database.update(tableName, dtoCols, whereClause, whereArgs) > 0;
	}
	
	/**
	 * 
	 * @param tableName 表名
	 * @param key 更新内容的键名
	 * @param content 更新为的内容
	 * @param whereClause 更新条件的键
	 * @param whereArgs 更新条件的值
	 */
	public void updateTableByCondition(String tableName, String key, String content,
			String whereClause, String whereArgs){
		// Column names are placed in the SQL text and only the values are bound; with key
		// "readdate" and whereClause "listid" this builds "update T set readdate=? where
		// listid=?".
		String sql = "update " + tableName + " set " + key + "=?" +
				" where " + whereClause + "=?";
		database.execSQL(sql, new Object[] { content, whereArgs });
		
	}
	
	/**
	 * 根据指定的表名获取某个表的记录数
	 */
	public long getCountByTableName(String tableName){
		// count(*) always returns exactly one row, so its first column holds the total.
		Cursor cursor = database.rawQuery("select count(*) from "+tableName, null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		
		cursor.close();
		return count;
	}
	
	public long getCountByTableNameAndCondition(String tableName, String whereClause, String[] args){
		// whereClause is appended directly after the table name, so it must start with a space, as
		// in " where listid=?", and args must supply each ?.
		Cursor cursor = database.rawQuery("select count(*) from "+tableName + whereClause, args);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		
		cursor.close();
		return count;
	}
	
	public void execSQL(String sql){
		database.execSQL(sql);
	}
}
