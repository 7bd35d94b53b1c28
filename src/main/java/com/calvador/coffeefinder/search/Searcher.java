/*
 * Holds the settings for one coffee search: which query type, where to search, and which filters
 * apply. It is Serializable so it can travel as the "searcher" intent extra to QueryService and as
 * a fragment argument to SearchDialogFragment.
 */
package com.calvador.coffeefinder.search;

import java.io.Serializable;

public class Searcher implements Serializable {

    private static final long serialVersionUID = -2125028370531444529L;

    /**
     * Query type codes 0 to 7 select one chain and ALL is 8; QueryService also uses the code as an
     * index into CoffeeTypes.
     */
    public static final int STARBUCKS    = 0;
    public static final int DUNKIN       = 1;
    public static final int TIMHORTONS   = 2;
    public static final int CARIBOU      = 3;
    public static final int PEETS        = 4;
    public static final int SEATTLESBEST = 5;
    public static final int AUBONPAIN    = 6;
    public static final int COFFEEBEAN   = 7;
    public static final int ALL          = 8;

    public int QueryType;
    public double Latitude;
    public double Longitude;
    public boolean IncludeClosed;
    public boolean Open24Hours;
    public boolean MobilePayment;
    public boolean DriveThrough;
    public boolean SearchByAddress;

    /**
     * Query strings indexed by QueryType; left null by the constructor, so it must be filled
     * before any query type other than STARBUCKS is run.
     */
    public String[] CoffeeTypes;

    /**
     * Includes closed places and uses the STARBUCKS type by default; every other flag starts
     * false.
     */
    public Searcher() {
        IncludeClosed = true;
        QueryType     = STARBUCKS;
    }

}
