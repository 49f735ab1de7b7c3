package cn.com.teldadex.db;

import android.content.Context;
import android.database.Cursor;

import cn.com.teldadex.utils.LogUtils;

/**
 * The cache of each issue's page information, table BkInfoNew.
 */
public class BkInfoNewDAO {
	private static final String TABLE = TableDefinition.TABLENAME_BKINFONEW;

	public BkInfoNewDAO() {
	}

	/** The row, or null when it isn't cached. */
	public BkInfoNewDTO getBkInfoNew(Context ctx, String listid) {
		DBAdapter db = new DBAdapter(ctx);
		db.open();
		Cursor cursor = db.queryByCondition(TABLE, "listid=?", new String[] { listid }, null);
		BkInfoNewDTO info = null;
		if (cursor.moveToFirst()) {
			info = new BkInfoNewDTO();
			info.setListid(cursor.getString(0));
			info.setPages(cursor.getString(1));
			info.setPy(cursor.getString(2));
			info.setMl(cursor.getString(3));
			info.setBkpath(cursor.getString(4));
			info.setMllist(cursor.getString(5));
			info.setUpdatedate(cursor.getString(6));
			info.setReaddate(cursor.getString(7));
			info.setIffree(cursor.getString(8));
			info.setRow(cursor.getString(9));
			info.setCol(cursor.getString(10));
			info.setAd1(cursor.getString(11));
			info.setAd1link(cursor.getString(12));
			info.setAd2(cursor.getString(13));
			info.setAd2link(cursor.getString(14));
			info.setWzmllist(cursor.getString(15));
			info.setWidth(cursor.getString(16));
			info.setHeight(cursor.getString(17));
			info.setDatatype(cursor.getString(18));
			info.setUrlPrefix(cursor.getString(19));
			info.setPageList(cursor.getString(20));
		}
		cursor.close();
		db.close();
		return info;
	}

	public boolean queryBookInfo(Context ctx, String listid) {
		return getBkInfoNew(ctx, listid) != null;
	}

	public boolean insertBookInfo(Context ctx, BkInfoNewDTO info) {
		DBAdapter db = new DBAdapter(ctx);
		db.open();
		long row = db.insert(TABLE, info, "yyyy-MM-dd HH:mm");
		db.close();
		LogUtils.d("BkInfoNew inserted: " + row);
		return row != -1;
	}

	public boolean deleteBookInfo(Context ctx, String listid) {
		return DBHelper.getInstance(ctx).getWritableDatabase().delete(TABLE, "listid=?", new String[] { listid }) > 0;
	}
}
