/*
 * Describes one downloadable media item. It combines server-provided metadata, such as title,
 * language, file URL and access flags, with local download state: download manager id, file path,
 * progress and state. Two items are equal when their uuid strings match, so lookups in sets and
 * maps go by uuid alone. Display helpers turn the raw fields into a date label, a language name, a
 * card model and paths inside an unzipped game folder. The object crosses a Parcel field by field
 * in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package se.ralnoro.android.models.dm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;

public class DmItemModel implements Parcelable {

	public enum DmItemModelState {
		NORMAL,
		DOWNLOADING,
		DOWNLOADED,
		SAS_TRAVELER_ONLINE
	}

	private String categoryId;

	private String title;

	private String specialTitle;

	private String specialTitleLogo;

	private String uuid;

	private String filename;

	private long fileSize;

	private String fileUrl;

	private String coverUrl;

	/**
	 * Seconds since the epoch; getCreated multiplies by 1000 to turn it into milliseconds for
	 * Date.
	 */
	private long created;

	private String language;

	private String itemType;

	private boolean noBookingNeeded;

	private String fileType;

	private boolean promoted;

	private String password;

	private String catalogId;

	private boolean access;

	private boolean onlyLoungeAccess;

	/**
	 * An ISO date string, parsed by getDateString when present.
	 */
	private String published;

	private long downloadManagerId; //used by Android download manager to identify the item
	private String localFilePath;
	/**
	 * Starts as NORMAL, but can be null after reading from a Parcel that carried -1.
	 */
	private DmItemModelState state = DmItemModelState.NORMAL;

	private int downloadProgress;
	private String localThumbnailPath;
	private boolean downloadStatSent = false;

	/**
	 * Not written by writeToParcel, so it is false again after parcelling; transient also keeps it
	 * out of Java serialization.
	 */
	private transient boolean selected;


	public String getTimePublished() {
		return published;
	}

	/**
	 * Compares by uuid only, which must be set before equals or hashCode is called; hashCode uses
	 * the same field so the two agree.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DmItemModel) {
			return uuid.equals(((DmItemModel) o).getUuid());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}


	/**
	 * Title and text are fixed app strings; only the cover image differs between items.
	 */
	public SimpleCardViewModel toCardModel() {
		return new SimpleCardViewModel(
			SASApplication.getAppContext().getString( R.string.dm_widget_title ),
			SASApplication.getAppContext().getString( R.string.dm_widget_text ),
			coverUrl
		);
	}


	/**
	 * Both branches use the pattern "EEE, d MMM" in US English: short weekday, day without a
	 * leading zero and short month, with no year. A published value that is not an ISO date makes
	 * parse throw.
	 */
	public String getDateString() {

		String dateString;

		// prefer the published timestamp string, else fall back to the created time
		if (getTimePublished() != null) {
			LocalDate parsed = LocalDate.parse( getTimePublished(), DateTimeFormatter.ISO_DATE );
			dateString = parsed.format( DateTimeFormatter.ofPattern( "EEE, d MMM", Locale.US ) );
		} else {
			DateFormat notificationDateFormat = new SimpleDateFormat( "EEE, d MMM", Locale.US );
			// Converts seconds to milliseconds via getCreated and formats them in the default time
			// zone.
			dateString = notificationDateFormat.format( new Date( getCreated() ));
		}

		return dateString;
	}


	/**
	 * Treats language as a language code and names it in English; for example "fr" gives "French".
	 */
	public String getDisplayLanguage() {
		return new Locale( language ).getDisplayName( Locale.US );
	}

	public String getCategoryId() {
		return categoryId;
	}


	public String getTitle() {
		return title;
	}


	public String getUuid() {
		return uuid;
	}


	public String getFilename() {
		return filename;
	}


	public long getFileSize() {
		return fileSize;
	}


	public String getFileUrl() {
		return fileUrl;
	}


	public String getCoverUrl() {
		return coverUrl;
	}


	/**
	 * For example, a stored 1500 becomes 1500000 milliseconds.
	 */
	public long getCreated() {
		return created * 1000L;
	}


	public String getLanguage() {
		return language;
	}


	public String getItemType() {
		return itemType;
	}


	public String getPassword() {
		return password;
	}


	public boolean hasPassword() {
		// Both null and "" count as no password.
		return !TextUtils.isEmpty( password );
	}


	public boolean isNoBookingNeeded() {
		return noBookingNeeded;
	}


	public void setNoBookingNeeded(boolean noBookingNeeded) {
		this.noBookingNeeded = noBookingNeeded;
	}


	public long getDownloadManagerId() {
		return downloadManagerId;
	}


	public void setDownloadManagerId(long downloadManagerId) {
		this.downloadManagerId = downloadManagerId;
	}


	public String getLocalFilePath() {
		return localFilePath;
	}

	/**
	 * The unzipped folder sits next to the file. If localFilePath is null, string concatenation
	 * yields "null_UNZIPPED".
	 */
	public String getLocalGameDir() {
		return getLocalFilePath() + "_UNZIPPED";
	}

	/**
	 * The entry page loaded from inside the unzipped folder.
	 */
	public String getLocalGamePath() {
		return getLocalGameDir() + "/index.html";
	}


	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}


	public DmItemModelState getState() {
		return state;
	}


	public void setState(DmItemModelState state) {
		this.state = state;
	}


	public int getDownloadProgress() {
		return downloadProgress;
	}


	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}


	public String getFileType() {
		return fileType;
	}


	public void setFileType(String fileType) {
		this.fileType = fileType;
	}


	public boolean isPromoted() {
		return promoted;
	}


	public void setPromoted(boolean promoted) {
		this.promoted = promoted;
	}


	public boolean isDownloadable() {
		// An item without a file URL (null or empty) cannot be downloaded.
		return !TextUtils.isEmpty( fileUrl );
	}


	public String getLocalThumbnailPath() {
		return localThumbnailPath;
	}


	public void setLocalThumbnailPath(String localThumbnailPath) {
		this.localThumbnailPath = localThumbnailPath;
	}


	public String getCatalogId() {
		return catalogId;
	}


	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}


	public boolean isDownloadStatSent() {
		return downloadStatSent;
	}


	public void setDownloadStatSent(boolean downloadStatSent) {
		this.downloadStatSent = downloadStatSent;
	}

	public boolean hasAccess() {
		return access;
	}

	public String getSpecialTitle() {
		return specialTitle;
	}

	public String getSpecialTitleLogo() {
		return specialTitleLogo;
	}

	public boolean isOnlyLoungeAccess() {
		return onlyLoungeAccess;
	}


	public void setOnlyLoungeAccess(boolean onlyLoungeAccess) {
		this.onlyLoungeAccess = onlyLoungeAccess;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Booleans are written as single bytes, and state as its ordinal, with -1 standing for null.
	 * Reordering the enum constants would change what stored ordinals mean.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.categoryId);
		dest.writeString(this.title);
		dest.writeString(this.specialTitle);
		dest.writeString(this.specialTitleLogo);
		dest.writeString(this.uuid);
		dest.writeString(this.filename);
		dest.writeLong(this.fileSize);
		dest.writeString(this.fileUrl);
		dest.writeString(this.coverUrl);
		dest.writeLong(this.created);
		dest.writeString(this.language);
		dest.writeString(this.itemType);
		dest.writeByte(this.noBookingNeeded ? (byte) 1 : (byte) 0);
		dest.writeString(this.fileType);
		dest.writeByte(this.promoted ? (byte) 1 : (byte) 0);
		dest.writeString(this.password);
		dest.writeString(this.catalogId);
		dest.writeByte(this.onlyLoungeAccess ? (byte) 1 : (byte) 0);
		dest.writeLong(this.downloadManagerId);
		dest.writeString(this.localFilePath);
		dest.writeInt(this.state == null ? -1 : this.state.ordinal());
		dest.writeInt(this.downloadProgress);
		dest.writeString(this.localThumbnailPath);
		dest.writeByte(this.downloadStatSent ? (byte) 1 : (byte) 0);
		dest.writeByte(this.access ? (byte) 1 : (byte) 0);
		dest.writeString(this.published);
	}


	public DmItemModel() {
	}

	/**
	 * Must read fields in exactly the order writeToParcel wrote them, since a Parcel has no field
	 * names.
	 */
	protected DmItemModel(Parcel in) {
		this.categoryId = in.readString();
		this.title = in.readString();
		this.specialTitle = in.readString();
		this.specialTitleLogo = in.readString();
		this.uuid = in.readString();
		this.filename = in.readString();
		this.fileSize = in.readLong();
		this.fileUrl = in.readString();
		this.coverUrl = in.readString();
		this.created = in.readLong();
		this.language = in.readString();
		this.itemType = in.readString();
		this.noBookingNeeded = in.readByte() != 0;
		this.fileType = in.readString();
		this.promoted = in.readByte() != 0;
		this.password = in.readString();
		this.catalogId = in.readString();
		this.onlyLoungeAccess = in.readByte() != 0;
		this.downloadManagerId = in.readLong();
		this.localFilePath = in.readString();
		int tmpState = in.readInt();
		// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
		this.state = tmpState == -1 ? null : DmItemModelState.values()[tmpState];
		this.downloadProgress = in.readInt();
		this.localThumbnailPath = in.readString();
		this.downloadStatSent = in.readByte() != 0;
		this.access = in.readByte() != 0;
		this.published = in.readString();
	}

	public static final Creator<DmItemModel> CREATOR = new Creator<DmItemModel>() {
		@Override
		public DmItemModel createFromParcel(Parcel source) {
			return new DmItemModel(source);
		}

		@Override
		public DmItemModel[] newArray(int size) {
			return new DmItemModel[size];
		}
	};
}
