package com.calvador.coffeefinder;

/**
 * This class is used to store local config and tokens.
 */
public final class LocalConfig {
	
    /**
     * Separate Google Maps API keys are kept for debug and release builds.
     */
    public static final String GOOGLE_MAPS_API_KEY_DEBUG = "YOUR_GOOGLE_MAPS_API_KEY_DEBUG";
    public static final String GOOGLE_MAPS_API_KEY_RELEASE = "YOUR_GOOGLE_MAPS_API_KEY_RELEASE";
    
    private LocalConfig() {
        // Empty constructor for non-instantiable class.
    }
}
