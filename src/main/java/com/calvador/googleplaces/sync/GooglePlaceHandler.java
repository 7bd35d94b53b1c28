/*
 * Parses a JSON response body into a GooglePlacesResponse and serves as the parser that the places
 * sync helper passes to its GET request.
 */
package com.calvador.googleplaces.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.miletia.android.sync.JSONHandler;

import java.io.IOException;

public class GooglePlaceHandler extends JSONHandler<GooglePlacesResponse>
{

    protected GooglePlaceHandler(Context context)
    {
        super(context);
    }

    @Override
    public GooglePlacesResponse parse(String response) throws IOException
    {
        Gson gson = new Gson();

        // Fields with no matching JSON key stay null or zero.
        return gson.fromJson(response, GooglePlacesResponse.class);
    }

}
