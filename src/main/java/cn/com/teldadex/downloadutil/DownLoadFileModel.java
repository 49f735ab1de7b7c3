/*
 * Carries one book's download details and flattens them into an Android Parcel so the object can
 * travel inside intents or between components. The details are its URLs, page count, PDF size,
 * list id and nested DownloadFile progress record. writeToParcel and the Parcel constructor must
 * keep the same field order, because a Parcel stores no field names and values are read back
 * purely by position.
 */
package cn.com.teldadex.downloadutil;

import android.os.Parcel;
import android.os.Parcelable;

public final class DownLoadFileModel implements Parcelable {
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
	public String bigJpgBaseUrl;
	
	public DownloadFile downloadFile;
	
	/**
	 * Creates an empty DownloadFile so callers such as resumeDownLoad can fill its fields directly
	 * without a null check.
	 */
	public DownLoadFileModel(){
		downloadFile=new DownloadFile();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(baseUrl);
		dest.writeInt(bookPageNum);
		dest.writeInt(pdfFileSize);
		dest.writeString(fileName);
		dest.writeString(coverUrl);
		dest.writeString(bookListId);
		dest.writeString(bkdz);
		dest.writeString(downloadUrlMs);
		dest.writeString(downloadUrlHd);
		dest.writeString(downloadUrlTxt);
		dest.writeString(wzmllist);
		dest.writeString(bigJpgBaseUrl);
		
		// Written last, so it must also be read last in the Parcel constructor; adding a field
		// means adding it at the same position in both places.
		dest.writeParcelable(downloadFile, flags);
	}
	
    // After implementing the `Parcelable` interface, we need to create the
    // `Parcelable.Creator<DownLoadFileModel>` object
	public static final Parcelable.Creator<DownLoadFileModel> CREATOR = new Parcelable.Creator<DownLoadFileModel>()
	{

		@Override
		public DownLoadFileModel[] newArray(int size)
		{
			return new DownLoadFileModel[size];
		}

		@Override
		public DownLoadFileModel createFromParcel(Parcel source)
		{
			return new DownLoadFileModel(source);
		}

	};
	
	/**
	 * 重载的构造函数，将Parcel的数据取出来给对象的相应变量赋值
	 * @param source
	 */
	public DownLoadFileModel(Parcel source)
	{
		baseUrl=source.readString();
		bookPageNum=source.readInt();
		pdfFileSize=source.readInt();
		fileName=source.readString();
		coverUrl=source.readString();
		bookListId=source.readString();
		bkdz=source.readString();
		downloadUrlMs=source.readString();
		downloadUrlHd=source.readString();
		downloadUrlTxt=source.readString();
		wzmllist=source.readString();
		bigJpgBaseUrl=source.readString();
		
		// DownloadFile's class loader is passed so the nested Parcelable can be found and rebuilt.
		downloadFile=source.readParcelable(DownloadFile.class.getClassLoader());

	}

}
