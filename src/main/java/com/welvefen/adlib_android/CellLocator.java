/*
 * Finds the device position from its GSM cell. locateByCell reads the operator code and current
 * cell from TelephonyManager, builds a JSON request with AdField and JsonArray, POSTs it through
 * HttpClient, and reads latitude and longitude from the JSON reply into a Location. Any failure
 * along that path returns null. The constructor starts a background LocationFetcher thread when
 * AdConfig lacks a stored location or cell. Service name, URL, keys and provider name all come
 * from the requestStrings table, which is built when the class loads.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 根据基站信息向服务器请求地理位置；调用locateByCell()获取当前位置。
 */
public final class CellLocator {

	protected CellLocator(Context context) {

		this.context = context;
		// The fetch runs only when either stored value is missing, and it runs on its own thread,
		// not the caller's.
		if (AdConfig.getLocation() == null || AdConfig.getCell() == null)
			(new Thread(new LocationFetcher(this, context))).start();
	}

	public Location locateByCell(Context context) {
		Location location;
		HttpClient client = null;
		try {
			telephony = (TelephonyManager) context
					.getSystemService(requestStrings[11]);
			// getCellLocation returns a GsmCellLocation only on GSM networks. On other networks
			// the cast throws, and the catch returns null.
			GsmCellLocation cellLocation = (GsmCellLocation) telephony
					.getCellLocation();
			// The operator string holds the country code first and the network code after it:
			// "12345" gives mcc 123 and mnc 45.
			int mcc = Integer.valueOf(
					telephony.getNetworkOperator().substring(0, 3));
			int mnc = Integer.valueOf(
					telephony.getNetworkOperator().substring(3, 5));
			int cellId = cellLocation.getCid();
			int lac = cellLocation.getLac();

			AdField field = new AdField();
			field.put(requestStrings[14],
					(requestStrings[8]));
			field.put(requestStrings[2],
					(requestStrings[10]));
			field.putKey(requestStrings[9]);
			// The request holds a one-element array describing the current cell by id, area code,
			// mcc and mnc.
			JsonArray cells = new JsonArray();
			AdField cell = new AdField();
			cell.put(requestStrings[13], cellId);
			cell.put(requestStrings[0], lac);
			cell.put(requestStrings[12],
					mcc);
			cell.put(requestStrings[4], mnc);
			cells.add(cell);
			field.put(requestStrings[7], cells);
			client = new DefaultHttpClient();
			HttpPost request = new HttpPost(
					requestStrings[1]);
			StringEntity strentity = new StringEntity(field.toString());
			request.setEntity(strentity);
			// execute blocks until the server's reply arrives.
			HttpResponse response = client.execute(request);
			HttpEntity hentity = response.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					hentity.getContent()));
			StringBuffer sb = new StringBuffer();
			String line;
			for (line = reader.readLine(); line != null; line = reader
					.readLine())
				sb.append(line);
			System.out.println(sb.toString());

			// The reply is parsed as a JSON object. A nested object is taken from one key and read
			// for two Double values. A missing key or a non-Double value throws inside the try, so
			// the method returns null.
			AdField locField = (AdField) (new AdField(sb.toString()))
					.get(requestStrings[5]);
			Double lat = (Double) locField.get(requestStrings[3]);
			Double lng = (Double) locField
					.get(requestStrings[15]);
			location = new Location(requestStrings[6]);
			location.setLatitude(lat.doubleValue());
			location.setLongitude(lng.doubleValue());
		} catch (Exception e) {
			// Every exception is caught, so callers see null for any failure: no operator, a
			// network error or an unexpected reply.
			location = null;
		} finally {
			// closes the connection and the response stream
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return location;
	}

	/**
	 * Set again on each locateByCell call from the context passed to that call.
	 */
	TelephonyManager telephony;
	private Context context;

	/**
	 * Uses the same position-mod-5 XOR scheme as the other classes, with this class's own five
	 * keys.
	 */
	private static String decrypt(char cs[]) {
		for (int i = 0; i < cs.length; i++) {
			int keychar;
			switch (i % 5) {
			case 0: // '\0'
				keychar = 87;
				break;

			case 1: // '\001'
				keychar = 110;
				break;

			case 2: // '\002'
				keychar = 63;
				break;

			case 3: // '\003'
				keychar = 8;
				break;

			default:
				keychar = 104;
				break;
			}
			cs[i] ^= keychar;
		}

		return (new String(cs)).intern();
	}

	private static char[] toXorChars(String s) {
		char cs[] = s.toCharArray();
		if (cs.length < 2) {
			cs[0] = (char) (cs[0] ^ 104);
		}
		return cs;
	}

	private static final String requestStrings[] = {
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")),
			decrypt(toXorChars("")) };
}
