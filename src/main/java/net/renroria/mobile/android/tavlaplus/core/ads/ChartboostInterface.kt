/*
 * Marker interface with no members, implemented by ChartboostAndroid.
 */
package net.renroria.mobile.android.tavlaplus.core.ads

interface ChartboostInterface
