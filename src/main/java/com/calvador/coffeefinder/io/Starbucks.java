/*
 * Models one store record deserialised from JSON, with public fields named after the record's
 * keys, and maps it onto the search-result interface. Coordinates and address come from the nested
 * walk-in address. The "hours" and "features" extras produce display strings from the first hours
 * entry and from the feature lists. The nested hours and features classes build their strings on
 * the first request and cache them.
 */
package com.calvador.coffeefinder.io;

import android.text.TextUtils;

import com.calvador.android.utils.StringUtils;

import java.util.List;

public class Starbucks extends CoffeeSearchResult {
	/**
	 * Compared against 1 to decide whether " Open Now" is appended.
	 */
	public Integer OpenNow;
	public String OperatingSchedule;
	public String PhoneNumber;
	public String Brand;
	public String Name;
	public Integer FacilityId;
	public String OwnershipType;
	public String VenueType;
	public String FoodRegion;
	public Integer StoreNumber;
	public Boolean Open24X7;
	
	public WalkInAddress WalkInAddress;
	public List<Hours> Hours;
	public Features Features;
	
	@Override
	public double getLatitude() {
		return WalkInAddress.Coordinates.Latitude;
	}

	@Override
	public double getLongitude() {
		return WalkInAddress.Coordinates.Longitude;
	}

	@Override
	public String getName() {
		// E.g. Brand "B" and Name "N" give "B - N".
		return Brand + " - " + Name;
	}

	@Override
	public String getAddress() {
		return WalkInAddress.toString();
	}

	@Override
	public String getPhoneNumber() {
		return PhoneNumber;
	}

	@Override
	public Object getExtra(String extra) {
		// "hours" yields getHoursDisplay(), "features" yields the features text, and any other key
		// yields null; hasExtra accepts exactly these two keys.
		return "hours".equals(extra)?getHoursDisplay():("features".equals(extra)?Features.toString():null);
	}
	
	@Override
	public boolean hasExtra(String extra) {
		return "hours".equals(extra)||"features".equals(extra);
	}

	public String getHoursDisplay() {
		String hoursDisplay;
		// Only the first hours entry is ever shown.
		if(Hours==null||Hours.size()==0) {
			hoursDisplay = "Hours Unavailable";
		}
		else {
			// E.g. an entry opening at "6:00 AM" and closing at "8:00 PM", with OpenNow equal to 1
			// and Open24X7 false, gives "6:00 AM - 8:00 PM Open Now".
			hoursDisplay = Hours.get(0).getHoursDisplay(Open24X7);
			if(OpenNow.equals(1)) {
				hoursDisplay += " Open Now";
			}
		}
		
		return hoursDisplay;
	}
	
	public static class WalkInAddress {
		public double Distance;
		public Coordinates Coordinates;
		public String Line1;
		public String Line2;
		public String City;
		public String State;
		public String PostalCode;
		public String Country;
		public String GmtOffset;
		public List<String> WalkInAddressDisplayStrings;
		
		@Override
		public String toString() {
			// Line1 always comes first. Line2 is joined with a space and City with a comma, each
			// only when non-empty, e.g. "1 Main St Suite 2, Springfield".
			StringBuilder sb = new StringBuilder();
			sb.append(Line1);
			if(!TextUtils.isEmpty(Line2)) {
				sb.append(" ").append(Line2);
			}
			if(!TextUtils.isEmpty(City)) {
				sb.append(", ").append(City);
			}
			
			return sb.toString();
		}
	}
	
	public static class Coordinates {
		public double Latitude;
		public double Longitude;
	}
	
	public static class Hours {
		public String ClosingTime;
		public String Comment;
		public String Date;
		public String DateISO;
		public String DayOfWeek;
		public Boolean Open;
		public String OpeningTime;
		public String ScheduleDate;
		
		/**
		 * Caches the display text, which is built on the first getHoursDisplay call.
		 */
		private String hoursDisplay;
		
		public String getHoursDisplay(Boolean open24x7) {
			// Once the text is cached, later calls return it even if a different open24x7 value is
			// passed.
			if(hoursDisplay==null) {
				StringBuilder sb = new StringBuilder();
				if(open24x7) {
					sb.append("Open 24 Hours");
				}
				else {
					sb.append(OpeningTime).append(" - ").append(ClosingTime);
				}
				hoursDisplay=sb.toString();
			}
			
			return hoursDisplay;
		}
	}
	
	public static class Features {
		public List<String> Service;
		public List<String> Products;
		public List<String> Stations;
		
		private String features;
		
		/**
		 * Puts the comma-delimited text of the service, product and station lists on separate
		 * lines, skipping any that are empty, and caches the result after the first call.
		 */
		public String toString() {
			if(features==null) {
				StringBuilder sb = new StringBuilder();
				String aux = StringUtils.collectionToCommaDelimitedString(Service);
				if(!TextUtils.isEmpty(aux)) {
					sb.append(aux);
				}
				aux = StringUtils.collectionToCommaDelimitedString(Products);
				if(!TextUtils.isEmpty(aux)) {
					if(sb.length()>0) sb.append("\n");
					sb.append(aux);
				}
				aux = StringUtils.collectionToCommaDelimitedString(Stations);
				if(!TextUtils.isEmpty(aux)) {
					if(sb.length()>0) sb.append("\n");
					sb.append(aux);
				}
				features = sb.toString();
			}
			
			return features;
		}
	}
	
}
