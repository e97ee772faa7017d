package se.ralnoro.android.models;

import java.util.ArrayList;

/**
 * The rows of the backend status dashboard, as returned by DashboardStatusTask.
 */
public class StatusModelList extends ArrayList<StatusModel> {
}
