/*
 * One file of a media as the content server lists it: where to fetch it, its extension and size.
 */
package dto

data class ComponentInfo(val downloadPath: String, val extension: String, val size: Long)
