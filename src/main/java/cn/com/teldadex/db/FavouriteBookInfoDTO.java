/*
 * Carries one favourite-book row as twenty strings and flattens it into ContentValues for
 * DBAdapter. Values are placed by position in the caller's column array, and FavouriteBookInfoDAO
 * reads cursor columns back in that same positional order. The write order in getData, the table
 * layout and TableDefinition.COL_FavouriteBook must therefore stay aligned. Fields are
 * package-private, so code outside this package reaches them only through the accessors.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;

public class FavouriteBookInfoDTO implements IDataTransferObject {

	String listid;
	String qishu;
	String coverPath;
	String bkpath;
	String bkdz;
	String updatetime;
	String readdate;
	String ifFree;
	String bkmc;
	String bkdh;
	String bkpzid;
	String sortid;
	String sortmc;
	String hints;
	String dj;
	String rank;
	String logoUrl;
	
	
	/**
	 * freeType and canDL are written at positions 17 and 18, right after logoUrl at 16.
	 */
	String freeType;
	String canDL;
	
	public String getCanDL() {
		return canDL;
	}

	public void setCanDL(String canDL) {
		this.canDL = canDL;
	}

	public String getListid() {
		return listid;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getBkpath() {
		return bkpath;
	}

	public void setBkpath(String bkpath) {
		this.bkpath = bkpath;
	}

	public String getBkdz() {
		return bkdz;
	}

	public void setBkdz(String bkdz) {
		this.bkdz = bkdz;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getReaddate() {
		return readdate;
	}

	public void setReaddate(String readdate) {
		this.readdate = readdate;
	}

	public String getIfFree() {
		return ifFree;
	}

	public void setIfFree(String ifFree) {
		this.ifFree = ifFree;
	}

	public String getBkmc() {
		return bkmc;
	}

	public void setBkmc(String bkmc) {
		this.bkmc = bkmc;
	}

	public String getBkdh() {
		return bkdh;
	}

	public void setBkdh(String bkdh) {
		this.bkdh = bkdh;
	}

	
	

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getSortmc() {
		return sortmc;
	}

	public void setSortmc(String sortmc) {
		this.sortmc = sortmc;
	}

	public String getHints() {
		return hints;
	}

	public void setHints(String hints) {
		this.hints = hints;
	}

	public String getDj() {
		return dj;
	}

	public void setDj(String dj) {
		this.dj = dj;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getBkpzid() {
		return bkpzid;
	}

	public void setBkpzid(String bkpzid) {
		this.bkpzid = bkpzid;
	}

	public String getFreeType() {
		return freeType;
	}

	public void setFreeType(String freeType) {
		this.freeType = freeType;
	}

	/**
	 * Filled only by the caller or by the DAO when reading a row; getData writes it unchanged at
	 * position 19.
	 */
	String insertdate;

	public String getInsertdate() {
		return insertdate;
	}

	public void setInsertdate(String insertdate) {
		this.insertdate = insertdate;
	}

	/**
	 * Needs a colNames array of at least 20 entries, otherwise an ArrayIndexOutOfBoundsException
	 * is thrown. dateFormat is unused, and null fields are stored as null values.
	 */
	@Override
	public ContentValues getData(String[] colNames, String dateFormat) {
		ContentValues cv = new ContentValues();
		cv.put(colNames[0], getListid());
		cv.put(colNames[1], getQishu());
		cv.put(colNames[2], getCoverPath());
		cv.put(colNames[3], getBkpath());
		cv.put(colNames[4], getBkdz());
		cv.put(colNames[5], getUpdatetime());
		cv.put(colNames[6], getReaddate());
		cv.put(colNames[7], getIfFree());
		cv.put(colNames[8], getBkmc());
		cv.put(colNames[9], getBkdh());
		// bkpzid goes to position 10 even though its accessors are declared after logoUrl;
		// position here, not declaration order, decides the column.
		cv.put(colNames[10], getBkpzid());
		cv.put(colNames[11], getSortid());
		cv.put(colNames[12], getSortmc());
		cv.put(colNames[13], getHints());
		cv.put(colNames[14], getDj());
		cv.put(colNames[15], getRank());
		cv.put(colNames[16], getLogoUrl());
		cv.put(colNames[17], getFreeType());
		cv.put(colNames[18], getCanDL());
		cv.put(colNames[19], getInsertdate());
		return cv;
	}

}
