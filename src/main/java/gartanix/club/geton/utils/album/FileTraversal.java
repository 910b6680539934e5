/*
 * Parcelable pair of a folder's display name and the full paths of its images, so one folder can
 * travel between activities inside an Intent.
 */
package gartanix.club.geton.utils.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A folder and the image files in it. */
public class FileTraversal implements Parcelable {
    public String filename;
    /**
     * Initialised here so createFromParcel can fill it in place with readStringList.
     */
    public List<String> filecontent = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, name then list, must match the read order in createFromParcel.
        dest.writeString(filename);
        dest.writeStringList(filecontent);
    }

    public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
        @Override
        public FileTraversal createFromParcel(Parcel source) {
            FileTraversal f = new FileTraversal();
            f.filename = source.readString();
            source.readStringList(f.filecontent);
            return f;
        }

        @Override
        public FileTraversal[] newArray(int size) {
            return new FileTraversal[size];
        }
    };
}
