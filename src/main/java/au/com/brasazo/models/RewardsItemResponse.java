package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one rewards entry (id, program, velocity, membership number and date added) plus a UI flag
 * for the add-reward button, and travels between Android components as a Parcel.
 */
public class RewardsItemResponse implements Parcelable {

    /**
     * Id of reward
     */
    public String id;
    /**
     * Program name
     */
    public String program;
    public String velocity;
    /**
     * Membership Number of reward
     */
    public String membershipnumber;
    /**
     * Reward added date
     */
    public String date_added;
    /**
     * IsAddRewardButtonVisible boolean to decide whether to show a add reward button or not
     */
    public boolean isAddRewardButtonVisible = false;

    public RewardsItemResponse() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them; isAddRewardButtonVisible is
     * not part of the Parcel, so a rebuilt copy holds false.
     */
    public RewardsItemResponse(Parcel in) {
        id = in.readString();
        program = in.readString();
        velocity = in.readString();
        membershipnumber = in.readString();
        date_added = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order id, program, velocity, membershipnumber, date_added must stay in step with the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel out, int i) {
        out.writeString(id);
        out.writeString(program);
        out.writeString(velocity);
        out.writeString(membershipnumber);
        out.writeString(date_added);
    }

    public static Creator<RewardsItemResponse> CREATOR = new Creator<RewardsItemResponse>() {

        public RewardsItemResponse createFromParcel(Parcel in) {
            return new RewardsItemResponse(in);
        }

        public RewardsItemResponse[] newArray(int size) {
            return new RewardsItemResponse[size];
        }
    };
}
