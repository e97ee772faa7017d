/*
 * Names the local table that records downloaded barcode images. Its columns are a row id, the
 * unique key each image was downloaded for, and the image's stored address.
 */
package se.ralnoro.android.models.bp;

public class BarcodeImageTable {
    public static final String TABLE_NAME = "barcodeImages";
    public static final String KEY_ROWID = "_id";
    public static final String IMAGE_UNIQUE_ID = "image_unique_id";//have downloaded uniqueKey
    public static final String IMAGE_ADDRESS = "image_address";//have downloaded image address

    public static final String TAG = "BarcodeImagesDbAdapter";

    public BarcodeImageTable() {
    }
}
