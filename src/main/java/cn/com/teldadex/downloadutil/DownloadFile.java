package cn.com.teldadex.downloadutil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The progress of one issue's download. downloadState: 0 downloading, 1 paused, 2 finished,
 * 3 failed; type: 0 the article pages, 1 the files; index: the place in that phase.
 */
public final class DownloadFile implements Parcelable {
	public String downloadID;
	public int downloadState;
	public int downloadSize;
	public int totalSize;
	public int index;
	public int type;
	public int startPos;
	public int endPos;

	public DownloadFile() {
	}

	private DownloadFile(Parcel source) {
		downloadID = source.readString();
		downloadState = source.readInt();
		downloadSize = source.readInt();
		totalSize = source.readInt();
		index = source.readInt();
		type = source.readInt();
		startPos = source.readInt();
		endPos = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(downloadID);
		dest.writeInt(downloadState);
		dest.writeInt(downloadSize);
		dest.writeInt(totalSize);
		dest.writeInt(index);
		dest.writeInt(type);
		dest.writeInt(startPos);
		dest.writeInt(endPos);
	}

	public static final Parcelable.Creator<DownloadFile> CREATOR = new Parcelable.Creator<DownloadFile>() {
		@Override
		public DownloadFile createFromParcel(Parcel source) {
			return new DownloadFile(source);
		}

		@Override
		public DownloadFile[] newArray(int size) {
			return new DownloadFile[size];
		}
	};
}
