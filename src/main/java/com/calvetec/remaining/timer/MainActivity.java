/*
 * Shows the battery charge as a percentage with a matching picture, and counts down an estimated
 * time left on battery. onCreate loads banner and interstitial ads, asks for a rating unless a
 * saved flag records an earlier Yes, draws a random total battery life and registers
 * mBatInfoReceiver for battery-change broadcasts. Each broadcast updates the text and image. It
 * then either shows a plug picture and blank time while on USB or AC power, or restarts the
 * countdown held in putoContadorDeMierda. onDestroy unregisters the receiver and cancels that
 * countdown.
 */
package com.calvetec.remaining.timer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.util.Random;

public class MainActivity extends ActionBarActivity 
{
	AlertDialog alert;
	boolean isCharging;
	/**
	 * Milliseconds of battery life assumed for a full charge, drawn once in each onCreate, so the
	 * estimate differs between launches.
	 */
	int randomtimetotal;
	/**
	 * Milliseconds left on battery for the latest broadcast, computed as randomtimetotal times the
	 * charge fraction.
	 */
	float timeleft;
	InterstitialAd mInterstitialAd;

	private StartAppAd startAppAd = new StartAppAd(this);
	
	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with this filter delivers the
	 * current battery state at once, not only on the next change.
	 */
	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	/**
	 * Rating flag mirrored from preference key MEM2: 1 once the user has pressed Yes, otherwise 0.
	 */
	int state=0;
	/**
	 * Running countdown, or null before the first broadcast while unplugged; every broadcast
	 * cancels it before any replacement is started, so only one timer writes to the time field.
	 */
	CountDownTimer putoContadorDeMierda=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
				
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .build();
	    mAdView.loadAd(adRequest);
	    
		//Inicializa anuncio interstitial
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		
		
