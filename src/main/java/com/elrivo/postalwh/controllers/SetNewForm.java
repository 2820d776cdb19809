/*
 * Lets the user pick a branch and a vehicle for a form, then opens NewForm with their ids.
 * onCreate first registers a location listener and makes sure a fivepostalwh folder exists on
 * mounted external storage. Only when that folder is usable and the intent carries extras does it
 * load layout_24, build the picker through createTable and add one icon tab. Branch names and
 * plates fill two spinners. On the button press, each chosen text is looked up again in its table
 * to get its id, a dialog shows the choice, and Continuar hands the form id and both ids to
 * NewForm and closes this screen. onDestroy stops location updates and clears the static state
 * that onCreate set.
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
import com.elrivo.postalwh.models.dependence;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag_scan;
import com.elrivo.postalwh.models.vehicle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetNewForm  extends Activity {	
	
	/**
	 * Passed to requestLocationUpdates as the minimum time and minimum distance between updates,
	 * so fixes are requested no more than about once a second and after a move of at least one
	 * meter.
	 */
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in milliseconds
	protected LocationManager locationManager;
	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy only while
	 * it still points at this instance, so destroying an older instance does not wipe a newer
	 * one's reference.
	 */
	public static Activity seeDetailFormNewController;
	boolean sdcard=false;
    boolean success=false;
    /**
     * Shared by all instances: set to true once storage is ready in onCreate and reset to false in
     * onDestroy.
     */
    static boolean activity_is_create=false; 
    private static ArrayList<String> keysq=new ArrayList<String>();
    private static ArrayList<String> dataq=new ArrayList<String>();   
	/**
	 * Becomes the folder path with a trailing slash, such as ".../fivepostalwh/", only when the
	 * folder exists or was created; otherwise, being static, it keeps whatever value it had
	 * before.
	 */
	private static String rootpath=""; 

	/**
	 * The spinners hold only display texts, so each choice is mapped back to a row id by a name
	 * query when the button is pressed.
	 */
	Spinner spinner_dependence;
	Spinner spinner_vehicle;
	ArrayList<String> spinnerArrayDependence;
	ArrayList<String> spinnerArrayVehicle;
    Integer counted_p=0;
	Integer counted_g=0;
    Integer counted_r=0; 
	Integer counted_n=0;	 
    imageModel image= new imageModel(SetNewForm.this);
    form_new form= new form_new(SetNewForm.this);	
    tag_scan tag= new tag_scan(SetNewForm.this);
    tag_scan tag_scan=new tag_scan(SetNewForm.this);
    aer_item_new aer_item = new aer_item_new(SetNewForm.this);
    aer_item_new aer_item_new = new aer_item_new(SetNewForm.this);
    imageModel conn_image = new imageModel(SetNewForm.this);
    dependence dependence = new dependence(SetNewForm.this);
    vehicle vehicle = new vehicle(SetNewForm.this);
    List<List<String>> questionList =new ArrayList<List<String>>();   
    String id;
    /**
     * Taken from the intent extra "id" and forwarded unchanged to NewForm.
     */
    String form_id;
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
    public void onDestroy(){
    	super.onDestroy();
    	// Runs on every destroy, including when onCreate never reached the storage branch.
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
	    // If the helper reports that no location can be obtained, it is asked to show its settings
	    // prompt; setup continues either way.
	    GPSTracker gps = new GPSTracker(this);
		if(!gps.canGetLocation()){
			gps.showSettingsAlert();
		}
        locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        // The network provider is preferred, and GPS is used only when network is disabled. With
        // neither enabled, no updates are requested, although the listener is still assigned for
        // removeListeners.
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        String state = Environment.getExternalStorageState();          
        // success is true when the folder already exists or mkdir created it; when storage is not
        // mounted, both flags stay false.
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
	     // Without mounted storage, a usable folder and intent extras, no layout is set and the
	     // picker is never built.
	     if(sdcard==true && success==true){  	    
		    	activity_is_create=true;
		        Bundle extras        = getIntent().getExtras();	
		        if(extras !=null){      	    	    	
		        	form_id=extras.getString("id");
		        	setContentView(R.layout.layout_24);
					getActionBar().setDisplayHomeAsUpEnabled(true);  
				    getResources().getString(R.string.dotformsingle);
				    // Must come after setContentView, because createTable looks up detail_process
				    // in that layout.
				    createTable();
				    Resources res = getResources();       
		             // One tab with an icon and an empty label, whose content is tab1.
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
     * Rebuilds detail_process from scratch: a heading and a spinner of branch names sorted by
     * name, a heading and a spinner of plates sorted by plate, then the confirm button. The
     * container is emptied first, so a repeat call does not duplicate rows. Each model is opened
     * only for its query and closed right after its cursor.
     */
    private void createTable() {
    	LinearLayout DetailProcess=(LinearLayout)findViewById(R.id.detail_process);  	    	    	
    	DetailProcess.removeAllViews(); 
		TextView spacezero = new TextView(this);
		spacezero.setText("\n");
		spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		DetailProcess.addView(spacezero);
		TextView text_dependence = new TextView(this);
		text_dependence.setText("Seleccione sucursal ");
		text_dependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
		text_dependence.setTextColor(Color.parseColor("#00348c"));
		DetailProcess.addView(text_dependence);
		spinnerArrayDependence = new ArrayList<String>();
		dependence.open();
	    Cursor c_dependence=dependence.fetchAllOrderby(new String[]{"id","name"}, null,"name");
	    // For an empty table, moveToFirst is false, so the list and the spinner stay empty.
	    if(c_dependence.moveToFirst()){
	    	do{
	    		c_dependence.getString(c_dependence.getColumnIndex("id"));
	    		String dependence_name=c_dependence.getString(c_dependence.getColumnIndex("name"));
	    		spinnerArrayDependence.add(dependence_name);
	    	}while(c_dependence.moveToNext());
	    }
	    c_dependence.close();
	    dependence.close();	    
	   	spinner_dependence = new Spinner(this);
	   	ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
	    		this,android.R.layout.simple_spinner_dropdown_item, spinnerArrayDependence);
	   	spinner_dependence.setAdapter(spinnerArrayAdapter);	   
	   	// Fixed ids 1 and 2 let the click handler find the spinners again with findViewById
	   	// instead of using the fields.
	   	spinner_dependence.setId(1);
		DetailProcess.addView(spinner_dependence);	    
		TextView spaceone = new TextView(this);
		spaceone.setText("\n");
		spaceone.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		DetailProcess.addView(spaceone);
		TextView text_vehicle = new TextView(this);
		text_vehicle.setText("Seleccione vehículo ");
		text_vehicle.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
		text_vehicle.setTextColor(Color.parseColor("#00348c"));
		DetailProcess.addView(text_vehicle);
		spinnerArrayVehicle = new ArrayList<String>();
		vehicle.open();
	    Cursor c_vehicle=vehicle.fetchAllOrderby(new String[]{"id","plate"}, null,"plate");
	    if(c_vehicle.moveToFirst()){
	    	do{
	    		c_vehicle.getString(c_vehicle.getColumnIndex("id"));
	    		String plate=c_vehicle.getString(c_vehicle.getColumnIndex("plate"));
	    		spinnerArrayVehicle.add(plate);
	    	}while(c_vehicle.moveToNext());
	    }
	    c_vehicle.close();
	    vehicle.close();	    
	   	spinner_vehicle = new Spinner(this);
	   	ArrayAdapter<String> spinnerArrayAdapterVehicle = new ArrayAdapter<String>(
	    		this, android.R.layout.simple_spinner_dropdown_item, spinnerArrayVehicle);
	   	spinner_vehicle.setAdapter(spinnerArrayAdapterVehicle);	   
	   	spinner_vehicle.setId(2);
		DetailProcess.addView(spinner_vehicle);				
		TextView spacetwo = new TextView(this);
		spacetwo.setText("\n");
		spacetwo.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		DetailProcess.addView(spacetwo);	    
		Button button_continued = new Button(this);
        button_continued.setText("Seleccionar sucursal y vehículo ");	        	       
        button_continued.setTextSize(20);
        button_continued.setTextColor(Color.parseColor("#ffffff"));
        button_continued.setBackgroundColor(Color.parseColor("#0088cc"));        
        button_continued.setClickable(true);
        button_continued.setFocusable(true);
        button_continued.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        DetailProcess.addView(button_continued);
        // Reads the selections at the moment of the press, not when the button is built.
        button_continued.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(final View v) {    				
	    				try{
	    					Spinner spinner_dependence = (Spinner) findViewById(1);
				    		// With an ArrayAdapter the item id equals the position, so the id cast
				    		// to int indexes getItemAtPosition; for example, the third entry gives
				    		// id 2 and position 2.
				    		int sp_dependence = (int) spinner_dependence.getSelectedItemId();			    		
				    		String dataText_dependence=(String) spinner_dependence.getItemAtPosition(sp_dependence);
				    		String dependence_id=null;
							String dependence_name=null;
				    		dependence.open();
			                // quotes are doubled so the name can't break the SQL literal
			                Cursor c_dependence=dependence.fetchAll(new String[]{"id","name"},"name = '"+String.valueOf(dataText_dependence).replace("'", "''")+"'", null);
			                // If several rows share the name, the id of the first one wins. If none
			                // match, the id stays null and is passed on as null.
			                if(c_dependence.moveToFirst()){			           
			                	do{
			                		dependence_id=c_dependence.getString(c_dependence.getColumnIndex("id"));
			                		dependence_name=c_dependence.getString(c_dependence.getColumnIndex("name"));
			               	     }while(dependence_id==null && c_dependence.moveToNext());
			                 }
			                c_dependence.close();			           	            		    
				            dependence.close();	
				            // Copied into finals so the dialog's listener can capture them.
				            final String _def_dependence_id = dependence_id;				            
				            
				            Spinner spinner_vehicle = (Spinner) findViewById(2);
				    		int sp_vehicle = (int) spinner_vehicle.getSelectedItemId();			    		
				    		String dataText_vehicle = (String) spinner_vehicle.getItemAtPosition(sp_vehicle);
				    		String vehicle_id=null;
				    		String vehicle_plate=null;
				    		vehicle.open();
			                // Same quoting as the branch query: a plate AB'1 becomes the literal
			                // 'AB''1'. As with branches, the first row with a non-null id wins,
			                // and no match leaves both values null.
			                Cursor c_vehicle= vehicle.fetchAll(new String[]{"id","plate"},"plate = '"+String.valueOf(dataText_vehicle).replace("'", "''")+"'", null);
			                if(c_vehicle.moveToFirst()){			           
			                	do{
			                		vehicle_id=c_vehicle.getString(c_vehicle.getColumnIndex("id"));
			                		vehicle_plate=c_vehicle.getString(c_vehicle.getColumnIndex("plate"));
			               	     }while(vehicle_id==null && c_vehicle.moveToNext());
			                 }
			                c_vehicle.close();			           	            		    
				            vehicle.close();	
				            final String _def_vehicle_id = vehicle_id;				            	            
					   		AlertDialog.Builder builder1 = new AlertDialog.Builder(SetNewForm.this);
						   	builder1.setMessage("Realmente desea continuar la información diligenciada es \n"
						    		+"* Sucursal "+dependence_name+"\n"
						    		+"* Sucursal "+vehicle_plate);
				    		builder1.setCancelable(true);
				    		// Continuar sends the form id, edit "0" and both ids, which may be
				    		// null, to NewForm. It then finishes this screen, so going back from
				    		// NewForm does not return here.
				    		builder1.setPositiveButton("Continuar",new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int id) {
			    					dialog.cancel();
			    					Bundle bundle =new Bundle();
					            	bundle.putString("id", form_id);
					            	bundle.putString("edit", "0");
					            	bundle.putString("dependence_id", _def_dependence_id);
					            	bundle.putString("vehicle_id", _def_vehicle_id);						            	
					            	Intent myIntent = new Intent(v.getContext(),NewForm.class);
									myIntent.putExtras(bundle);	                    
									startActivityForResult(myIntent, 0);	
									finish();
								}
							});				    		
						   	// Cancelar only closes the dialog, and the spinner selections remain
						   	// for another try.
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
     * Shows the message in a dialog whose single OK button dismisses it; used for the button
     * handler's errors.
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
	/**
	 * Registered in onCreate and unregistered by removeListeners.
	 */
	private class MyLocationListener implements LocationListener {	
	    @SuppressLint("InlinedApi") @Override
	    public void onLocationChanged(Location location) {
	    	// Only fixes whose reported accuracy lies in the range (0, 50] meters are taken: 30
	    	// passes, while 0 and 75 are skipped.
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
	 * Unregisters the listener only when both the manager and the listener are set, then nulls the
	 * manager so a second call does nothing.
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
