/*
 * Runs a twelve-number guessing game with a stored balance. The player toggles numbers 1 to 12,
 * and each toggle updates the selection list and the displayed prize. Play draws a random number,
 * credits or skips the prize, shows a result dialog, clears the board and saves balance, turn
 * count and history to shared preferences under one file name. That file is read back in onCreate
 * and onResume. Network checks gate play, recharge and free-money navigation, and ad requests are
 * spread across turns by the turn counter.
 */
package com.jallero.PlayAndWinBalance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class PlayActivity extends Activity{
	/**
	 * Each toggle stands for the number in its name, and that value is what its listener adds to
	 * or removes from selectedNumbers.
	 */
	ToggleButton btNumber1,btNumber2,btNumber3,btNumber4,btNumber5,btNumber6,btNumber7,btNumber8,btNumber9,
					btNumber10,btNumber11,btNumber12;
	
	TextView tvSelectedNumbers,tvWinningPrize,tvTotalNumberSelected, tvTotalBalanceBP;
	Button btPlay,btRecharge;
	WifiManager wifi;
	ProgressDialog pdialog,pdialog1;
	LinearLayout llButton;
	protected AdView adView;
	InterstitialAd interstitial;
	
	//to write match single number for list;
	ArrayList<String> MatchedNumberList = new ArrayList<String>();
	/**
	 * WinningNumberList gets one entry per play (0 when more than five numbers were picked), and
	 * WinningPrizeList gets the matching prize formatted to two decimals; both are replaced
	 * wholesale by retrivingData.
	 */
	ArrayList<String> WinningNumberList = new ArrayList<String>();
	ArrayList<String> WinningPrizeList = new ArrayList<String>();
	/**
	 * Holds the currently checked numbers in the order they were checked, each value 1 to 12 at
	 * most once, since a button can only move between checked and unchecked.
	 */
	ArrayList<Integer> selectedNumbers;
	
	/**
	 * numberValue is scratch space that each toggle listener overwrites before use;
	 * presentGameTurns counts plays across launches because it is saved and reloaded.
	 */
	int randomNumber, numberValue=0,presentGameTurns=0;
	float totalBalance=0 ,winningPrize =0.00f, totalBalanceOld;
	String result;
	Dialog alertResultAfterPlay,agreeToTermsDialog;
	/**
	 * Boxed flag read by agreeToTerms(); it must be loaded by retrivingData first, because
	 * unboxing a null Boolean throws NullPointerException.
	 */
	Boolean agreeToTerms;
	//Minimum balance required to recharge
	int requiredBalanceToRecharge=20;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_layout);
	
		llButton = (LinearLayout) findViewById(R.id.llButton);
		adView = (AdView)this.findViewById(R.id.ad); //for banner AD
		
		btNumber1 = (ToggleButton)findViewById(R.id.btNumber1);
		btNumber2 = (ToggleButton)findViewById(R.id.btNumber2);
		btNumber3 = (ToggleButton)findViewById(R.id.btNumber3);
		btNumber4 = (ToggleButton)findViewById(R.id.btNumber4);
		btNumber5 = (ToggleButton)findViewById(R.id.btNumber5);
		btNumber6 = (ToggleButton)findViewById(R.id.btNumber6);
		btNumber7 = (ToggleButton)findViewById(R.id.btNumber7);
		btNumber8 = (ToggleButton)findViewById(R.id.btNumber8);
		btNumber9 = (ToggleButton)findViewById(R.id.btNumber9);
		btNumber10 = (ToggleButton)findViewById(R.id.btNumber10);
		btNumber11 = (ToggleButton)findViewById(R.id.btNumber11);
		btNumber12 = (ToggleButton)findViewById(R.id.btNumber12);
		
		selectedNumbers = new ArrayList<Integer>(); 

		tvSelectedNumbers = (TextView)findViewById(R.id.tvSelectedNumbers);
		tvWinningPrize = (TextView)findViewById(R.id.tvWinningPrize);
		tvTotalNumberSelected = (TextView)findViewById(R.id.tvTotalNumberSelected);
		tvTotalBalanceBP = (TextView)findViewById(R.id.tvTotalBalanceBP);
		btPlay = (Button)findViewById(R.id.btPlay);
		btRecharge = (Button)findViewById(R.id.btRecharge);
		
		//	Method Implementing	
		onStartNetCheck();
		// Must run before agreeToTerms() and showTotalBalance(), which read the agreement flag and
		// balance it loads.
		retrivingData();
		agreeToTerms();
		showTotalBalance();
		// The toggle listeners are not attached yet, so unchecking here fires no callbacks and
		// only resets the list and labels.
		ButtonSelectionCleared();
		
		btRecharge = (Button)findViewById(R.id.btRecharge);
		btRecharge.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(InternetIsAvailable()){
					// Recharge opens only at a balance of 20 or more; at 19.99 the toast is shown
					// instead.
					if(totalBalance<requiredBalanceToRecharge){
						Toast.makeText(getApplicationContext(), "Balance Must be More than Rs: "
								 			+ requiredBalanceToRecharge,Toast.LENGTH_SHORT).show();
					}else{
						startActivity(new Intent(PlayActivity.this,MailActivity.class));
					}
				}else{
					InternetNotContectedAlert();
				}
			}//OnCLick Ends
		});
		//First Number
		btNumber1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=1;
				if(btNumber1.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					// Integer.valueOf makes this remove the element equal to the number, not the
					// element at that index; remove(int) would treat 12 as a position and fail on
					// a short list.
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				// Both labels are refreshed from selectedNumbers after every toggle, so they
				// always match the current selection.
				TextViewShow();
				WinningPrize();
			}
		});
		//Second Number
		btNumber2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=2;
				if(btNumber2.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Third Number
		btNumber3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=3;
				if(btNumber3.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Fourth Number 
		btNumber4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=4;
				if(btNumber4.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Fifth Number
		btNumber5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=5;
				if(btNumber5.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Sixth Number
		btNumber6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=6;
				if(btNumber6.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Seventh Number
		btNumber7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=7;
				if(btNumber7.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Eight Number
		btNumber8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=8;
				if(btNumber8.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Ninth Number
		btNumber9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=9;
				if(btNumber9.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Tenth Number
		btNumber10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=10;
				if(btNumber10.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Eleventh Number
		btNumber11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=11;
				if(btNumber11.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Twelfth Number
		btNumber12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
				numberValue=12;
				if(btNumber12.isChecked()){
					selectedNumbers.add(numberValue);
				}else{
					selectedNumbers.remove(Integer.valueOf(numberValue));
				}
				TextViewShow();
				WinningPrize();
			}
		});
		//Play Button Options
		btPlay = (Button)findViewById(R.id.btPlay);
		btPlay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(InternetIsAvailable()){
					// Recomputes the prize from the selection size at the moment of play, so it
					// reflects the final selection rather than an earlier toggle.
					winningPrize = WinningPrize();
					if(selectedNumbers.size()==0){
						showToast("You Selected Nothing");
					}else{
						//to put the pogress dialog 
						pdialog = new ProgressDialog(PlayActivity.this);
				        pdialog.setMessage("Restarting and Refreshing Game");
				        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				        pdialog.setIndeterminate(true);
				        pdialog.setCanceledOnTouchOutside(false);  
				        pdialog.show();
				      
				        // Background thread that waits 1.5 seconds and then closes the spinner;
				        // the result dialog is built right away and does not wait for it.
				        final Thread timer = new Thread() {
							public void run() {
								try {
									sleep(1500);
									pdialog.dismiss(); 
								} catch (Exception e) {
									Log.e("Not Refreshed", e.getMessage());
								}
							}
						};
						timer.start();
						//to calculate the number of turns
						presentGameTurns++;
						//for loading progress
						if (presentGameTurns%99==95){
							LoadingProgressBarAtStart();
						}
						//For short banner ad
						if(presentGameTurns%3==1){
							showBannerAd();
						}
						// Choosing six or more numbers skips the draw: a fixed 0.01 is credited, 0
						// is logged as the winning number, and nothing is added to
						// MatchedNumberList.
						if(selectedNumbers.size()>5){
							totalBalanceOld = totalBalance;
							result = "Selected More Than 5 Numbers!"+ "\n" + "Result! Neutral" ;
							winningPrize = 0.01f;
							totalBalance+=winningPrize;
							showTotalBalance();
							WinningPrizeList.add(String.format("%.2f",winningPrize));
							randomNumber = 0;
							WinningNumberList.add(String.valueOf(randomNumber));

						}else{
							totalBalanceOld = totalBalance;
							Random rn = new Random();
							// nextInt(12) yields 0 to 11, so adding 1 gives 1 to 12, the same
							// range as the buttons.
							randomNumber = rn.nextInt(12)+1;
							WinningNumberList.add(String.valueOf(randomNumber));
							// ALGORIthm STARTS
							if(selectedNumbers.contains(randomNumber)){
								result = "Won";
								totalBalance+=winningPrize;
								showTotalBalance();
								WinningPrizeList.add(String.format("%.2f",winningPrize));
								MatchedNumberList.add(String.valueOf(randomNumber));
							}else{
								result = "Lost";
								// Zeroed so the result dialog shows 0.00 instead of the prize that
								// was at stake.
								winningPrize = 0.00f;
								WinningPrizeList.add(String.format("%.2f",winningPrize));
							}
						}
						//ALGORITHM ENDS
						AlertBoxWhenPalyed();
						// The listeners are attached by now, so each checked button fires its
						// callback and removes itself before the final clear().
						ButtonSelectionCleared();
						//Storing data when button play is clicked
						SharedPreferences preferences = getSharedPreferences("mySharedPref", MODE_PRIVATE);
						SharedPreferences.Editor editor=preferences.edit();
						editor.putFloat("balance", totalBalance);
						editor.putInt("presentGameTurnsKey", presentGameTurns);
						// Lists are flattened with " > " as the separator, and retrivingData
						// splits on the same string, so both places must use the same separator.
						editor.putString("GameMatchedNumberList", TextUtils.join(" > ", MatchedNumberList));
						editor.putString("GameWinningNumberList", TextUtils.join(" > ", WinningNumberList));
						editor.putString("GameWinningPrizeList", TextUtils.join(" > ", WinningPrizeList));
						// commit() writes synchronously, so the saved state is on disk before the
						// click handler returns.
						editor.commit();
					}
				}else{
					InternetNotContectedAlert();
				}
			}	
		}); 
	}//ONCREATE ENDS
	
	/**
	 * Shows a dialog that cannot be cancelled until the player agrees or leaves. Cancel closes the
	 * activity, and Agree stores the flag so the dialog is skipped on later launches. Both Agree
	 * and an earlier agreement lead to the loading dialog with a full-screen ad.
	 */
	private void agreeToTerms() {
		if(!agreeToTerms){
			agreeToTermsDialog = new Dialog(PlayActivity.this);
			agreeToTermsDialog.setContentView(R.layout.alert_agree_to_terms);
			agreeToTermsDialog.setCancelable(false);
			agreeToTermsDialog.setTitle(R.string.app_name);
			agreeToTermsDialog.show();

			TextView tvbtTerms = (TextView)agreeToTermsDialog.findViewById(R.id.tvbtTerms);
			tvbtTerms.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					startActivity(new Intent(PlayActivity.this, TermsActivity.class));
				}
			});

			Button btCancel = (Button)agreeToTermsDialog.findViewById(R.id.btCancel);
			btCancel.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					finish();
				}
			});

			Button btAgree = (Button)agreeToTermsDialog.findViewById(R.id.btAgree);
			btAgree.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					SharedPreferences pref = getSharedPreferences("mySharedPref", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("agreeToTermsKey", true);
					editor.commit();   
					
					agreeToTermsDialog.dismiss();
					LoadingProgressBarAtStart();
				}
			});
		}else{
			LoadingProgressBarAtStart();
		}
	}
	/**
	 * Shows a spinner that cannot be cancelled and requests a full-screen ad. The spinner is
	 * closed only by the listener, either once the ad is loaded and shown or when loading fails.
	 */
	protected void LoadingProgressBarAtStart() {
		pdialog1 = new ProgressDialog(PlayActivity.this);
		pdialog1.setMessage("Loading Game...\nPlease Wait for Few Seconds...");
        pdialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog1.setIndeterminate(true);
        pdialog1.setCancelable(false);
        pdialog1.show();
		//full screen ad; the loading dialog closes once it is shown or fails to load
		interstitial = new InterstitialAd(PlayActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequestFullScreen = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestFullScreen);
		interstitial.setAdListener(new AdListener(){
		public void onAdLoaded() {
		if(interstitial.isLoaded()){
			interstitial.show();
			pdialog1.dismiss();
		   			}
				}
		public void onAdFailedToLoad(int errorCode) {
			pdialog1.dismiss();
				}
		});
	}
	/**
	 * Each call builds a fresh request for the banner view; the Play handler calls it on every
	 * third turn.
	 */
	protected void showBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * Same full-screen request as LoadingProgressBarAtStart, but with no progress dialog to close.
	 */
	protected void showFullScreenAd() {
		interstitial = new InterstitialAd(PlayActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequestFullScreen = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestFullScreen);
		interstitial.setAdListener(new AdListener(){
		public void onAdLoaded() {
		if(interstitial.isLoaded()){
			interstitial.show();
		   			}
				}
		});
	}
	
	/**
	 * Builds the result dialog from the fields set by the Play handler: result for the title,
	 * randomNumber, selectedNumbers, winningPrize and the updated totalBalance. Only Play Again
	 * closes it, because it cannot be cancelled.
	 */
	private void AlertBoxWhenPalyed() {
		//show alert
    	alertResultAfterPlay = new Dialog(PlayActivity.this);
    	alertResultAfterPlay.setContentView(R.layout.alert_result_after_play);
    	alertResultAfterPlay.setCancelable(false);
		alertResultAfterPlay.setTitle("You "+ result);
		alertResultAfterPlay.show();
		
		TextView tvWinningNumber_Alert = (TextView)alertResultAfterPlay.findViewById(R.id.tvWinningNumber_Alert);
		TextView tvNumbersSelected_Alert = (TextView)alertResultAfterPlay.findViewById(R.id.tvNumbersSelected_Alert);
		TextView tvWinningPrize_Alert = (TextView)alertResultAfterPlay.findViewById(R.id.tvWinningPrize_Alert);
		TextView tvNewBalance_Alert = (TextView)alertResultAfterPlay.findViewById(R.id.tvNewBalance_Alert);
		
		tvWinningNumber_Alert.setText(String.valueOf(randomNumber));
		if(selectedNumbers.size()>5){
			tvNumbersSelected_Alert.setText("5+");
		}else{
		    // List.toString gives "[3, 7]", and removing the brackets leaves "3, 7".
		    String selectedNumbersText = selectedNumbers.toString().replaceAll("\\]", "").replaceAll("\\[","");
			tvNumbersSelected_Alert.setText(selectedNumbersText);
		}
		tvWinningPrize_Alert.setText(String.format("%.2f",winningPrize));
		tvNewBalance_Alert.setText(String.format("%.2f",totalBalance));

		//to show alert button
		Button btFreeMoney_Alert = (Button)alertResultAfterPlay.findViewById(R.id.btFreeMoney_Alert);
		btFreeMoney_Alert.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				if(InternetIsAvailable()){
					startActivity(new Intent(PlayActivity.this, FreeMoneyActivity.class));
				}else{
					InternetNotContectedAlert();
				}
			}
		});
		Button btPlayAgain_Alert = (Button)alertResultAfterPlay.findViewById(R.id.btPlayAgain_Alert);
		btPlayAgain_Alert.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {	
				alertResultAfterPlay.dismiss();
			}
		});
	}

	/**
	 * Resets every toggle, then clears the list directly so it is empty even if no callbacks
	 * fired, then restores the "None" labels.
	 */
	private void ButtonSelectionCleared() {
		btNumber1.setChecked(false);
		btNumber2.setChecked(false);
		btNumber3.setChecked(false);
		btNumber4.setChecked(false);
		btNumber5.setChecked(false);
		btNumber6.setChecked(false);
		btNumber7.setChecked(false);
		btNumber8.setChecked(false);
		btNumber9.setChecked(false);
		btNumber10.setChecked(false);
		btNumber11.setChecked(false);
		btNumber12.setChecked(false);
		selectedNumbers.clear();
		noButtonSelected();
	}

	private void noButtonSelected() {
		tvWinningPrize.setText("Winning Prize:\nNone");
		tvSelectedNumbers.setText("Number's Selected:\nNone");
		tvTotalNumberSelected.setText("Total Selected\nNumber's: None");
	}

	/**
	 * The checks run in order, so with more than five numbers the count still updates but the list
	 * text is overwritten by "5+".
	 */
	protected void TextViewShow() {	
		if (selectedNumbers.size() > 0) {
		  	String selectedNumbersText = selectedNumbers.toString().replaceAll("\\]", "").replaceAll("\\[",""); 
		  	tvSelectedNumbers.setText("Number's Selected:\n"+ selectedNumbersText);
		    tvTotalNumberSelected.setText("Total Selected\nNumber's: "+Integer.toString(selectedNumbers.size()));
		}
		if (selectedNumbers.size()<1){
		   	noButtonSelected();
		}
        if(selectedNumbers.size()>5){
        	tvSelectedNumbers.setText("Number's Selected:\n5+");
        }
	}
  
	/**
	 * Maps the selection size to a prize that shrinks as more numbers are chosen: 1 pays 0.10 and
	 * 5 pays 0.02. For seven or more no case matches and the field keeps its earlier value, and
	 * for zero the label shows "None". The value is both stored in the field and returned.
	 */
	protected float WinningPrize() {
		switch(selectedNumbers.size()){
			case 1:
				winningPrize = 0.10f;
			break;
			case 2:
				winningPrize = 0.05f;
			break;
			case 3:
				winningPrize = 0.04f;
			break;
			case 4:
				winningPrize = 0.03f;
			break;
			case 5:
				winningPrize = 0.02f;
			break;
			case 6:
				winningPrize = 0.01f;
			break;
		}
			
		tvWinningPrize.setText("Winning Prize:\nRs: "+String.format("%.2f",winningPrize));
		if(selectedNumbers.size()==0){
			tvWinningPrize.setText("Winning Prize:\nNone");
		}
		return winningPrize;
	}

	/**
	 * Re-reads the stored state whenever the activity comes back to the foreground, so the balance
	 * label matches preferences; on first start this follows the load already done in onCreate.
	 */
	@Override
	protected void onResume() {
		retrivingData();
		showTotalBalance();
		super.onResume();
	}
	
	/**
	 * A missing key falls back to its default: terms not agreed, a starting balance of 0.10 and
	 * zero turns. An empty stored list string splits into an empty list.
	 */
	private void retrivingData() {
		SharedPreferences preferences=getSharedPreferences("mySharedPref", MODE_PRIVATE);
		agreeToTerms = preferences.getBoolean("agreeToTermsKey", false);
		totalBalance = preferences.getFloat("balance",0.10f);
		presentGameTurns = preferences.getInt("presentGameTurnsKey", 0);	
		MatchedNumberList=new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString("GameMatchedNumberList",""), " > ")));
		WinningNumberList=new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString("GameWinningNumberList",""), " > ")));
		WinningPrizeList=new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString("GameWinningPrizeList",""), " > ")));
	}
	
	private void showTotalBalance() {
		tvTotalBalanceBP.setText("Your Balance:\nRs " +String.format("%.2f",totalBalance));
	}
	
	private boolean InternetIsAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// No active network gives null, which counts as offline; otherwise the network must report
		// itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	private void onStartNetCheck() {
		if (!InternetIsAvailable()) {
			InternetNotContectedAlert();
		}
	}

	/**
	 * Cannot be dismissed by touch. Retry runs the check again, which opens a new copy of this
	 * alert while still offline, and Exit closes the activity.
	 */
	public void InternetNotContectedAlert() {
		AlertDialog.Builder makeAlertDialog = new AlertDialog.Builder(this);
		makeAlertDialog.setTitle("Internet Required!");
		makeAlertDialog
				.setMessage("No Internet Connection Detected!\nTurn on Internet and Try again");
		makeAlertDialog.setCancelable(false);
		makeAlertDialog.setPositiveButton("Retry",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,int which) {
							onStartNetCheck();
					}
				});
		makeAlertDialog.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,int which) {
					finish();
			}
		});
		makeAlertDialog.show();
	}	
	
	protected void showToast(String text) {
	    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Terms and free money open other activities, and Exit closes this one; other items go to
	    // the default handling.
	    switch (item.getItemId()) {
	        case R.id.action_TermsAndConditions:
	                startActivity(new Intent(PlayActivity.this, TermsActivity.class));
	                return true;
	        case R.id.action_Exit:
	            finish();
	            return true;
	        case R.id.action_FreeMoney:
        		startActivity(new Intent(PlayActivity.this, FreeMoneyActivity.class));
            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}//FOR ALL CLASS
