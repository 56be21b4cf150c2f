/*
 * Offers a one-time balance credit for sharing a promotional message to Facebook, WhatsApp or
 * Twitter. onCreate reads the balance and the per-target claim flags from the "mySharedPref"
 * preferences, hides offers already claimed, and wires each button to share(). share() launches a
 * chooser limited to installed apps that match the target. Only when share() returns true does a
 * handler add that target's amount to totalBalance, set its flag to 1, commit both and show a
 * progress dialog. onPause dismisses that dialog and finishes the activity, so leaving for the
 * share app closes this screen.
 */
package com.jallero.PlayAndWinBalance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FreeMoneyActivity extends Activity {
		
		/**
		 * These amounts are added to totalBalance on the first successful share for each target;
		 * claiming all three raises a stored balance of 10 to 20.
		 */
		float FacebookShareMoney = 5;
		float WhatsAppShareMoney = 3;
		float TwitterShareMoney = 2;
		float totalBalance;

		/**
		 * Each flag is 0 until its share is claimed and 1 afterwards; any value of 1 or more hides
		 * the matching offer.
		 */
		int facebookShare, whatsAppShare, tweetShare;
		boolean RateApp;
		
		Button btFacebookShare, btWhatsAppShare, btTwitterShare;	
		
		RelativeLayout rlFacebookShare, rlWhatsAppShare, rlTwitterShare, rlLastText ;
		TextView tvLastMain ;
		ProgressDialog progressDialog;
		String ApplicationName;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.free_money_layout);
			ApplicationName=getString(R.string.app_name);
			
			btFacebookShare=(Button)findViewById(R.id.btFacebookShare);
			btWhatsAppShare=(Button)findViewById(R.id.btWhatsAppShare);
			btTwitterShare=(Button)findViewById(R.id.btTwitterShare);
			
			rlFacebookShare=(RelativeLayout)findViewById(R.id.rlFacebookShare);
			rlWhatsAppShare=(RelativeLayout)findViewById(R.id.rlWhatsAppShare);
			rlTwitterShare=(RelativeLayout)findViewById(R.id.rlTwitterShare);
			
			rlLastText=(RelativeLayout)findViewById(R.id.rlLastText);
			tvLastMain=(TextView)findViewById(R.id.tvLastMain);
			
			// Restore preferences
			SharedPreferences settings = getSharedPreferences("mySharedPref", MODE_PRIVATE);
			// The defaults make a first launch start with a zero balance, nothing claimed and the
			// rating prompt still pending.
			totalBalance = settings.getFloat("balance", 0);	
			RateApp= settings.getBoolean("rateAppKEY", false);
			facebookShare= settings.getInt("fbKEY", 0);
			whatsAppShare= settings.getInt("whatsAppKEY", 0);
			tweetShare= settings.getInt("tweetKEY", 0);
			
			// RateApp only becomes true through the dialog's Rate Now button, so choosing Later
			// shows the prompt again the next time the activity is created.
			if(RateApp != true){
				RateAppPopUp();
			}
			
			if(facebookShare >= 1){
				rlFacebookShare.setVisibility(View.GONE);
			}
			
			// Only the WhatsApp row is set VISIBLE explicitly; the other rows keep whatever
			// visibility the layout gives them.
			if(whatsAppShare >= 1){
				rlWhatsAppShare.setVisibility(View.GONE);
			}else{
				rlWhatsAppShare.setVisibility(View.VISIBLE);
			}
			
			if(tweetShare >= 1){
				rlTwitterShare.setVisibility(View.GONE);
			}
			
			// The closing text row appears only once all three offers have been claimed.
			if(facebookShare >= 1 && whatsAppShare >= 1 && tweetShare >= 1){
				rlLastText.setVisibility(View.VISIBLE);
			}			
			
			tvLastMain.setText("We have no more free Money at this time!\n\nWait for Next Update");
			
			btFacebookShare.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {

					// share() matches this fragment as a substring of package or activity names; a
					// false return leaves the balance and the flag untouched.
					if(!share("facebook.katana", "I am Playing and Winning Free balance with "+ApplicationName+" Android App https://play.google.com/store/apps/details?id="+getPackageName())){
						return;
					}
					rlFacebookShare.setVisibility(View.GONE);
					totalBalance=totalBalance + FacebookShareMoney;
					facebookShare=1;

					SharedPreferences settings = getSharedPreferences("mySharedPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
	
					// Set new balance
					editor.putFloat("balance", totalBalance);
					editor.putInt("fbKEY", facebookShare);
					// commit writes synchronously, so the new balance and the flag are stored
					// together before the activity pauses for the share app.
					editor.commit();
					
					// The dialog stays up until onPause dismisses it.
					progressDialog = ProgressDialog.show(FreeMoneyActivity.this, "Please Wait", "Verifying Sharing in Background");
				}
			});
			
			btWhatsAppShare.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// This handler follows the Facebook one but uses the WhatsApp amount and the
					// whatsAppKEY flag.
					if(!share("com.whatsapp", "RECHARGE FOR FREE...\n\nPlay this Game and Get Recharge \nOR \nI got 3 Rs for Sharing this to Groups,\nStart Now - Play for Free Recharge...\n\n"+ApplicationName+" Android App: https://play.google.com/store/apps/details?id="+getPackageName())){
						return;
					}
					rlWhatsAppShare.setVisibility(View.GONE);				
					totalBalance=totalBalance + WhatsAppShareMoney;
					whatsAppShare=1;

					SharedPreferences settings = getSharedPreferences("mySharedPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();

					// Set new balance
					editor.putFloat("balance", totalBalance);
					editor.putInt("whatsAppKEY", whatsAppShare);
					editor.commit();
					
					progressDialog = ProgressDialog.show(FreeMoneyActivity.this, "Please Wait", "Verifying Sharing in Background");
				}
			});
			
			btTwitterShare.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// "twitter" matches any resolved package or activity name that contains that
					// text.
					if(!share("twitter", "I am Playing and Winning Free balance with "+ApplicationName+" Android App https://play.google.com/store/apps/details?id="+getPackageName())){
						return;
					}
					rlTwitterShare.setVisibility(View.GONE);
					totalBalance=totalBalance + TwitterShareMoney;
					tweetShare=1;

					SharedPreferences settings = getSharedPreferences("mySharedPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
	
					// Set new balance
					editor.putFloat("balance", totalBalance);
					editor.putInt("tweetKEY", tweetShare);
					editor.commit();
					
					progressDialog = ProgressDialog.show(FreeMoneyActivity.this, "Please Wait", "Verifying Sharing in Background");
				}
			});
		}
		
		// Rate App PopUp is shown each time the activity is created until the user chooses to rate
		private void RateAppPopUp() {			
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("Rate us with 5")
				.setMessage("We think you enjoy playing\n'"+ApplicationName+"'\nplease take few seconds to rate it.\n\nThanks for your support!")
				.setPositiveButton("Rate Now", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which){			
					
					SharedPreferences settings = getSharedPreferences("mySharedPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					
					// The flag is saved before the store is opened, so later creates skip the
					// prompt whether or not a rating is actually left.
					RateApp=true;		
					editor.putBoolean("rateAppKEY", RateApp);
					editor.commit();
					
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
		            startActivity(myIntent);
				}
			})
			.setNegativeButton("Later", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
			}
			}).show();			
		}
		
		/**
		 * Queries every activity that handles a text/plain ACTION_SEND and keeps those whose
		 * package or class name contains nameApp. For each match it builds a new intent that
		 * carries message and is pinned to that package. The first match becomes the chooser's
		 * main intent and the rest go into EXTRA_INITIAL_INTENTS; two matching activities give one
		 * main intent plus one extra. It returns true only when the chooser is started.
		 */
		@SuppressWarnings("deprecation")
		protected boolean share(String nameApp, String message) 
	    {
	        List<Intent> targetedShareIntents = new ArrayList<Intent>();
	        Intent share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("text/plain");
	        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
	        if (!resInfo.isEmpty()){
	            for (ResolveInfo info : resInfo) {
	                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
	                targetedShare.setType("text/plain");
	                if (info.activityInfo.packageName.contains(nameApp) || info.activityInfo.name.contains(nameApp)) 
	                {	                    
	                	targetedShare.putExtra(Intent.EXTRA_TEXT, message);	                	
	                	targetedShare.setPackage(info.activityInfo.packageName);
	                    targetedShareIntents.add(targetedShare);
	                }            
	            }
	            // No installed app matches the requested target
	            if (targetedShareIntents.isEmpty()) {
	                return false;
	            }
	            // remove(0) takes the first intent out of the list so it is not offered a second
	            // time in the initial intents.
	            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
	            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));    
	            startActivity(chooserIntent);	            
	            return true;
	        }
	        // Reached when no activity at all handles plain-text sharing.
	        return false;
	    }
		

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.free_money, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {			
			// Handle item selection
		    switch (item.getItemId()) {
		        // Play and Terms open new activities; this screen still finishes itself in
		        // onPause.
		        case R.id.action_PlayGame:
		        	startActivity(new Intent(this, PlayActivity.class));
		            return true;
		        case R.id.action_TermsAndConditions:
		        	startActivity(new Intent(this, TermsActivity.class));
		            return true;
		        case R.id.action_Exit:
					FreeMoneyActivity.this.finish();
		            return true;
		        default:
		            return super.onOptionsItemSelected(item);
		    }
		}
		@Override
		protected void onPause() {		
			// The dialog is dismissed before finishing so it does not outlive its window.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// finish runs on every pause, so opening the chooser, the store or a menu target
			// always closes this screen, and returning recreates it from the stored preferences.
			finish();
			super.onPause();
		}
}
