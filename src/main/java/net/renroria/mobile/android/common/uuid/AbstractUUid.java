/*
 * Abstract base for device-identifier sources that adds no members.
 */
package net.renroria.mobile.android.common.uuid;

public abstract class AbstractUUid implements UUIdInterface {

}
