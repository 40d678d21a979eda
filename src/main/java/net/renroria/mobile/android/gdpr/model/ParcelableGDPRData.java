/*
 * Wraps a GDPRData so it can travel inside an Intent Bundle. writeToParcel writes the seven
 * strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order into a new GDPRData.
 */
package net.renroria.mobile.android.gdpr.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableGDPRData implements Parcelable {
    public GDPRData data;

    public ParcelableGDPRData(GDPRData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor below; since all seven values are strings, a swap
        // would go unnoticed and put values in the wrong fields.
        dest.writeString(data.appId);
        dest.writeString(data.zyngaId);
        dest.writeString(data.authToken);
        dest.writeString(data.csUrl);
        dest.writeString(data.gdprPortalUrl);
        dest.writeString(data.popupUrl);
        dest.writeString(data.pinServiceUrl);
    }

    protected ParcelableGDPRData(Parcel in) {
        // Each readString consumes the next string, and Java evaluates arguments left to right, so
        // the values land in GDPRData's constructor order.
        data = new GDPRData(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android finds this static field by name to rebuild instances, as happens when GDPRActivity
     * calls Bundle.getParcelable.
     */
    public static final Parcelable.Creator<ParcelableGDPRData> CREATOR = new Parcelable.Creator<ParcelableGDPRData>() {
        @Override
        public ParcelableGDPRData createFromParcel(Parcel in) {
            return new ParcelableGDPRData(in);
        }

        @Override
        public ParcelableGDPRData[] newArray(int size) {
            return new ParcelableGDPRData[size];
        }
    };
}
