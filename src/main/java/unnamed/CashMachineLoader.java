/*
 * Queries an address search service over HTTP and fills a CashMachineData with the result.
 * fetchAddresses builds the URL, reads the whole reply, cuts it down to its JSON object and passes
 * the tree to parseResponse. parseResponse writes geo candidates, paging and address items into
 * the caller's object. When the reply holds more than one geo item, only the candidates are
 * filled. Any failure in the fetch or the parse is swallowed, and the object is left as far as it
 * got.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Address;
import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.CashMachineData;
import de.welnezo.finanzassistent.model.Geo;
import de.welnezo.finanzassistent.model.GeoItem;
import de.welnezo.finanzassistent.model.Idenrifiers;
import de.welnezo.finanzassistent.model.ObjectItem;
import de.welnezo.finanzassistent.model.Paging;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CashMachineLoader {
    /**
     * Fills cashMachineData in place and returns the same instance. geoItems is always replaced,
     * while paging and addressItems are reused when already set, so address items from an earlier
     * call are kept and the new ones are appended.
     */
    public static CashMachineData parseResponse(CashMachineData cashMachineData, JsonNode jsonRoot) {
        cashMachineData.geoItems = new ArrayList();
        Iterator it = jsonRoot.path("GeoItems").elements();
        while (it.hasNext()) {
            JsonNode node = (JsonNode) it.next();
            ArrayList arrayList = cashMachineData.geoItems;
            GeoItem geoItem = new GeoItem();
            geoItem.City = node.path("City").textValue();
            geoItem.CityAddOn = node.path("CityAddOn").textValue();
            geoItem.CityPart = node.path("CityPart").textValue();
            geoItem.CoordFormat = node.path("CoordFormat").textValue();
            geoItem.Country = node.path("Country").textValue();
            // asText of a missing field gives an empty string, so a geo item without LocX or LocY
            // throws NumberFormatException here.
            geoItem.LocX = Double.valueOf(Double.valueOf(node.path("LocX").asText()).doubleValue());
            geoItem.LocY = Double.valueOf(Double.valueOf(node.path("LocY").asText()).doubleValue());
            geoItem.Zip = node.path("Zip").textValue();
            arrayList.add(geoItem);
        }
        // With two or more geo candidates the method returns before paging and address items are
        // read; with one candidate or none it goes on.
        if (cashMachineData.geoItems.size() > 1) {
            return cashMachineData;
        }
        if (cashMachineData.paging == null) {
            cashMachineData.paging = new Paging();
        }
        Paging paging = cashMachineData.paging;
        JsonNode pagingNode = jsonRoot.path("Paging");
        // intValue yields 0 for a missing or non-numeric field, so absent paging data reads as all
        // zeros.
        paging.Count = pagingNode.path("Count").intValue();
        paging.MaxPage = pagingNode.path("MaxPage").intValue();
        paging.Page = pagingNode.path("Page").intValue();
        paging.MaxCount = pagingNode.path("MaxCount").intValue();
        int logLevel = LogConfig.logLevel;
        Iterator addressItemNodes = jsonRoot.path("AddressItems").elements();
        if (cashMachineData.addressItems == null) {
            cashMachineData.addressItems = new ArrayList();
        }
        while (addressItemNodes.hasNext()) {
            // Every nested read goes through path, which returns a missing node rather than null,
            // so an absent section gives null text values instead of failing here.
            JsonNode basicData = ((JsonNode) addressItemNodes.next()).path("BasicData");
            AddressItem addressItem = new AddressItem();
            JsonNode identifiers = basicData.path("Identifiers");
            addressItem.idenrifiers = new Idenrifiers();
            addressItem.idenrifiers.YMID = identifiers.path("YMID").textValue();
            addressItem.idenrifiers.YMID3 = identifiers.path("YMID3").textValue();
            addressItem.idenrifiers.YMIDUrlEncoded = identifiers.path("YMIDUrlEncoded").textValue();
            addressItem.idenrifiers.YMIDPathEncoded = identifiers.path("YMIDPathEncoded").textValue();
            addressItem.idenrifiers.YMIDDecoded = identifiers.path("YMIDDecoded").textValue();
            addressItem.idenrifiers.ProviderID = identifiers.path("ProviderID").textValue();
            addressItem.idenrifiers.ProviderForeignKey = identifiers.path("ProviderForeignKey").textValue();
            addressItem.idenrifiers.ProviderEnum = identifiers.path("ProviderEnum").textValue();
            Iterator branchNodes = basicData.path("BranchListElements").elements();
            if (addressItem.branchCodeList == null) {
                // Keys are the branch enum, so several unknown codes all collapse onto GENERAL and
                // the BranchText of the last one wins.
                addressItem.branchCodeList = new HashMap();
            }
            while (branchNodes.hasNext()) {
                JsonNode branchNode = (JsonNode) branchNodes.next();
                HashMap hashMap = addressItem.branchCodeList;
                String textValue = branchNode.path("BranchCode").textValue();
                // unknown branch codes are mapped to GENERAL
                AddressItem.branch branch = !textValue.equals("GACG") && !textValue.equals("POST") && !textValue.equals("CFPO") && !textValue.equals("CGSH") && !textValue.equals("CGPG") && !textValue.equals("GAOL") && !textValue.equals("GAUT") && !textValue.equals("PSTxxPB") && !textValue.equals("CGPK") && !textValue.equals("PSTxxBA") && !textValue.equals("PSTxxSB") && !textValue.equals("EHSB") && !textValue.startsWith("EHSBx") ? AddressItem.branch.GENERAL : AddressItem.branch.valueOf(textValue);
                hashMap.put(branch, branchNode.path("BranchText").textValue());
            }
            JsonNode geo = basicData.path("Geo");
            addressItem.geo = new Geo();
            // Coordinates and distance arrive as text; a missing field gives null, parseDouble
            // then throws, and the whole parse stops.
            addressItem.geo.XCoord = Double.parseDouble(geo.path("XCoord").textValue());
            addressItem.geo.YCoord = Double.parseDouble(geo.path("YCoord").textValue());
            addressItem.geo.Distance = Double.parseDouble(geo.path("Distance").textValue());
            JsonNode address = basicData.path("Address");
            addressItem.address = new Address();
            addressItem.address.City = address.path("City").textValue();
            addressItem.address.CityPart = address.path("CityPart").textValue();
            addressItem.address.CompanyName = address.path("CompanyName").textValue();
            addressItem.address.CompanyNameAddon1 = address.path("CompanyNameAddon1").textValue();
            addressItem.address.CompanyNameAddon2 = address.path("CompanyNameAddon2").textValue();
            addressItem.address.Country = address.path("Country").textValue();
            addressItem.address.FirstName = address.path("FirstName").textValue();
            addressItem.address.HouseNo = address.path("HouseNo").textValue();
            addressItem.address.Postbox = address.path("Postbox").textValue();
            addressItem.address.Street = address.path("Street").textValue();
            addressItem.address.Zip = address.path("Zip").textValue();
            Iterator objectNodes = basicData.path("ObjectListItems").elements();
            if (addressItem.objectItemList == null) {
                addressItem.objectItemList = new ArrayList();
            }
            while (objectNodes.hasNext()) {
                ObjectItem objectItem = new ObjectItem();
                JsonNode objectNode = (JsonNode) objectNodes.next();
                objectItem.Description = objectNode.path("Description").textValue();
                objectItem.Headline = objectNode.path("Headline").textValue();
                objectItem.SubHeadline = objectNode.path("SubHeadline").textValue();
                addressItem.objectItemList.add(objectItem);
            }
            // An item is added only after all its parts have parsed, so a failure keeps earlier
            // items in the list and drops this item and all later ones.
            cashMachineData.addressItems.add(addressItem);
        }
        return cashMachineData;
    }

    /**
     * Returns nothing and reports no error, so callers can learn the outcome only from
     * cashMachineData.
     */
    public static void fetchAddresses(CashMachineData cashMachineData, String query, String endpoint) {
        try {
            // The query is appended as is, so the caller must pass it already encoded.
            // The settings' places.url, when given, replaces the address service (e.g. a local stand-in).
            String base = EndpointConfig.Companion.current.get("places.url");
            // An empty places.url selects the built-in address; endpoint and query are appended
            // with no separator added, so each must bring its own slash or question mark.
            String url = (base.isEmpty() ? "https://www.yellowmap.de/api_js/v1/AddressSearches.asmx" : base) + endpoint + query;
            int logLevel = LogConfig.logLevel;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = null;
            StringBuilder response = new StringBuilder();
            try {
                // Connecting and reading each time out after 10 seconds; a timeout throws and
                // lands in the outer catch.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined without their line breaks, so the nine characters trimmed
                    // below are counted on the joined text.
                    response.append(line);
                }
            } finally {
                // The reader is closed and the connection dropped even when reading fails; the
                // exception still reaches the outer catch.
                if (reader != null) {
                    reader.close();
                }
                connection.disconnect();
            }
            String body = response.toString();
            int start = body.indexOf("{");
            // cut the JSON payload out of its wrapper
            String json = start != -1 ? body.substring(start, body.length() - 9) : body;
            int logLevel2 = LogConfig.logLevel;
            parseResponse(cashMachineData, App.get(ObjectMapper.class).readTree(json));
            return;
        } catch (Exception e) {
            int logLevel = LogConfig.logLevel;
        }
    }
}
