/*
 * Wraps three requests to one server address: each method builds name/value parameters whose "tag"
 * selects the operation, and returns whatever JSONParser.getJSONFromUrl yields for them.
 */
package com.solredex.smseznamka.library;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AdvertFunctions {
	
	/**
	 * One parser per instance, created in the constructor and used by every request.
	 */
	private JSONParser jsonParser;
	
	/**
	 * Shared by all three requests; only the parameters differ.
	 */
	private static String dbURL = "http://ads.example/android/";
	
	// methods
	private static String adsbycat_tag = "getadsbycat";
	private static String get_ad = "getad";
	private static String get_ads = "getads";

	public AdvertFunctions() {
		jsonParser = new JSONParser();
	}

	public JSONObject getAdsByCategory(int category) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", adsbycat_tag));
		params.add(new BasicNameValuePair("cat", String.valueOf(category)));

		return jsonParser.getJSONFromUrl(dbURL, params);
	}
	
	public JSONObject getAd(int id) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", get_ad));
		params.add(new BasicNameValuePair("id", String.valueOf(id)));

		return jsonParser.getJSONFromUrl(dbURL, params);
	}
	
	public JSONObject getAds(ArrayList<Integer> ids) {
		
		// ids joined with ';'
		String idsstr = "";
		for (int i = 0; i < ids.size(); i++) {
			if (i < (ids.size() - 1))
				idsstr = idsstr + ids.get(i) + ";";
			else
				idsstr = idsstr + ids.get(i);
		}
		
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", get_ads));
		params.add(new BasicNameValuePair("ids", idsstr));

		return jsonParser.getJSONFromUrl(dbURL, params);
	}

}
