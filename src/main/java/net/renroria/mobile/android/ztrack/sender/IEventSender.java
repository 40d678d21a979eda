/*
 * Declares sending a list of tracking records under given auth credentials and supplying the
 * record database the sender works against.
 */
package net.renroria.mobile.android.ztrack.sender;

import java.util.List;

import net.renroria.mobile.android.ztrack.db.IZyngaDB;
import net.renroria.mobile.android.ztrack.db.model.Record;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;

public interface IEventSender {
    void send(List<Record> records, ZTrackAuthModel authModel);
    void setZyngaDB(IZyngaDB zyngaDB);
}
