/*
 * Stores and reads rows of the rank-list book table through DBAdapter, converting between cursor
 * rows and RankListBookInfoDTO objects. Each call opens its own adapter, runs one statement on
 * TableDefinition.TABLENAME_Rank_List_Book and closes it again. Reads map cursor columns 0 to 19
 * into the DTO by position, and writes take column values from the DTO, so the table order and the
 * order in getData must agree. Only rows stored under today's day key are listed, and null is
 * returned when there are none.
 */
package cn.com.teldadex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class RankListBookInfoDAO {
	
	/**
	 * 读取数据库中当天插入的可读期刊
	 * @param ctx
	 * @return
	 */
	public ArrayList<RankListBookInfoDTO> getAllBookList(Context ctx){
		// This list is replaced by null when no row matches, so callers must check for null.
		ArrayList<RankListBookInfoDTO> book_list = new ArrayList<RankListBookInfoDTO>();
		DBAdapter mDB = new DBAdapter(ctx);
		mDB.open();
		
		GregorianCalendar gc = new GregorianCalendar();
		int year = gc.get(GregorianCalendar.YEAR);
		int month = gc.get(GregorianCalendar.MONTH);
		int date = gc.get(GregorianCalendar.DATE);
		// MONTH is zero-based and nothing is padded, so month index 10 and day 9 produce a key
		// ending in -10-9; stored insertdate text must use the same form to match.
		String currentdate = year+"-"+month+"-"+date; 
		
		String whereClause = "insertdate='"+currentdate+"'";
		
		Cursor cursor = mDB.queryByCondition(TableDefinition.TABLENAME_Rank_List_Book, whereClause, null);
				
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
					
				// The cursor indices follow the same column order that RankListBookInfoDTO.getData
				// uses for columnNames.
				RankListBookInfoDTO book_info = new RankListBookInfoDTO(); 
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
	 * 将期刊内容插入数据库
	 * @param ctx
	 * @param book_info
	 * @return
	 */
	public boolean insertBookInfo(Context ctx, RankListBookInfoDTO book_info){
		
		boolean flag = false;
		try{
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			
			// Any result other than -1 counts as a successful insert.
			if (db.insert(TableDefinition.TABLENAME_Rank_List_Book, book_info, "yyyy-MM-dd HH:mm")!=-1){
				
				flag = true;
			}
			
			db.close();
			
		}catch(Exception e) {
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
		// The adapter is created outside the try so that the finally block can close it when open,
		// the escaping or the delete throws.
		DBAdapter db = new DBAdapter(ctx);
		try{
			
			db.open(); 
			
			// sqlEscapeString quotes the listid and doubles any single quote inside it before it
			// is placed in the clause.
			String whereClause = "listid="+DatabaseUtils.sqlEscapeString(listid);
			
			flag = db.delete(TableDefinition.TABLENAME_Rank_List_Book, whereClause);
			
		}catch(Exception e) {
			flag = false;
			e.printStackTrace();
		}finally {
			
			// close runs on every path, including after an exception.
			if (db!=null) db.close();   
		  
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
			
			Cursor cursor = db.queryByCondition(TableDefinition.TABLENAME_Rank_List_Book, whereClause, whereArgs, null);
			
			// True for one or more matching rows; an exception leaves it false.
			if (cursor.getCount()>0){
				flag = true;
			}
			
			cursor.close();
			
			db.close();
		}catch(Exception e) {
			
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
			
			// The delete result is ignored, so true means only that nothing threw.
			db.delete(TableDefinition.TABLENAME_Rank_List_Book, null);
			
			db.close();
		}catch(Exception e) {
			flag = false;
			e.printStackTrace();
		}
				
		return flag;
	} 
	
	public boolean updateBookInfo(Context ctx, RankListBookInfoDTO book_info){
		boolean flag = true;
		
		try{
			DBAdapter db = new DBAdapter(ctx);
			 
			db.open(); 
			
			String whereClause =  "listid=?";
			
			// The listid must be set on the DTO, and true does not mean a row was actually
			// changed.
			String[] whereArgs = {book_info.getListid()};
			
			db.updateByCondition(TableDefinition.TABLENAME_Rank_List_Book, whereClause, book_info.getData(TableDefinition.COL_Rank_List_Book, ""), null, whereArgs);
			
			db.close(); 
			
		}catch(Exception e) {
			flag = false;
			e.printStackTrace();
		}
				
		return flag;
	}

}
