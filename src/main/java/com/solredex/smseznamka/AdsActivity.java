/*
 * Lists the advertisements of one category, given by the "category" intent extra, loading them in
 * batches on background threads. It also filters them by region with a spinner and lets the user
 * answer one by SMS. A worker thread asks AdvertFunctions for the category's ad ids, fills IDs and
 * calls loadData. loadData fetches one slice of ids into advertisements, advances posAds and posts
 * LOAD_FINISH to handler. On the main thread the handler appends the batch to the adapters and
 * requests the next slice, so loading runs as a chain of batches. Saved state holds the ads, the
 * ids, posAds and the spinner position, so a recreated activity continues the chain instead of
 * starting over.
 */
package com.solredex.smseznamka;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solredex.smseznamka.library.AdvertFunctions;
import com.solredex.smseznamka.storage.AdAdapter;
import com.solredex.smseznamka.storage.Advertisement;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class AdsActivity
 * Show advertisements by category and search. List
 */
public class AdsActivity extends Activity {

	/**
	 * Shows either adAdapter, with all loaded ads, or adAdapterSort, with the region subset;
	 * onPrepareDialog reads the clicked ad from whichever adapter is set at that moment.
	 */
	private ListView lv;
	/**
	 * Row last clicked in lv. The item click listener sets it before showing SMS_DIALOG_GET, so it
	 * indexes the adapter lv showed at the click.
	 */
	private int position;
	/**
	 * Index in IDs of the next id to fetch. loadData sets it to offset plus length, so after
	 * loadData(0, 10) it is 10 even when fewer than 10 ids exist.
	 */
	private int posAds;
	/**
	 * Category code from the intent extra, 0 when the extra is absent; sent to getAdsByCategory on
	 * each fresh load.
	 */
	private int category;
	private Spinner filter;
	
	// category
	public static final int ON_HLEDA_JI = 1;
	/**
	 * Category codes carried in the "category" extra; MainActivityFlirt passes 5 to 9 and 11.
	 */
	public static final int ONA_HLEDA_JEHO = 2;
	public static final int ONA_HLEDA_JI = 3;
	public static final int ON_HLEDA_JEHO = 4;
	public static final int FLIRT_ON_HLEDA_JI = 5;
	public static final int FLIRT_ONA_HLEDA_JEHO = 6;
	public static final int FLIRT_ONA_HLEDA_JI = 7;
	public static final int FLIRT_ON_HLEDA_JEHO = 8;
	public static final int FLIRT_SWINGERS = 9;
	public static final int PRATELE = 10;
	public static final int FLIRT_PERVERZ = 11;
	
	// dialog
	private final int PROGRESS_DIALOG = 0;
	private final int SMS_DIALOG_GET = 1;
	
	/**
	 * Message codes for handler: LOAD_FINISH after a batch, and the other two carry the caught
	 * exception in msg.obj.
	 */
	private final int LOAD_FINISH = 0;
	private final int NUMBER_FORMAT_EX = 1;
	private final int JSON_EX = 2;
	
	/**
	 * Subkey codes of the selected region. An ad matches when its smssubkey equals either one;
	 * regions with a single code hold it in both.
	 */
	private String loc1 = "JIE", loc2 = "JIE";
	/**
	 * True while a region other than the first spinner entry is selected; tells handler to also
	 * copy matching ads of new batches into adAdapterSort.
	 */
	private boolean isFilter = false; 
		
