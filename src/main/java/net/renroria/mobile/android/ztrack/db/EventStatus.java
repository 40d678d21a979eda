/*
 * Lifecycle states stored as integers in the status column; fromInt maps a stored integer back,
 * and any value outside 0 to 3 becomes CREATED.
 */
package net.renroria.mobile.android.ztrack.db;

public enum EventStatus {
	CREATED(0),
	INPROGRESS(1),
	COMPLETED(2),
	FAILED(3);

	private final int id;

	EventStatus(int id) {
		this.id = id;
	}

	public static EventStatus fromInt(int type) {
		EventStatus status;
		switch (type) {
			case 0:
				status = CREATED;
				break;
			case 1:
				status = INPROGRESS;
				break;
			case 2:
				status = COMPLETED;
				break;
			case 3:
				status = FAILED;
				break;
            default:
                status = CREATED;
                break;
		}
		return status;
	}

	public int asInt() {
		return id;
	}
}
