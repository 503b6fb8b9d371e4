// Stand-in for the Fenvilix push SDK's device registration info (not served by any registry).
package br.com.fenvilix;

import android.os.Parcel;
import android.os.Parcelable;

public class FenvilixDeviceInfo implements Parcelable {

    public final String alias;

    public FenvilixDeviceInfo(String alias) {
        this.alias = alias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
    }

    public static final Creator<FenvilixDeviceInfo> CREATOR = new Creator<FenvilixDeviceInfo>() {
        @Override
        public FenvilixDeviceInfo createFromParcel(Parcel source) {
            return new FenvilixDeviceInfo(source.readString());
        }

        @Override
        public FenvilixDeviceInfo[] newArray(int size) {
            return new FenvilixDeviceInfo[size];
        }
    };
}