	private AdAdapter adAdapter;
	private AdAdapter adAdapterSort;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ads);

        lv = (ListView)findViewById(R.id.ads_list);
        filter = (Spinner)findViewById(R.id.location_filter);
        // Spinner entries; the index of each entry is the position handled in the switch below.
        final String[] items = new String[]{"Vše", "Jihočeský kraj", "Jihomoravský kraj", "Karlovarský kraj", 
        		"Kraj Vysočina", "Královehradecký kraj", "Liberecký kraj", "Moravskoslezský kraj", "Olomoucký kraj", 
        		"Pardubický kraj", "Plzeňský kraj", "Praha a okolí", "Středočeský kraj", "Ústecký kraj", "Valašsko",
        		"Zlínský kraj"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter.setAdapter(adapter);
        
        filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        	@Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        		// position 0 : VSE
        		// position 1 : Jihočeský kraj : JIE - C
        		// position 2 : Jihomoravský kraj : IE - B
        		// position 3 : Karlovarský kraj : K 
        		// position 4 : Kraj Vysočina : VYS - J
        		// position 5 : Královehradecký kraj : H 
        		// position 6 : Liberecký kraj : TIP - L
        		// position 7 : Moravskoslezský kraj : AVI 
        		// position 8 : Olomoucký kraj : PRO
        		// position 9 : Pardubický kraj : PIT - E
        		// position 10 : Plzeňský kraj : INW - P
        		// position 11 : Praha a okolí : A
        		// position 12 : Středočeský kraj : BSPOJ - S
        		// position 13 : Ústecký kraj : U 
        		// position 14 : Valašsko : JAL
        		// position 15 : Zlínský kraj : INFO
        		adAdapterSort = new AdAdapter(AdsActivity.this);
        		// adAdapterSort is rebuilt on every selection, so matches from an earlier region
        		// are dropped. isFilter starts true here and only position 0 clears it.
        		isFilter = true;
        		switch(position) {
        		case 0:
        			isFilter = false;
        			// Shows the full list again; loc1 and loc2 keep their old values but go unused
        			// while isFilter is false.
        			lv.setAdapter(adAdapter);
        			break;
				case 1:
					loc1 = "JIE";
					loc2 = "C";
					break;
				case 2:
					loc1 = "IE";
					loc2 = "B";
					break;
				case 3:
					loc1 = "K";
					loc2 = "K";
					break;
				case 4:
					loc1 = "VYS";
					loc2 = "J";
					break;
				case 5:
					loc1 = "H";
					loc2 = "H";
					break;
				case 6:
					loc1 = "TIP";
					loc2 = "L";
					break;
				case 7:
					loc1 = "AVI";
					loc2 = "AVI";
					break;
				case 8:
					loc1 = "PRO";
					loc2 = "PRO";
					break;
				case 9:
					loc1 = "PIT";
					loc2 = "E";
					break;
				case 10:
					loc1 = "INW";
					loc2 = "P";
					break;
				case 11:
					loc1 = "A";
					loc2 = "A";
					break;
				case 12:
					loc1 = "BSPOJ";
					loc2 = "S";
					break;
				case 13:
					loc1 = "U";
					loc2 = "U";
					break;
				case 14:
					loc1 = "JAL";
					loc2 = "JAL";
					break;
				case 15:
					loc1 = "INFO";
					loc2 = "INFO";
					break;
				default:	
					break;
        		}
        		
        		// Filters only the ads already loaded; batches that arrive later are filtered in
        		// handler. Example: position 2 sets "IE" and "B", so only ads whose smssubkey is
        		// exactly one of those two go into adAdapterSort.
        		if(isFilter) {
        			lv.setAdapter(adAdapterSort);
        			for(int i = 0; i < adAdapter.getCount(); i++)
        				if(adAdapter.getItem(i).getSmssubkey().equals(loc1) || adAdapter.getItem(i).getSmssubkey().equals(loc2)) {
        					adAdapterSort.addData(adAdapter.getItem(i));
        				}
        		}
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }                    
		});
        
        // Without the extra, the category is 0 and is still sent to the server.
        category = getIntent().getIntExtra("category", 0);
        adAdapter = new AdAdapter(this);
        lv.setAdapter(adAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				AdsActivity.this.position = position;
				// The dialog content is built in onPrepareDialog from the stored position.
				showDialog(SMS_DIALOG_GET);
			}
		});

        // Only a fresh start fetches here. On recreation, onRestoreInstanceState runs after
        // onCreate and decides whether to refetch or resume.
        if(savedInstanceState == null) // first start
        	if(isOnline()) {
        		// LOAD DATA
        		showDialog(PROGRESS_DIALOG);
        		// The network calls run off the main thread; results and failures reach the UI
        		// only through handler messages.
        		new Thread(new Runnable() {
        		public void run() {
	        		try {
	        			AdvertFunctions advertFunctions = new AdvertFunctions();
	        			JSONObject adsIdsJSON = advertFunctions.getAdsByCategory(category);

	        			// The count comes as a string and is parsed; a non-numeric value ends the
	        			// load through NUMBER_FORMAT_EX.
	        			int count = Integer.valueOf(adsIdsJSON.getString("count"));
	        			
	        			for(int i = 0; i < count; i++) {
	        				// Ids are stored under the keys "0" to "count-1", in the order they
	        				// are later fetched.
	        				IDs.add(Integer.valueOf(adsIdsJSON.getString(String.valueOf(i))));
	        			}
	        			// Begin offset 0 and length 10 (10 ads)
	        			loadData(0, 10);
	        			
	        		} catch (NumberFormatException e) {
	        			handlerSendMessage(e, NUMBER_FORMAT_EX);
	        		} catch (JSONException e) {
	        			handlerSendMessage(e, JSON_EX);
	        		}
        		}
        		}).start();
	        } else {
	        	// When offline, the only way out of the alert is OK, which closes the activity.
	        	removeDialog(PROGRESS_DIALOG);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setMessage(R.string.connection_warning)
	    				   .setCancelable(false)
	    				   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	    		               public void onClick(DialogInterface alertDialog, int id) {
	    		            	   AdsActivity.this.finish();
	    		               }
	    				   });
	    		AlertDialog alert = builder.create();
	    		alert.show();
	        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Each dialog is created empty; its content is set in onPrepareDialog every time it is
    	// shown.
    	Dialog dialog;
    	
    	switch(id) {
    	
    		case PROGRESS_DIALOG:
    			
    			dialog = new ProgressDialog(this);
    			break;
    			
    		case SMS_DIALOG_GET:
    			
    			dialog = new Dialog(this);
    			break;
    			
    		default:
    			
    			dialog = new Dialog(this);
    	}
    	
    	return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
    	
    	switch(id) {
    	
    		case PROGRESS_DIALOG:
    			
    			dialog.setTitle(R.string.loading);
    			((ProgressDialog)dialog).setMessage(this.getResources().getString(R.string.please_wait));
    			// Touching outside does not cancel the progress dialog; it closes only when
    			// handler or onSaveInstanceState removes it.
    			dialog.setCanceledOnTouchOutside(false);
    			break;
    			
    		case SMS_DIALOG_GET:
    			dialog.setCanceledOnTouchOutside(true);
    			// The layout is set again on each showing, so the dialog always shows the ad at
    			// the current position.
    			dialog.setContentView(R.layout.dialog_sms_send);
    			dialog.setTitle(R.string.inzerat);
    			
    			TextView adText = (TextView)dialog.findViewById(R.id.ad_text);
    			TextView adTime = (TextView)dialog.findViewById(R.id.ad_time);
    			final EditText adSendText = (EditText)dialog.findViewById(R.id.get_text);
    			Button send = (Button)dialog.findViewById(R.id.get_phone);
    			
    			// position is the row stored by the item click listener, in the list that lv shows.
    			final Advertisement ad = ((AdAdapter)lv.getAdapter()).getItem(position);
    			adText.setText(ad.getAd_text());
    			adTime.setText(ad.getDate_create());
    			
    			send.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The ad is read again at click time, from the adapter lv shows then.
						final Advertisement ad = ((AdAdapter)lv.getAdapter()).getItem(position);
		    			
		    			AlertDialog.Builder builder = new AlertDialog.Builder(AdsActivity.this);
			    		builder.setMessage(R.string.dotaz_odeslani_sms)
			    				   .setCancelable(false)
			    				   .setPositiveButton(R.string.ano, new DialogInterface.OnClickListener() {
			    		               public void onClick(DialogInterface alertDialog, int id) {
			    		            	   // Builds "IN SEZNAMENI ", the ad's smsbox number, a
			    		            	   // space and the typed text; for smsbox 42 and text
			    		            	   // "ahoj" that gives "IN SEZNAMENI 42 ahoj". After
			    		            	   // sending, the ad dialog is closed as well.
			    		            	   sendSMS("9035533", "IN SEZNAMENI " + ad.getSmsbox() + " " + adSendText.getText().toString());
			    		            	   dialog.dismiss();
			    		               }
			    				   })
			    				   .setNegativeButton(R.string.ne, new DialogInterface.OnClickListener() {
			    		               public void onClick(DialogInterface alertDialog, int id) {
			    		                    alertDialog.cancel();
			    		               }
			    				   });
			    		AlertDialog alert = builder.create();
			    		alert.show();
					}
				});	
    			
    			break;
    	}
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Restores what onSaveInstanceState stored; it runs after onCreate, which skipped fetching
    	// because the saved state was not null.
    	super.onRestoreInstanceState(savedInstanceState);
    	
    	ArrayList<Advertisement> ads = savedInstanceState.getParcelableArrayList("ads");
    	posAds =  savedInstanceState.getInt("posAds");
    	IDs = savedInstanceState.getIntegerArrayList("IDs");
    	
    	adAdapter.setData(ads);
    	
    	// An empty saved list means the first load never finished, so IDs are fetched again, into
    	// an empty list, as on first start.
    	if(ads.size() == 0) {
    		IDs = new ArrayList<Integer>();
        	if(isOnline()) {
	        	showDialog(PROGRESS_DIALOG);
        		new Thread(new Runnable() {
        		public void run() {
	        		try {
	        			AdvertFunctions advertFunctions = new AdvertFunctions();
	        			JSONObject adsIdsJSON = advertFunctions.getAdsByCategory(category);

	        			int count = Integer.valueOf(adsIdsJSON.getString("count"));
	        			
	        			for(int i = 0; i < count; i++) {
	        				IDs.add(Integer.valueOf(adsIdsJSON.getString(String.valueOf(i))));
	        			}
	        			// Begin offset 0 and length 10 (10 ads)
	        			loadData(0, 10);
	        			
	        		} catch (NumberFormatException e) {
	        			handlerSendMessage(e, NUMBER_FORMAT_EX);
	        		} catch (JSONException e) {
	        			handlerSendMessage(e, JSON_EX);
	        		}
        		}
        		}).start();
	        } else {
	        	removeDialog(PROGRESS_DIALOG);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setMessage(R.string.connection_warning)
	    				   .setCancelable(false)
	    				   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	    		               public void onClick(DialogInterface alertDialog, int id) {
	    		            	   AdsActivity.this.finish();
	    		               }
	    				   });
	    		AlertDialog alert = builder.create();
	    		alert.show();
	        }
    	} else {
    		// Continues the chain at posAds with a batch of 20, and sets the spinner back to the
    		// saved region.
    		loadData(posAds, 20);
    		filter.setSelection(savedInstanceState.getInt("position"));
    	}
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	removeDialog(PROGRESS_DIALOG);
    	// Copies, so that a batch the old activity's loader still brings in reaches only its own lists.
    	outState.putParcelableArrayList("ads", new ArrayList<Advertisement>(adAdapter.getData()));
    	outState.putIntegerArrayList("IDs", new ArrayList<Integer>(IDs));
    	outState.putInt("position", filter.getSelectedItemPosition());
    	outState.putInt("posAds", posAds);
    }
    
    /**
     * Created as a field of the activity on the main thread, so handleMessage runs there; that is
     * the only place the adapters are changed by a load.
     */
    private Handler handler = new Handler() {
    	
    	public void handleMessage(Message msg) {
    		switch(msg.what) {
    		
    			case LOAD_FINISH:
    				
    				removeDialog(PROGRESS_DIALOG);
    				if(isFilter) {
    					adAdapter.addData(advertisements);
    					for(int i = 0; i < advertisements.size(); i++)
            				if(advertisements.get(i).getSmssubkey().equals(loc1) || advertisements.get(i).getSmssubkey().equals(loc2)) {
            					adAdapterSort.addData(advertisements.get(i));
            				}
    				} else {
    					adAdapter.addData(advertisements);
    				}
    				// Each finished batch requests the next 20 while the full list holds fewer
    				// than 1000 ads and ids are left.
    				if(adAdapter.getCount() < 1000 && posAds < IDs.size())
    					loadData(posAds, 20);	// Begin offset, length 20 (20 ads)
    				break;
    			// On either failure the dialog closes and the trace is printed; no further batch
    			// is requested, so the list keeps what it has.
    			case NUMBER_FORMAT_EX:
    				
    				removeDialog(PROGRESS_DIALOG);
    				NumberFormatException ex = (NumberFormatException)msg.obj;
    				ex.printStackTrace();
    				break;
    			case JSON_EX:
    				
    				removeDialog(PROGRESS_DIALOG);
    				JSONException jsonEx = (JSONException)msg.obj;
    				jsonEx.printStackTrace();
    				break;
    		}
    	}
    };
    
    private void handlerSendMessage(Object o, int what) {

    	// obtainMessage takes a pooled Message already bound to handler.
    	Message msg = handler.obtainMessage();
    	msg.what = what;
    	msg.obj = o;
        handler.sendMessage(msg);
    }
       
    /**
     * Ad ids of the category in server order; filled by worker threads and read by loadData's
     * threads and by handler.
     */
    private ArrayList<Integer> IDs = new ArrayList<Integer>();
    /**
     * Buffer for one batch: cleared at the start of each loadData, and read by handler on
     * LOAD_FINISH before the next loadData is started.
     */
    private ArrayList<Advertisement> advertisements = new ArrayList<Advertisement>();

    /**
     * Fetches the ads whose ids are at positions j to j + size - 1 of IDs, clipped to the end of
     * the list, and reports through handler.
     */
    private void loadData(final int j, final int size) {
    	
        new Thread(new Runnable() {
        public void run() {
	        try {
	        	
	        	AdvertFunctions advertFunctions = new AdvertFunctions();
	        	ArrayList<Integer> pom = new ArrayList<Integer>();
	
	    		advertisements.clear();	    		
	    		
	    		// Stops at the end of IDs; with 35 ids, j = 30 and size = 20, only the 5 ids from
	    		// 30 to 34 are sent.
	    		for(int i = j; i < (j + size); i++) {
	    			if(i < IDs.size())
	    				pom.add(IDs.get(i));
	    			else
	    				break;
	    		}
	
	    		JSONObject adsJSON = advertFunctions.getAds(pom);
	    		
	    		int count = Integer.valueOf(adsJSON.getString("count"));
	    		
	    		for(int i = 0; i < count; i++) {
	
		    		JSONObject adJSON = adsJSON.getJSONObject(String.valueOf(i));
		    		int success = adJSON.getInt("success");
		    		
		    		// Entries whose success is not 1 are skipped, so a batch can hold fewer ads
		    		// than ids requested.
		    		if(success == 1) {
		    			advertisements.add(new Advertisement(adJSON.getString("smskey"), adJSON.getString("smssubkey"),
		    					adJSON.getString("ad_text"), adJSON.getString("date_create"), Integer.valueOf(adJSON.getString("smsbox"))));
		    		}
				}
				// Advances by the full requested length even when the slice was clipped, so posAds
				// can exceed IDs.size(); that is what ends the chain in handler.
				posAds = j + size;
				handlerSendMessage(null, LOAD_FINISH);
	
			} catch (NumberFormatException e) {
				handlerSendMessage(e, NUMBER_FORMAT_EX);
			} catch (JSONException e) {
				handlerSendMessage(e, JSON_EX);
			}
    	}
        }).start();
    }
    
    /**
     * True when there is an active network that is connected or connecting; false when there is no
     * active network.
     */
    public boolean isOnline() {
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	    	return true;
	    }
	    return false;
    }
    
    /**
     * Sends one text through the default SmsManager, with pi as the sent intent and no delivery
     * intent.
     */
    private void sendSMS(String phoneNumber, String message) {
    	PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, Object.class), 0);                
    	SmsManager sms = SmsManager.getDefault();
    	sms.sendTextMessage(phoneNumber, null, message, pi, null);                
    }
}
