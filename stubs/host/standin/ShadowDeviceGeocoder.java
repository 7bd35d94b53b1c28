/*
 * Stand-in for the device's geocoding service: a Robolectric shadow of Geocoder (SDK 35's own
 * shadow doesn't answer the name lookup). A name lookup gives the places below whose address holds
 * the typed text (case ignored); a reverse lookup gives them nearest first. The requests are built
 * as the platform builds them, so Geocoder's own argument checks stay in force.
 */
package standin;

import android.location.Address;
import android.location.Geocoder;
import android.location.provider.ForwardGeocodeRequest;
import android.location.provider.ReverseGeocodeRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {

	private static final String[][] PLACES = {
		{"1912 Pike Place", "Seattle, WA 98101", "47.6101", "-122.3421"},
		{"85 Pike Street", "Seattle, WA 98101", "47.6088", "-122.3404"},
		{"400 Broad Street", "Seattle, WA 98109", "47.6205", "-122.3493"},
		{"1201 1st Ave S", "Seattle, WA 98134", "47.5914", "-122.3325"},
		{"4000 15th Ave NE", "Seattle, WA 98195", "47.6553", "-122.3035"},
		{"5400 Ballard Ave NW", "Seattle, WA 98107", "47.6676", "-122.3847"},
		{"4410 California Ave SW", "Seattle, WA 98116", "47.5636", "-122.3868"},
	};

	@Implementation
	protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
			double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
			Geocoder.GeocodeListener listener) {
		// The bounding box and max count only go through the platform builder's argument checks;
		// the matching below never uses the box, where the platform's geocoder hands it on to its
		// geocode provider.
		new ForwardGeocodeRequest.Builder(locationName, lowerLeftLatitude, lowerLeftLongitude,
				upperRightLatitude, upperRightLongitude, maxResults, Locale.getDefault(), 0, "standin").build();
		String text = locationName.trim().toLowerCase(Locale.ROOT);
		List<Address> results = new ArrayList<Address>();
		for (String[] place : PLACES) {
			if (!text.isEmpty() && results.size() < maxResults
					&& (place[0] + ", " + place[1]).toLowerCase(Locale.ROOT).contains(text)) {
				results.add(address(place));
			}
		}
		listener.onGeocode(results);
	}

	@Implementation
	protected void getFromLocation(double latitude, double longitude, int maxResults,
			Geocoder.GeocodeListener listener) {
		new ReverseGeocodeRequest.Builder(latitude, longitude, maxResults, Locale.getDefault(), 0, "standin").build();
		List<String[]> places = ApiStandIn.nearest(Arrays.asList(PLACES), 2, latitude, longitude);
		List<Address> results = new ArrayList<Address>();
		for (String[] place : places.subList(0, Math.min(maxResults, places.size()))) {
			results.add(address(place));
		}
		listener.onGeocode(results);
	}

	private static Address address(String[] place) {
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, place[0]);
		address.setAddressLine(1, place[1]);
		address.setLatitude(Double.parseDouble(place[2]));
		address.setLongitude(Double.parseDouble(place[3]));
		return address;
	}
}
