/*
 * Stores a SavedStateOwner, or clears it with null, in the view's savedStateOwner tag.
 */
package app.savedstate

import android.view.View

fun View.setViewOwner(owner: SavedStateOwner?) = setTag(R.id.savedStateOwner, owner)
