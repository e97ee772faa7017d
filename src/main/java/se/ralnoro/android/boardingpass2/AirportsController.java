/*
 * Keeps one in-memory catalogue of airports, indexed by code, plus three user lists (favourites,
 * recent origins, recent destinations) that are persisted in default shared preferences as
 * semicolon-joined codes. The singleton constructor first discards a stale cached airports file
 * when the stored bundled-list version is below 3, then starts two asynchronous loads, cache then
 * network, which both end in updateAirports on the main thread. Each updateAirports call rebuilds
 * the catalogue and re-resolves the three user lists from their stored codes, so those lists only
 * hold airports known in the latest load. The add and remove methods change a list in memory and
 * write it straight back to preferences.
 */
package se.ralnoro.android.boardingpass2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.data.AirportRepository;
import se.ralnoro.android.data.RepositoryProvider;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.booking.Booking;

public class AirportsController {
    public enum AirportRole {
        Origin,
        Destination,
        Either
    }

    private static AirportsController instance;

    //Full list of airports from backend
    private ArrayList<AirportModel> airports;
    //Airports mapped to codes
    private HashMap<String, AirportModel> airportsByCode;

    //Lists for favourites and recent searches
    private ArrayList<AirportModel> favourites;
    /**
     * Most recent first, capped at five entries by addRecentAirport; replaced by a new list object
     * on every updateAirports, as are recentTo and favourites.
     */
    private ArrayList<AirportModel> recentFrom;
    private ArrayList<AirportModel> recentTo;

    private AirportRepository repository;

    private AirportsController() {
        repository = RepositoryProvider.getInstance().getSessionRepository();

        // Runs only while the stored version is below 3; once 3 is stored, later launches skip it.
        // The cached file is removed through its file path and again through deleteFile, both of
        // which name it inside the app's private files directory, and the stored ETag is reset
        // with it.
        if(3 > SharedPreferenceHelper.getInstance().getBundledAirportsListVersion()) {
            deleteCacheFile();
            SharedPreferenceHelper.getInstance().setAirportsEtag("");
            SASApplication.getInstance().deleteFile("mgw360_airports.json");
            SharedPreferenceHelper.getInstance().setBundledAirportsListVersion(3);
        }

        // These must exist before the loads start, because updateAirports clears airports and
        // airportsByCode in place instead of reassigning them.
        airports = new ArrayList<>();
        airportsByCode = new HashMap<>();
        favourites = new ArrayList<>();
        recentFrom = new ArrayList<>();
        recentTo = new ArrayList<>();

        // Both loads deliver on the main thread and each delivery replaces the whole catalogue, so
        // whichever result arrives last is the one held.
        loadAirportsFromCache();
        loadAirportsFromNetwork();
    }

    /**
     * The first call also starts both airport loads, through the constructor.
     */
    public static AirportsController getInstance() {
        if (instance == null) {
            synchronized (AirportsController.class) {
                if (instance == null) {
                    instance = new AirportsController();
                }
            }
        }

        return instance;
    }

    /**
     * Receives the favourites list plus whichever recent list notifyListener picks.
     */
    public interface AirportsListener {
       void onAirportsChanged(List<AirportModel> favourites, List<AirportModel> recent);
    }

    /**
     * The boolean result of delete is not checked, so a missing file is not treated as an error.
     */
    private static void deleteCacheFile() {
        File file = SASApplication.getInstance().getFileStreamPath("mgw360_airports.json");
        file.delete();
    }

