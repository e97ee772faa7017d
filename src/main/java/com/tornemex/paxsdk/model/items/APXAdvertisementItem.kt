/*
 * Models an advertisement item that carries an action type and an optional action value, and that
 * always opens in the external reader whatever the caller asks for. The action object is built
 * once from the constructor arguments and is added after the base item's text in toString.
 */
package com.tornemex.paxsdk.model.items

import com.tornemex.paxsdk.model.APXAdvertisementActionType
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXMedia
import com.tornemex.paxsdk.model.APXReaderType

import java.util.Date

/**
 * *
 *
 * This item represents an advertisement item.
 *
 *
 *
 * The reading application must always open this item in an external reader.
 *
 *
 */

class APXAdvertisementItem(
    uuid: String,
    url: String,
    title: String,
    description: String?,
    publishDate: Date,
    hash: String,
    catalogId: String?,
    medias: List<APXMedia>,
    actionType: String,
    actionValue: String? = null
) :
    APXItem(uuid, url, title, description, publishDate, hash, catalogId, medias) {

    /**
     * Built at construction from the raw actionType string, which is not checked against the known
     * action type values here.
     */
    internal val advertisementAction =
        APXAdvertisementAction(actionType, actionValue)

    /**
     *  @suppress
     */
    override fun getOpenInfoUsingReaderType(readerType: APXReaderType): APXItem.OpenInfo {
        // The requested readerType is ignored, so every request returns external-reader open info.
        return super.getOpenInfoUsingReaderType(APXReaderType.EXTERNAL_READER)
    }

    /**
     * The advertisement item action.
     *
     * @property actionType Defines the action type. Use the [APXAdvertisementActionType] class to retrieve the available values.
     * @property actionValue Defines the action value
     */
    class APXAdvertisementAction(
        val actionType: String,
        val actionValue: String? = null) {
        /**
         * The comparison ignores case, so any actionType other than the NONE value, in any letter
         * case, counts as interactive.
         */
        fun isAnInteractiveAction(): Boolean {
            return !actionType.equals(APXAdvertisementActionType.NONE.value, true)
        }

        override fun toString(): String {
            return "APXAdvertisementAction(actionType='$actionType', actionValue=$actionValue)"
        }


    }

    override fun toString(): String {
        return "${super.toString()}, $advertisementAction"
    }

}
