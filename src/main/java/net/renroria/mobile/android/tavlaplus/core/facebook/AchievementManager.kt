/*
 * Keeps a fixed table that maps string ids to PNG image file names, built once for each instance,
 * and answers whether a given id is in that table. Only the keys are consulted, so a match is an
 * exact string comparison on the id.
 */
package net.renroria.mobile.android.tavlaplus.core.facebook

import java.util.LinkedHashMap

class AchievementManager {

    /**
     * Filled when the instance is constructed and never changed afterwards, so every lookup sees
     * the same set of keys.
     */
    private val achievementMap: Map<String, String> = initializeAchievementMap()

    private fun initializeAchievementMap(): Map<String, String> {
        // LinkedHashMap keeps insertion order, so iterating the map follows the order of the
        // listing below.
        val map = LinkedHashMap<String, String>()
        // Each key is a decimal id written as a string, and its file name starts with that same
        // number followed by a hyphen.
        map["5"] = "5-servet_duskunu.png"
        map["6"] = "6-milyoner.png"
        map["7"] = "7-banker.png"
        map["8"] = "8-elit.png"
        map["9"] = "9-VIP.png"
        map["10"] = "10-jet_sosyete_secilen.png"
        map["11"] = "11-para_babasi.png"
        map["12"] = "12-kirmizi_halida_yuruyus.png"
        map["13"] = "13-nirvana.png"
        map["14"] = "14-godfather.png"
        map["15"] = "15-ilk_adim.png"
        map["16"] = "16-caylak.png"
        map["17"] = "17-deneyimli.png"
        map["18"] = "18-tecrubeli.png"
        map["19"] = "19-profesyonel.png"
        map["20"] = "20-efsane.png"
        map["21"] = "21-korkusuz.png"
        map["22"] = "22-maceraci.png"
        map["23"] = "23-cesur_yurek.png"
        map["24"] = "24-yuksek_bahisci.png"
        map["25"] = "25-gozu_kara.png"
        map["26"] = "26-risk_seven.png"
        map["27"] = "27-adrenalin_bagimlisi.png"
        map["28"] = "28-hazine_avcisi.png"
        map["29"] = "29-kambersiz_dugun.png"
        map["30"] = "30-kirmizi_kurdele.png"
        map["31"] = "31-kirmizi_kurdele2.png"
        map["32"] = "32-kirmizi_kurdele3.png"
        // Ids 33 through 45 have no entry, so hasAchievement("40") returns false.
        map["46"] = "46-dolu_dizgin.png"
        map["47"] = "47-tez_canli.png"
        map["48"] = "48-comert_okeyci.png"
        map["49"] = "49-arkadas_canlisi.png"
        map["50"] = "50-arkadas_canlisi2.png"
        map["51"] = "51-arkadas_canlisi3.png"
        map["52"] = "52-populer.png"
        map["53"] = "53-populer2.png"
        map["54"] = "54-populer3.png"
        map["55"] = "55-sosyal_okeyci.png"
        // Ids 56 through 58 are also absent between these entries.
        map["59"] = "59-kafadarlar.png"
        map["60"] = "60-kafadarlar2.png"
        map["61"] = "61-kafadarlar3.png"
        map["62"] = "62-yenilmez.png"
        map["63"] = "63-mars_kasifi.png"
        map["64"] = "64-mars_gezgini.png"
        map["65"] = "65-marsli.png"
        map["66"] = "66-maceraci_katlama_zari2.png"
        map["67"] = "67-cesuryurek.png"
        map["68"] = "68-gozukara_katlama_zari8.png"
        map["69"] = "69-riskseven_katlama_zari16.png"
        map["70"] = "70-adrenalin_bagimlisi_katlama_zari32.png"
        map["71"] = "71-hazineavcisi_katlama_zari64.png"
        map["72"] = "72-hizli+oyuncu.png"
        return map
    }

    /**
     * Exact key match: "5" and "72" return true, while "05", " 5" and "73" return false.
     */
    fun hasAchievement(id: String): Boolean {
        return achievementMap.containsKey(id)
    }
}
