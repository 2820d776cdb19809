package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.imageModel;

import java.io.File;
import java.util.Date;

/**
 * Screen for scanning the units of one form (planilla). It lists the form's details and the units
 * already scanned. Each barcode is checked before it is stored through aer_item, and three buttons
 * record the form as received, saved, or received with a shortfall.
 */
@SuppressWarnings("deprecation")
public class ContinuedToItem extends Activity{
	/**
	 * Static handle to the most recent instance. It is assigned on every onCreate, so it points at
	 * whichever instance of this screen was created last.
	 */
	public static Activity ContinuedToItemController;
	private LocationListener MyLocationListener;
	protected LocationManager locationManager;
	TextView countedtag_tv;
	Integer countedTag, countedTagBt, item, items;
	TextView position_item_et;
	EditText barcode_et, observation_et;
	/**
	 * Static, so it survives across instances. It becomes true only after external storage is
	 * mounted and the image folder exists.
	 */
	static boolean activity_is_create = false;
	String _formid, _date, _time, _dependence_name, _typeform_name, _user_name, stateLocalName, _recept, _typerecept, _localstate;
	boolean sdcard = false, success = false;
	/**
	 * Stays empty unless the image folder exists or was just created; otherwise it holds that
	 * folder path with a trailing slash.
	 */
	private static String rootpath = "";
	String id, request_id, observation_save, observationTake,dateTimeI, image_id, user_id, formid, tagid;
	form form = new form(this);
	imageModel conn_image = new imageModel(this);
	aer_item aer_item = new aer_item(this);
	String list_items = "";
	String data_tag_id = null;
	String photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,photoPath6,photoPath7,photoPath8,photoPath9;
	String photoPath10,photoPath11,photoPath12,photoPath13,photoPath14,photoPath15,photoPath16,photoPath17,photoPath18,photoPath19;
	String photoPath20,photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,photoPath27,photoPath28,photoPath29;
	String photoPath30;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Orientation is locked before super.onCreate, so the layout is only ever inflated in
		// portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		ContinuedToItemController = this;	
		
		//GPS
		GPSTracker gps = new GPSTracker(ContinuedToItem.this);
		// check if GPS enabled		
		if(gps.canGetLocation()){			
		}else{
			// GPSTracker's result only decides whether the settings prompt appears; location
			// updates below are requested either way.
			gps.showSettingsAlert();
		}
		
