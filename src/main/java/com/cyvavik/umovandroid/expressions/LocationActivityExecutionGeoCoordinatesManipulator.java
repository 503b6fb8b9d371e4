package com.cyvavik.umovandroid.expressions;

import android.util.Log;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;

/**
 * Manipulador que disponibiliza através de suas operações as coordenadas geográficas do local de atendimento associado à tarefa. Caso o local não possua tais coordenadas, nada será retornado.
 *
 */
public class LocationActivityExecutionGeoCoordinatesManipulator {
	private final TaskExecutionManager taskExecutionManager;
	private Location location;
	private Double latitude;
	private Double longitude;
	/**
	 * Coordinates are parsed at most once. The flag is set even when parsing fails, so later calls
	 * keep returning the same null values.
	 */
	private boolean geoCoordinatesCaptured = false;

	/**
	 * The location is taken from the current task at construction. Later task changes are not
	 * seen, and with no task it stays null.
	 */
	public LocationActivityExecutionGeoCoordinatesManipulator(TaskExecutionManager taskExecutionManager) {
		this.taskExecutionManager = taskExecutionManager;
		loadLocation();
	}

	/**
	 * Obtém as coordenadas geográficas do local.
	 */
	private void captureGeoCoordinatesFromLocation() {
		try {
			if (isValidGeoCoordinate(location)) {
				// Expects "latitude,longitude", e.g. "-30.03, -51.22" gives -30.03 and -51.22
				// after trim. For "10," split drops the trailing empty string, so index 1 throws
				// after latitude is already set.
				String[] geoCoordinate = location.getGeoCoordinate().split(",");

				if (isValidLatitude(geoCoordinate)) {
					latitude = Double.valueOf(geoCoordinate[0].trim());
				}

				if (isValidLongitude(geoCoordinate)) {
					longitude = Double.valueOf(geoCoordinate[1].trim());
				}
			}
		} catch (Exception e) {
			// Any parse error, or a null location, is only logged. Whichever coordinate was not
			// set stays null.
			Log.i("uMov", "Erro ao obter geocoordenadas do local de atendimento: " + e.toString());
		}
	}

	private boolean isValid(String geoCoordinate) {
		return geoCoordinate != null && !geoCoordinate.equals("");
	}

	private boolean isValidGeoCoordinate(Location location) {
		return location.getGeoCoordinate() != null && !location.getGeoCoordinate().equals("") && location.getGeoCoordinate().contains(",");
	}

	private boolean isValidLatitude(String[] geoCoordinate) {
		return isValid(geoCoordinate[0]);
	}

	private boolean isValidLongitude(String[] geoCoordinate) {
		return isValid(geoCoordinate[1]);
	}

	/**
	 * Obtém o local associado à tarefa corrente.
	 */
	private void loadLocation() {
		Task currentTask = taskExecutionManager.getCurrentTask();
		if (currentTask != null) {
			location = currentTask.getLocation();
		}
	}

	public void getLocationGeoCoordinates() {
		if (!geoCoordinatesCaptured) {
			captureGeoCoordinatesFromLocation();
			geoCoordinatesCaptured = true;
		}
	}

	/**
	 * Obtém a latitude do local.
	 *
	 * @return Latitude do local ou 'null' caso não exista coordenada de latitude disponível.
	 */
	public Double getLocationLatitude() {
		getLocationGeoCoordinates();
		return latitude;
	}

	/**
	 * Obtém a longitude do local.
	 *
	 * @return Longitude do local ou 'null' caso não exista coordenada de longitude disponível.
	 */
	public Double getLocationLongitude() {
		getLocationGeoCoordinates();
		return longitude;
	}
}
