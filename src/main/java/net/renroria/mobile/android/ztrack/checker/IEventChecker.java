/*
 * Starts periodic event checking and receives the record store it reads.
 */
package net.renroria.mobile.android.ztrack.checker;

import net.renroria.mobile.android.ztrack.db.IZyngaDB;

public interface IEventChecker {
    void start();

    void setZyngaDB(IZyngaDB zyngaDB);
}
