/*
 * Shows one button per category, each opening AdsActivity with its category code in the "category"
 * extra. Another button, pridej, opens a dialog for writing a new advertisement. After a yes/no
 * confirmation, the dialog's text is sent as an SMS starting with "IN SEZNAMENI " to the same
 * fixed number AdsActivity uses for replies.
 */
package com.solredex.smseznamka;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Class MainActivityFlirt
 * Categories choice. Add ADs
 */
public class MainActivityFlirt extends Activity {
	
	private Button pridej;
	private Button flirtOnHledaJi;
	private Button flirtOnaHledaJeho;
	private Button flirtOnHledaJeho;
	private Button flirtOnaHledaJi;
	private Button swingers;
	private Button perverz;
	/**
	 * The text field of the new-ad dialog, looked up again each time the dialog is prepared.
	 */
	private EditText text;
	/**
	 * The dialog most recently prepared.
	 */
	private Dialog dialog;
	
	// dialog
	private static final int SMS_DIALOG_NEW_AD = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main_flirt);
        
        pridej = (Button)findViewById(R.id.pridej);
        flirtOnHledaJi = (Button)findViewById(R.id.flirt_on_hleda_ji);
        flirtOnaHledaJeho = (Button)findViewById(R.id.flirt_ona_hleda_jeho);
        flirtOnHledaJeho = (Button)findViewById(R.id.flirt_on_hleda_jeho);
        flirtOnaHledaJi = (Button)findViewById(R.id.flirt_ona_hleda_ji);
        swingers = (Button)findViewById(R.id.swingers);
        perverz = (Button)findViewById(R.id.perverz);
        
        // Opens the new-ad dialog; the text is not checked before the dialog appears.
        pridej.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// TODO kontrola na vyplneni textu
				showDialog(SMS_DIALOG_NEW_AD);
			}
		});
        
        flirtOnHledaJi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each category button differs only in the code it puts in the extra; AdsActivity
				// reads it with a default of 0.
				Intent i = new Intent(MainActivityFlirt.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.FLIRT_ON_HLEDA_JI);
				startActivity(i);
			}
		});
        
        flirtOnaHledaJeho.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivityFlirt.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.FLIRT_ONA_HLEDA_JEHO);
				startActivity(i);
			}
		});
        
        flirtOnHledaJeho.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivityFlirt.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.FLIRT_ON_HLEDA_JEHO);
				startActivity(i);
			}
		});
        
        flirtOnaHledaJi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivityFlirt.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.FLIRT_ONA_HLEDA_JI);
				startActivity(i);
			}
		});
        
        swingers.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivityFlirt.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.FLIRT_SWINGERS);
				startActivity(i);
			}
		});
        
        perverz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivityFlirt.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.FLIRT_PERVERZ);
				startActivity(i);
			}
		});
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// The dialog is created empty; onPrepareDialog fills it every time it is shown.
    	Dialog dialog;
    	
    	switch(id) {    
    			
    		case SMS_DIALOG_NEW_AD:
    			
    			dialog = new Dialog(this);
    			break;
    			
    		default:
    			
    			dialog = new Dialog(this);
    	}
    	
    	return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
    	
    	// Keeps a reference to the dialog being prepared.
    	this.dialog = dialog;
    	
    	switch(id) {
    	    			
    		case SMS_DIALOG_NEW_AD:
    			dialog.setCanceledOnTouchOutside(true);
    			// Setting the layout again on each showing gives a fresh, empty text field.
    			dialog.setContentView(R.layout.dialog_sms_new_ad);
    			dialog.setTitle(R.string.novy_inzerat);
    			
    			text = (EditText)dialog.findViewById(R.id.send_text);
    			
    			Button sendAd = (Button)dialog.findViewById(R.id.send_ad);
    			sendAd.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
		    			// The text is read when the button is clicked, so the message holds what
		    			// was typed at that moment; with an empty field, only "IN SEZNAMENI " is
		    			// sent.
		    			final String smsText = "IN SEZNAMENI " + text.getText().toString();
		    			
		    			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityFlirt.this);
			    		builder.setMessage(R.string.dotaz_podani_inzeratu)
			    				   .setCancelable(false)
			    				   .setPositiveButton(R.string.ano, new DialogInterface.OnClickListener() {
			    		               public void onClick(DialogInterface alertDialog, int id) {
			    		            	   // Only the Yes answer sends the SMS; it also closes the
			    		            	   // compose dialog, while No cancels only the
			    		            	   // confirmation.
			    		            	   sendSMS("9035533", smsText);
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
         
    /**
     * Same sending path as in AdsActivity: the default SmsManager, a sent intent and no delivery
     * intent.
     */
    private void sendSMS(String phoneNumber, String message) {
    	PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, Object.class), 0);                
    	SmsManager sms = SmsManager.getDefault();
    	sms.sendTextMessage(phoneNumber, null, message, pi, null);                
    }
}
