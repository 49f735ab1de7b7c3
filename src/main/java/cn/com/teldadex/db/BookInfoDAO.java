/*
 * Stores and reads books in the book info table, converting each row to and from a BookInfoDTO by
 * fixed column position. Each method opens a fresh DBAdapter, runs a single query, insert, update
 * or delete, then closes it. Reads here do not filter on insertdate. listid is the key for lookup,
 * existence checks, update and delete.
 */
package cn.com.teldadex.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class BookInfoDAO {
	public BookInfoDAO(){
		
	}
	
	/**
	 * Returns all rows as DTOs, or null when the table is empty; callers must therefore handle
	 * null as well as a populated list.
	 */
	public ArrayList<BookInfoDTO> getAllBookList( Context ctx){
		
		ArrayList<BookInfoDTO> book_list = new ArrayList<BookInfoDTO>();	

		DBAdapter db = new DBAdapter(ctx);
		db.open();
		Cursor cursor = db.queryAll(TableDefinition.TABLENAME_BookInfo);
		
		if( cursor.getCount() == 0 ){
			cursor.close();
			db.close();
			return null;
		}	
		if (cursor.moveToFirst()) {
			do {
				// Cursor columns 0 to 19 are read in the order getData writes them, so adding or
				// moving a column means changing both places.
				BookInfoDTO bkdto = new BookInfoDTO();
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
	 * Returns null when no row has this listid. When several rows share it, only the first row
	 * after ordering by listid ASC is copied.
	 */
	public BookInfoDTO getBookInfoDTO(Context ctx, String listid){
		BookInfoDTO bookinfo = new BookInfoDTO();
		DBAdapter db = new DBAdapter(ctx);
		db.open();
		
		// Single quotes are doubled so the id stays inside the SQL string literal; for example
		// O'Neil becomes O''Neil, and a null id becomes the text null.
		String selection = "listid" + '=' + "'"+String.valueOf(listid).replace("'", "''")+"'";

		Cursor cursor = db.queryByCondition(TableDefinition.TABLENAME_BookInfo, selection, "listid ASC");
		if( cursor.getCount() == 0 ){
			cursor.close();
			db.close();
			return null;
		}	
		
		if( cursor.moveToFirst() ){
			bookinfo.setListid( cursor.getString(0));
			bookinfo.setQishu(cursor.getString(1));
			bookinfo.setCoverPath(cursor.getString(2));
			bookinfo.setBkpath(cursor.getString(3));
			bookinfo.setBkdz(cursor.getString(4));
			bookinfo.setUpdatetime(cursor.getString(5));
			bookinfo.setReaddate(cursor.getString(6));
			bookinfo.setIfFree(cursor.getString(7));
			bookinfo.setBkmc(cursor.getString(8));
			bookinfo.setBkdh(cursor.getString(9));
			bookinfo.setBkpzid(cursor.getString(10));
			bookinfo.setSortid(cursor.getString(11));
			bookinfo.setSortmc(cursor.getString(12));
			bookinfo.setHints(cursor.getString(13));
			bookinfo.setDj(cursor.getString(14));
			bookinfo.setRank(cursor.getString(15));
			bookinfo.setLogoUrl(cursor.getString(16));
			bookinfo.setFreeType(cursor.getString(17));
			bookinfo.setCanDL(cursor.getString(18));
			bookinfo.setInsertdate(cursor.getString(19));
		}

		cursor.close();
		db.close();
		
		return bookinfo;
	}
	
	/**
	 * True only when the adapter returns something other than -1; the returned value is also
	 * logged at error level under the tag Insert Book.
	 */
	public boolean insertBookInfo( Context ctx, BookInfoDTO info ){
		boolean flag = false;
		try{
		       DBAdapter db = new DBAdapter(ctx);
		       db.open();
		       long retnum = db.insert(TableDefinition.TABLENAME_BookInfo, info, "yyyy-MM-dd HH:mm"); 
		       if( retnum != -1){
		           flag = true;
		       }
		       Log.e("Insert Book", "inserted : " + retnum);
		       db.close();
		} catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	
	/**
	 * Returns the adapter's delete result for rows with this listid, or false on any exception.
	 */
	public boolean deleteBookInfo( Context ctx, String listid ){
		boolean flag = false;
		try{
		    DBAdapter db = new DBAdapter(ctx);
		    db.open();
		    String condition= "listid='"+String.valueOf(listid).replace("'", "''")+"'";
		    flag = db.delete(TableDefinition.TABLENAME_BookInfo, condition);         
		    db.close();       
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * True when any row has this listid; exceptions are printed and leave the result false.
	 */
	public boolean queryBookInfo(Context ctx,String listid){
		boolean flag=false;
		try{
			DBAdapter db=new DBAdapter(ctx);
			db.open();
			String condition= "listid='"+String.valueOf(listid).replace("'", "''")+"'";
			Cursor cursor=db.queryByCondition(TableDefinition.TABLENAME_BookInfo, condition, null);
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
	 * Passing null as the condition removes all rows; the result is true whenever no exception was
	 * thrown.
	 */
	public boolean cleantab( Context ctx){
		boolean flag = false;
		try{
		    DBAdapter db = new DBAdapter(ctx);
		    db.open();
		    db.delete(TableDefinition.TABLENAME_BookInfo, null);  
		    db.close();     
		    flag=true; 
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * listid is bound to the ? placeholder. Unlike the book-by-sort DAO, the result is whatever
	 * updateByCondition returns, or false on an exception.
	 */
	public boolean updateBookInfo (Context ctx, BookInfoDTO info){
		boolean flag = false;
		try{
			DBAdapter db = new DBAdapter(ctx);
			db.open();
			String wherestr = "listid=?";
			String[] prams = {info.getListid()};
			flag = db.updateByCondition(TableDefinition.TABLENAME_BookInfo, wherestr, info.getData(TableDefinition.COL_BookInfo, ""), null, prams);
			db.close();
		}catch(Exception e){
			e.printStackTrace();
			flag = false;
		}
		return flag ;
	}
}
