/*
 * Reads and writes rows of the outdated-book table through DBAdapter, turning each cursor row into
 * an OutdateBookInfoDTO and each DTO back into column values. Every method builds its own
 * DBAdapter, opens it, runs one query or change, then closes the cursor before the adapter, so no
 * connection is kept between calls. Reads fill the DTO by column position 0 to 19. Writes hand the
 * DTO to the adapter, or ask it for ContentValues keyed by TableDefinition.COL_Outdate_Book_List,
 * so both directions rely on the same column order. The list reads return null rather than an
 * empty list when nothing matches.
 */
package cn.com.teldadex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Holds no state of its own; each method takes the Context it needs to build a fresh adapter.
 */
public class OutdateBookInfoDAO {
	
	/**
	 * 读取数据库中当天插入的可读期刊
	 * @param ctx
	 * @return
	 */
	public ArrayList<OutdateBookInfoDTO> getAllBookList(Context ctx){
		// The list is created up front but replaced by null when the query finds no row, so
		// callers must check for null before iterating.
		ArrayList<OutdateBookInfoDTO> book_list = new ArrayList<OutdateBookInfoDTO>();
		DBAdapter mDB = new DBAdapter(ctx);
		mDB.open();
		
		GregorianCalendar gc = new GregorianCalendar();
		int year = gc.get(GregorianCalendar.YEAR);
		int month = gc.get(GregorianCalendar.MONTH);
		int date = gc.get(GregorianCalendar.DATE);
		// GregorianCalendar.MONTH counts from 0 and no part is zero-padded, so month index 2 and
		// day 5 give a key ending in -2-5; only rows whose insertdate text was stored in exactly
		// this form are returned.
		String currentdate = year+"-"+month+"-"+date; 
		
		String whereClause = "insertdate='"+currentdate+"'";
		Cursor cursor = mDB.queryByCondition(TableDefinition.TABLENAME_Outdate_Book_List, whereClause, null);
				
		if (cursor.getCount()==0){
			/**
			 * 结果为空
			 */
			cursor.close();
			mDB.close();
			book_list = null;
		}else {
			// moveToFirst places the cursor on the first row and the do-while reads that row
			// before calling moveToNext, so no row is skipped and the loop stops after the last
			// one.
			if(cursor.moveToFirst()) {
				do{
					
				// Each getString index must match the table's column order, the same order in
				// which OutdateBookInfoDTO.getData writes columnNames[0] to [19]; adding or moving
				// a column means changing both places.
				OutdateBookInfoDTO book_info = new OutdateBookInfoDTO();
				//根据数据库字段，将各字段依次放置到对象中		
				book_info.setListid(cursor.getString(0));
				book_info.setQishu(cursor.getString(1));
				book_info.setCoverPath(cursor.getString(2));
				book_info.setBkpath(cursor.getString(3));
				book_info.setBkdz(cursor.getString(4));
				book_info.setUpdatetime(cursor.getString(5));
				book_info.setReaddate(cursor.getString(6));
				book_info.setIfFree(cursor.getString(7));
				book_info.setBkmc(cursor.getString(8));
				book_info.setBkdh(cursor.getString(9));
				book_info.setBkpzid(cursor.getString(10));
				book_info.setSortid(cursor.getString(11));
				book_info.setSortmc(cursor.getString(12));
				book_info.setHints(cursor.getString(13));
				book_info.setDj(cursor.getString(14));
				book_info.setRank(cursor.getString(15));
				book_info.setLogoUrl(cursor.getString(16));
				book_info.setFreeType(cursor.getString(17));
				book_info.setCanDL(cursor.getString(18));
				book_info.setInsertdate(cursor.getString(19));
				
				book_list.add(book_info);
			
				}while(cursor.moveToNext());
			}
			cursor.close();
			
			mDB.close();
		}
		
		return book_list;
	}
	
