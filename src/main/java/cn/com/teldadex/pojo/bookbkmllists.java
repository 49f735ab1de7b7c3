/*
 * Wraps a list of bookbkmllist entries so it can travel in an Android Parcel. writeToParcel writes
 * the single list and the Parcel constructor reads it back using the element class's loader, so
 * both sides must keep that same one-list layout.
 */
package cn.com.teldadex.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class bookbkmllists implements Parcelable {
	public List<bookbkmllist> mllist = new ArrayList<bookbkmllist>();
	public bookbkmllists(){
		
	}
	public static final Creator<bookbkmllists> CREATOR = new Creator<bookbkmllists>() {

		@Override
		public bookbkmllists[] newArray(int size) {
			return new bookbkmllists[size];
		}

		@Override
		public bookbkmllists createFromParcel(Parcel source) {
			return new bookbkmllists(source);
		}
	};
	
	public bookbkmllists(Parcel source){
		mllist = source.readArrayList(bookbkmllist.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(mllist);
	}

}
