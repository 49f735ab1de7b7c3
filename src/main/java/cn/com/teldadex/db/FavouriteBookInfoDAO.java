/*
 * Reads and writes the favourite-book table through DBAdapter; each method opens its own adapter,
 * does one operation and closes it again. Rows map to FavouriteBookInfoDTO by column position:
 * getAllFavouriteBookList reads cursor columns 0 to 19 in the order FavouriteBookInfoDTO.getData
 * writes them. The table layout, TableDefinition.COL_FavouriteBook and both methods must therefore
 * change together. Every method except getAllFavouriteBookList catches Exception, prints it and
 * reports failure as false instead of throwing.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;

public class FavouriteBookInfoDAO {

	/** 查询所有收藏图书 */
	public ArrayList<FavouriteBookInfoDTO> getAllFavouriteBookList(Context context) {
		ArrayList<FavouriteBookInfoDTO> favouriteBookList = new ArrayList<FavouriteBookInfoDTO>();
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		Cursor cursor = dbAdapter.queryAll(TableDefinition.TABLENAME_FavouriteBook);
		// An empty table returns null, not an empty list, so callers must check for null before
		// iterating.
		if (cursor.getCount() == 0) {
			cursor.close();
			dbAdapter.close();
			return null;
		}
		if (cursor.moveToFirst()) {
			do {
				// Each cursor row becomes one DTO, read strictly by column index, so a reordered
				// column would land in the wrong setter without any error.
				FavouriteBookInfoDTO dto = new FavouriteBookInfoDTO();
				dto.setListid(cursor.getString(0));
				dto.setQishu(cursor.getString(1));
				dto.setCoverPath(cursor.getString(2));
				dto.setBkpath(cursor.getString(3));
				dto.setBkdz(cursor.getString(4));
				dto.setUpdatetime(cursor.getString(5));
				dto.setReaddate(cursor.getString(6));
				dto.setIfFree(cursor.getString(7));
				dto.setBkmc(cursor.getString(8));
				dto.setBkdh(cursor.getString(9));
				dto.setBkpzid(cursor.getString(10));
				dto.setSortid(cursor.getString(11));
				dto.setSortmc(cursor.getString(12));
				dto.setHints(cursor.getString(13));
				dto.setDj(cursor.getString(14));
				dto.setRank(cursor.getString(15));
				dto.setLogoUrl(cursor.getString(16));
				dto.setFreeType(cursor.getString(17));
				dto.setCanDL(cursor.getString(18));
				dto.setInsertdate(cursor.getString(19));
				favouriteBookList.add(dto);
			} while (cursor.moveToNext());

		}
		cursor.close();
		dbAdapter.close();
		return favouriteBookList;
	}

	/**
	 * 插入图书信息
	 */
	public boolean insertFavouriteBookInfo(Context context,
			FavouriteBookInfoDTO favouriteBookInfoDTO) {
		boolean result = true;
		try {
			DBAdapter dbDbAdapter = new DBAdapter(context);
			dbDbAdapter.open();
			// A returned id of -1 is treated as a failed insert; any other id counts as success.
			long id = dbDbAdapter.insert(TableDefinition.TABLENAME_FavouriteBook,
					favouriteBookInfoDTO, "yyyy-MM-dd HH:mm");
			if (id == -1) {
				result = false;
			}
			dbDbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 删除图书信息
	 */
	public boolean deleteFavouriteBookInfo(Context context, String listid) {
		boolean result = false;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			// sqlEscapeString wraps the id in single quotes and doubles any quote inside it.
			// String.valueOf turns a null listid into the text null, so a null id only matches a
			// row whose listid is that text.
			String whereClauses = "listid=" + DatabaseUtils.sqlEscapeString(String.valueOf(listid));
			result = dbAdapter.delete(TableDefinition.TABLENAME_FavouriteBook, whereClauses);
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 根据listid查询数据
	 */
	public boolean queryFavouriteBookInfo(Context context, String listid) {
		boolean result = false;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			String whereClauses = "listid=" + DatabaseUtils.sqlEscapeString(String.valueOf(listid));
			Cursor cursor = dbAdapter.queryByCondition(TableDefinition.TABLENAME_FavouriteBook, whereClauses, null);
			// Only existence is tested and no row is read. An exception leaves the result false,
			// the same as no match.
			if(cursor.getCount()>0){
				result = true;
			}
			cursor.close();
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 清除数据表
	 */
	public boolean cleantab(Context context) {
		boolean result = true;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			// A null where clause deletes every row. The delete result is ignored, so true only
			// means no exception was thrown.
			dbAdapter.delete(TableDefinition.TABLENAME_FavouriteBook, null);
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * 更新数据
	 */
	public boolean updateFavouriteBookInfo(Context context,
			FavouriteBookInfoDTO favouriteBookInfoDTO) {
		boolean result = true;
		try {
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();
			// Uses a bound ? argument rather than an escaped literal. Every column, including
			// listid and insertdate, is rewritten from the DTO.
			String whereClause = "listid=?";
			String[] whereArgs = { favouriteBookInfoDTO.getListid() };
			ContentValues cv = favouriteBookInfoDTO.getData(TableDefinition.COL_FavouriteBook, "");
			// The value from updateByCondition is not consulted, so true only means no exception
			// occurred. The empty date format passed to getData above has no effect.
			dbAdapter.updateByCondition(TableDefinition.TABLENAME_FavouriteBook, whereClause, cv, null, whereArgs);
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
