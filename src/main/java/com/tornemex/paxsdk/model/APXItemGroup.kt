/*
 * Holds an item group's url, slug, name, category and optional catalog id. Groups are ordered and
 * judged equal by url alone.
 */
package com.tornemex.paxsdk.model

class APXItemGroup internal constructor(
        internal val url: String,
        internal val slug: String,
        val name: String,
        val category: String,
        internal val catalogId: String?
) : Comparable<APXItemGroup> {
    /**
     * Uses plain lexicographic String order, so "a/b" sorts before "a/c". equals also relies on
     * this.
     */
    override fun compareTo(other: APXItemGroup): Int {
        return url.compareTo(other.url)
    }

    override fun equals(other: Any?): Boolean = other is APXItemGroup && compareTo(other) == 0
    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "APXItemGroup with data. Url: $url, slug: $slug, name: $name, category: $category, inCatalog: $catalogId,"
    }
}
