/*
 * Builds the command 2001 message for taking a seat at a table, written by hand in the layout of
 * the sample above.
 */
package net.renroria.mobile.android.tavlaplus.core.net.request;

import net.renroria.mobile.android.net.protocol.Request;

/**
 * #Join Table Message
{"tableId":15920,"position":56600293,"invited":0,"command":2001}
 * 
 */
public class JoinTableRequest extends Request {

	private int tableId;
	private int position;
	private int isInvited;

	/**
	 * The argument order is tableId, invited, position, while the JSON puts position before
	 * invited; callers must follow the constructor order.
	 */
	public JoinTableRequest(int tableId, int invited, int position) {
		this.tableId = tableId;
		this.isInvited = invited;
		this.position = position;
	}

	public String serialize() {
		String message = "{\"tableId\":" + String.valueOf(this.tableId) + ",\"position\":"
				+ String.valueOf(this.position) + ",\"invited\":" + String.valueOf(isInvited) + ",\"command\":2001}";
		return message;
	}

	/**
	 * invited(15920) sets invited to 1 and position to 0, giving
	 * {"tableId":15920,"position":0,"invited":1,"command":2001}.
	 */
	public static final JoinTableRequest invited(int tableId) {
		return new JoinTableRequest(tableId, 1, 0);
	}

}
