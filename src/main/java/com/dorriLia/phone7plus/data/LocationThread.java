/*
 * Runs requestGoogleGeocode on its own thread, keeping its network calls off the caller.
 */
package com.dorriLia.phone7plus.data;

class LocationThread extends Thread {
    final LocationService service;

    LocationThread(LocationService service) {
        this.service = service;
    }

    public void run() {
        service.requestGoogleGeocode();
    }
}