		// Reset to the default first; LoadPreferences must run before the check below, or the
		// rating dialog would show even after an earlier Yes.
		state=0;
				LoadPreferences();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Help Me. Give us 5 Stars")
				       .setCancelable(false)
				       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   // Saving 1 under MEM2 keeps the dialog from appearing on later
				        	   // launches; No saves nothing, so the dialog returns next time.
				        	   state=1;
								SavePreferences("MEM2", state);
								mInterstitialAd.show();
				        	    dialog.cancel();
				        	    try {
				        	    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calvetec.remaining.timer")));
				        	    } catch (ActivityNotFoundException e) {
				        	    	// No app store on this device: the dialog just closes.
				        	    }
				           }
				       })	       
				       .setNegativeButton("No", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   mInterstitialAd.show();
				        	   dialog.cancel();
				               
				           }
				       });
				
				alert=builder.create();
				if (state!=1){					
							alert.show();
					}
			Random random = new Random();
				// Range is 30,000,000 to 50,400,000 ms inclusive, about 8h20m to 14h.
				randomtimetotal = 30000000+random.nextInt(20400001);
				registerReceiver(mBatInfoReceiver,ifilter);
			
			}
		
			
		private void LoadPreferences(){		
			// getPreferences is private to this activity, so MEM2 is shared only between
			// LoadPreferences and SavePreferences.
			SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
			state=sharedPreferences.getInt("MEM2", 0);
		}
		
		private void SavePreferences(String key,Integer value){
			SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(key, value);
			// commit writes synchronously before returning; its boolean result is ignored.
			editor.commit();		
		}
		
		private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
			@Override
		    public void onReceive(Context context, android.content.Intent intent) {
		        int level = intent.getIntExtra("level", -1);
		        int scale = intent.getIntExtra("scale", -1);
		        
		        // Charge as a 0 to 1 fraction, e.g. level 50 of scale 100 gives 0.5.
		        float fraction= level / (float) scale;
		        
		        // Rounds up, e.g. level 1 of scale 3 gives ceil(33.33) = 34.
		        int percentage= (int) Math.ceil(100.0 * level / scale);
		        
		        String cadena = String.valueOf(percentage);
		        
		        final TextView mTextField = findViewById(R.id.textView1);
		        mTextField.setText(cadena+"%");
		        
		        ImageView imageview1 = findViewById(R.id.imageView1);
		        
				String enchu="enchufe";
				String cero="cero";
				String diez="diez";
				String veinte="veinte";
				String treinta="treinta";
				String cuarenta="cuarenta";
				String cincuenta="cincuenta";
				String sesenta="sesenta";
				String setenta="setenta";
				String ochenta="ochenta";	
				String noventa="noventa";
				String cien="cien";
				
				String PACKAGE_NAME;
				int imgcero,imgdiez,imgveinte,imgtreinta,imgcuarenta,imgcincuenta,imgsesenta,imgsetenta,imgochenta,imgnoventa,imgcien,imgenchufe;
				
				
				PACKAGE_NAME=getApplicationContext().getPackageName();
				imgcero=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+cero,null,null);
				imgdiez=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+diez,null,null);				
				imgveinte=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+veinte,null,null);
				imgtreinta=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+treinta,null,null);
				imgcuarenta=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+cuarenta,null,null);
				imgcincuenta=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+cincuenta,null,null);
				imgsesenta=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+sesenta,null,null);
				imgsetenta=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+setenta,null,null);
				imgochenta=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+ochenta,null,null);
				imgnoventa=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+noventa,null,null);
				imgcien=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+cien,null,null);
				imgenchufe=getResources().getIdentifier(PACKAGE_NAME+":drawable/"+enchu,null,null);
		       
		        	 // Earlier branches exclude lower values, so the bands are below 5, 5 to 14,
		        	 // 15 to 24, and so on up to 85 to 94, then 95 and above; 34 falls in 25 to 34
		        	 // and shows treinta.
		        	 if(percentage==0 || percentage<5)
		          {
		        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgcero));
		        	}
		        	 else if(percentage==5 || percentage<15)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgdiez));
			          }else if(percentage==15 || percentage<25)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgveinte));
			          }else if(percentage==25 || percentage<35)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgtreinta));
			          }else if(percentage==35 || percentage<45)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgcuarenta));
			          }else if(percentage==45 || percentage<55)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgcincuenta));
			          }else if(percentage==55 || percentage<65)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgsesenta));
			          }else if(percentage==65 || percentage<75)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgsetenta));
			          }else if(percentage==75 || percentage<85)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgochenta));
			          }else if(percentage==85 || percentage<95)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgnoventa));
			          }else if(percentage>=95 || percentage==100)
			          {
			        	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgcien));
			          }
		        	 // Example: total 40,000,000 ms at fraction 0.5 gives 20,000,000 ms.
		        	 timeleft=randomtimetotal*fraction;
		        	 TextView mTextField2 = findViewById(R.id.textView5);
					 
		        	 // Are we charging / charged?
				    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				    isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
				                        status == BatteryManager.BATTERY_STATUS_FULL;

				    // How are we charging?
				    int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				    boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
				    boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

				    // On USB or AC the plug picture replaces the band picture just set, and the
				    // time field shows dashes instead of a countdown.
				    if(usbCharge){
				    	 if(putoContadorDeMierda!=null){
				    		 putoContadorDeMierda.cancel();
				    	 }
				    	
				    	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgenchufe));
				    	 mTextField2.setText("-- : -- : --");
				    }
				    else if(acCharge){
				    	 if(putoContadorDeMierda!=null){
				    		 putoContadorDeMierda.cancel();
				    	 }	
				    	 imageview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),imgenchufe));					 
						 mTextField2.setText("-- : -- : --");
				    }
				    else {
				    	 // Any other plug value, including -1 when the extra is missing, counts as
				    	 // on battery; the old timer is dropped and a new one starts from the
				    	 // freshly computed timeleft, so the shown time jumps with each broadcast.
				    	 if(putoContadorDeMierda!=null){
				    		 putoContadorDeMierda.cancel();
				    		 putoContadorDeMierda=null;
				    	 }
				    	 putoContadorDeMierda=new CountDownTimer((long) timeleft, 1000) {
				    		    public void onTick(long millisUntilFinished) {
					    		 // For 20,000,000 ms: 20,000 s total, hours 5, minutes 33, seconds
					    		 // 20, shown as 05:33:20.
					    		 int seconds = (int) (millisUntilFinished / 1000) % 60 ;
					    		 int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
					    		 // Hours are not taken modulo 24, so any total of a day or more
					    		 // still prints in full.
					    		 int hours   = (int) (millisUntilFinished / (1000*60*60));
								 mTextField2.setText(String.format("%02d",hours) + ":" + String.format("%02d",minutes) + ":" +  String.format("%02d",seconds));
				    		    }

				    		    // Runs once when timeleft has elapsed with no newer broadcast
				    		    // having restarted the timer.
				    		    public void onFinish() {				    		    	
				    		    	mTextField2.setText("Shutting down!!");
				    		    }
				    		 }.start();
				    }	    		 
			
		        	 	    
		      }
		};
		
		@Override
		public void onResume()
		{
		startAppAd.onResume();
		super.onResume();
		}

		@Override
		protected void onDestroy()
		{
		// Cancelling here stops onTick from writing to the views after the activity is gone.
		unregisterReceiver(mBatInfoReceiver);
		if(putoContadorDeMierda!=null){
			putoContadorDeMierda.cancel();
		}
		super.onDestroy();
		}
	
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			int id = item.getItemId();

			if (id == R.id.action_settings) {
				
				// A fresh ad request is sent just before show, and the info activity is started
				// right after.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
				 
				mInterstitialAd.show();
				Intent i = new Intent(this, info.class);
				startActivity(i);
						    			
						    return true;
						}

						return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Any key, volume keys included, closes the activity; returning false lets default
	    // handling still run.
	    finish();	
	  return false;		
	}
			
}
