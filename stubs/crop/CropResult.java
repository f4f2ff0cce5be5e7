// Stand-in for the image cropper library: the crop result handed back under CROP_IMAGE_EXTRA_RESULT
// (the cropped image's uri, or the error that stopped the crop).
package crop;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CropResult implements Parcelable {

    public final Uri uri;
    public final Exception error;

    public CropResult(Uri uri, Exception error) {
        this.uri = uri;
        this.error = error;
    }

    protected CropResult(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.error = (Exception) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
        @Override
        public CropResult createFromParcel(Parcel in) {
            return new CropResult(in);
        }

        @Override
        public CropResult[] newArray(int size) {
            return new CropResult[size];
        }
    };
}
