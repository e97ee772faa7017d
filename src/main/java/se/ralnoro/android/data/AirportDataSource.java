/*
 * Local airport store contract: an Rx stream that loads the list, and a save that reports success.
 */
package se.ralnoro.android.data;

import se.ralnoro.android.models.AirportListModel;

public interface AirportDataSource
{
	io.reactivex.Observable<AirportListModel> loadAirports();
	boolean saveAirports(AirportListModel model);
}
