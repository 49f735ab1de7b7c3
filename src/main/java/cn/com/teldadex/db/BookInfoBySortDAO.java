/*
 * Reads, writes and clears rows of the book-by-sort table through a DBAdapter. Each row maps to a
 * BookInfoBySortDTO by fixed column position. Every method opens its own adapter, runs one
 * statement and closes it again, so no connection is shared between calls. The two list readers
 * return only rows whose insertdate equals today's date in the year-month-day form built here.
 * Rows stored on another day, or with a differently formatted insertdate, are never read back.
 */
package cn.com.teldadex.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BookInfoBySortDAO {
	/**
	 * Returns every row stored today, or null rather than an empty list when none match, so
	 * callers must check for null before iterating.
	 */
	public ArrayList<BookInfoBySortDTO> getAllBookList(Context ctx){
		ArrayList<BookInfoBySortDTO> book_list = new ArrayList<BookInfoBySortDTO>();	

		DBAdapter db = new DBAdapter(ctx);
		db.open();
		
		GregorianCalendar gc = new GregorianCalendar();
		int curryear = gc.get(Calendar.YEAR);
		int currmonth = gc.get(Calendar.MONTH);
		int currdate = gc.get(Calendar.DAY_OF_MONTH);
		// Year, Calendar.MONTH and day are joined by hyphens with no zero padding. Calendar.MONTH
		// counts from 0, so the first month gives 0 and the twelfth gives 11. insertdate must have
		// been stored in exactly this form to match.
		String currDate = curryear+"-"+currmonth+"-"+currdate;
		String condition="insertdate='"+currDate+"'";
		Cursor cursor = db.queryByCondition(TableDefinition.TABLENAME_List_Book_By_Sort, condition, null);
		
		// An empty result closes the cursor and the adapter before the early null return, so
		// neither is left open.
		if( cursor.getCount() == 0 ){
			cursor.close();
			db.close();
			return null;
		}	
		if (cursor.moveToFirst()) {
			do {
				// Cursor indexes 0 to 19 must follow the table's column order, the same order
				// getData writes in, or fields are filled from the wrong columns.
				BookInfoBySortDTO bkdto = new BookInfoBySortDTO();
				bkdto.setListid( cursor.getString(0));
				bkdto.setQishu(cursor.getString(1));
				bkdto.setCoverPath(cursor.getString(2));
				bkdto.setBkpath(cursor.getString(3));
				bkdto.setBkdz(cursor.getString(4));
				bkdto.setUpdatetime(cursor.getString(5));
				bkdto.setReaddate(cursor.getString(6));
				bkdto.setIfFree(cursor.getString(7));
				bkdto.setBkmc(cursor.getString(8));
				bkdto.setBkdh(cursor.getString(9));
				bkdto.setBkpzid(cursor.getString(10));
				bkdto.setSortid(cursor.getString(11));
				bkdto.setSortmc(cursor.getString(12));
				bkdto.setHints(cursor.getString(13));
				bkdto.setDj(cursor.getString(14));
				bkdto.setRank(cursor.getString(15));
				bkdto.setLogoUrl(cursor.getString(16));
				bkdto.setFreeType(cursor.getString(17));
				bkdto.setCanDL(cursor.getString(18));
				bkdto.setInsertdate(cursor.getString(19));
				book_list.add(bkdto);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return book_list;
	}
	/**
	 * Same reading path as getAllBookList, but the condition also requires sortid to match, joined
	 * with AND; null is returned when nothing matches.
	 */
	public ArrayList<BookInfoBySortDTO> getAllBookListById(Context ctx,String sort_id){
		ArrayList<BookInfoBySortDTO> book_list = new ArrayList<BookInfoBySortDTO>();	

		DBAdapter db = new DBAdapter(ctx);
		db.open();
		
		GregorianCalendar gc = new GregorianCalendar();
		int curryear = gc.get(Calendar.YEAR);
		int currmonth = gc.get(Calendar.MONTH);
		int currdate = gc.get(Calendar.DAY_OF_MONTH);
		String currDate = curryear+"-"+currmonth+"-"+currdate;
		String date_con="insertdate='"+currDate+"'";
		// quotes are doubled so the id cannot end the SQL string literal
		String sortid_con="sortid='"+String.valueOf(sort_id).replace("'", "''")+"'";
		String condition=date_con+" AND "+sortid_con;
		Cursor cursor = db.queryByCondition(TableDefinition.TABLENAME_List_Book_By_Sort, condition, null);
		
		if( cursor.getCount() == 0 ){
			cursor.close();
			db.close();
			return null;
		}	
		if (cursor.moveToFirst()) {
			do {
				BookInfoBySortDTO bkdto = new BookInfoBySortDTO();
				bkdto.setListid( cursor.getString(0));
				bkdto.setQishu(cursor.getString(1));
				bkdto.setCoverPath(cursor.getString(2));
				bkdto.setBkpath(cursor.getString(3));
				bkdto.setBkdz(cursor.getString(4));
				bkdto.setUpdatetime(cursor.getString(5));
				bkdto.setReaddate(cursor.getString(6));
				bkdto.setIfFree(cursor.getString(7));
				bkdto.setBkmc(cursor.getString(8));
				bkdto.setBkdh(cursor.getString(9));
				bkdto.setBkpzid(cursor.getString(10));
				bkdto.setSortid(cursor.getString(11));
				bkdto.setSortmc(cursor.getString(12));
				bkdto.setHints(cursor.getString(13));
				bkdto.setDj(cursor.getString(14));
				bkdto.setRank(cursor.getString(15));
				bkdto.setLogoUrl(cursor.getString(16));
				bkdto.setFreeType(cursor.getString(17));
				bkdto.setCanDL(cursor.getString(18));
				bkdto.setInsertdate(cursor.getString(19));
				book_list.add(bkdto);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return book_list;
	}
	/**
	 * Inserts every field in getData order. Returns true only when the adapter reports a value
	 * other than -1, and false on any exception.
	 */
	public boolean insertBookInfo( Context ctx, BookInfoBySortDTO info ){
		boolean flag = false;
		try{
		       DBAdapter db = new DBAdapter(ctx);
		       db.open();
		       long retnum = db.insert(TableDefinition.TABLENAME_List_Book_By_Sort, info, "yyyy-MM-dd HH:mm"); 
		       if( retnum != -1){
		           flag = true;
		       }
		       db.close();
		} catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	
	/**
	 * Returns the adapter's own delete result for rows with this listid. String.valueOf turns a
	 * null id into the text null before quotes are doubled.
	 */
	public boolean deleteBookInfo( Context ctx, String listid ){
		boolean flag = false;
		try{
		    DBAdapter db = new DBAdapter(ctx);
		    db.open();
		    String condition= "listid='"+String.valueOf(listid).replace("'", "''")+"'";
		    flag = db.delete(TableDefinition.TABLENAME_List_Book_By_Sort, condition);         
		    db.close();       
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * True when at least one row has this listid; any exception is printed and reads as false.
	 */
	public boolean queryBookInfo(Context ctx,String listid){
		boolean flag=false;
		try{
			DBAdapter db=new DBAdapter(ctx);
			db.open();
			String condition= "listid='"+String.valueOf(listid).replace("'", "''")+"'";
			Cursor cursor=db.queryByCondition(TableDefinition.TABLENAME_List_Book_By_Sort, condition, null);
			int count=cursor.getCount();
			if(count>0){
				flag=true;
			}
			cursor.close();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * A null condition applies no filter, so every row in the table is removed; true only means no
	 * exception was thrown.
	 */
	public boolean cleantab( Context ctx){
		boolean flag = false;
		try{
		    DBAdapter db = new DBAdapter(ctx);
		    db.open();
		    db.delete(TableDefinition.TABLENAME_List_Book_By_Sort, null);  
		    db.close();     
		    flag=true; 
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * listid is bound through the ? placeholder rather than pasted into the SQL. True is returned
	 * once the call completes without an exception, whatever updateByCondition reports.
	 */
	public boolean updateBookInfo (Context ctx, BookInfoBySortDTO info){
		boolean flag = false;
		try{
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			String wherestr = "listid=?";
			String[] prams = {info.getListid()};
			db.updateByCondition(TableDefinition.TABLENAME_List_Book_By_Sort, wherestr, info.getData(TableDefinition.COL_List_Book_By_Sort, ""), null, prams);
			db.close();
			flag = true;
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag ;
	}
}
