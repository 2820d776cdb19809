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
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.allied_cap;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag_form;

import java.io.File;
import java.util.Date;

// Screen that creates a form for an allied operator: GPS listening, folder setup,
// loading the form and its tags, and the barcode scanning handlers.
public class NewFormAllied extends Activity {

	private LocationListener MyLocationListener;
	protected LocationManager locationManager;
	private static String rootpath = "";	
	boolean sdcard = false, success = false;	
	static boolean activity_is_create = false;
	Integer countedTag;	
	form_new form_new = new form_new(this);
	imageModel conn_image = new imageModel(this);
	aer_item_new aer_item_new = new aer_item_new(this);
	allied_cap allied_cap = new allied_cap(this);
	tag_form tag_form = new tag_form(this);	
	
	String id, user_id, dependence_id, city_id, edit, request_id, image_id;
	String formid, dateTimeI, city_name, dependence_name, typeform_id, typeform_name, user_name, stateLocalName;
	String _allied_id, _assign_allied, _assign_allied_id, _date, _dependence_name, _formid, _localstate, _recept, _time, _typeform_name, _typerecept, _user_name;
	String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5, photoPath6, photoPath7, photoPath8, photoPath9, photoPath10;
	String photoPath11, photoPath12, photoPath13, photoPath14, photoPath15, photoPath16, photoPath17, photoPath18, photoPath19, photoPath20;
	String photoPath21, photoPath22, photoPath23, photoPath24, photoPath25, photoPath26, photoPath27, photoPath28, photoPath29, photoPath30;
	Integer item, items;
	EditText barcode_et;
	TextView countedtag_tv;
	TextView position_item_et;
	String list_items = "";
	String data_tag_id = null;
	public static Activity NewFormController;

