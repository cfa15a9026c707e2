/*
 * Shows the dating-section menu: five buttons each open AdsActivity with a different "category"
 * extra, and a sixth opens a dialog for writing a new advert. The advert dialog is a managed
 * dialog, so showDialog leads to onCreateDialog once and then to onPrepareDialog before every
 * showing, which sets the layout and wires the send button. Sending goes through a yes/no
 * question, and only a yes reaches sendSMS, which hands the text to the platform SmsManager.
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

public class MainActivitySeznameni extends Activity {
	private Dialog dialog;
	private EditText text;
	private Button pridej,onHledaJi,onaHledaJeho,onHledaJeho,onaHledaJi,pratele;
	/**
	 * Dialog id passed to showDialog and matched in the switch of onPrepareDialog.
	 */
	private final static int SMS_DIALOG_NEW_AD = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_seznameni);
		pridej = (Button) findViewById(R.id.pridej);
		onHledaJi = (Button) findViewById(R.id.on_hleda_ji);
		onaHledaJeho = (Button) findViewById(R.id.ona_hleda_jeho);
		onHledaJeho = (Button) findViewById(R.id.on_hleda_jeho);
		onaHledaJi = (Button) findViewById(R.id.ona_hleda_ji);
		pratele = (Button) findViewById(R.id.pratele);

		pridej.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(SMS_DIALOG_NEW_AD);
			}
		});

		onHledaJi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivitySeznameni.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.ON_HLEDA_JI);
				startActivity(i);
			}
		});

		onaHledaJeho.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivitySeznameni.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.ONA_HLEDA_JEHO);
				startActivity(i);
			}
		});

		onHledaJeho.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivitySeznameni.this, AdsActivity.class);
				// Category numbers do not follow the button order: this button sends 4
				// (ON_HLEDA_JEHO) and the next one sends 3 (ONA_HLEDA_JI).
				i.putExtra("category", AdsActivity.ON_HLEDA_JEHO);
				startActivity(i);
			}
		});

		onaHledaJi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivitySeznameni.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.ONA_HLEDA_JI);
				startActivity(i);
			}
		});

		pratele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivitySeznameni.this, AdsActivity.class);
				i.putExtra("category", AdsActivity.PRATELE);
				startActivity(i);
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns an empty Dialog for any id; its layout, title and listeners are all applied in
		// onPrepareDialog.
		return new Dialog(MainActivitySeznameni.this);
	}

	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		// onPrepareDialog runs before each showing, so the layout is set again and the text field
		// and send button are looked up afresh every time; the inner listeners use the dialog
		// parameter, not this field.
		this.dialog = dialog;
		switch (id) {

		case SMS_DIALOG_NEW_AD:
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.dialog_sms_new_ad);
			dialog.setTitle(R.string.novy_inzerat);
			text = (EditText) dialog.findViewById(R.id.send_text);
			Button sendAd = (Button) dialog.findViewById(R.id.send_ad);
			sendAd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The text is read when Send is pressed, before the question is answered; an
					// empty field still yields the prefix followed by a space.
					final String smsText = "IN SEZNAMENI " + text.getText().toString();

					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivitySeznameni.this);
					// setCancelable(false) stops the back key from closing the question, so it
					// ends only through Yes or No.
					builder.setMessage(R.string.dotaz_podani_inzeratu).setCancelable(false).setPositiveButton(R.string.ano, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface alertDialog, int id) {
							// The input dialog is dismissed only after a Yes, while No closes just
							// the question and leaves the typed text in place.
							sendSMS("9001234", smsText);
							dialog.dismiss();
						}
					 }).setNegativeButton(R.string.ne, new DialogInterface.OnClickListener() {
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
	
	private void sendSMS(String phoneNumber, String message)
	{        
		// The pending intent is passed as the sent-intent, fired when the send attempt finishes;
		// the null service centre means the default one is used, and the null delivery intent asks
		// for no delivery report.
		PendingIntent pi = PendingIntent.getActivity(this, 0,
				new Intent(this, Object.class), 0);                
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, pi, null);        
	}	
}