    // Scheduled stream of the cached airports, results go to updateAirports
    private void loadAirportsFromCache() {
        // subscribeOn runs the repository work on the io scheduler and observeOn moves each
        // emitted list to the main thread, so the two loads never run updateAirports at the same
        // time.
        repository.observeAirports()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object airportModels) throws Exception {
                                updateAirports((List<AirportModel>) airportModels);
                            }
                        },
                        new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object throwable) throws Exception {
                                // A failure only logs; the catalogue keeps whatever the other load
                                // last delivered, or stays empty.
                                AppLogger.logError("AirportsController", "Could not load airports from cache.", (Throwable) throwable);
                            }
                        });
    }

    private void loadAirportsFromNetwork() {
        // Same scheduling as the cache load; a successful network list replaces the catalogue
        // wholesale.
        repository.getAirports()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object airportModels) throws Exception {
                                updateAirports((List<AirportModel>) airportModels);
                            }
                        },
                        new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object throwable) throws Exception {
                                AppLogger.logError("AirportsController", "Something went wrong when laoding airports.", (Throwable) throwable);
                            }
                        });
    }

    /**
     * Hands over the controller's own list objects, not copies; a null listener is ignored. isFrom
     * true picks recentFrom, otherwise recentTo.
     */
    public void notifyListener(AirportsListener listener, boolean isFrom) {
        if (listener != null) {
            if(isFrom)
                listener.onAirportsChanged(favourites, recentFrom);
            else
                listener.onAirportsChanged(favourites, recentTo);
        }
    }


    /**
     * With includeCities true the internal list itself is returned, which updateAirports later
     * clears and refills in place; with false a new list holds only entries whose getIsCity() is
     * false.
     */
    public ArrayList<AirportModel> getAirports(boolean includeCities) {

        if (airports == null) {
            return new ArrayList<>();
        }

        if (includeCities) {
            return airports;
        }
        else {
            ArrayList<AirportModel> filteredAirports = new ArrayList<>();

            for (AirportModel airportModel : airports) {
                if (!airportModel.getIsCity()) {
                    filteredAirports.add(airportModel);
                }
            }

            return filteredAirports;
        }
    }

    /**
     * Keeps the order of the given codes and skips unknown ones: codes A, B, C with B not in the
     * catalogue give [A, C].
     */
    public ArrayList<AirportModel> getAirportsByCodes(List<String> codes) {
        ArrayList<AirportModel> airportModels = new ArrayList<>();

        for (String code : codes) {
            if (airportsByCode.containsKey(code)) {
                airportModels.add(airportsByCode.get(code));
            }
        }

        return airportModels;
    }

    /**
     * Index 0 is the most recently added origin, since addRecentAirport inserts at the front; null
     * when the list is empty.
     */
    public AirportModel getRecentFrom() {
        if(recentFrom != null && recentFrom.size() > 0)
            return recentFrom.get(0);
        return null;
    }

    public AirportModel getRecentTo() {
        if(recentTo != null && recentTo.size() > 0)
            return recentTo.get(0);
        return null;
    }

    public AirportModel getAirport(String code) {
        return airportsByCode.get(code);
    }

    public boolean containsAirport(String code) {
        return airportsByCode.containsKey(code);
    }

    /**
     * contains relies on AirportModel equality, so a duplicate is not added, but the list is saved
     * either way. Collections.sort orders favourites by AirportModel's natural ordering.
     */
    public void addFavourite(AirportModel model) {
        if(!favourites.contains(model)) {
            model.setFavourite(true);
            favourites.add(model);
            Collections.sort(favourites);
        }

        saveAirportList(favourites, "AIRPORTS_FAVOURITES");
    }

    /**
     * Clears the favourite flag only on a listed model, yet saves the list even when nothing was
     * removed.
     */
    public void removeFavourite(AirportModel model) {
        if(favourites.contains(model)) {
            model.setFavourite(false);
            favourites.remove(model);
        }

        saveAirportList(favourites, "AIRPORTS_FAVOURITES");
    }

    /**
     * Moves the airport to the front of the chosen recent list, dropping any earlier copy, then
     * trims to five. Example: [A,B,C,D,E] plus F becomes [F,A,B,C,D,E], trimmed to [F,A,B,C,D];
     * plus C instead becomes [C,A,B,D,E] with no trim.
     */
    public void addRecentAirport(String code, boolean isFrom) {
        AirportModel item = airportsByCode.get(code);

        List<AirportModel> list;
        if(isFrom) {
            list = recentFrom;
        }
        else {
            list = recentTo;
        }

        list.remove(item);
        list.add(0, item);

        while(list.size() > 5) {
            list.remove(list.size() - 1);
        }

        // Origins and destinations persist under separate keys, which updateAirports reads back
        // through loadAirportList.
        if(isFrom) {
            saveAirportList(list, "AIRPORTS_RECCENT");
        } else {
            saveAirportList(list, "AIRPORTS_RECCENT_TO");
        }
    }

    //Updates the internal airport lists and reloads favourite and recent
    //lists using new data
    private void updateAirports(List<AirportModel> airportList) {
        // Clearing in place keeps references returned by getAirports(true) pointing at the current
        // catalogue.
        airports.clear();
        airportsByCode.clear();

        // A null list leaves the catalogue empty.
        if(airportList != null) {
            for (AirportModel model : airportList) {
                airports.add(model);
                airportsByCode.put(model.getCode(), model);
            }
        }

        // The user lists are rebuilt from preferences rather than kept, so any stored code absent
        // from the new catalogue drops out; nothing is lost from memory because every add and
        // remove has already saved.
        recentFrom = loadAirportList("AIRPORTS_RECCENT", false, airportsByCode);
        recentTo = loadAirportList("AIRPORTS_RECCENT_TO", false, airportsByCode);
        // Only favourites get setFavourite(true) here; other airport objects keep the flag they
        // arrived with.
        favourites = loadAirportList("AIRPORTS_FAVOURITES", true, airportsByCode);
    }

    //Loads a list of airport from a cached list of codes
    private ArrayList<AirportModel> loadAirportList(String key, boolean isFavourites, HashMap<String, AirportModel> airportMap) {
        // A missing key reads as an empty string. Example: stored AAA;BBB splits into two codes,
        // each looked up in the map, and any code the map lacks is skipped.
        String storedCodes = PreferenceManager.getDefaultSharedPreferences(SASApplication.getAppContext()).getString(key, "");
        String[] codes = storedCodes.split(";");
        ArrayList<AirportModel> airportList = new ArrayList<AirportModel>();

        for(String code : codes) {
            AirportModel model = airportMap.get(code);
            if(model != null) {
                if(isFavourites) {
                    model.setFavourite(true);
                }
                airportList.add(model);
            }
        }

        return airportList;
    }

    //Saves a list of airports as a semicolon seperated list of codes
    private void saveAirportList(List<AirportModel> list, String key) {
        // Each code gets a trailing semicolon and the last one is trimmed: [AAA, BBB] builds
        // AAA;BBB; and saves AAA;BBB, the form loadAirportList splits back.
        StringBuilder sb = new StringBuilder();

        for(AirportModel item : list) {
            sb.append(item.getCode()).append(";");
        }

        String saveString;

        if(sb.length() > 0) {
            saveString = sb.substring(0, sb.length() - 1);
        } else {
            saveString = "";
        }

        // apply() writes to disk asynchronously; the in-memory list is already current, so callers
        // do not wait on storage.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SASApplication.getAppContext()).edit();
        editor.putString(key, saveString);
        editor.apply();
    }

    /**
     * Package-private. For a non-null booking, stores null as the parking model for the first
     * leg's origin and for the last leg's destination, each only when that code is in the current
     * catalogue; with an empty catalogue nothing is stored.
     */
    void updateParkingCards(Booking b) {
        if (b != null) {
            if (getAirport(b.getLegs()[0].getOrgCode()) != null) {
                SharedPreferenceHelper.getInstance()
                        .setBookParkingModel(b.getLegs()[0].getOrgCode(), null);
            }
            if (getAirport(b.getLastLeg().getDestCode()) != null) {
                SharedPreferenceHelper.getInstance()
                        .setBookParkingModel(b.getLastLeg().getDestCode(), null);
            }
        }
    }
}
