/*
 * Takes a mobile recharge request from a form, checks it against the balance and game counters
 * saved in SharedPreferences, and emails it over SMTP. onCreate loads the saved counters into
 * fields and wires three spinners, whose listeners keep the chosen text in fields. The Proceed
 * button builds the reference number and both HTML bodies, then runs formValidator, and only when
 * all nine checks pass creates the mail Session and starts SendMailTask. The task sends a detailed
 * table to a fixed recipient and a receipt to the player off the UI thread. After that it deducts
 * the amount, advances the counters and commits them back to the same preferences file, and
 * reports the result through the shared status field.
 */
package com.jallero.PlayAndWinBalance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

@SuppressLint("SimpleDateFormat")
public class MailActivity extends Activity {
    
	WifiManager wifi;
	PackageInfo packageInfo;
	
	/**
	 * status is written only by SendMailTask: 0 after a full send and 5 after any exception.
	 * onPostExecute treats every value other than 5 as success. formValidtor holds the running
	 * count of passed checks, and temRefNumber is the per-request counter that makes up the end of
	 * the reference number.
	 */
	int status = 1,formValidtor,temRefNumber,totalGamesTurns,presentGameTurns,facebookShared,twitterShared,totalRechargedAmount;
	float totalBalance;
	String finalRefNumber,date;
	String MatchedNumberList,WinningPrizeList,WinningNumberList;
	String facebbookShare,twitterShare;
	String ApplicationName;
	String recpient,textToDeveloper,textToPlayer, PlayerName, RechargeNumber,ReplyTo,ReplyToVerify ;
	
	Context context = null;
	Boolean isInternetPresent = false;
	ProgressDialog progressDialog = null;
	Session session = null;

	EditText etRechargeNumber,etReplyTo,etReplyToVerify,etPlayerName;

