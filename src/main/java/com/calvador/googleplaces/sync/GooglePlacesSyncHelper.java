/*
 * Builds a nearby-search URL from coordinates, a search parameter name and a query, ranked by
 * distance, then fetches it and parses the body with GooglePlaceHandler.
 */
package com.calvador.googleplaces.sync;

import android.content.Context;
import android.net.Uri;

import com.miletia.android.sync.SyncHelper;

import java.io.IOException;

public class GooglePlacesSyncHelper extends SyncHelper
{
    public static String RESTAURANT = "restaurant";

    public GooglePlacesSyncHelper(Context context)
    {
        super(context);

    }

    public GooglePlacesResponse getGooglePlaces(double lat, double lon, String searchType, String query, boolean sensor,
            String types ) throws IOException
    {
        Uri uri;

        // Multi-word queries are sent as a quoted phrase
        if (query.contains(" "))
        {
            // For example, thai food becomes "thai food". A null query throws a
            // NullPointerException at the contains check.
            query = "\"" + query + "\"";
        }

        uri = buildUri("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location={lat},{lon}&{searchType}={query}&key={key}&sensor={sensor}&types={types}&rankby=distance", lat, lon, searchType, query, "YOUR_GOOGLE_PLACES_API_KEY", true,types);

        // mContext comes from the SyncHelper base and is set through the constructor's super call.
        return executeGet(uri.toString(), new GooglePlaceHandler(mContext), false);

    }

}
