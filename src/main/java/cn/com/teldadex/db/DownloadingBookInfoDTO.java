/*
 * Holds one row of the downloading-book table and converts it three ways. setModel copies a
 * DownLoadFileModel, including its nested DownloadFile, into the fields and stamps an insert date.
 * getModel builds a fresh model from the fields. getData flattens the fields into ContentValues
 * keyed by a caller-supplied column array. Each value's position in getData is fixed, so the
 * column array must list the table's columns in that same order. The date string is produced in
 * setModel, not in getData, so a DTO written without setModel or setInsertdate first carries a
 * null insertdate.
 */
package cn.com.teldadex.db;

import android.content.ContentValues;

import cn.com.teldadex.downloadutil.DownLoadFileModel;
import cn.com.teldadex.downloadutil.DownloadFile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Most fields are public and also have accessors; bigJpgBaseUrl and insertdate are package-private
 * and declared further down.
 */
public class DownloadingBookInfoDTO implements IDataTransferObject {

	public String downloadID;
	public int downloadSize;
	public int totalSize;
	public int downloadState;
	public int index;
	public int type;
	public int startPos;
	public int endPos;
	public String baseUrl;
	public int bookPageNum;
	public int pdfFileSize;
	public String fileName;
	public String coverUrl;
	public String bookListId;
	public String bkdz;
	public String downloadUrlMs;
	public String downloadUrlHd;
	public String downloadUrlTxt;

	public String wzmllist;
	/**
	 * Reads colNames[0] through colNames[20], so the array needs at least 21 entries or an
	 * ArrayIndexOutOfBoundsException is thrown. The dateFormat argument is not used because
	 * insertdate is already a formatted string. Null String fields are put as null values.
	 */
	@Override
	public ContentValues getData(String[] colNames, String dateFormat) {
		ContentValues cv = new ContentValues();
		cv.put(colNames[0], getDownloadID());//downloadID
		cv.put(colNames[1], getDownloadSize());//downloadSize
		cv.put(colNames[2], getTotalSize());//totalSize
		cv.put(colNames[3], getDownloadState());//downloadState
		cv.put(colNames[4], getIndex());//index
		cv.put(colNames[5], getType());//type
		cv.put(colNames[6], getStartPos());//startPos
		cv.put(colNames[7], getEndPos());//endPos
		cv.put(colNames[8], getBaseUrl());//baseUrl
		cv.put(colNames[9], getBookPageNum());//bookPageNum
		cv.put(colNames[10], getPdfFileSize());//pdfFileSize
		cv.put(colNames[11], getFileName());//filename
		cv.put(colNames[12], getCoverUrl());//coverUrl
		cv.put(colNames[13], getBookListId());//bookListId
		cv.put(colNames[14], getBkdz());//bkdz
		cv.put(colNames[15], getDownloadUrlMs());//downloadUrlMs
		cv.put(colNames[16], getDownloadUrlHd());//downloadUrlHd
		cv.put(colNames[17], getDownloadUrlTxt());//downloadUrlTxt

		cv.put(colNames[18], getWzmllist());//wzmllist
		// Stores whatever setModel or setInsertdate left in insertdate, with no reformatting here.
		cv.put(colNames[19], getInsertdate());//insertdate
		cv.put(colNames[20], getBigJpgBaseUrl());//bigJpgBaseUrl
		
		return cv;
	}

	/**
	 * Requires model and model.downloadFile to be non-null, or a NullPointerException is thrown at
	 * the first line. The first eight values come from the nested DownloadFile, the rest from the
	 * model itself.
	 */
	public void setModel(DownLoadFileModel model) {
		setDownloadID(model.downloadFile.downloadID);
		setDownloadSize(model.downloadFile.downloadSize);
		setTotalSize(model.downloadFile.totalSize);
		setDownloadState(model.downloadFile.downloadState);
		setIndex(model.downloadFile.index);
		setType(model.downloadFile.type);
		setStartPos(model.downloadFile.startPos);
		setEndPos(model.downloadFile.endPos);
		setBaseUrl(model.baseUrl);
		setBookPageNum(model.bookPageNum);
		setPdfFileSize(model.pdfFileSize);
		setFileName(model.fileName);
		setCoverUrl(model.coverUrl);
		setBookListId(model.bookListId);
		setBkdz(model.bkdz);
		setDownloadUrlMs(model.downloadUrlMs);
		setDownloadUrlHd(model.downloadUrlHd);
		setDownloadUrlTxt(model.downloadUrlTxt);
		setWzmllist(model.wzmllist);

		// A new formatter is built on every call, using the device's default time zone. Each call
		// overwrites insertdate with the current day in yyyy-MM-dd form, so calling setModel again
		// later restamps the row's date.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		setInsertdate(simpleDateFormat.format(new Date()));// 插入时间
		
		setBigJpgBaseUrl(model.bigJpgBaseUrl);
	}

