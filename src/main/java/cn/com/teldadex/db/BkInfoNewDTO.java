package cn.com.teldadex.db;

import android.content.ContentValues;

/**
 * A row of table BkInfoNew: the page information of one issue (see TableDefinition.COL_BKINFONEW).
 */
public class BkInfoNewDTO implements IDataTransferObject {
	String listid;
	String pages;
	String py;
	String ml;
	String bkpath;
	String mllist;
	String updatedate;
	String readdate;
	String iffree;
	String row;
	String col;
	String ad1;
	String ad1link;
	String ad2;
	String ad2link;
	String wzmllist;
	String width;
	String height;
	String datatype;
	String urlPrefix;
	String pageList;

	public String getListid() {
		return listid;
	}

	public void setListid(String listid) {
		this.listid = listid;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getMl() {
		return ml;
	}

	public void setMl(String ml) {
		this.ml = ml;
	}

	public String getBkpath() {
		return bkpath;
	}

	public void setBkpath(String bkpath) {
		this.bkpath = bkpath;
	}

	public String getMllist() {
		return mllist;
	}

	public void setMllist(String mllist) {
		this.mllist = mllist;
	}

	public String getUpdatedate() {
		return updatedate;
	}

	public void setUpdatedate(String updatedate) {
		this.updatedate = updatedate;
	}

	public String getReaddate() {
		return readdate;
	}

	public void setReaddate(String readdate) {
		this.readdate = readdate;
	}

	public String getIffree() {
		return iffree;
	}

	public void setIffree(String iffree) {
		this.iffree = iffree;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public String getCol() {
		return col;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public String getAd1() {
		return ad1;
	}

	public void setAd1(String ad1) {
		this.ad1 = ad1;
	}

	public String getAd1link() {
		return ad1link;
	}

	public void setAd1link(String ad1link) {
		this.ad1link = ad1link;
	}

	public String getAd2() {
		return ad2;
	}

	public void setAd2(String ad2) {
		this.ad2 = ad2;
	}

	public String getAd2link() {
		return ad2link;
	}

	public void setAd2link(String ad2link) {
		this.ad2link = ad2link;
	}

	public String getWzmllist() {
		return wzmllist;
	}

	public void setWzmllist(String wzmllist) {
		this.wzmllist = wzmllist;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	public String getPageList() {
		return pageList;
	}

	public void setPageList(String pageList) {
		this.pageList = pageList;
	}

	public ContentValues getData(String[] column_name, String format) {
		ContentValues cv = new ContentValues();
		cv.put(column_name[0], listid);
		cv.put(column_name[1], pages);
		cv.put(column_name[2], py);
		cv.put(column_name[3], ml);
		cv.put(column_name[4], bkpath);
		cv.put(column_name[5], mllist);
		cv.put(column_name[6], updatedate);
		cv.put(column_name[7], readdate);
		cv.put(column_name[8], iffree);
		cv.put(column_name[9], row);
		cv.put(column_name[10], col);
		cv.put(column_name[11], ad1);
		cv.put(column_name[12], ad1link);
		cv.put(column_name[13], ad2);
		cv.put(column_name[14], ad2link);
		cv.put(column_name[15], wzmllist);
		cv.put(column_name[16], width);
		cv.put(column_name[17], height);
		cv.put(column_name[18], datatype);
		cv.put(column_name[19], urlPrefix);
		cv.put(column_name[20], pageList);
		return cv;
	}
}
