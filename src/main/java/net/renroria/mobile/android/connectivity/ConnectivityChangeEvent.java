/*
 * Snapshot of one network state. Equality and hashing use state, type, subType and extra but not
 * timestamp, so two snapshots of the same network taken at different times compare equal. That
 * lets the receiver skip duplicate posts.
 */
package net.renroria.mobile.android.connectivity;

public class ConnectivityChangeEvent {

    //Detailed network state, e.g. CONNECTED, or No-Network
    private String state;
    private String type; //WIFI, MOBILE,
    private String subType;
    private String extra;
    private long timestamp;

    public ConnectivityChangeEvent() {
        // A state of "No-Network" makes an event built without NetworkInfo differ from any
        // connected one.
        state = "No-Network";
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectivityChangeEvent)) return false;

        ConnectivityChangeEvent that = (ConnectivityChangeEvent) o;

        // Each field is compared null-safely, and two nulls count as equal.
        if (extra != null ? !extra.equals(that.extra) : that.extra != null) return false;
        if (state != null ? !state.equals(that.state) : that.state != null) return false;
        if (subType != null ? !subType.equals(that.subType) : that.subType != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash mixes the same four fields that equals uses. For example, state "A" with the
        // rest null gives 65 × 31³ = 1,936,415.
        int result = (state != null ? state.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (subType != null ? subType.hashCode() : 0);
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("State : ").append(state).append(", ");
        // Type and subtype are joined by a space. Null fields print as "null", so a default event
        // reads "State : No-Network, Type : null null, Extra : null, Time : 0".
        builder.append("Type : ").append(type).append(" ").append(subType).append(", ");
        builder.append("Extra : ").append(extra).append(", ");
        builder.append("Time : ").append(timestamp);
        return builder.toString();
    }
}