	/**
	 * Always returns a new model holding a new DownloadFile, so changes to the result do not touch
	 * this DTO. insertdate is not carried into the result.
	 */
	public DownLoadFileModel getModel() {
		DownLoadFileModel downLoadFileModel = new DownLoadFileModel();
		DownloadFile downloadFile = new DownloadFile();
		downloadFile.downloadID = getDownloadID();
		downloadFile.downloadSize = getDownloadSize();
		downloadFile.totalSize = getTotalSize();
		downloadFile.downloadState = getDownloadState();
		downloadFile.index = getIndex();
		downloadFile.type = getType();
		downloadFile.startPos = getStartPos();
		downloadFile.endPos = getEndPos();
		downLoadFileModel.downloadFile = downloadFile;
		downLoadFileModel.baseUrl = getBaseUrl();
		downLoadFileModel.bookPageNum = getBookPageNum();
		downLoadFileModel.pdfFileSize = getPdfFileSize();
		downLoadFileModel.fileName = getFileName();
		downLoadFileModel.coverUrl = getCoverUrl();
		downLoadFileModel.bookListId = getBookListId();
		downLoadFileModel.bkdz = getBkdz();
		downLoadFileModel.downloadUrlMs = getDownloadUrlMs();
		downLoadFileModel.downloadUrlHd = getDownloadUrlHd();
		downLoadFileModel.downloadUrlTxt = getDownloadUrlTxt();
		downLoadFileModel.wzmllist = getWzmllist();
		
		downLoadFileModel.bigJpgBaseUrl = getBigJpgBaseUrl();
		return downLoadFileModel;
	}

	/**
	 * Package-private, unlike the public fields above. It is written at colNames[20] by getData
	 * and copied both ways by setModel and getModel.
	 */
	String bigJpgBaseUrl;
	
	
	
	public String getBigJpgBaseUrl() {
		return bigJpgBaseUrl;
	}

	public void setBigJpgBaseUrl(String bigJpgBaseUrl) {
		this.bigJpgBaseUrl = bigJpgBaseUrl;
	}

	public String getDownloadID() {
		return downloadID;
	}

	public void setDownloadID(String downloadID) {
		this.downloadID = downloadID;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public int getBookPageNum() {
		return bookPageNum;
	}

	public void setBookPageNum(int bookPageNum) {
		this.bookPageNum = bookPageNum;
	}

	public int getPdfFileSize() {
		return pdfFileSize;
	}

	public void setPdfFileSize(int pdfFileSize) {
		this.pdfFileSize = pdfFileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getBookListId() {
		return bookListId;
	}

	public void setBookListId(String bookListId) {
		this.bookListId = bookListId;
	}

	public String getBkdz() {
		return bkdz;
	}

	public void setBkdz(String bkdz) {
		this.bkdz = bkdz;
	}

	public String getDownloadUrlMs() {
		return downloadUrlMs;
	}

	public void setDownloadUrlMs(String downloadUrlMs) {
		this.downloadUrlMs = downloadUrlMs;
	}

	public String getDownloadUrlHd() {
		return downloadUrlHd;
	}

	public void setDownloadUrlHd(String downloadUrlHd) {
		this.downloadUrlHd = downloadUrlHd;
	}

	public String getDownloadUrlTxt() {
		return downloadUrlTxt;
	}

	public void setDownloadUrlTxt(String downloadUrlTxt) {
		this.downloadUrlTxt = downloadUrlTxt;
	}

	public String getWzmllist() {
		return wzmllist;
	}

	public void setWzmllist(String wzmllist) {
		this.wzmllist = wzmllist;
	}

	/**
	 * Package-private. It is set from the current date in setModel and written at colNames[19] by
	 * getData, but getModel does not return it.
	 */
	String insertdate;

	public String getInsertdate() {
		return insertdate;
	}

	public void setInsertdate(String insertdate) {
		this.insertdate = insertdate;
	}

}