	/**
	 * 根据bkpzid读取当天插入的期刊
	 * @param ctx
	 * @param bkpzid
	 * @return
	 */
	public ArrayList<OutdateBookInfoDTO> get_all_book_list_by_id(Context ctx, String bkpzid){
		
		ArrayList<OutdateBookInfoDTO> book_list = new ArrayList<OutdateBookInfoDTO>();
		DBAdapter mDB = new DBAdapter(ctx);
		mDB.open();
		
		GregorianCalendar gc = new GregorianCalendar();
		int year = gc.get(GregorianCalendar.YEAR);
		int month = gc.get(GregorianCalendar.MONTH);
		int date = gc.get(GregorianCalendar.DATE);
		// Same day key as in getAllBookList, so the two reads agree on what counts as today.
		String currentdate = year+"-"+month+"-"+date; 
		
		String whereclause_1 = "insertdate=?";
		String whereclause_2 = "bkpzid=?";
		String whereclause = whereclause_1+" AND "+ whereclause_2;
		// The values are bound in placeholder order, insertdate first and bkpzid second; swapping
		// them would match no rows.
		String[] whereargs={currentdate, bkpzid};
		Cursor cursor = mDB.queryByCondition(TableDefinition.TABLENAME_Outdate_Book_List, whereclause,whereargs, null);
				
		if (cursor.getCount()==0){
			/**
			 * 结果为空
			 */
			cursor.close();
			mDB.close();
			book_list = null;
		}else {
			if(cursor.moveToFirst()) {
				do{
					
				OutdateBookInfoDTO book_info = new OutdateBookInfoDTO();
				//根据数据库字段，将各字段依次放置到对象中		
				book_info.setListid(cursor.getString(0));
				book_info.setQishu(cursor.getString(1));
				book_info.setCoverPath(cursor.getString(2));
				book_info.setBkpath(cursor.getString(3));
				book_info.setBkdz(cursor.getString(4));
				book_info.setUpdatetime(cursor.getString(5));
				book_info.setReaddate(cursor.getString(6));
				book_info.setIfFree(cursor.getString(7));
				book_info.setBkmc(cursor.getString(8));
				book_info.setBkdh(cursor.getString(9));
				book_info.setBkpzid(cursor.getString(10));
				book_info.setSortid(cursor.getString(11));
				book_info.setSortmc(cursor.getString(12));
				book_info.setHints(cursor.getString(13));
				book_info.setDj(cursor.getString(14));
				book_info.setRank(cursor.getString(15));
				book_info.setLogoUrl(cursor.getString(16));
				book_info.setFreeType(cursor.getString(17));
				book_info.setCanDL(cursor.getString(18));
				book_info.setInsertdate(cursor.getString(19));
				
				book_list.add(book_info);
			
				}while(cursor.moveToNext());
			}
			cursor.close();
			
			mDB.close();
		}
		
		return book_list;
	}
	
	
	
	/**
	 * 根据listid读取期刊
	 * @param ctx
	 * @return
	 */
	public OutdateBookInfoDTO getOutdateBookInfoDTO(Context ctx, String listid){
		OutdateBookInfoDTO book_info = new OutdateBookInfoDTO();
		DBAdapter mDB = new DBAdapter(ctx);
		mDB.open();
		
		String whereClause = "listid=?";
		String[] whereArgs = {listid};
		
		// The listid is bound as an argument and the rows are sorted by listid; only the first row
		// is read, so if several rows share a listid the rest are ignored.
		Cursor cursor = mDB.queryByCondition(TableDefinition.TABLENAME_Outdate_Book_List, whereClause, whereArgs, "listid ASC");
				
		if (cursor.getCount()==0){
			/**
			 * 结果为空
			 */
			cursor.close();
			mDB.close();
			// No match returns null instead of an empty DTO.
			book_info = null;
		}else {
			if (cursor.moveToFirst()) {
			
			//根据数据库字段，将各字段依次放置到对象中		
			book_info.setListid(cursor.getString(0));
			book_info.setQishu(cursor.getString(1));
			book_info.setCoverPath(cursor.getString(2));
			book_info.setBkpath(cursor.getString(3));
			book_info.setBkdz(cursor.getString(4));
			book_info.setUpdatetime(cursor.getString(5));
			book_info.setReaddate(cursor.getString(6));
			book_info.setIfFree(cursor.getString(7));
			book_info.setBkmc(cursor.getString(8));
			book_info.setBkdh(cursor.getString(9));
			book_info.setBkpzid(cursor.getString(10));
			book_info.setSortid(cursor.getString(11));
			book_info.setSortmc(cursor.getString(12));
			book_info.setHints(cursor.getString(13));
			book_info.setDj(cursor.getString(14));
			book_info.setRank(cursor.getString(15));
			book_info.setLogoUrl(cursor.getString(16));
			book_info.setFreeType(cursor.getString(17));
			book_info.setCanDL(cursor.getString(18));
			book_info.setInsertdate(cursor.getString(19));
			
			}
			cursor.close();
			
			mDB.close();
		}
		
		return book_info;
	}
	
	
	
