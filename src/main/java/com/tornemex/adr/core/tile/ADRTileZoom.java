/*
 * Builds and holds the grid of tiles for one zoom level of a page, either from a JSON object of
 * tile descriptions or by splitting pixel dimensions into tiles. Both loaders replace tilesMatrix
 * with a list of inner lists and then call updateTilePositions, which stamps every tile with its
 * grid coordinates and pixel offset. getTile and getTotalSize read that grid afterwards, and
 * getTilesMatrix hands out the live list. Every inner list must hold at least one tile for the
 * size and position code to work.
 */
package com.tornemex.adr.core.tile;

import android.graphics.Point;

import com.tornemex.adr.utils.SerializablePoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This implementation defines all methods that adr needs to load a tile from a zoom of a page.
 */
public class ADRTileZoom implements Serializable {

	private final int identifier;
	private final int rows;
	private final int columns;

	private List<List<ADRTile>> tilesMatrix;

	public ADRTileZoom(int identifier, int rows, int columns)
	{
		this.identifier = identifier;
		this.rows = rows;
		this.columns = columns;
		this.tilesMatrix = new ArrayList<List<ADRTile>>();
	}

	/**
	 * Coordinates are (index within the inner list, index of the inner list). Positions sum the
	 * widths along the list and the first tile's height of each earlier list, so widths 4,3,3 give
	 * x offsets 0,4,7. An empty inner list throws here.
	 */
	private void updateTilePositions()
	{
		int y = 0;

		//Define the coordinates and position of the tiles
		for(int i = 0 ; i < tilesMatrix.size(); i++)
		{
			List<ADRTile> row = tilesMatrix.get(i);

			int x = 0;

			for(int j = 0 ; j < row.size(); j++)
			{
				ADRTile tile = row.get(j);

				tile.setCoordinates(new SerializablePoint(j, i));
				tile.setPosition(new SerializablePoint(x, y));

				x += tile.getWidth();

			}

			y += row.get(0).getHeight();
		}
	}

	/**
	 * Clean the list of tiles to help the garbage colector
	 */
	public void cleanup()
	{
		// Only the tiles are cleared; the matrix keeps its lists, so getTile still returns the
		// cleared tiles.
		for (List<ADRTile> adrTiles : tilesMatrix) {
			for (ADRTile adrTile : adrTiles) {
				adrTile.clear();
			}
		}
	}

	public int getIdentifier()
	{
		return identifier;
	}

	public ADRTile getTile(Point coordinate)
	{
		// x selects the inner list and y the tile within it; values outside the grid throw
		// IndexOutOfBoundsException.
		return tilesMatrix.get(coordinate.x).get(coordinate.y);
	}

	public List<List<ADRTile>> getTilesMatrix() {
		return tilesMatrix;
	}

	/**
	 * Get the total size of the zoom
	 */
	public Point getTotalSize()
	{
		int width = 0;
		int height = 0;

		// Height comes from the first tile of each list, and width from the first list only; an
		// empty matrix throws.
		for (List<ADRTile> tiles : tilesMatrix) {
			height += tiles.get(0).getHeight();
		}

		for (ADRTile adrTile : tilesMatrix.get(0)) {
			width += adrTile.getWidth();
		}

		return new Point(width, height);
	}

    public void loadTilesFrom(JSONObject tile, final String prefix) throws JSONException {

	    // Load each tile from the JSONObject and give each one the prefix
        tilesMatrix = new ArrayList<List<ADRTile>>(rows);

        // Tiles are read from keys "0" to rows*columns-1, and a missing key throws JSONException.
        // A list closes after every rows tiles: with rows 2 and columns 3, lists close at i 1, 3
        // and 5, giving three lists of two.
        int tiles_count = rows*columns;
        int row_index = 0;

        List<ADRTile> tiles = new ArrayList<ADRTile>(columns);
        for (int i  = 0; i < tiles_count; i++) {
            tiles.add(ADRTile.createADRTile(tile.getJSONObject(String.valueOf(i)), identifier, prefix));

            if(i+1 == rows*(row_index+1)) {
                tilesMatrix.add(tiles);
                tiles = new ArrayList<ADRTile>(columns);
                row_index++;
            }
        }

        updateTilePositions();
    }

	public void loadTilesWithDimensions(int width, int height, int zoom, String format, String zoomURL) {
		//Remaining pixels
		int rWidth = width % rows;
		int rHeight = height % columns;

		//Pixels by rows and columns
		int oWidth = width / rows;
		int oHeight = height / columns;

		tilesMatrix = new ArrayList<List<ADRTile>>(columns);
		for(int i = 0; i < columns; i++)
		{
			List<ADRTile> row = new ArrayList<ADRTile>(rows);

			//Every row spreads the remaining width again from its first tile
			int rowRemainingWidth = rWidth;

			for(int j = 0; j < rows; j++)
			{
				int tWidth = oWidth;
				int tHeight = oHeight;

				if(rowRemainingWidth > 0)
				{
					tWidth += 1;
					rowRemainingWidth--;
				}

				if(rHeight > 0)
				{
					tHeight += 1;
				}

				// Tiles are numbered list by list, so with rows 3 tile j of list i is i*3+j, and
				// its path is zoom/identifier/index.format.
				int index = (i*rows) + j;
				final String url = zoom + "/"+this.identifier+"/" + index + "."+format;
				final String uri = zoomURL;

				ADRTile adrTile = new ADRTile(tWidth, tHeight, uri, url, this.identifier);
				row.add(adrTile);
			}

			if(rHeight > 0)
			{
				rHeight--;
			}

			tilesMatrix.add(row);
		}

		updateTilePositions();

	}
}