	private class MyLocationListener implements LocationListener{
		@SuppressLint("InlinedApi") @Override
		public void onLocationChanged(Location location) {
			if(location.getAccuracy()<=50 && location.getAccuracy()>0){
				try{
					ContentValues update_values_gps= new ContentValues();
					update_values_gps.put("gpslatitude", location.getLatitude());
					update_values_gps.put("gpslongitude", location.getLongitude());
					update_values_gps.put("gpsaccuracy", location.getAccuracy());
					update_values_gps.put("gpstime", location.getTime());
					update_values_gps.put("gpsaltitude", location.getAltitude());
				
				}catch (Exception e) {
				}	
			}		
		}	
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		super.onCreate(savedInstanceState);	
		NewFormController = this;	
		Button btn_action_detail;
		
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		if (! gps.canGetLocation()) {
			gps.showSettingsAlert();
		}
		this.locationManager = (LocationManager) this.getSystemService(NewFormAllied.this.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, MyLocationListener);
		}else if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MyLocationListener);
		}

		// Check for sd Card	
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true;
			File path = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");				
			if(path.exists()){
				success = true;				
			}else{
				success = path.mkdir();				
			}				
			if (success) {
				rootpath = path.toString()+"/";
			}  		
		}
		
		if (sdcard && success) {
			activity_is_create = true;
			photoPath1 = "";
			photoPath2 = "";
			photoPath3 = "";
			photoPath4 = "";
			photoPath5 = "";
			photoPath6 = "";
			photoPath7 = "";
			photoPath8 = "";
			photoPath9 = "";
			photoPath10 = "";
			photoPath11 = "";
			photoPath12 = "";
			photoPath13 = "";
			photoPath14 = "";
			photoPath15 = "";
			photoPath16 = "";
			photoPath17 = "";
			photoPath18 = "";
			photoPath19 = "";
			photoPath20 = "";
			photoPath21 = "";
			photoPath22 = "";
			photoPath23 = "";
			photoPath24 = "";
			photoPath25 = "";
			photoPath26 = "";
			photoPath27 = "";
			photoPath28 = "";
			photoPath29 = "";
			photoPath30 = "";
			Bundle extras = getIntent().getExtras();
			if (extras != null) {  
				id = extras.getString("id");	
				formid = extras.getString("id");	
				request_id = extras.getString("id");	
				edit = extras.getString("edit");	
				_allied_id = extras.getString("allied_id");	
				Date d = new Date();
				CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss", d.getTime());
				String datetimetakeonse = (String) dateTimePutone;							
				data_tag_id = id+datetimetakeonse;	
				image_id = data_tag_id;
				dateTimeI = DateFormat.format("yyyy-MM-dd hh:mm:ss", d.getTime()).toString(); 							
				user_id = getIdmessenger();		
				
				//delete image aren't stored
				conn_image.open();
				Integer counted_process = conn_image.count("process_id='"+id+"'");
				conn_image.close();		
				if(counted_process>0){
					conn_image.open();
					Cursor c_image = conn_image.fetchAll(new String[] {"id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime" }, "process_id = '"+id+"'", null);		            	
					if (c_image.moveToFirst()) {
						do {
							String image_id = c_image.getString(c_image.getColumnIndex("id"));		       
							String image_step = c_image.getString(c_image.getColumnIndex("step"));
							String image_path = c_image.getString(c_image.getColumnIndex("path"));	
	
							File file = new File(image_path);
							boolean exists = file.exists();
	
							if(exists == false){
								deleteImage(image_id,image_path,image_step);
							}
						} while (c_image.moveToNext());
					}
					c_image.close();
					conn_image.close();
				}
				
				setContentView(R.layout.layout_25);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				getResources().getString(R.string.dotsingle);
				
				// get detail process	
				LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);		
	
				if(!edit.equals("1")){
					String dependence_id = getIddependence();
					String dependence_name = getNamedependence();
					String city_name = getNameCity();
					String city_id = getIdCity();
					String typeform_name = "FivePostal Mobile WH";
					String typeform_id = "2";
				
					String _date = DateFormat.format("yyyy-MM-dd", d.getTime()).toString();   
					String _time = DateFormat.format("hh:mm:ss", d.getTime()).toString(); 
					String user_name = getUserName();
					ContentValues values_form= new ContentValues();
					values_form.put("id", id);
					values_form.put("dependence_id", dependence_id);
					values_form.put("dependence_name", dependence_name);
					values_form.put("city_name", city_name);
					values_form.put("city_id", city_id);
					values_form.put("typeform_name", typeform_name);
					values_form.put("typeform_id", typeform_id);
					values_form.put("assignedto", _allied_id);
					values_form.put("date", _date);
					values_form.put("time", _time);
					values_form.put("user_id", user_id);
					values_form.put("user_name", user_name);
					values_form.put("recept", "0");
					values_form.put("typerecept", "0");
					values_form.put("plot", "");					
					values_form.put("observation", "Form created in Fivepostal Mobile WH to allied "+_allied_id);
					values_form.put("localstate", "0");
					values_form.put("assign_dependence_id", _allied_id);
					values_form.put("assign_vehicle_id", _allied_id);
					try{
						form_new.open();
						form_new.create(values_form);	
						form_new.close();
					}catch (Exception ex) {
						showAlertmsn("Error creando planilla: "+ex);
						System.out.println("Error creando planilla: "+ex);
					}
				}
				
				form_new.open();
				Integer countedform = form_new.count("id = "+formid);
				form_new.close();				
								
				allied_cap.open();
				Integer counted_cap = allied_cap.count(" allied_id = "+_allied_id);
				allied_cap.close();	
				
				if(countedform>0 && counted_cap>0){
					form_new.open();
					Cursor c_form = form_new.fetchAll(new String[] {"id", "dependence_name", "city_name", "typeform_name", "date", "time", "user_name", "recept", "typerecept", "localstate",
							"(SELECT allied.name FROM allied WHERE allied.id = form_new.assign_dependence_id) as allied_name", "(SELECT allied.id FROM allied WHERE allied.id = form_new.assign_dependence_id) as allied_id"
							}, " id = "+formid, null);	
		            
		            if (c_form.moveToFirst()) {
		                do {
		                	_formid = c_form.getString(c_form.getColumnIndex("id"));             
		                	_dependence_name = c_form.getString(c_form.getColumnIndex("dependence_name"));
		                	_typeform_name = c_form.getString(c_form.getColumnIndex("typeform_name"));
		                	_date = c_form.getString(c_form.getColumnIndex("date"));
		                	_time = c_form.getString(c_form.getColumnIndex("time"));
		                	_user_name = c_form.getString(c_form.getColumnIndex("user_name"));
		                	_recept = c_form.getString(c_form.getColumnIndex("recept"));	
		                	_typerecept = c_form.getString(c_form.getColumnIndex("typerecept"));	
		                	_localstate = c_form.getString(c_form.getColumnIndex("localstate"));  
		                	_assign_allied = c_form.getString(c_form.getColumnIndex("allied_name"));      		
		                	_assign_allied_id = c_form.getString(c_form.getColumnIndex("allied_id"));      		
		                	
		                	Integer counted_tag_to_form = countTagToForm(c_form.getString(c_form.getColumnIndex("id")));                
		                	items = countTagItemToForm(_formid);
		                	                
		                	//set the local state
		                	if(_localstate.equals("0")){
		                		stateLocalName = "Pendiente";
		                	}else if(_localstate.equals("2")){
		                		stateLocalName = "Guardada";
		                	}
		                	
		                	TextView detailtagid = new TextView(this);
		        			detailtagid.setText("Planilla: "+_formid);
		        			detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailtagid.setTextColor(Color.parseColor("#00348c"));	
		        			DetailProcess.addView(detailtagid);		        
		        			TextView detailformid = new TextView(this);
		        			detailformid.setText("Sucursal: "+_dependence_name);
		        			detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailformid.setTextColor(Color.parseColor("#00348c"));	
		        			DetailProcess.addView(detailformid);
		        			TextView detailsendername = new TextView(this);
		        			detailsendername.setText("Tipo de planilla: "+_typeform_name);
		        			detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailsendername.setTextColor(Color.parseColor("#00348c"));
		        			DetailProcess.addView(detailsendername);
		        			TextView detailtyperecept = new TextView(this);
		        			detailtyperecept.setText("Fecha hora: "+_date+" "+_time);
		        			detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailtyperecept.setTextColor(Color.parseColor("#00348c"));		        			
		        			DetailProcess.addView(detailtyperecept);
		        			TextView detailitem = new TextView(this);
		        			detailitem.setText("Usuario: "+_user_name);
		        			detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailitem.setTextColor(Color.parseColor("#00348c"));    			
		        			DetailProcess.addView(detailitem);	
		        			TextView detail_counted = new TextView(this);
		        			detail_counted.setText("Cantidad de guías asociadas: "+counted_tag_to_form);
		        			detail_counted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detail_counted.setTextColor(Color.parseColor("#00348c"));    			
		        			DetailProcess.addView(detail_counted);
		        			TextView detailitems = new TextView(this);
		        			detailitems.setText("Cantidad de unidades a escanear: "+items);
		        			detailitems.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		        			detailitems.setTextColor(Color.parseColor("#00348c"));    			
		        			DetailProcess.addView(detailitems);

		        			TextView text_dependence = new TextView(this);
		        			text_dependence.setText("Operador seleccionado: "+_assign_allied);
		        			text_dependence.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
		        			text_dependence.setTextColor(Color.parseColor("#00348c"));
		        			DetailProcess.addView(text_dependence);
			        				
		        			View ruler_t = new View(this);
		        			ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		        			ruler_t.setBackgroundColor(Color.parseColor("#00348c"));	
		        			DetailProcess.addView(ruler_t);
			        		
		                } while (c_form.moveToNext());
		                c_form.close();
		            }
		            form_new.close();		   

	        		aer_item_new.open();
		            Integer countedTag = aer_item_new.count(" form_id = '"+formid+"'");
		            aer_item_new.close();

	        		countedtag_tv = new TextView(this);
	        		countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
	        		countedtag_tv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
	        		countedtag_tv.setTextColor(Color.parseColor("#00348c"));
	        		DetailProcess.addView(countedtag_tv);	        		
	        		
					TextView detailtextst = new TextView(this);
					detailtextst.setText("\nPor favor escanear el codigo QR de las unidades\n");
					detailtextst.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailtextst.setTextColor(Color.parseColor("#00348c"));    			
					DetailProcess.addView(detailtextst); 
					
					barcode_et = new EditText(this); 
					barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
					barcode_et.setId(1);
					barcode_et.setHint("#################");
					barcode_et.setTextColor(Color.parseColor("#00348c"));
			        barcode_et.setLines(1);
			        barcode_et.setImeActionLabel("SCAN", KeyEvent.KEYCODE_ENTER);
			        barcode_et.setSingleLine(true);
			        barcode_et.setFocusable(true);
			        DetailProcess.addView(barcode_et);
					
			        Button btnContinued = new Button(this);
	        		btnContinued.setText("Continuar");
	        		btnContinued.setTextSize(20);
	        		btnContinued.setTextColor(Color.parseColor("#ffffff"));
	        		btnContinued.setBackgroundColor(Color.parseColor("#ffc107"));
					btnContinued.setClickable(true);        		
					btnContinued.setFocusable(true);
					btnContinued.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailProcess.addView(btnContinued);	 	     

		            aer_item_new.open();
		            Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[] { "id", "position", "datetime", "form_id", "tagid" }, "form_id = " + formid, "tagid, position ASC");
		            
		            if (c_data_aer_item.moveToFirst()) {
		                do {		                	
		                	c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
		                	String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
		                	String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
		                	String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
		                	String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
		                	
		                	list_items = list_items + "[" + aer_item_datetime + " " + __tag_id + " "+ __form_id + " ]. " + aer_item_position +"\n";
		                } while (c_data_aer_item.moveToNext());
		            }
		            
		            c_data_aer_item.close();
		            aer_item_new.close();
		            
		            position_item_et = new TextView(this);
					position_item_et.setText(list_items.toString());
					position_item_et.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(position_item_et);
					
			        barcode_et.setOnKeyListener(new View.OnKeyListener() {
			        	@Override
			        	public boolean onKey(View v, int keyCode, KeyEvent event) {
			        		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {				        		
					        	String barcode = barcode_et.getText().toString();				        	
								String [] partBC = barcode.split("-");
								
								if(partBC.length == 3) {// barcode format: tag-product-position
									String tagid_scan = partBC[0];
									String productid_scan = partBC[1];
									int position_scan = Integer.parseInt(partBC[2]);		
									
									Integer _item = null;
									//validate if tag exists in device
									if(count_tag_scan(tagid_scan) > 0){
										_item = find_tag_scan(tagid_scan);
									}else{
										boolean resp = download_tag(tagid_scan);
										if(resp == true){
											_item = find_tag_scan(tagid_scan);
										}
									}																			
									
									boolean __validate_cap_for_tag__ = validate_cap_for_tag(tagid_scan, _assign_allied_id);
									if(__validate_cap_for_tag__ == true){								
										if(_item!=null){

											if(findTagInForm(tagid_scan) == true){
													
												if(position_scan <= 0) {
													showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
												}else{
													int item = getItemsTag(tagid_scan);
													if(validatePosition(item,position_scan)){
														aer_item_new.open();
										            	Integer counted_in_another = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND form_id <> '"+formid+"'");
										            	aer_item_new.close();				            	
										            				            			            	
										            	if(counted_in_another == 0){	
															aer_item_new.open();
											            	Integer countedAI = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND position = "+position_scan+" AND form_id = '"+formid+"'");
											            	aer_item_new.close();																		            
											            	if(countedAI == 0){
														           	boolean result = saveDataItem(tagid_scan, productid_scan, position_scan, formid);															           	
														           	if(result){
														           		aer_item_new.open();
														            	Integer countedTag = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan));
														            	aer_item_new.close();	
														            	
														            	countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
														            	list_items = "";
														            	
														    			aer_item_new.open();
														    	        Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[] { "id", "position", "datetime", "form_id", "tagid" }, "form_id = " + formid, "tagid, position ASC");
														    	        
														    	        if (c_data_aer_item.moveToFirst()) {
														    	            do {
														    	            	c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
														    	            	String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
														    	            	String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
														    	            	String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
														    	            	String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));														    	            	
														    	            	
														    	            	list_items = list_items + "[" + aer_item_datetime + " " + __tag_id + " "+ __form_id + " ]. " + aer_item_position +"\n";
														                	} while (c_data_aer_item.moveToNext());
														                }
														    	        
														    	        c_data_aer_item.close();
														    	        aer_item_new.close();
														    	        
														            	position_item_et.setText(list_items);
														            	
														            	barcode_et.getText().clear();
														           	}else{
														           		showAlertmsn("Ocurrio un error intentando insertar");
														           		alarmvs();
														           	}
														           }else{
														        	   Toast.makeText(getApplicationContext(), "ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
														        	   barcode_et.getText().clear();
														           	   alarmvs();
														           }
										            	}else{
										            		Toast.makeText(getApplicationContext(), "Ya se inserto "+tagid_scan+" en otra planilla", Toast.LENGTH_LONG).show();
										            		barcode_et.getText().clear();
										            		alarmvs();
														}
													}else{
														showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
														barcode_et.getText().clear();
														alarmvs();
													}
												}
											}											
										}
									}else{
										showAlertmsn("El item que esta intentando planillar no pertenece al cubriento del operador ");
										barcode_et.getText().clear();
										alarmvs();
									}	
								}else{
									showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
									barcode_et.getText().clear();
									alarmvs();
								}																
			        		}
			        		return false;
			        	}
						
					});
			        
			        btnContinued.setOnClickListener(new View.OnClickListener() {	
	            		@Override
	            		public void onClick(View v){
	            			String barcode = barcode_et.getText().toString();				        	
							String [] partBC = barcode.split("-");
							
							if(partBC.length == 3) {// barcode format: tag-product-position
								String tagid_scan = partBC[0];
								String productid_scan = partBC[1];
								int position_scan = Integer.parseInt(partBC[2]);		
								
								Integer _item = null;
								//validate if tag exists in device
								if(count_tag_scan(tagid_scan) > 0){
									_item = find_tag_scan(tagid_scan);
								}else{
									boolean resp = download_tag(tagid_scan);
									if(resp == true){
										_item = find_tag_scan(tagid_scan);
									}
								}
								
								boolean __validate_cap_for_tag__ = validate_cap_for_tag(tagid_scan, _assign_allied_id);
								if(__validate_cap_for_tag__ == true){
									if(_item!=null){
										
										if(findTagInForm(tagid_scan) == true){
											
											if(position_scan <= 0) {
												showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
											}else{
												int item = getItemsTag(tagid_scan);
												if(validatePosition(item,position_scan)){
													
													aer_item_new.open();
									            	Integer counted_in_another = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND form_id <> '"+formid+"'");
									            	aer_item_new.close();					            	
									            			            			            	
									            	if(counted_in_another == 0){								        			            	
										            	aer_item_new.open();
										            	Integer countedAI = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan)+" AND position = "+position_scan+" AND form_id = '"+formid+"'");
										            	aer_item_new.close();																		            
										            	if(countedAI == 0){
													           	boolean result = saveDataItem(tagid_scan, productid_scan, position_scan, formid);															           	
													           	if(result){
													           		aer_item_new.open();
													            	Integer countedTag = aer_item_new.count("tagid = "+DatabaseUtils.sqlEscapeString(tagid_scan));
													            	aer_item_new.close();	
													            	
													            	countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
													            	list_items = "";
													            	
													    			aer_item_new.open();
													    	        Cursor c_data_aer_item = aer_item_new.fetchAllOrderby(new String[] { "id", "position", "datetime", "form_id", "tagid" }, "form_id = " + formid, "tagid, position ASC");
													    	        
													    	        if (c_data_aer_item.moveToFirst()) {
													    	            do {
													    	            	c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
													    	            	String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
													    	            	String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
													    	            	String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
													    	            	String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
													    	            	
													    	            	list_items = list_items + "[" + aer_item_datetime + " " + __tag_id + " "+ __form_id + " ]. " + aer_item_position +"\n";
													                	} while (c_data_aer_item.moveToNext());
													                }
													    	        
													    	        c_data_aer_item.close();
													    	        aer_item_new.close();
													    	        
													            	position_item_et.setText(list_items);
													            	
													            	save_tag_form(tagid_scan, formid);
													            			
													        		barcode_et.getText().clear();
													           	}else{
													           		showAlertmsn("Ocurrio un error intentando insertar");
													           		alarmvs();
													           	}
													           }else{
													        	   Toast.makeText(getApplicationContext(), "ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
													        	   barcode_et.getText().clear();
													           	   alarmvs();
													           }
									            	}else{
									            		Toast.makeText(getApplicationContext(), "Ya se inserto "+tagid_scan+" en otra planilla", Toast.LENGTH_LONG).show();
									            		barcode_et.getText().clear();
									            		alarmvs();
													}
												}else{
													showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
													barcode_et.getText().clear();
													alarmvs();
												}
											}
										}
									}
								}else{
									showAlertmsn("El item que esta intentando planillar no pertenece al cubriento del operador ");
									barcode_et.getText().clear();
									alarmvs();
								}
							}else{
								showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\nFORMATO ADMITIDO: \n ####-####-####");
								barcode_et.getText().clear();
								alarmvs();
							}
	            		}
	        		});
		        }else{	
		        	if(countedform <= 0){
		        		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);	
						builder1.setMessage("No existe la planilla "+formid);
						builder1.setCancelable(true);
						alarmvs();
						builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {				   
							@Override
							public void onClick(DialogInterface dialog, int id) {					    	
								dialog.cancel();
								finish();
							}
						});						
						final AlertDialog alert = builder1.create();
						alert.show();
		        	}
		        	
		        	if(counted_cap <= 0){
		        		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);	
						builder1.setMessage("El operador logistico al que está planillando no tiene cubrimiento ");
						builder1.setCancelable(true);
						alarmvs();
						builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {				   
							@Override
							public void onClick(DialogInterface dialog, int id) {					    	
								dialog.cancel();
								finish();
							}
						});						
						final AlertDialog alert = builder1.create();
						alert.show();
		        	}		        	
		        	
				}
											
				btn_action_detail = new Button(this);
        		btn_action_detail.setText("Ver detalle de planilla "+formid);
        		btn_action_detail.setTextSize(20);
        		btn_action_detail.setTextColor(Color.parseColor("#ffffff"));
        		btn_action_detail.setBackgroundColor(Color.parseColor("#007bff"));
        		btn_action_detail.setClickable(true);
        		btn_action_detail.setFocusable(true);
        		btn_action_detail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));        		
        		DetailProcess.addView(btn_action_detail);
        		
        		btn_action_detail.setOnClickListener(new View.OnClickListener() {
        			@Override
					public void onClick(View v) {						
						Bundle bundle = new Bundle();
						bundle.putString("formid", formid);
						Intent myIntent = new Intent(NewFormAllied.this, seeDetailFormNewAllied.class);
						myIntent.putExtras(bundle);
						NewFormAllied.this.startActivityForResult(myIntent, 0);
					}	
        		});
        		
		        //TITULO DE LA TABLA STORED
				TextView list_tag_tv = new TextView(this);
				list_tag_tv.setText("\nLISTADO DE GUIAS EN PLANILLA \n");
				list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
				list_tag_tv.setTextColor(Color.parseColor("#00348c"));    			
				DetailProcess.addView(list_tag_tv);
				// WRITE TAGIDS CHECKED
				TableLayout table = new TableLayout(this);
		    	TableRow rowTitle = new TableRow(this);
		    	rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
		    	TextView titleidtv = new TextView(this);
		    	titleidtv.setTextColor(Color.parseColor("#ffffff"));
		    	titleidtv.setText(String.valueOf("Id"));
		    	TextView titletagtv = new TextView(this);
		    	titletagtv.setTextColor(Color.parseColor("#ffffff"));   		    	
		    	titletagtv.setText(String.valueOf("Guia"));
		    	TextView titletagitem = new TextView(this);
		    	titletagitem.setTextColor(Color.parseColor("#ffffff"));   		    	
		    	titletagitem.setText(String.valueOf("Planilla"));
		    	TextView titlelocalstate = new TextView(this);
		    	titlelocalstate.setTextColor(Color.parseColor("#ffffff"));   		    	
		    	titlelocalstate.setText(String.valueOf("Estado local"));
		    	
		    	rowTitle.addView(titleidtv);
				rowTitle.addView(titletagtv);
				rowTitle.addView(titletagitem);
				rowTitle.addView(titlelocalstate);
				table.addView(rowTitle);
				
				table.setLayoutParams(new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
				table.setShrinkAllColumns(true);
				table.setStretchAllColumns(true);				
				
				tag_form.open();
				Cursor c_tag_form = tag_form.fetchAll(new String[] {"id", "tag_id", "form_id", "localstate"}, " form_id = "+formid, null);
				if (c_tag_form.moveToFirst()) {
		            do {
		            	TableRow row = new TableRow(this);
						row.setPadding(0, 0, 0, 2);
						TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
						tableRowParams.setMargins(3, 3, 2, 10);
						row.setBackgroundColor(Color.LTGRAY);				
						String _id = c_tag_form.getString(c_tag_form.getColumnIndex("id")); 
						String _tag_tagid = c_tag_form.getString(c_tag_form.getColumnIndex("tag_id")); 
						String _tag_form_id = c_tag_form.getString(c_tag_form.getColumnIndex("form_id"));
						String _tag_localstate = c_tag_form.getString(c_tag_form.getColumnIndex("localstate"));
						
						TextView tag_idtv = new TextView(this);
						tag_idtv.setTextColor(Color.parseColor("#00348c"));
						tag_idtv.setText(String.valueOf(_id));
						
						TextView tagidtv = new TextView(this); 
						tagidtv.setTextColor(Color.parseColor("#00348c"));
						tagidtv.setText(String.valueOf(_tag_tagid));
						
						TextView tagidformtv = new TextView(this); 
						tagidformtv.setTextColor(Color.parseColor("#00348c"));
						tagidformtv.setText(String.valueOf(_tag_form_id));
						
						TextView localstatetv = new TextView(this); 
						localstatetv.setTextColor(Color.parseColor("#00348c"));
						localstatetv.setText(String.valueOf(_tag_localstate));
						
						row.addView(tag_idtv);
						row.addView(tagidtv);
						row.addView(tagidformtv);
						row.addView(localstatetv);   	
						table.addView(row);       	            	
		            } while (c_tag_form.moveToNext());
		        }
				tag_form.close();
				
				DetailProcess.addView(table);	
				
				initializeTask();
				
	        	Resources res = getResources();
	        	TabHost tabs = (TabHost)findViewById(android.R.id.tabhost);
	        	tabs.setup();                
	        	TabHost.TabSpec spec = tabs.newTabSpec("mitab2");  
		    	spec.setContent(R.id.tab1);  
		    	spec.setIndicator("",res.getDrawable(R.drawable.pass_1));     
		    	tabs.addTab(spec); 
		    				    	    
		    	spec=tabs.newTabSpec("mitab2");   
		    	spec.setContent(R.id.tab2);  
		    	spec.setIndicator("",res.getDrawable(R.drawable.pass_2)); 
		    	tabs.addTab(spec);	 
			}
		}
    }
}
