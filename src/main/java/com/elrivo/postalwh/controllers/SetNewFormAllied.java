/*
 * Lets the user pick a logistics operator for a form, then opens NewFormAllied with the operator's
 * id. onCreate registers a location listener and checks external storage for the fivepostalwh
 * folder. Only when that folder is usable and the intent has extras does it load layout_24, build
 * the picker in createTable and add one icon tab. Operator names sorted by name fill a spinner.
 * The button maps the chosen name back to an id by query, confirms it in a dialog and hands the
 * form id and operator id on before finishing. onDestroy removes location updates and resets the
 * static state.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.allied;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag_scan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetNewFormAllied  extends Activity {	
	
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in milliseconds
	protected LocationManager locationManager;
	/**
	 * Points at the current instance from onCreate; onDestroy clears it only while it still refers
	 * to the instance being destroyed.
	 */
	public static Activity seeDetailFormNewController;
	boolean sdcard=false;
    boolean success=false;
    /**
     * Static flag, true after the storage check succeeds and false again once an instance is
     * destroyed.
     */
    static boolean activity_is_create=false; 
    private static ArrayList<String> keysq=new ArrayList<String>();
    private static ArrayList<String> dataq=new ArrayList<String>();   
	/**
	 * Holds the folder path plus "/" after a successful check; being static, it otherwise keeps
	 * its previous value.
	 */
	private static String rootpath=""; 

	Spinner spinner_allied;
	/**
	 * Only names go into the spinner, so the click handler queries the id back from the chosen
	 * name.
	 */
	ArrayList<String> spinnerArrayAllied;	
    Integer counted_p=0;
	Integer counted_g=0;
    Integer counted_r=0; 
	Integer counted_n=0;	 
    imageModel image= new imageModel(SetNewFormAllied.this);
    form_new form= new form_new(SetNewFormAllied.this);	
    tag_scan tag= new tag_scan(SetNewFormAllied.this);
    tag_scan tag_scan= new tag_scan(SetNewFormAllied.this);
    aer_item_new aer_item = new aer_item_new(SetNewFormAllied.this);
    aer_item_new aer_item_new = new aer_item_new(SetNewFormAllied.this);
    imageModel conn_image = new imageModel(SetNewFormAllied.this);
    allied allied = new allied(SetNewFormAllied.this);
    
    List<List<String>> questionList =new ArrayList<List<String>>();   
    String id;
    /**
     * Value of the intent extra "id", passed on unchanged to NewFormAllied.
     */
    String form_id;
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
    public void onDestroy(){
    	super.onDestroy();
    	removeListeners();
    	if(activity_is_create)
    		activity_is_create=false;
    	if(seeDetailFormNewController==this)
    		seeDetailFormNewController=null;
    }   	
	
    @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
    	seeDetailFormNewController= this;    		   
	    super.onCreate(savedInstanceState);   
	    // When the helper cannot get a location, it shows its settings prompt, and creation
	    // carries on.
	    GPSTracker gps = new GPSTracker(this);
		if(!gps.canGetLocation()){
			gps.showSettingsAlert();
		}
        locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        // Network is tried first and GPS only when network is off; when both are off, no updates
        // are requested.
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        String state = Environment.getExternalStorageState();          
        // Folder checks: an existing folder counts as success, and otherwise the result of mkdir
        // decides.
        if (Environment.MEDIA_MOUNTED.equals(state)) { 
       	  	sdcard = true;
       	  	File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");        	  
	        if(folder.exists())        	        	
	         success = true;
	        else
	         success = folder.mkdir();	        
	        if (success) 	
					 rootpath=folder.toString()+"/";
         }  
	     // If storage, the folder or the extras are missing, the screen gets no layout and no
	     // picker.
	     if(sdcard==true && success==true){  	    
		    	activity_is_create=true;
		        Bundle extras        = getIntent().getExtras();	
		        if(extras !=null){      	    	    	
		        	form_id=extras.getString("id");
		        	setContentView(R.layout.layout_24);
					getActionBar().setDisplayHomeAsUpEnabled(true);  
				    getResources().getString(R.string.dotformsingle);
				    // Has to follow setContentView, since it fills detail_process from that
				    // layout.
				    createTable();
				    Resources res = getResources();       
		             TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
		             tabs.setup();
		             TabHost.TabSpec spec2=tabs.newTabSpec("mitab2");
		             spec2.setContent(R.id.tab1);
		             spec2.setIndicator("",res.getDrawable(R.drawable.pass_1));
		             tabs.addTab(spec2);			      
		        }
		     
	    		    
	    	}
	    
	}
    /**
     * Clears detail_process, then adds a heading, a spinner of operator names read in name order,
     * a spacer and the confirm button. The allied model is opened for the query and closed after
     * the cursor.
     */
    private void createTable() {
    	LinearLayout DetailProcess=(LinearLayout)findViewById(R.id.detail_process);  	    	    	
    	DetailProcess.removeAllViews(); 
		TextView spacezero = new TextView(this);
		spacezero.setText("\n");
		spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		DetailProcess.addView(spacezero);
		TextView text_dependence = new TextView(this);
		text_dependence.setText("Seleccione operador logistico ");
		text_dependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
		text_dependence.setTextColor(Color.parseColor("#00348c"));
		DetailProcess.addView(text_dependence);
		spinnerArrayAllied = new ArrayList<String>();
		allied.open();
	    Cursor c_allied=allied.fetchAllOrderby(new String[]{"id","name"}, null,"name");
	    // An empty operator table leaves the spinner without entries.
	    if(c_allied.moveToFirst()){
	    	do{
	    		c_allied.getString(c_allied.getColumnIndex("id"));
	    		String allied_name=c_allied.getString(c_allied.getColumnIndex("name"));
	    		spinnerArrayAllied.add(allied_name);
	    	}while(c_allied.moveToNext());
	    }
	    c_allied.close();
	    allied.close();	    
	   	spinner_allied = new Spinner(this);
	   	ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
	    		this,android.R.layout.simple_spinner_dropdown_item, spinnerArrayAllied);
	   	spinner_allied.setAdapter(spinnerArrayAdapter);	   
	   	// Id 1 is how the click handler finds this spinner again.
	   	spinner_allied.setId(1);
		DetailProcess.addView(spinner_allied);	    
		TextView spaceone = new TextView(this);
		spaceone.setText("\n");
		spaceone.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		DetailProcess.addView(spaceone);		
		Button button_continued = new Button(this);
        button_continued.setText("Seleccionar operador logistico ");	        	       
        button_continued.setTextSize(20);
        button_continued.setTextColor(Color.parseColor("#ffffff"));
        button_continued.setBackgroundColor(Color.parseColor("#0088cc"));        
        button_continued.setClickable(true);
        button_continued.setFocusable(true);
        button_continued.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        DetailProcess.addView(button_continued);
        button_continued.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(final View v) {    				
	    				try{
	    					Spinner spinner_allied = (Spinner) findViewById(1);
				    		// For an ArrayAdapter the item id is the position, so the selected id
				    		// works as the index into getItemAtPosition.
				    		int sp_allied = (int) spinner_allied.getSelectedItemId();			    		
				    		String dataText_allied=(String) spinner_allied.getItemAtPosition(sp_allied);
				    		String allied_id=null;
							String allied_name=null;
				    		allied.open();
			                // quotes are doubled so the name can't break the SQL literal
			                Cursor c_allied=allied.fetchAll(new String[]{"id","name"},"name = '"+String.valueOf(dataText_allied).replace("'", "''")+"'", null);
			                // This loop runs through every matching row, so when several operators
			                // share a name, the last row's id and name are kept; with no match,
			                // both stay null.
			                if(c_allied.moveToFirst()){			           
			                	do{
			                		allied_id=c_allied.getString(c_allied.getColumnIndex("id"));
			                		allied_name=c_allied.getString(c_allied.getColumnIndex("name"));
			               	     }while(c_allied.moveToNext());
			                 }
			                c_allied.close();			           	            		    
				            allied.close();	
				            // Final copy so the Continuar listener can capture the id.
				            final String _def_allied_id = allied_id;				            				            				            	            
					   		AlertDialog.Builder builder1 = new AlertDialog.Builder(SetNewFormAllied.this);
						   	builder1.setMessage("Realmente desea continuar la información diligenciada es \n"
						    		+"* Operador "+allied_name);
				    		builder1.setCancelable(true);
				    		// Continuar passes the form id, edit "0" and the operator id, which
				    		// may be null, to NewFormAllied. It then finishes, so this picker is
				    		// not returned to from there.
				    		builder1.setPositiveButton("Continuar",new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int id) {
			    					dialog.cancel();
			    					Bundle bundle =new Bundle();
					            	bundle.putString("id", form_id);
					            	bundle.putString("edit", "0");
					            	bundle.putString("allied_id", _def_allied_id);
					            	Intent myIntent = new Intent(v.getContext(),NewFormAllied.class);
									myIntent.putExtras(bundle);	                    
									startActivityForResult(myIntent, 0);	
									finish();
								}
							});				    		
						   	// Cancelar just closes the dialog and leaves the selection as it was.
						   	builder1.setNegativeButton("Cancelar",
						   	new DialogInterface.OnClickListener() {
						   		public void onClick(DialogInterface dialog, int id) {
						   			dialog.cancel();
						   		}
						   	});
						   	AlertDialog alert11 = builder1.create();
						   	alert11.show();
			    				         			    	                    
	    				}catch(Exception e){
	    					showAlertmsn(e.toString());
	    				}	    				
	    			}     	     	    		   
	    		}  
	    	);		
    }
    /**
     * Shows the text in a dialog with one OK button that dismisses it.
     */
    public void showAlertmsn(String message){
    		AlertDialog.Builder ad = new AlertDialog.Builder(this);           	
    		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {		
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();		
    			}
    		});
    		ad.setMessage(message);
    		ad.show();
    }	   	
	private LocationListener locationListener;
	private class MyLocationListener implements LocationListener {	
	    @SuppressLint("InlinedApi") @Override
	    public void onLocationChanged(Location location) {
	    	// Only fixes whose reported accuracy is in (0, 50] meters are accepted; an accuracy of
	    	// 50 passes and 51 does not.
	    	if(location.getAccuracy() <= 50 && location.getAccuracy()>0){
	    		try {
					ContentValues values = new ContentValues();
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());		
				} catch(Exception e){
					
				}	
	    	}	    	  	      
	    }
	    @Override
	    public void onProviderDisabled(String s) {
	    }	    
	    @Override
	    public void onProviderEnabled(String s) {
	    }	    
	    @Override
	    public void onStatusChanged(String s, int i, Bundle b) {
	    }
	}	
	/**
	 * Stops updates when both the manager and the listener exist, then drops the manager so repeat
	 * calls are no-ops.
	 */
	public void removeListeners(){
		if(locationManager != null && locationListener !=null) {
			locationManager.removeUpdates(locationListener);
		}
		if(locationManager != null) {
			locationManager=null;
		}
	}		
		
}
