/*
 * A subscription benefit with title, description, a class name and activity parameters, passed
 * between Android components as a Parcelable; the Parcel constructor must read fields in the order
 * writeToParcel writes them.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubscriptionBenefitsModel implements Parcelable {
    private String title;
    private String description;
    private String className;
    private Map<String, Object> activityParams;

    protected SubscriptionBenefitsModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        className = in.readString();
        // The map comes back as a HashMap, whatever Map type was written, and a null map written
        // by writeMap reads back as null.
        activityParams = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(className);
        // writeMap throws a RuntimeException for any value a Parcel cannot marshal, so
        // activityParams may hold only such marshallable types.
        dest.writeMap(activityParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SubscriptionBenefitsModel> CREATOR = new Parcelable.Creator<SubscriptionBenefitsModel>() {
        @Override
        public SubscriptionBenefitsModel createFromParcel(Parcel in) {
            return new SubscriptionBenefitsModel(in);
        }

        @Override
        public SubscriptionBenefitsModel[] newArray(int size) {
            return new SubscriptionBenefitsModel[size];
        }
    };
}
