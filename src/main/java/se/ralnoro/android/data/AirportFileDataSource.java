/*
 * Keeps the airport list as a JSON file in app-private storage and seeds it from the bundled asset
 * of the same name the first time it is read. Loading wraps that read in a deferred Rx stream.
 * Saving reads the current file first and rewrites it only when the new list is non-empty and
 * differs from the stored one. A failed read clears the stored airports ETag.
 */
package se.ralnoro.android.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportListModel;

public class AirportFileDataSource implements AirportDataSource
{
	@Override
	public io.reactivex.Observable<AirportListModel> loadAirports()
	{
		// fromCallable defers the file read until subscription, so it runs on the subscriber's
		// scheduler; when readAirportsFile returns null, RxJava 2 signals an error instead of an
		// item.
		return io.reactivex.Observable.fromCallable(new Callable<AirportListModel>()
		{
			@Override
			public AirportListModel call() throws Exception
			{
				return readAirportsFile();
			}
		});
	}


	/**
	 * Returns null when reading fails with an IOException or the file is not valid JSON, so callers
	 * must handle null.
	 */
	private AirportListModel readAirportsFile()
	{
		InputStreamReader inputStreamReader = null;
		try
		{
			// First run: seed the file from the bundled asset
			if (!SASApplication.getAppContext().getFileStreamPath("mgw360_airports.json").exists())
			{
				copyAirportsFromAssets();
			}
			inputStreamReader = new InputStreamReader(SASApplication.getAppContext().openFileInput("mgw360_airports.json"));
			return new Gson().fromJson(inputStreamReader, AirportListModel.class);
		}
		catch (IOException | JsonParseException e)
		{
			// With no ETag, the next remote request carries no If-None-Match header, so no 304
			// reply can leave this unreadable file in place.
			SharedPreferenceHelper.getInstance().setAirportsEtag(null);
			AppLogger.logError("AirportFileDataSourceTag", "Could not load saved airports from file.", e);
		}
		finally
		{
			closeQuietly(inputStreamReader);
		}

		return null;
	}

	@Override
	public boolean saveAirports(AirportListModel model)
	{
		// This read may also seed the file from the asset; a null result means the stored copy is
		// unreadable, and any non-empty list may then be written.
		AirportListModel currentAirportList = readAirportsFile();

		// Example: a fetched list equal to the stored one returns false without writing, so the
		// repository skips its reload; a null or empty list never overwrites the file.
		if (model != null && model.getAirports() != null && !model.getAirports().isEmpty() &&
						(currentAirportList == null || !currentAirportList.getAirports().equals(model.getAirports())))
		{
			FileOutputStream fileOutputStream = null;
			String airportsJson;

			try
			{
				// MODE_PRIVATE replaces the existing contents rather than appending.
				fileOutputStream = SASApplication.getAppContext().openFileOutput("mgw360_airports.json", Context.MODE_PRIVATE);
				airportsJson = new Gson().toJson(model);
				// getBytes uses the platform default charset, which is UTF-8 on Android.
				fileOutputStream.write(airportsJson.getBytes());
				AppLogger.logDebug("AirportFileDataSourceTag", String.format("Wrote to file: %s", "mgw360_airports.json"));
			}
			catch (IOException e)
			{
				AppLogger.logError("AirportFileDataSourceTag", "Could not save airports to file.", e);
				return false;
			}
			finally
			{
				closeQuietly(fileOutputStream);
			}

			return true;
		}

		AppLogger.logDebug("AirportFileDataSourceTag", "Will not update airport file.");
		return false;
	}

	private void closeQuietly(Closeable closeable)
	{
		// The reader is still null when seeding or opening the file throws first.
		if (closeable == null)
		{
			return;
		}
		try
		{
			closeable.close();
		}
		catch (IOException e)
		{
			AppLogger.logError("AirportFileDataSourceTag", "Could not close closeable", e);
		}
	}

	/**
	 * Copies the asset in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
	 */
	private void copyAirportsFromAssets() throws IOException
	{
		byte[] buffer = new byte[1024];
		int size;

		InputStream is = SASApplication.getAppContext().getAssets().open("mgw360_airports.json");
		FileOutputStream fos = SASApplication.getAppContext().openFileOutput("mgw360_airports.json", Context.MODE_PRIVATE);
		while ((size = is.read(buffer)) > 0)
		{
			fos.write(buffer, 0, size);
		}
		fos.close();
		is.close();
	}
}