		// The network provider is preferred and GPS is used only when the network provider is off.
		// Updates come at most every 1000 ms and after at least 1 m of movement. If both providers
		// are off, no listener is registered.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener();
		// Use the network provider, or GPS when the network provider is off
		if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){			
			// Request location updates
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, MyLocationListener);
		}else{
			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){				
				// Request location updates
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, MyLocationListener);
			}
		}
		
		//Verificar si se encuentra disponible el almacenamiento de datos y crearca la carpeta para el manejo de las imagenes
		String state = Environment.getExternalStorageState();
		// The whole screen is built inside this check. If storage is not mounted or the folder
		// cannot be made, no content view is set.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		sdcard = true;
		File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
		if ( folder.exists() ){  
			success=true;
		} else {
			// mkdir creates only the last path level, so this relies on the external storage root
			// already existing.
			success = folder.mkdir();
		}
	      if (success){
	         rootpath = folder.toString() +"/";
	      }
	    }
		if(sdcard && success){
		activity_is_create = true;
		// Every photo path starts empty on each creation of the screen.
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
		// Without extras nothing below runs, leaving the activity with no layout.
		Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// id, formid and request_id all come from the same "id" extra, so they always hold
				// the same value.
				id = extras.getString("id");
				formid = extras.getString("id");
				request_id = extras.getString("id");				
				Date d = new Date();
				// In android.text.format.DateFormat "hh" is the 12-hour clock, so 1 AM and 1 PM
				// both give "01". With id "88" the tag id is "88" followed by 14 digits.
				CharSequence dateTimePutone = DateFormat.format("yyyyMMddhhmmss", d.getTime());
				String datetimetakeonse = dateTimePutone.toString();
				data_tag_id = id+datetimetakeonse;
				image_id = data_tag_id;
				dateTimeI = DateFormat.format("yyyy-MM-dd hh:mm:ss", d.getTime()).toString();
				user_id = getIdmessenger();
				
				conn_image.open();
				// The image count and the purge below use the same process_id filter as the three
				// submit buttons.
				Integer  countedImages = conn_image.count("process_id="+sqlQuote(id));
				conn_image.close();
				 
				// Removes image rows whose file is no longer on disk, so the later "at least one
				// photo" checks count only images still present.
				if(countedImages > 0){
					conn_image.open();
					Cursor c_image = conn_image.fetchAll(new String[] {
							"id",
					    	"user_id",
					    	"process_id",
					    	"request_id",
					    	"account",
					    	"step",
					    	"path",
					    	"gpstime",
					    	"datetime" }, "process_id = "+sqlQuote(id), null);
					if (c_image.moveToFirst()){
						do {			
							String image_id = c_image.getString(c_image.getColumnIndex("id")); 							
							String image_step = c_image.getString(c_image.getColumnIndex("step"));
							String image_path = c_image.getString(c_image.getColumnIndex("path"));
							File file = new File(image_path);
							   if(!file.exists()){
								   //File does not exist, then delete from database
								   deleteImage(image_id, image_path, image_step);
							   }	
						} while (c_image.moveToNext());
					}	
					c_image.close();
					conn_image.close();
				}
				
				setContentView(R.layout.layout_25);
				
				this.getActionBar().setDisplayHomeAsUpEnabled(true);
				ContinuedToItem.this.getResources().getString(R.string.dotsingle);
				
				//Datos Tipo planilla
				final LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process);
				form.open();
				Integer countedform = form.count("id = "+sqlQuote(formid));
				form.close();
				// The form id is not in the local table. The dialog closes the screen on
				// "Continuar", but the code after this if/else still runs first, so the lower
				// buttons are added either way.
				if (countedform <= 0) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
					builder1.setMessage("No existe la planilla "+formid);
					builder1.setCancelable(true);
					alarmvs();
					builder1.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				} else {
					form.open();
					Cursor c_form = form.fetchAll(new String[]{
							"id",
							"dependence_name",
							"city_name",
							"typeform_name",
							"date", 
							"time",
							"user_name",
							"recept",
							"typerecept",
							"localstate"
							}, " id = "+sqlQuote(formid), null);	
					// Normally a single row, since the filter is on id. Every matching row appends
					// its own block of detail views.
					if (c_form.moveToFirst()){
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
														
							Integer counted_tag_to_form =  countTagToForm(c_form.getString(c_form.getColumnIndex("id")));
							items = countTagItemToForm(_formid);
							
							// _localstate must not be null here. Values other than "0" and "2"
							// leave stateLocalName unchanged, which is null on first use.
							if (_localstate.equals("0")){
								stateLocalName = "Pendiente";
							}else if(_localstate.equals("2")){
								stateLocalName = "Guardada";
							}
							
							//form id
							final TextView detailtagid = new TextView(this);
							detailtagid.setText("Planilla: "+_formid);						
							detailtagid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailtagid.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailtagid);
							
							//Sucursal
							final TextView detailformid = new TextView(this);
							detailformid.setText("Sucursal: "+_dependence_name);
							detailformid.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailformid.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailformid);
							
							//Tipo de planilla
							final TextView detailsendername = new TextView(this);
							detailsendername.setText("Tipo de planilla: "+_typeform_name);
							detailsendername.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailsendername.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailsendername);
							
							//Fecha
							final TextView detailtyperecept = new TextView(this);
							detailtyperecept.setText("Fecha hora: "+_date+" "+_time);				
							detailtyperecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailtyperecept.setTextColor(Color.parseColor("#00348c"));		
							DetailProcess.addView(detailtyperecept);
							
							//Usuario
							final TextView detailitem = new TextView(this);
							detailitem.setText("Usuario: " + _user_name);
							detailitem.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailitem.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailitem);
							
							//Cantidad de guias asociadas
							final TextView detail_counted = new TextView(this);
							detail_counted.setText("Cantidad de guías asociadas: "+ counted_tag_to_form);
							detail_counted.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detail_counted.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detail_counted);
							
							//Cantidad de ítems
							final TextView detailitems = new TextView(this);
							detailitems.setText("Cantidad de unidades a escanear: " + items);
							detailitems.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailitems.setTextColor(Color.parseColor("#00348c"));
							DetailProcess.addView(detailitems);
							

							//Recepción y estado
							final TextView detailrecept = new TextView(this);
							detailrecept.setText("Recept: "+_recept+" "+_typerecept+" "+stateLocalName);						
							detailrecept.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
							detailrecept.setTextColor(Color.parseColor("#00348c"));	
							DetailProcess.addView(detailrecept);
							
							//Divisoria
							final View ruler_t = new View(this);
							ruler_t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2));
							ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
							DetailProcess.addView(ruler_t);
							
						} while (c_form.moveToNext());				
						c_form.close();
					}
					form.close();
					
					aer_item.open();
					// This local shadows the countedTag field. It counts every scanned unit of the
					// form.
					Integer  countedTag = aer_item.count(" form_id = "+sqlQuote(formid));
					aer_item.close();
					
					//Cantidad de items escaneados
					countedtag_tv = new TextView(this);
					countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
					countedtag_tv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
					countedtag_tv.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(countedtag_tv);
					
					//Texto explicativo para insertar el item
					final TextView detailtextst = new TextView(this);
					detailtextst.setText("\nPor favor escanear el codigo de barras de las unidades\n");						
					detailtextst.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					detailtextst.setTextColor(Color.parseColor("#00348c"));	
					DetailProcess.addView(detailtextst);
										
					//Código de barras
					barcode_et = new EditText(this);
					// Phone input class gives a numeric keypad that can also type "-", the
					// separator the scan parser splits on.
					barcode_et.setInputType(InputType.TYPE_CLASS_PHONE);
					// Fixed view id 1. The observation field uses 2 and is found later with
					// findViewById(2), so the two ids must stay distinct.
					barcode_et.setId(1);
					barcode_et.setHint("#################");
					barcode_et.setTextColor(Color.parseColor("#00348c"));
					barcode_et.setLines(1);
					barcode_et.setImeActionLabel("SCAN",KeyEvent.KEYCODE_ENTER);
					barcode_et.setSingleLine(true);
					barcode_et.setFocusable(true);
					DetailProcess.addView(barcode_et);
					
					//Boton para continuar
					Button btnContinued = new Button(this);
					btnContinued.setText("Continuar");
					btnContinued.setTextSize(20);
					btnContinued.setTextColor(Color.parseColor("#ffffff"));
					btnContinued.setBackgroundColor(Color.parseColor("#ffc107"));
					btnContinued.setClickable(true);
			        btnContinued.setFocusable(true);
			        btnContinued.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			        DetailProcess.addView(btnContinued);
					
			        								
					aer_item.open();
					// Ordered by tag and then position, so units of the same tag are listed
					// together in ascending position.
					Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {
							"id",
							"position",
							"datetime",
				    		"form_id",
				    		"tagid"
				    		}, "form_id = "+sqlQuote(formid), "tagid, position ASC");
					if (c_data_aer_item.moveToFirst()) {
						do {
							String __aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
							String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
							String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
							String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
							String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));						

							// One line per unit: datetime, the form_id column, the tagid column,
							// then "]. " and the position.
							list_items += "[" +aer_item_datetime+" "+__tag_id+" "+__form_id+" "+ "]. "+aer_item_position+"\n";
							
						} while (c_data_aer_item.moveToNext());
					}
					c_data_aer_item.close();
					aer_item.close();
					
					
					//Detallar los items escaneados					
					position_item_et = new TextView(this);
					position_item_et.setText(list_items.toString());					
					position_item_et.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(position_item_et);
					
										
					//Evento cuando se escanea por teclado
					barcode_et.setOnKeyListener(new View.OnKeyListener() {
			            @SuppressWarnings("unused")
						public boolean onKey(View v, int keyCode, KeyEvent event) {			               
			                // Only the key-down of Enter is handled, so each scan is processed
			                // once. The "Continuar" button below runs the same validation chain,
			                // and any change must be made in both.
			                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {		
			                	String barcode = barcode_et.getText().toString();
			                	// Expected form is tag-product-position. For example "A1-P7-3"
			                	// gives tag "A1", product "P7" and position 3. split drops
			                	// trailing empty parts, so "A1-P7-" has 2 parts and is rejected.
			                	String[] partBC = barcode.split("-");
			                	if(partBC.length == 3){ //valida que el formato del leído del código de barras contenga tres partes.
			                		String tagid_scan = partBC[0];
			                		String productid_scan = partBC [1];
			                		int position_scan = Integer.parseInt(partBC[2]);
			                		
			                		if(findTagInForm(tagid_scan,formid)){ //valila que el tagid escaneado pertenezca a la planilla.
			                			// Positions are 1-based, so 0 and negatives are rejected
			                			// before the tag's unit count is read.
			                			if (position_scan <= 0) {
			                				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
			                				
			                			}else{
			                				
					                		// leer la cantidad de unidades que asocian al tagid.
					                		int item = getItemsTag(tagid_scan);	
					                		boolean validate_position = validatePosition(item, position_scan); //Valilda que el escaneo de la guia no sea una posición mayor a la cantidad de items.
						                		if(validate_position){
							                		aer_item.open();
							        	    		// Duplicate check on the full key of tag, position
							        	    		// and form. The same position of a tag may be stored
							        	    		// once per form.
							        	    		Integer countedAI = aer_item.count("tagid = "+sqlQuote(tagid_scan) + " AND position = "+position_scan + " AND form_id = "+sqlQuote(formid));
							        	    		aer_item.close();
							        	    		
							        	    		if (countedAI == 0) {
								                		// The field is cleared only after a successful
								                		// insert. On a failed insert the scanned text stays
								                		// in the field for another try.
								                		if(saveDataItem(tagid_scan, productid_scan, position_scan, formid)){	
								                		
								                			barcode_et.getText().clear();
								                			
								                			aer_item.open();
								                			// This count is filtered by tag only, while the
								                			// label set in onCreate counted the whole form.
								                			Integer  countedTag = aer_item.count("tagid = "+sqlQuote(tagid_scan));
								        	        		aer_item.close();		        	        		
								        	        		countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
								        	        		
								        	        		// The list is rebuilt from the table after every
								        	        		// insert, so it is emptied first to avoid repeating
								        	        		// old lines.
								        	        		list_items = "";									        	        		
								        	        		
								        	        		aer_item.open();
								        	        		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {
								        							"id",
								        							"position",
								        							"datetime",
								        				    		"form_id",
								        				    		"tagid"
								        				    		}, "form_id = "+sqlQuote(formid), "tagid, position ASC");
								        					if (c_data_aer_item.moveToFirst()) {
								        						do {
								        							String __aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
								        							String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
								        							String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
								        							String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
								        							String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));						

								        							list_items += "[" +aer_item_datetime+" "+__tag_id+" "+__form_id+" "+ "]. "+aer_item_position+"\n";
								        							
								        						} while (c_data_aer_item.moveToNext());
								        					}
								        	        		c_data_aer_item.close();
								        	        		aer_item.close();	
								        	        		
								                			position_item_et.setText(list_items);
								                			
								                		}else{
								                			showAlertmsn("Ocurrio un error intentando insertar");
								                			alarmvs();
								                		}
							        	    		}else{
							        	    			// Duplicate scan: the field is cleared so the next
							        	    			// scan starts empty. Nothing is written.
							        	    			Toast.makeText(getApplicationContext(), "ya se inserto "+tagid_scan, Toast.LENGTH_LONG).show();
							            				barcode_et.getText().clear();
							            				alarmvs();
							        	    		}
							                	
						                		}else{
						                			showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
						                			barcode_et.getText().clear();
						                			alarmvs();
						                		}
			                			}
			                		}else{
			                			showAlertmsn("Parece que esta intentando scanear un código que no corresponde a la guia y planilla");
				                		barcode_et.getText().clear();
				                		alarmvs();
			                		}
			                	}else{
			                		showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\n"
			                				+ "FORMATO ADMITIDO: \n"
			                				+ " ####-####-####");
			                		barcode_et.getText().clear();
			                		alarmvs();
			                	}
			                	          						              
			                }
			                // Returning false leaves the key event to the EditText's default
			                // handling, including on Enter.
			                return false;
			            				
			            }
			        });
					//Evento del botón continuar
					
					btnContinued.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String barcode = barcode_et.getText().toString();
		                	String[] partBC = barcode.split("-");
		                	if(partBC.length == 3){ //valida que el formato del leído del código de barras contenga tres partes.
		                		String tagid_scan = partBC[0];
		                		String productid_scan = partBC [1];
		                		// Same parsing and checks as the Enter handler above, triggered by
		                		// the "Continuar" button instead of the scanner's Enter key.
		                		int position_scan = Integer.parseInt(partBC[2]);
		                		
		                		if(findTagInForm(tagid_scan,formid)){ //valila que el tagid escaneado pertenezca a la planilla.
		                			if (position_scan <= 0) {
		                				showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser igual o menor a 0");
		                				
		                			}else{
		                				
				                		// leer la cantidad de unidades que asocian al tagid.
				                		int item = getItemsTag(tagid_scan);	
				                		boolean validate_position = validatePosition(item, position_scan); //Valilda que el escaneo de la guia no sea una posición mayor a la cantidad de items.
					                		if(validate_position){
						                		aer_item.open();
						        	    		Integer countedAI = aer_item.count("tagid = "+sqlQuote(tagid_scan) + " AND position = "+position_scan + " AND form_id = "+sqlQuote(formid));
						        	    		aer_item.close();
						        	    		
						        	    		if (countedAI == 0) {
							                		if(saveDataItem(tagid_scan, productid_scan, position_scan, formid)){	
							                		
							                			barcode_et.getText().clear();
							                			
							                			aer_item.open();
							                			Integer  countedTag = aer_item.count("tagid = "+sqlQuote(tagid_scan));
							        	        		aer_item.close();		        	        		
							        	        		countedtag_tv.setText("Unidades escaneadas: "+countedTag.toString());
							        	        		
							        	        		list_items = "";									        	        		
							        	        		
							        	        		aer_item.open();
							        	        		Cursor c_data_aer_item = aer_item.fetchAllOrderby(new String[] {
							        							"id",
							        							"position",
							        							"datetime",
							        				    		"form_id",
							        				    		"tagid"
							        				    		}, "form_id = "+sqlQuote(formid), "tagid, position ASC");
							        					if (c_data_aer_item.moveToFirst()) {
							        						do {
							        							String __aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
							        							String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
							        							String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
							        							String __tag_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id"));
							        							String __form_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));						

							        							list_items += "[" +aer_item_datetime+" "+__tag_id+" "+__form_id+" "+ "]. "+aer_item_position+"\n";
							        							
							        						} while (c_data_aer_item.moveToNext());
							        					}
							        	        		c_data_aer_item.close();
							        	        		aer_item.close();	
							        	        		
							                			position_item_et.setText(list_items);
							                			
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
					                			showAlertmsn("Parece que esta intentando ingresar un item que no corresponde, no puede ser mayor a "+item);
					                			barcode_et.getText().clear();
					                			alarmvs();
					                		}
		                			}
		                		}else{
		                			showAlertmsn("Parece que esta intentando scanear un código que no corresponde a la guia y planilla");
			                		barcode_et.getText().clear();
			                		alarmvs();
		                		}
		                	}else{
		                		showAlertmsn("Verifique el código, ya que no corresponde al soportado por la plataforma\n"
		                				+ "FORMATO ADMITIDO: \n"
		                				+ " ####-####-####");
		                		barcode_et.getText().clear();
		                		alarmvs();
		                	}
							
						}
					});
				}
				
				
				//Boton para el detalle de la planilla
				Button btn_form_detail = new Button(this);
				btn_form_detail.setText("Ver detalle de planilla "+ formid);
				btn_form_detail.setTextSize(20);
				btn_form_detail.setTextColor(Color.parseColor("#ffffff"));
				btn_form_detail.setBackgroundColor(Color.parseColor("#007bff"));
				btn_form_detail.setClickable(true);
				btn_form_detail.setFocusable(true);
				btn_form_detail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btn_form_detail);
				
				btn_form_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The detail screen receives the form id under the key "formid", not "id".
						bundle.putString("formid", formid);
						Intent myIntent = new Intent(ContinuedToItem.this, seeDetailForm.class);
						myIntent.putExtras(bundle);
						startActivityForResult(myIntent, 0);
						
					}
				});
				
				LinearLayout DetailSend = (LinearLayout)findViewById(R.id.detail_quest);
				DetailSend.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
				DetailSend.setOrientation(LinearLayout.VERTICAL);
				
				aer_item.open();
				// sqlQuote(null) yields the literal NULL, and in SQL "tagid = NULL" matches no
				// row. So while tagid is null this count is 0.
				countedTagBt = aer_item.count("tagid = "+sqlQuote(tagid));
				aer_item.close();
				//Título de observaciones
				final TextView sicom_number_tv = new TextView(this);
				sicom_number_tv.setText("OBSERVACIONES\n");
				sicom_number_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
				sicom_number_tv.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(sicom_number_tv);
				
				//Observación
				observation_et = new EditText(this);
				observation_et.setInputType(InputType.TYPE_CLASS_TEXT);
				observation_et.setId(2);
				observation_et.setHint("OBSERVACIONES");
				if(observation_save != null){
					observation_et.setText(observation_save);
				}
				observation_et.setTextColor(Color.parseColor("#00348c"));
				observation_et.setLines(1);
				observation_et.setSingleLine(true);
				DetailSend.addView(observation_et);
				
				//Jumpline 
				final TextView lineobs = new TextView(this);
				lineobs.setText("\n");
				lineobs.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				lineobs.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(lineobs);
				
				//Boton para enviar
				Button btnSend = new Button(this);
				btnSend.setText("Recepcionar "+formid);
				btnSend.setTextSize(20);
				btnSend.setTextColor(Color.parseColor("#ffffff"));
				btnSend.setBackgroundColor(Color.parseColor("#08af43"));
				btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
				btnSend.setClickable(true);
				btnSend.setFocusable(true);
				btnSend.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailSend.addView(btnSend);
				
				btnSend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// All three submit buttons require at least one stored image for this
						// process before anything else is checked.
						conn_image.open();
						Integer countedImages = conn_image.count("process_id="+sqlQuote(id));
						conn_image.close();
						if(countedImages > 0){
							aer_item.open();
							Integer  ctSave = aer_item.count("form_id = "+sqlQuote(formid));
							aer_item.close();
							
							// Integer.equals compares values. With == two boxed counts above the
							// small-integer cache would compare as different objects even when
							// equal.
							if(ctSave.equals(items)){
								// Reads the observation field through its fixed id 2. Surrounding
								// spaces are trimmed.
								EditText observation_et = (EditText) findViewById(2);
								observationTake = observation_et.getText().toString().trim();
								
								AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
								builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid+" " +"\n"
										+ "* Cantidad de unidades: "+ctSave+"\n"
										+ "* Observaciones: "+observationTake+"\n"
										+ "* Cantidad de imágenes: "+countedImages);
								builder1.setCancelable(true);
								builder1.setPositiveButton("Enviar",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												//save data
												dialog.cancel();
												// The three submit paths call saveData with the same
												// first and third arguments and differ only in the
												// second and fourth.
												saveData("2", "1", "1","517");							
												finish();
												
											}
										});
								builder1.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});					 
								AlertDialog alert11 = builder1.create();
								alert11.show();
							}else{
								// Units still missing. For example, 10 expected and 7 scanned
								// gives 3.
								Integer _diff = items - ctSave;
								showAlertmsn("Es necesario terminar de scanear las "+items+ " unidades, lleva "+ctSave+" faltan: "+_diff);
								alarmvs();
							}
							
						}else{
							showAlertmsn("Es necesario tomar por lo menos una foto");
						}
						
					}
				});
				
				//Jumpline //Botón guardar
				final TextView btnsave= new TextView(this);
				btnsave.setText("\n");
				btnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				btnsave.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(btnsave);

				
				//Boton guardar
				Button btnSave = new Button(this);
				btnSave.setText("Guardar "+formid);
				btnSave.setTextSize(20);
				btnSave.setTextColor(Color.parseColor("#ffffff"));
				btnSave.setBackgroundColor(Color.parseColor("#007bff"));
				btnSave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
				btnSave.setClickable(true);
				btnSave.setFocusable(true);
				btnSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailSend.addView(btnSave);
				
				// Unlike "Recepcionar", saving does not require all units scanned. The dialog
				// shows the remaining count instead.
				btnSave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						conn_image.open();
						Integer countedImages = conn_image.count("process_id="+sqlQuote(id));
						conn_image.close();
						if(countedImages > 0){
							EditText observation_et = (EditText) findViewById(2);
							observationTake = observation_et.getText().toString().trim();
							aer_item.open();
							Integer  ctSave = aer_item.count("form_id = "+sqlQuote(formid));
							aer_item.close();
							
							AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
							builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid+" " +"\n"
									+ "* Cantidad total de unidades: "+items+"\n"
									+ "* Cantidad de unidades escaneadas: "+ctSave+"\n"
									+ "* Cantidad restantes: "+(items - ctSave)+"\n"
									+ "* Observaciones: "+observationTake+"\n"
									+ "* Cantidad de imágenes: "+countedImages);
							builder1.setCancelable(true);
							builder1.setPositiveButton("Enviar",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									//save data
									dialog.cancel();
									// Saves with the second-argument value used only by this
									// button.
									saveData("2", "2", "1", "0");							
									finish();
										
								}
							});
							builder1.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});					 
							AlertDialog alert11 = builder1.create();
							alert11.show();
							
						}else{
							showAlertmsn("Es necesario tomar por lo menos una foto");
						}
						
					}
				});
				
				//Jumpline
				final TextView observationbtnsave= new TextView(this);
				observationbtnsave.setText("\n");
				observationbtnsave.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				observationbtnsave.setTextColor(Color.parseColor("#00348c"));
				DetailSend.addView(observationbtnsave);	
				
								
				// The "con novedad" option is added only when these two values differ.
				if(item != countedTagBt){					
					//Jumpline
					final TextView observationbtnnv= new TextView(this);
					observationbtnnv.setText("\n"+"Si faltan unidades por recepcionar tiene la opción de enviarlas con novedad\n");
					observationbtnnv.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
					observationbtnnv.setTextColor(Color.parseColor("#00348c"));
					DetailSend.addView(observationbtnnv);					
					
					//Boton para enviar con novedad  de faltantes.
					Button btnSendNovely = new Button(this);
					btnSendNovely.setText("Recepcionar con novedad "+formid);
					btnSendNovely.setTextSize(20);
					btnSendNovely.setTextColor(Color.parseColor("#ffffff"));
					btnSendNovely.setBackgroundColor(Color.parseColor("#dc3545"));
					btnSendNovely.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
					btnSendNovely.setClickable(true);
					btnSendNovely.setFocusable(true);
					btnSendNovely.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailSend.addView(btnSendNovely);
					
					btnSendNovely.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							conn_image.open();
							Integer countedImages = conn_image.count("process_id="+sqlQuote(id));
							conn_image.close();
							// A shortfall submission needs both a photo and a non-empty trimmed
							// observation.
							if(countedImages > 0){						
								EditText observation_et = (EditText) findViewById(2);
								observationTake = observation_et.getText().toString().trim();
								if(observationTake.isEmpty()){
									showAlertmsn("Por favor digite las observaciones de la novedad");
								}else{
									aer_item.open();
									Integer  ctSave = aer_item.count("form_id = "+sqlQuote(formid));
									aer_item.close();
									
									AlertDialog.Builder builder1 = new AlertDialog.Builder(ContinuedToItem.this);
									builder1.setMessage("Realmente desea guardar la información diligenciada para planilla "+formid+" " +"\n"
											+ "* Cantidad total de unidades: "+items+"\n"
											+ "* Cantidad de unidades escaneadas: "+ctSave+"\n"
											+ "* Cantidad restantes: "+(items - ctSave)+"\n"
											+ "* Observaciones: "+observationTake+"\n"
											+ "* Cantidad de imágenes: "+countedImages);
									builder1.setCancelable(true);
									builder1.setPositiveButton("Enviar",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													//save data
													dialog.cancel();
													// Shortfall submission. Like the other two, it
													// closes the screen right after saving.
													saveData("2", "3", "1", "518");							
													finish();
													
												}
											});
									builder1.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});					 
									AlertDialog alert11 = builder1.create();
									alert11.show();
								
								}
							}else{
								showAlertmsn("Es necesario tomar por lo menos una foto");
							}
							
						}
					});
				}
				
								
				initializeTask();
				
				Resources res = getResources();
				// tabs.setup() must run before addTab when the TabHost comes from a layout instead
				// of a TabActivity.
				TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
				tabs.setup();
				
				TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab1);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
				tabs.addTab(spec);
				
				spec = tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab2);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_2));
				tabs.addTab(spec);
				
				spec = tabs.newTabSpec("mitab3");
				spec.setContent(R.id.tab3);
				spec.setIndicator("", res.getDrawable(R.drawable.pass_3));
				tabs.addTab(spec);
			}
		}
	}


	/**
	 * A null becomes the bare SQL keyword NULL, so an "= NULL" filter matches no rows. Other
	 * values are quoted and inner quotes doubled, e.g. a'b becomes 'a''b'.
	 */
	private static String sqlQuote(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Handles location updates requested in onCreate.
	 */
	private class MyLocationListener implements LocationListener{
		@SuppressLint("InlinedApi")
		@Override
		public void onLocationChanged(Location location_u) {			
				// Only fixes with accuracy above 0 and up to 50 m pass. Location reports 0 when no
				// accuracy is known, so those fixes are skipped too.
				if (location_u.getAccuracy() <= 50
						&& location_u.getAccuracy() > 0 ){
					try{
						ContentValues values = new ContentValues();
						values.put("gpslatitude", location_u.getLatitude());
						values.put("gpslongitude", location_u.getLongitude());
						values.put("gpsaccuracy", location_u.getAccuracy());
						values.put("gpstime", location_u.getTime());
						values.put("gpsaltitude", location_u.getAltitude());
					}catch (Exception e) {}
				}
		}
		@Override
		public void onProviderDisabled(String provider) {}
		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}	
}