	/**
	 * 将期刊内容插入数据库
	 * @param ctx
	 * @param book_info
	 * @return
	 */
	public boolean insertBookInfo(Context ctx, OutdateBookInfoDTO book_info){
		
		boolean flag = false;
		try{
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			
			// An insert result of -1 marks a failed insert; any other value sets the result to
			// true.
			if (db.insert(TableDefinition.TABLENAME_Outdate_Book_List, book_info, "yyyy-MM-dd HH:mm")!=-1){
				
				flag = true;
			}
			
			db.close();
			
		}catch(Exception e) {
			// Any exception, including one thrown by open, makes the method return false.
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * 数据库移除内容
	 * @param ctx
	 * @param listid
	 * @return
	 */
	public boolean deleteBookInfo(Context ctx, String listid){
		
		boolean flag = false;
		
		try{
			
			DBAdapter db = new DBAdapter(ctx);
			
			db.open(); 
			
			// sqlEscapeString wraps listid in single quotes and doubles any quote inside it, so a
			// listid of a'b becomes the literal 'a''b'.
			String whereClause = "listid="+DatabaseUtils.sqlEscapeString(listid);
			
			// The result is whatever boolean the adapter reports for this delete.
			flag = db.delete(TableDefinition.TABLENAME_Outdate_Book_List, whereClause);
			
			db.close();
			
		}catch(Exception e) {
			flag = false;
			e.printStackTrace();
		}
		
		return flag;
	}
	
	
	
	public boolean queryBookInfo(Context ctx, String listid){
		
		boolean flag = false;
		
		try{
			DBAdapter db = new DBAdapter(ctx);
			 
			db.open();
			
			String whereClause = "listid=?";
			String[] whereArgs = {listid};
			
			Cursor cursor = db.queryByCondition(TableDefinition.TABLENAME_Outdate_Book_List, whereClause, whereArgs, null);
			
			// Becomes true when at least one row has this listid; duplicates also give true.
			if (cursor.getCount()>0){
				flag = true;
			}
			
			cursor.close();
			
			db.close();
		}catch(Exception e) {
			
			// An exception leaves the flag false, so a failed lookup reads the same as an absent
			// row.
			e.printStackTrace();
		}
				
		return flag;
	} 
	
	
	/**
	 * 清空数据库中数据
	 * @param ctx
	 * @return
	 */
	public boolean cleantab(Context ctx){
		
		boolean flag = true;
		
		try{
			DBAdapter db = new DBAdapter(ctx);
			 
			db.open(); 
			
			// A null where clause is passed for the table-wide clear, and the delete's result is
			// ignored, so true means only that nothing threw.
			db.delete(TableDefinition.TABLENAME_Outdate_Book_List, null);
			
			db.close(); 
			
		}catch(Exception e) {
			flag = false;
			e.printStackTrace();
		}
				
		return flag;
	}
	
	/**
	 * 更新可读期刊
	 * @param ctx
	 * @param book_info
	 * @return
	 */
	public boolean updateBookInfo(Context ctx, OutdateBookInfoDTO book_info){
		boolean flag = true;
		
		try{
			DBAdapter db = new DBAdapter(ctx);
			 
			db.open(); 
			
			String whereClause =  "listid=?";
			// The row is matched on the DTO's own listid, so that field must be set before
			// calling; getData supplies all twenty columns, listid included.
			String[] whereArgs = {book_info.getListid()};
			// The number of updated rows is not checked, so true is returned even when no row had
			// this listid.
			db.updateByCondition(TableDefinition.TABLENAME_Outdate_Book_List, whereClause, book_info.getData(TableDefinition.COL_Outdate_Book_List, ""), null, whereArgs);
			
			db.close(); 
			
		}catch(Exception e) {
			flag = false;
			e.printStackTrace();
		}
				
		return flag;
		
	}
	
	
}
