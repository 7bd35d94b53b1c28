/*
 * Plain data holders that Gson fills from a places search response. They hold a status,
 * attributions and a list of places, and each place carries coordinates, types and events in
 * nested static classes.
 */
package com.calvador.googleplaces.sync;

import java.util.List;

public class GooglePlacesResponse
{
    public String              htmlAttributions;
    public String              status;

    public List<Place>         results;

    public static class Place
    {
        public String           formattedAddress;
        public Geometry         geometry;
        public String           icon;
        public String           id;
        public String           name;
        /**
         * Stays 0.0 when the JSON has no matching rating, so a zero rating cannot be told apart
         * from a missing one.
         */
        public double           rating;
        public String           reference;
        public String           vicinity;

        public List<String>      types;
        public List<Event>       events;

    }

    public static class Event
    {
        public String           summary;
        public String           url;
        public String           eventId;
    }

    public static class Geometry
    {
        public Location         location;

    }

    public static class Location
    {
        public double           lat;
        public double           lng;
    }
}
