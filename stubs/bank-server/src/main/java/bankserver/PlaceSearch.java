/*
 * STAND-IN ADDRESS SERVICE. Not the outside branch and cash-machine search: a plain HTTP service on
 * 127.0.0.1, started beside the stand-in bank server, that answers the two searches the app's
 * unnamed.CashMachineApi sends (SearchByCoordinates, SearchByName) from places.json, in the JSON
 * fields unnamed.CashMachineLoader reads, wrapped in a <string> element as the loader expects. The
 * app reaches it only through the settings key places.url.
 */
package bankserver;

import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlaceSearch {

    static final int PAGE_SIZE = 10;
    /** The app reads the answer in the platform charset: anything beyond ASCII goes escaped. */
    static final ObjectMapper JSON = JsonMapper.builder().enable(JsonWriteFeature.ESCAPE_NON_ASCII).build();

    final List<Map<String, Object>> places;

    @SuppressWarnings("unchecked")
    PlaceSearch(File placesFile) throws IOException {
        places = placesFile.exists() ? JSON.readValue(placesFile, List.class) : new ArrayList<>();
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        BankServer.readQuery(exchange.getRequestURI().getRawQuery(), p);
        List<String> codes = Arrays.asList(p.getOrDefault("branches", "").split("\\|"));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        Map<String, Object> answer;
        try {
            if (path.endsWith("/SearchByCoordinates")) {
                answer = near(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon")), codes, page);
            } else if (path.endsWith("/SearchByName")) {
                answer = byName(p.getOrDefault("name", ""), codes, page);
            } else {
                answer = null;
            }
        } catch (RuntimeException badQuery) {
            // e.g. a search by coordinates before any place is known
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://places.stand-in/\">"
                + JSON.writeValueAsString(answer) + "</string>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A name that matches places in several cities gives those cities to choose from; one city gives its places. */
    Map<String, Object> byName(String name, List<String> codes, int page) {
        String wanted = name.trim().toLowerCase(Locale.GERMAN);
        Map<String, List<Map<String, Object>>> cities = new LinkedHashMap<>();
        for (Map<String, Object> place : places) {
            String city = (String) place.get("city");
            if (!wanted.isEmpty() && (city.toLowerCase(Locale.GERMAN).contains(wanted) || place.get("zip").equals(wanted))) {
                cities.computeIfAbsent(city, c -> new ArrayList<>()).add(place);
            }
        }
        if (cities.size() > 1) {
            List<Object> geoItems = new ArrayList<>();
            for (List<Map<String, Object>> inCity : cities.values()) {
                double[] centre = centre(inCity);
                Map<String, Object> geo = new LinkedHashMap<>();
                geo.put("City", inCity.get(0).get("city"));
                geo.put("Zip", inCity.get(0).get("zip"));
                geo.put("Country", "D");
                geo.put("LocX", String.valueOf(centre[1]));
                geo.put("LocY", String.valueOf(centre[0]));
                geoItems.add(geo);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("GeoItems", geoItems);
            return answer;
        }
        if (cities.isEmpty()) {
            return result(new ArrayList<>(), 0, 0, page);
        }
        double[] centre = centre(cities.values().iterator().next());
        return near(centre[0], centre[1], codes, page);
    }

    /** The places offering one of the codes, nearest first, a page at a time. */
    Map<String, Object> near(double lat, double lon, List<String> codes, int page) {
        List<Object[]> hits = new ArrayList<>();
        for (Map<String, Object> place : places) {
            if (offers(place, codes)) {
                hits.add(new Object[]{distance(lat, lon, number(place, "lat"), number(place, "lon")), place});
            }
        }
        hits.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        return result(hits, hits.size(), (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE, page);
    }

    Map<String, Object> result(List<Object[]> hits, int count, int maxPage, int page) {
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            items.add(item((Map<String, Object>) hits.get(i)[1], (Double) hits.get(i)[0]));
        }
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("Count", items.size());
        paging.put("MaxCount", count);
        paging.put("Page", page);
        paging.put("MaxPage", maxPage);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("GeoItems", new ArrayList<>());
        answer.put("Paging", paging);
        answer.put("AddressItems", items);
        return answer;
    }

    @SuppressWarnings("unchecked")
    static boolean offers(Map<String, Object> place, List<String> codes) {
        for (Map<String, Object> branch : (List<Map<String, Object>>) place.get("branches")) {
            if (codes.contains(branch.get("BranchCode"))) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> item(Map<String, Object> place, double distance) {
        Map<String, Object> identifiers = new LinkedHashMap<>();
        identifiers.put("YMID", place.get("id"));
        Map<String, Object> geo = new LinkedHashMap<>();
        geo.put("XCoord", String.valueOf(number(place, "lon")));
        geo.put("YCoord", String.valueOf(number(place, "lat")));
        // in metres
        geo.put("Distance", String.format(Locale.ROOT, "%.0f", distance * 1000));
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("CompanyName", place.get("name"));
        address.put("Street", place.get("street"));
        address.put("HouseNo", place.get("houseNo"));
        address.put("Zip", place.get("zip"));
        address.put("City", place.get("city"));
        address.put("Country", "D");
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("Identifiers", identifiers);
        basic.put("BranchListElements", place.get("branches"));
        basic.put("Geo", geo);
        basic.put("Address", address);
        basic.put("ObjectListItems", place.getOrDefault("objects", new ArrayList<>()));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("BasicData", basic);
        return item;
    }

    static double[] centre(List<Map<String, Object>> inCity) {
        double lat = 0;
        double lon = 0;
        for (Map<String, Object> place : inCity) {
            lat += number(place, "lat");
            lon += number(place, "lon");
        }
        return new double[]{lat / inCity.size(), lon / inCity.size()};
    }

    static double number(Map<String, Object> place, String key) {
        return ((Number) place.get(key)).doubleValue();
    }

    /** Great-circle distance in kilometres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
