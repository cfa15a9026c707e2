/*
 * Holds one advert's text, creation date, smskey, smssubkey and smsbox, and lets it pass between
 * components as a Parcelable.
 */
package com.solredex.smseznamka.storage;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("rawtypes")
public class Advertisement implements Parcelable {

	public Advertisement(String smskey, String smssubkey, String ad_text, String date_create, int smsbox) {
		this.smskey = smskey;
		this.smssubkey = smssubkey;
		this.ad_text = ad_text;
		this.date_create = date_create;
		this.smsbox = smsbox;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings and an integer are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All five fields go into one Object array in a fixed order; the Parcel constructor reads
		// the array back and casts by index, so both sides must keep the same order and types.
		dest.writeArray(new Object[] { this.smskey, this.smssubkey, this.ad_text, this.date_create, this.smsbox });
	}

	private Advertisement(Parcel p) {
		Object[] val = p.readArray(Advertisement.class.getClassLoader());
		smskey = (String) val[0];
		smssubkey = (String) val[1];
		ad_text = (String) val[2];
		date_create = (String) val[3];
		// smsbox was boxed to Integer when written and is unboxed here.
		smsbox = (Integer) val[4];
	}

	public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
		public Advertisement createFromParcel(Parcel p) {
			return new Advertisement(p);
		}

		public Advertisement[] newArray(int size) {
			throw new UnsupportedOperationException();
		}
	};
	
	
	/*
	 / GETTERS
	 */
	
	public String getSmskey() {
		return smskey;
	}

	public String getSmssubkey() {
		return smssubkey;
	}

	public String getAd_text() {
		return ad_text;
	}

	public String getDate_create() {
		return date_create;
	}

	public int getSmsbox() {
		return smsbox;
	}

	private String smskey;
	private String smssubkey;
	private String ad_text;
	private String date_create;
	private int smsbox;
}
