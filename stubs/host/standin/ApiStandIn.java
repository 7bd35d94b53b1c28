/*
 * Stand-in for the two web APIs that the app calls and that can't be reached here: the store
 * locator (http://www.starbucks.com/api/location.ashx, port 80) and Google Places nearby search
 * (https://maps.googleapis.com/maps/api/place/nearbysearch/json, port 443). JDK only. Every answer
 * is computed from the request over stores.csv and places.csv, nearest first. The JVM reaches it
 * with the URLs unchanged through the hosts file and the trust store that pom.xml's argLine names.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn {

	private static final List<String[]> STORES = load("stores.csv");
	private static final List<String[]> PLACES = load("places.csv");

	/** Starts both servers once for this JVM. */
	public static void start() throws Exception {
		if (System.getProperty("standin.started") != null) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/api/location.ashx", ApiStandIn::stores);
		http.start();

		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/maps/api/place/nearbysearch/json", ApiStandIn::places);
		https.start();
		System.setProperty("standin.started", "true");
	}

	/** Store locator: lat, long, limit, open24x7, features (comma-separated, all required). */
	private static void stores(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		List<Object> stores = new ArrayList<Object>();
		try {
			double lat = number(query.get("lat"), "lat", 90);
			double lon = number(query.get("long"), "long", 180);
			int limit = (int) number(query.get("limit"), "limit", 1000);
			boolean open24x7 = "true".equals(query.get("open24x7"));
			String features = query.getOrDefault("features", "");
			for (String[] s : nearest(STORES, 3, lat, lon)) {
				List<String> service = Arrays.asList(s[9].split("\\|"));
				if (stores.size() < limit && (!open24x7 || Boolean.parseBoolean(s[7]))
						&& (features.isEmpty() || service.containsAll(Arrays.asList(features.split(","))))) {
					stores.add(Map.of("Brand", "Starbucks", "Name", s[0],
							"OpenNow", Integer.parseInt(s[8]), "Open24X7", Boolean.parseBoolean(s[7]),
							"WalkInAddress", Map.of("Line1", s[1], "City", s[2], "Distance", miles(lat, lon, s, 3),
									"Coordinates", Map.of("Latitude", Double.parseDouble(s[3]), "Longitude", Double.parseDouble(s[4]))),
							"Hours", List.of(Map.of("OpeningTime", s[5], "ClosingTime", s[6])),
							"Features", Map.of("Service", service)));
				}
			}
		} catch (IllegalArgumentException e) {
			error(exchange, e.getMessage());
			return;
		}
		send(exchange, 200, stores);
	}

	/** Places nearby search: location "lat,lng", name (quotes stripped, case ignored), types. */
	private static void places(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		List<Object> results = new ArrayList<Object>();
		try {
			String[] point = query.getOrDefault("location", "").split(",", 2);
			double lat = number(point[0], "location", 90);
			double lon = number(point.length > 1 ? point[1] : null, "location", 180);
			String name = query.getOrDefault("name", "").replace("\"", "").toLowerCase(Locale.ROOT);
			String types = query.getOrDefault("types", "");
			// Ranking here is always by distance and any radius is ignored, whereas Places ranks
			// by prominence within the radius unless rankby=distance is given; the key parameter
			// that Places requires is ignored too, so a request without one succeeds instead of
			// giving REQUEST_DENIED.
			for (String[] p : nearest(PLACES, 2, lat, lon)) {
				List<String> placeTypes = Arrays.asList(p[4].split("\\|"));
				if (results.size() < 20 && p[0].toLowerCase(Locale.ROOT).contains(name)
						&& (types.isEmpty() || placeTypes.contains(types))) {
					results.add(Map.of("name", p[0], "vicinity", p[1], "types", placeTypes,
							"geometry", Map.of("location", Map.of("lat", Double.parseDouble(p[2]), "lng", Double.parseDouble(p[3])))));
				}
			}
		} catch (IllegalArgumentException e) {
			// Places nearby search answers a bad location with HTTP 200 and status
			// INVALID_REQUEST; this stub answers 400 with an error object instead.
			error(exchange, e.getMessage());
			return;
		}
		// Places nearby search gives at most 20 results a page and a next_page_token for more;
		// this stub stops at 20 and never gives a token.
		send(exchange, 200, Map.of("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results));
	}

	private static double number(String value, String name, double max) {
		try {
			double number = Double.parseDouble(value);
			if (Math.abs(number) <= max) {
				return number;
			}
		} catch (RuntimeException e) {
			// Missing or not a number: answered below.
		}
		throw new IllegalArgumentException("Invalid " + name + ": " + value);
	}

	/** The rows nearest first to lat, lon, read from row[latColumn] and row[latColumn + 1]. */
	static List<String[]> nearest(List<String[]> rows, int latColumn, double lat, double lon) {
		List<String[]> sorted = new ArrayList<String[]>(rows);
		sorted.sort(Comparator.comparingDouble(row -> miles(lat, lon, row, latColumn)));
		return sorted;
	}

	/** Distance in miles, flat-earth, which is close enough across one city. */
	private static double miles(double lat, double lon, String[] row, int latColumn) {
		double dLat = Double.parseDouble(row[latColumn]) - lat;
		double dLon = (Double.parseDouble(row[latColumn + 1]) - lon) * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dLat * dLat + dLon * dLon) * 69.09;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static void error(HttpExchange exchange, String message) throws IOException {
		send(exchange, 400, Map.of("error", Map.of("code", 400, "message", message,
				"errors", List.of(Map.of("domain", "global", "reason", "invalid", "message", message)))));
	}

	private static void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static List<String[]> load(String file) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ApiStandIn.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
			return in.lines().filter(line -> !line.isEmpty() && !line.startsWith("#"))
					.map(line -> line.split(";")).collect(Collectors.toList());
		} catch (IOException e) {
			throw new IllegalStateException(file, e);
		}
	}

	private ApiStandIn() {
	}
}
