/*
 * Classifies a LegalModel; fromJson maps any value but "mandatory" to OPTIONAL.
 */
package net.renroria.mobile.android.tavlaplus.core.tospp

enum class LegalType {
    MANDATORY,
    OPTIONAL
}