	Button btProceed;
	CheckBox cbGameUpdate,cbAgreeRules;
	Spinner circleSpinner,operatorSpinner,rechargeSpinner;
	String operatorSelectedText,rechargeValueSelectedText,circleSelectedText;
	String[] rechargeValueArray,operatorArray,circleArray;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mail_layout);
		onStartNetCheck();
		
		SharedPreferences sharedPreferences  = getSharedPreferences("mySharedPref", MODE_PRIVATE);
		
		
		// The defaults apply on first run or when a key was never saved. The balance starts at 0,
		// so every paid amount fails the balance check until something else writes "balance".
		// temRefNumber starts at 1.
		totalBalance      = sharedPreferences.getFloat("balance",0);
		presentGameTurns  = sharedPreferences.getInt("presentGameTurnsKey",0);
		MatchedNumberList     = sharedPreferences.getString("GameMatchedNumberList", "");
		WinningPrizeList  = sharedPreferences.getString("GameWinningPrizeList", "");
		WinningNumberList = sharedPreferences.getString("GameWinningNumberList", "");
		totalGamesTurns   = sharedPreferences.getInt("TotalGameTurns",0);
		temRefNumber      = sharedPreferences.getInt("temRefNumberKey",1);
		totalRechargedAmount     = sharedPreferences.getInt("TotalRechargedAmount", 0);		
		facebookShared 	  = sharedPreferences.getInt("fbKEY", 0);
		twitterShared      = sharedPreferences.getInt("tweetKEY", 0);
				
		// The current game's turns are added in memory only, for the owner email. The sum is
		// written back to "TotalGameTurns" only after a successful send, and presentGameTurns is
		// saved as 0 then, so the next load does not count the same turns twice.
		totalGamesTurns     +=presentGameTurns;
		
		etRechargeNumber   =(EditText)findViewById(R.id.etRechargeNumber);
		etReplyTo          =(EditText)findViewById(R.id.etReplyTo);
		etReplyToVerify    =(EditText)findViewById(R.id.etReplyToVerify);
		etPlayerName	   =(EditText)findViewById(R.id.etPlayerName);
		
		cbGameUpdate   = (CheckBox) findViewById(R.id.cbGameUpdate);
		cbAgreeRules   = (CheckBox) findViewById(R.id.cbAgreeRules);
									    
		rechargeSpinner = (Spinner) findViewById(R.id.rechargeSpinner);
		ArrayAdapter<CharSequence> adapterRecharge = ArrayAdapter.createFromResource(this, R.array.rechargeValueArray, R.drawable.spinner_center_item);
		adapterRecharge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rechargeSpinner.setAdapter(adapterRecharge);
        rechargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
	         public void onItemSelected(AdapterView<?> parent, View arg1,int pos, long arg3) 
	         {
	        	 // The position is re-read from the parent, and the same resource array the
	        	 // adapter was built from is indexed with it, so the text always lines up with the
	        	 // shown item.
	        	 pos = parent.getSelectedItemPosition();
	        	 rechargeValueArray = getResources().getStringArray(R.array.rechargeValueArray);
	        	 rechargeValueSelectedText = rechargeValueArray[pos];
	        	 // The placeholder entry is mapped to "0" so that formValidator can reject it with
	        	 // equals("0"), and so that Float.valueOf and Integer.valueOf can still parse it
	        	 // while the bodies are built.
	        	 if(rechargeValueSelectedText.equals("Select Recharge Amount")){rechargeValueSelectedText="0";}
	    		}

	         public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });
		
        
        circleSpinner = (Spinner) findViewById(R.id.circleSpinner);
		ArrayAdapter<CharSequence> adapterCircle = ArrayAdapter.createFromResource(this, R.array.circleArray, R.drawable.spinner_center_item);
		adapterCircle.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		circleSpinner.setAdapter(adapterCircle);
        circleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
	         public void onItemSelected(AdapterView<?> parent, View arg1,int pos, long arg3) 
	         {
	        	 pos = parent.getSelectedItemPosition();
	        	 circleArray = getResources().getStringArray(R.array.circleArray);
	        	 circleSelectedText = circleArray[pos];
	         }
	         
	         public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });	
		
        operatorSpinner = (Spinner) findViewById(R.id.operatorSpinner);
		ArrayAdapter<CharSequence> adapterServiceProvider = ArrayAdapter.createFromResource(this, R.array.operatorArray, R.drawable.spinner_center_item);
		adapterServiceProvider.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		operatorSpinner.setAdapter(adapterServiceProvider);
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
	         public void onItemSelected(AdapterView<?> parent, View arg1,int pos, long arg3) 
	         {
	        	 pos = parent.getSelectedItemPosition();
	        	 operatorArray = getResources().getStringArray(R.array.operatorArray);
	        	 operatorSelectedText = operatorArray[pos];
	    		}

	         public void onNothingSelected(AdapterView<?> arg0) {
	        }
        });	
         
	          btProceed = (Button) findViewById(R.id.btProceed);
		      btProceed.setOnClickListener(new View.OnClickListener() {
			  @Override
		       	public void onClick(View v) {
				   
					// Connectivity is checked again on every click, because the network may have
					// dropped after the check at startup.
					if(InternetIsAvailable()){
					ApplicationName = getString(R.string.app_name);
					try {
						// packageInfo supplies versionName to the owner table and the subject
						// line. If the lookup throws, the field keeps its earlier value.
						packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}  
					// This must run before textToAppOwner, because the owner body and the subject
					// read the Y/N/A letters it sets.
					FreeMoneyChecker();
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
			        // The date is formatted in GMT, as two-digit day, short month name and
			        // four-digit year, so it does not depend on the device time zone.
			        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				    date =(sdf.format(new Date()));
				    
					 recpient = "sender@mail.example";
					 PlayerName    = etPlayerName.getText().toString().trim();
					 RechargeNumber = etRechargeNumber.getText().toString().trim();
					 ReplyTo        = etReplyTo.getText().toString().trim();
					 ReplyToVerify  = etReplyToVerify.getText().toString().trim();
					 // The reference is the phone number, then the game turns padded to four
					 // digits, then the request counter padded to three. For example, 42 turns and
					 // counter 7 append "0042007" to the number. Values past 9999 or 999 simply
					 // produce more digits.
					 finalRefNumber = RechargeNumber + (String.format("%04d",presentGameTurns)) +(String.format("%03d",temRefNumber));
														
					  // Both bodies are built before validation and are thrown away if it fails.
					  // The next click rebuilds them, so they always reflect the current form.
					  textToDeveloper = textToAppOwner();			
					  textToPlayer = textToSender();
					  // Starts at 1; each of the nine passing checks adds one
				      formValidtor = 1;
				      formValidtor = formValidator();
									    	
				      
					  // A total of 10 means the starting value of 1 plus all nine checks in
					  // formValidator.
					  if(formValidtor == 10)
							 {
								 	// These properties open an implicit-SSL connection on port 465
								 	// and require authentication before sending.
								 	Properties props = new Properties();
									props.put("mail.smtp.host", "smtp.gmail.com");
									props.put("mail.smtp.socketFactory.port", "465");
									props.put("mail.smtp.socketFactory.class","javax.net.ssl.SSLSocketFactory");
									props.put("mail.smtp.auth", "true");
									props.put("mail.smtp.port", "465"); 
									// JavaMail's getDefaultInstance caches the first session it
									// creates in the process. Later clicks get that same session
									// with its original properties and authenticator.
									session = Session.getDefaultInstance(props,new Authenticator() 
									{
										// JavaMail calls this when the SMTP server asks the
										// transport to log in.
										protected PasswordAuthentication getPasswordAuthentication() {
											return new PasswordAuthentication("sender@mail.example","YOUR_APP_PASSWORD");
									
								/*****    developer email id and password */
									}
								});
									  
								// An AsyncTask instance can execute only once, so each valid click
								// makes a new one.
								SendMailTask mailSender = new SendMailTask();
								mailSender.execute();	
							 }
					}else
					{
						showToast("No Internet Connection\n\nConnect to the Internet");  
					}
			        }
			        
		        }); 
      	        }

		/*****************FREE MONEY CHECKER*************/
		private void FreeMoneyChecker() {

			// The share counts map to letters: 0 becomes "N", 1 becomes "Y", and 2 or more becomes
			// "A". A negative count matches none of these and leaves the previous letter in place.
			if(facebookShared==0){facebbookShare = "N";}
			if(facebookShared==1){facebbookShare = "Y";}
			if(facebookShared>=2){facebbookShare = "A";}
			
			if(twitterShared==0){twitterShare = "N";}
			if(twitterShared==1){twitterShare = "Y";}
			if(twitterShared>=2){twitterShare = "A";}
		}
		/**
		 * This runs only after a successful send. It promotes a count of 1 to 2, so a share is
		 * reported as "Y" in one request and as "A" in every later one once saved.
		 */
		public void FreeMoneyDoubleChecker() {
		
			if(facebookShared==1){facebookShared = 2;}
			if(twitterShared==1){twitterShared = 2;}
		}	
		
		
		/**
		 * Every check runs even after one fails, so all bad fields show their error or toast at
		 * once. The method increments the field and returns it, so its caller must reset
		 * formValidtor to 1 first.
		 */
		private int formValidator() {
			// The name must be longer than six characters after trimming and contain a space,
			// which means at least two words.
			if ((PlayerName.length()>6 && PlayerName.contains(" "))) {
				formValidtor++;
				} else {
        		etPlayerName.setError("Enter Your Full Name");
	    	}
	if ((ReplyTo.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+") && ReplyTo.length() > 0)) {
		formValidtor++;
		} else {
    		etReplyTo.setError("Email Invalid");
    	}
	// The comparison is exact and case-sensitive on the trimmed texts. Two empty fields count as a
	// match here, but the pattern check above has already failed them.
	if (ReplyTo.equals(ReplyToVerify)) {
		formValidtor++;
		} else {
			showToast("Emails don't match. Try again?");
			etReplyToVerify.setError("Email don't match");
		}

	// Only the length is checked here: exactly 10 characters after trimming.
	if ((RechargeNumber.length() != 10)) {							
				etRechargeNumber.setError("Invalid Phone Numbner");
				} else {
		formValidtor++;
	}
	// "0" is the value the recharge spinner listener stores for the placeholder entry.
	if (rechargeValueSelectedText.equals("0")) {							
			showToast("Recharge Amount Not Selected");
				} else {
		formValidtor++;
	}
	// The balance is compared with the chosen amount. For example, a balance of 49.5 with "50"
	// selected fails. An amount of "0" never exceeds a non-negative balance, so that case is
	// reported only by the check above.
	if (totalBalance < Float.valueOf(rechargeValueSelectedText)) {							
				showToast("Your Balance is less than Rs: "+rechargeValueSelectedText);
				} else {
		formValidtor++;
	}
	// The comparison uses the placeholder text at the top of the operator array, and the circle
	// check below does the same for its array.
	if (operatorSelectedText.equals("Select Service Provider")) {							
				showToast("Service Provide Not Selected");
				} else {
		formValidtor++;
	}
	if (circleSelectedText.equals("Select Circle")) {							
				showToast("Circle Not Selected");
				} else {
		formValidtor++;
	}
	// Both boxes must be ticked, and one toast covers either being unticked.
	if ((cbGameUpdate.isChecked() && cbAgreeRules.isChecked())) {							
				formValidtor++;
				} else {
					showToast("Tick mark all 'Things to Remeber', If Agree");
	    	}
			return formValidtor;
			
		}		
		
		/****************************************Email MSG To App Owner*********************************/
private String textToAppOwner() {
	
    	// The body has three tables: the request with balance arithmetic, the share letters, and
    	// the current game's number and prize lists. For example, a balance of 120 and an amount
    	// of "50" show "120.00" and "70.00". Integer.valueOf here means every amount in the
    	// recharge array must be whole-number text. Form values are joined into the HTML as typed.
    	textToDeveloper	= "<table border='1' cellpadding='5' style='border:1px solid black; text-align:center;' >"						
		+"<tr><th>Date</th><th>Refrence Number:</th><th>Player Name:</th><th>Email Address: </th><th>Number: </th><th>Amount to Recharge: Rs </th><th>Service Provider: </th><th>Circle: </th><th>Total Balance Was: Rs </th>"
		+"<th>Balance Left: Rs </th><th>This Game Turns</th><th>Total Games Played</th><th>Total Amount Recharged</th><th>App Version</th></tr>"
		+"<tr><td>"+date+"</td><td>"+finalRefNumber+"</td> <td>"+PlayerName+"</td> <td>"+ReplyTo+"</td> <td>"+RechargeNumber+"</td> <td>"+rechargeValueSelectedText+"</td> <td>"+operatorSelectedText+"</td> <td>"+circleSelectedText
		+"</td> <td>"+String.format("%.2f",totalBalance)+"</td> <td>"+String.format("%.2f",totalBalance-Float.valueOf(rechargeValueSelectedText))+"</td> <td>"+presentGameTurns+"</td> <td>"
		+totalGamesTurns+"</td> <td>"+(totalRechargedAmount+Integer.valueOf(rechargeValueSelectedText))+"</td> <td>"+packageInfo.versionName+"</td> </tr> </table>"							
		+"<br/><br/><table border='1' cellpadding='5' style='border:1px solid black; text-align:center;' >"						
		+"<tr><th>Shared on Facebook:</th><th>Shared on Twitter:</th></tr>"
		+"<tr><td>"+facebbookShare+"</td> <td>"+twitterShare+"</td> </tr></table>"
		+"<br/><br/><table border='1' cellpadding='5' style='border:1px solid black; text-align:center;' >"						
		+"<tr><th>This Game Turns </th><td>"+presentGameTurns+"</td> </tr>"
		+" <tr><th>Matched Wining Numbers Only</th><td>"+MatchedNumberList+"</td> </tr>"
		+" <tr><th>All Winning Numbers</th><td>"+WinningNumberList+"</td> </tr>"
		+" <tr><th>All Winning Prize List</th><td>"+WinningPrizeList+"</td> </tr> </table>"
		;
		
		return textToDeveloper;
	}
	
	/************************************  Email MSG To Sender  *****************************************/
    private String textToSender() {
    	
    	// The receipt repeats the reference, number, reply address, operator and amount. It always
    	// shows the status as Pending, whatever happens later, and puts the app name in the
    	// footer.
    	textToPlayer = ("<div style='width:649px;margin:0 auto;border:#ececec solid 1px'>"
				+"<div class='adM'></div><div style='padding:22px 34px 15px 34px'><div class='adM'></div>"
		        +"<div style='font-size:23px; font-weight:bolder; text-transform:uppercase;'>Recharge Request Successfully Received</div>"   
				+"<table style='width:100%;  margin-top:40px;' border='0' cellspacing='0' cellpadding='0'><tbody><tr><td width='50%'><div style='float:left'>"
				+"<img width='100' height='100' title='Play for Free Recharge' src='https://images.example/logo.png' alt='Play for Free Recharge'></div>"
				+"</td><td width='50%'><div style='text-align:right; float:right;color:#333333;font:normal 14px Arial,Helvetica,sans-serif;'><div style='margin-top:10px'>Refrence no: <b>"+finalRefNumber+"</b></div>"
				+"<div style='padding-top:30px;'>Mobile No: <b>"+RechargeNumber+"</b><br><u style='color:#0088cc;text-decoration:none'>"+ReplyTo+"</u></div></div></td></tr></tbody></table>"
				
				+"<div style='clear:both'>&nbsp;</div></div>"
				+"<div style='width:584px;border-bottom:0;margin:0 auto;padding:27px 0;border:#e8e7e7 solid 1px'>"
					+"<div style='border-bottom:#717171 dotted 1px;font:normal 14px Arial,Helvetica,sans-serif;color:#666666;padding:0px 33px 10px'><table style='width:100%' border='0' cellspacing='0' cellpadding='2'>"
							+"<tbody><tr><td width='450px'>Recharge Request for <b>"+operatorSelectedText+"</b> Mobile <span style='color:#333333;font-weight:600'><b>"+RechargeNumber+"</b></span> for</td><td>Rs. "+rechargeValueSelectedText+"</td></tr></tbody>"
						+"</table></div><div style='border-bottom:#717171 dotted 1px;font:normal 14px Arial,Helvetica,sans-serif;color:#666666;padding:10px 33px 10px'><table style='width:100%' border='0' cellspacing='0' cellpadding='2'>"
							+"<tbody><tr><td width='450px'>Total</td><td>Rs. "+rechargeValueSelectedText+"</td></tr></tbody>"
						+"</table></div><div style='border-bottom:#717171 dotted 1px;font:normal 14px Arial,Helvetica,sans-serif;color:#333333;padding:17px 33px 17px'><table style='width:100%; text' border='0' cellspacing='0' cellpadding='2'>"
							+"<tbody><tr><td width='450px'>Recharge Request Status</td><td style='color:#FF0000'><b>Pending*</b></td></tr></tbody>" 
						+"</table></div><div style='font:normal 12px Arial,Helvetica,sans-serif;color:#666666;padding:20px 33px 0px'><table style='width:100%' border='0' cellspacing='0' cellpadding='2'>"
							+"<tbody><tr><td style='text-align:center; text-transform:uppercase; font-size:18px'>Keep Playing and Winning</td></tr></tbody>"
				+"</table></div></div><div style='margin:0 auto;width:594px'><img title='' src='https://cdn2.paytm.com/images/email/receiptedge.png' alt=''>"
				+"</div><div style='width:350px;margin:20px auto 0;text-align:center'>"
				+"<a href='https://social.example/page' target='_blank'>"
					+"<img width='31' height='31' style='margin-right:10px' title='Facebook' src='https://fbstatic-a.akamaihd.net/rsrc.php/yl/r/H3nktOa7ZMg.ico' alt='Facebook'></a>"
				+"<a href='https://profile.example/page' target='_blank'><img width='29' height='28' style='margin-right:10px' title='Google Plus' src='https://ssl.gstatic.com/s2/oz/images/faviconr3.ico' alt='Google Plus'></a>"
				+"<a href='#' target='_blank'><img  width='31' height='31' style='margin-right:10px' title='Twitter' src='https://abs.twimg.com/favicons/favicon.ico' alt='Twitter'></a>"
				+"<a href='https://store.example/app-one' target='_blank'><img  width='31' height='34' style='margin-right:10px' title='Google play' src='https://cdn2.paytm.com/images/email/android.png' alt='Google play'></a>"
				+"<a href='http://www.addcom/bookmark.php?source=tbx32nj-1.0&amp;=300&amp;pubid=YOUR_PUBLISHER_ID&amp;url=https%3A%2F%2Fstore.example%2Fapp-one ' target='_blank'>" 
					+"<img height='31' src='http://cache.addthiscdn.com/icons/v1/thumbs/32x32/more.png' border='0' alt='More...' /></a><p style='font:400 12px Arial,Helvetica,sans-serif;color:#666666'>Visit <a style='color:#0088cc;text-decoration:none' href='https://store.example/app-two' target='_blank'>"
						+ApplicationName+"</a> to download on your mobile<br />Thank you for using "+ApplicationName+" App</p><div class='yj6qo'></div><div class='adL'></div>"
				+"</div><table style=' font-size:12px; border-top:#ececec solid 1px; width:100%' border='0' cellspacing='0' cellpadding='2'><tbody><tr><td width='50%' style='text-align:left;'>Quote Refrence Number: "
					+finalRefNumber+"<br/>for any future conversation<br />Do not reply to this email within next 72 hours</td><td width='50%' style='text-align:right;'><b style='color:#FF0000'>* Processing time can be upto 72 hours</b>" +
							"<br />Outdated application request will be rejected<br />We hold the right to aceept or reject recharge request without any notice</td></tr></tbody></table>" 
							+"<div class='adL'></div></div>");

		return textToPlayer;		
				
		
	}

	private boolean InternetIsAvailable() {
		 
		   // The result is true only when an active network exists and reports itself connected.
		   // It does not show whether the SMTP host can be reached.
		   ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		   NetworkInfo netInfo = cm.getActiveNetworkInfo();
		   if ( netInfo != null && netInfo.isConnected() )
		       return true;

		   return false;
		}
	
	 private void onStartNetCheck() 
	 {
	  	// This is called from onCreate and again from the Retry button. While the device stays
	  	// offline, the dialog keeps reopening until the user connects or picks Exit.
	  	if (InternetIsAvailable() == false)
	  	{
	  		InternetNotContectedAlert();
	  	}
	 }

	 public void InternetNotContectedAlert()
	 {		
		 // The dialog is made non-cancelable below, so Back or an outside tap cannot dismiss it:
		 // the user must choose Retry or Exit.
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog.setTitle("Internet Required!");

			// Setting Dialog Message
			alertDialog.setMessage("No Internet Connection Detected!\nTurn on Internet and Try again");

			// On pressing Retry button
			alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					onStartNetCheck();	
				}
			});

			alertDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			alertDialog.setCancelable(false);
			// Showing Alert Message
			alertDialog.show();
	 }
	
    
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
	
	private void requestSentAlert()
	{
		// The dialog is non-cancelable, and OK finishes the activity, so the form cannot be sent
		// again from this screen after a success.
		new AlertDialog.Builder(this)
	    .setIcon(R.drawable.ic_launcher)
	    .setTitle("Successful")
	    .setCancelable(false)
	    .setMessage("Your Recharge Request Successfully Sent.\n\nPlease check Inbox/Spam Mails of your Email for Recipt")
	    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	finish();
	        }
	    }).show();
	}
	
	@Override
	protected void onPause() {
		// The spinner dialog is dismissed when the activity leaves the foreground. The task itself
		// keeps running, and onPostExecute dismisses the dialog again.
		if (progressDialog != null) {
			progressDialog.dismiss();
			}
		super.onPause();
	}
	
	
	/**
	 * The task runs the SMTP sends off the UI thread. It reads the fields the click handler set
	 * just before execute() and writes the results back to shared fields and preferences.
	 */
	class SendMailTask extends AsyncTask<String, Void, String> 
	{
	        protected void onPreExecute() 
	        {
	         
				// onPreExecute runs on the UI thread before doInBackground, so the dialog is
				// visible for the whole send.
				progressDialog = new ProgressDialog(MailActivity.this);
				progressDialog.setTitle("Please Wait");
				progressDialog.setMessage("Sending Recharge Request...\n(Do not close the App)");
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setIndeterminate(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}

	        protected String doInBackground(String... params) 
	        {
	        try {
	    		MimeMessage message = new MimeMessage(session);
	    		// The owner message carries the player's address as Reply-To, so a reply from the
	    		// fixed inbox goes to the player. Its subject packs the number, the share letters,
	    		// name, circle and version, separated by "::".
	    		message.setFrom(new InternetAddress(ApplicationName+"<sender@mail.example>"));
	    		message.setRecipients(Message.RecipientType.TO,InternetAddress.parse(recpient));
	    		message.setSubject(ApplicationName+" :: "+RechargeNumber+" :: "+facebbookShare+" "+twitterShare+" :: "+PlayerName+" :: "+circleSelectedText+" :: "+"v"+packageInfo.versionName);
	    		message.setReplyTo(InternetAddress.parse(ReplyTo));
	    		message.setContent(textToDeveloper,"text/html; charset=utf-8");

	    		MimeMessage message2 = new MimeMessage(session);
	    		message2.setFrom(new InternetAddress(ApplicationName+"<sender@mail.example>"));
	    		message2.setRecipients(Message.RecipientType.TO,InternetAddress.parse(ReplyTo));
	    		message2.setSubject("Recharge Request Successfully Received For "+RechargeNumber+" :: "+ApplicationName+" App");
	    		message2.setContent(textToPlayer,"text/html; charset=utf-8");
	    		
	    		// The messages are sent in order, owner first. An exception from either skips
	    		// every update below and sets status 5, even though the owner message may already
	    		// have gone out.
	    		Transport.send(message);
	    		Transport.send(message2);
	   			// The counter advances only after both messages are sent, so the next request gets
	   			// a new three-digit suffix.
	   			temRefNumber++;
	   			totalRechargedAmount += Integer.valueOf(rechargeValueSelectedText);	
	    		
	    	    // The balance and the total recharged change only here, after delivery, using the
	    	    // same amount text the validator accepted.
	    	    totalBalance	  -= Float.valueOf(rechargeValueSelectedText);
	    	    FreeMoneyDoubleChecker();
				// The current game's turns and its winning lists are cleared, so the next request
				// starts from a fresh game record.
				presentGameTurns  = 0;
				WinningNumberList = "";
				WinningPrizeList  = "";
	    		final SharedPreferences sharedPref = getSharedPreferences("mySharedPref", MODE_PRIVATE);
				SharedPreferences.Editor editor    = sharedPref.edit();
				editor.putFloat("balance", totalBalance);
				editor.putInt("presentGameTurnsKey", presentGameTurns);
				editor.putString("GameWinningNumberList", WinningNumberList);
				editor.putString("GameWinningPrizeList", WinningPrizeList);
				editor.putInt("TotalGameTurns", totalGamesTurns);
				editor.putInt("temRefNumberKey", temRefNumber);
				editor.putInt("TotalRechargedAmount", totalRechargedAmount);
				editor.putInt("fbKEY", facebookShared);
				editor.putInt("tweetKEY", twitterShared);
				// commit writes synchronously, which is acceptable here because this runs on the
				// background thread.
				editor.commit();
				
				// status is checked in onPostExecute, which runs after this method returns.
				status = 0;
	        
	        
	    		} catch (MessagingException e) {
			         e.printStackTrace(); 
			         status = 5;
		 			Log.e("MailClass", "Could not send email", e);
		 			}
			    catch (Exception e) {
		 			e.printStackTrace(); 
	    		    status = 5;
	                Log.e("MailClass", "Repeat! Could not send email", e);
	                }	
	    		
	    		
	        return null;
	        }

	        /**
	         * This runs on the UI thread. Only status 5 counts as failure, and on success the
	         * name, number and email fields are cleared before the final alert closes the
	         * activity.
	         */
	        protected void onPostExecute(String result) {
	                   
	        	if (progressDialog != null) 
	        	progressDialog.dismiss();
	        	if(status == 5)
	        	{
	        	showToast("Message Not sent");
	        	}else{
        	 
	        		etPlayerName.setText("");
	        		etRechargeNumber.setText("");
	        		etReplyTo.setText("");
	        		showToast("Recharge Request Sent");
	        		requestSentAlert();
	        	}
	    		
	        }
	}
	
	
}
