/*
 * The kinds of reader an item's media can be opened with.
 */
package com.tornemex.paxsdk.model

enum class APXReaderType {
    PRESS_READER,
    AUDIO_READER,
    VIDEO_READER,
    EXTERNAL_READER
}
