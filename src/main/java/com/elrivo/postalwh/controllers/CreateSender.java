/*
 * An Android screen that builds a sender registration form in code, checks it, asks for
 * confirmation and inserts the sender into a local table. onCreate builds the form only when
 * external storage is mounted and the fivepostalwh folder exists or can be created; otherwise no
 * layout is set and nothing can be saved. The inputs get fixed view IDs 1 to 10, and the save
 * button's handler uses them to read the values back. That handler turns each dropdown's chosen
 * name back into a table id by querying by name, and stores the results in fields that saveData
 * later reads. Location updates are registered in onCreate and removed in onDestroy through
 * removeListeners.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.city;
import com.elrivo.postalwh.models.identification_type;
import com.elrivo.postalwh.models.sender;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class CreateSender extends Activity {
	
	/**
	 * Static handle to the running instance, set at the start of onCreate. onDestroy clears it
	 * only while it still points to the instance being destroyed, so a newer instance's handle
	 * survives an older instance's destruction.
	 */
	public static Activity CreateSenderController;
	/**
	 * Static flag shared by every instance of this screen. It becomes true only after the storage
	 * checks pass and the form is built, and onDestroy resets it.
	 */
	static boolean activity_is_create=false;
	
	//variables para los condicionales que verifican la existencia de la memoria sd externa y si fue creada exitosamente la carpeta fivepostalwh
	boolean sdcard=false; 
	/**
	 * True when the fivepostalwh folder already existed or mkdir created it. Together with sdcard,
	 * it decides whether onCreate builds the form at all.
	 */
	boolean success=false;
	
	/**
	 * Static, so it keeps the last value written by any instance. It is set to the folder path
	 * plus a trailing slash only after the folder check succeeds.
	 */
	private static String rootpath="";
	
	Integer countedTag,orderby_address_city,orderby_identification_city,orderby_identification_type;
	String recept,dependence_id,dependence_name,typeform_id,typeform_name,formid,assignedto,user_name,phone_save,address_save,email_save,name_save,contact_save,identification_type_id,identification_save,identification_dv_save,identification_city_id,city_id,city_name,address_city_id,date,time;
	
	String dependence_set_id;
	/**
	 * The Take fields hold the trimmed input values, and the selected id/name fields hold what the
	 * name lookups return. All of them are written by the save button's handler, so saveData must
	 * run after that handler has filled them.
	 */
	String identificationTake,identification_type_selected_id,identification_type_selected_name,identification_dvTake,identification_city_selected_id,identification_city_selected_name,nameTake,addressTake,address_city_selected_id,address_city_selected_name,contactTake,emailTake,phoneTake;
	/**
	 * id is created once per screen instance in onCreate, so every save from the same instance
	 * reuses it.
	 */
	String user_id,id;
	
	//DECLARACION DE LOS CAMPOS DEL FORMULARIO
	EditText identification_et,identification_dv_et,name_et,address_et,contact_et,email_et,phone_et;
	Spinner spinneridentification_type,spinneridentification_city,spinneraddress_city;
	ArrayList<String> spinnerArrayidentification_type,spinnerArrayidentification_city,spinnerArrayaddress_city;
	
	//DECLARACION DE LAS CLASES DE DATOS QUE SE UTILIZARON 
	identification_type identification_type = new identification_type(this);
	city city = new city(this);
	sender sender = new sender(this);
	MessengerModel msn = new MessengerModel(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
		removeListeners();
		// The identity check stops a late onDestroy of an older instance from clearing the handle
		// a newer instance has already set.
		if (CreateSenderController == this) {
			CreateSenderController = null;
		}
		if (activity_is_create) {
			activity_is_create=false;
	     }
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is fixed before super.onCreate and before any view is built.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The static reference is set before the form is built and is cleared in onDestroy.
		CreateSenderController = this;
		super.onCreate(savedInstanceState);

		//VALIDACIÓN GPS
        GPSTracker gps = new GPSTracker(CreateSender.this);
        // The alert only asks the user to enable location. The form is still built whether or not
        // a location can be obtained.
        if(gps.canGetLocation()==false){ 
			gps.showSettingsAlert();
        }	
		
        //TOMAR COORDENADAS	
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    	// The field and the inner class share the name MyLocationListener. This line stores an
    	// instance of the class in the field so removeListeners can later unregister the same
    	// object.
    	this.MyLocationListener = new MyLocationListener();
    	
    	// The network provider wins when both are enabled, and GPS is used only as the fallback.
    	// If neither is enabled, no listener is registered.
    	if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
    		// Updates arrive at most every 1000 ms and only after at least 1 metre of movement,
    		// per the constants declared further down.
    		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this.MyLocationListener);
    	} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, this.MyLocationListener);
    	}        
        
    	
    	//VALIDAR MEMORIA SD EXTERNA 
		String state = Environment.getExternalStorageState(); //Obtiene el estado del sdcard

		// Only the mounted read/write state counts as usable. A read-only or missing card leaves
		// sdcard false, and the form is never built.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Estamos en modo lectura/escritura
			sdcard=true; 
			File folder = new File(Environment.getExternalStorageDirectory()
			 + "/fivepostalwh");
			// Comprobamos si el directorio principal existe.  
			if (folder.exists() == true) {
			 success = true;
			} else {
				// mkdir creates only the last level of the path and returns false when creation
				// fails. In that case success stays false and the screen stays empty.
				success = folder.mkdir(); 
			} 

			if (success) { 
				// Directory creation was successful. 
				rootpath = folder.toString()+"/";
				}
		}

		// When either check fails, setContentView is never called, so the screen has no views and
		// no save button.
		if (sdcard && success){
			activity_is_create=true;
			
			// Both lookups return "0" when the messenger table has no rows, so the dependence id
			// defaults to "0" instead of being null.
			dependence_set_id=getDependence();
			user_id=getIdmessenger();
			
			Timestamp fecha = new Timestamp( System.currentTimeMillis());
	        // The id is the current time in milliseconds written as decimal digits with "033"
	        // appended. For example, 1234 ms gives "1234033".
	        id=fecha.getTime()+"033";// se agrega "033" al final del ID
			
			setContentView(R.layout.layout_24);
			getActionBar().setDisplayHomeAsUpEnabled(true);

			//INICIO COMPONENTES DE LAS PESTAÑAS
			
			Resources res = getResources(); 
			getResources().getString(R.string.dotformsingle);
			// Obtenemos la referencia al contenedor del formulario
			LinearLayout DetailProcess = (LinearLayout)findViewById(R.id.detail_process);

			//INICIO PESTAÑA Identificación			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv = new TextView(this);
			module_detail_tv.setText("\nIDENTIFICACIÓN"); 
			module_detail_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			
			module_detail_tv.setTextColor(Color.parseColor("#00348c"));

			DetailProcess.addView(module_detail_tv);

			/**
			 * Identificacion_sender
			 */
			identification_et = new EditText(this);
			identification_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			// IDs 1 to 10 are hard-coded here and again in the click handler's findViewById calls.
			// Any change must be made in both places, or the handler reads the wrong view or gets
			// null.
			identification_et.setId(1);//setID sirve par obtener las pantalla posteriormente
			identification_et.setHint("IDENTIFICACIÓN");
			identification_et.setTextColor(Color.parseColor("#00348c"));
			identification_et.setLines(1);
			identification_et.setSingleLine(true);
			DetailProcess.addView(identification_et);
			
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv1 = new TextView(this);
			module_detail_tv1.setText("\nDÍGITO DE VERIFICACIÓN"); 
			module_detail_tv1.setTextAppearance(this, android.R.style.TextAppearance_Large);
			
			module_detail_tv1.setTextColor(Color.parseColor("#00348c"));
			
			DetailProcess.addView(module_detail_tv1);

			/**
			 * Digito de verificacion del sender
			 */
			identification_dv_et = new EditText(this);
			identification_dv_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			identification_dv_et.setId(2);//setID sirve par obtener las pantalla posteriormente
			identification_dv_et.setHint("DÍGITO DE VERIFICACIÓN");
			identification_dv_et.setTextColor(Color.parseColor("#00348c"));
			identification_dv_et.setLines(1);
			identification_dv_et.setSingleLine(true);
			DetailProcess.addView(identification_dv_et);
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv2 = new TextView(this);
			module_detail_tv2.setText("\nTIPO DE DOCUMENTO"); 
			module_detail_tv2.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv2.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv2);


			
			/**
			 * LISTAR LOS disponible para tipo de documento
			 */
			
			spinnerArrayidentification_type =  new ArrayList<String>();
			identification_type.open();
			// Only the names go into the dropdown, and the id column read in the loop is
			// discarded. The list order is whatever fetchAllOrderby returns for a null ordering
			// argument.
			Cursor c_data_identification_type = identification_type.fetchAllOrderby(new String[]{"id","name"},null,null);
		    // An empty table leaves the list empty. The spinner then has no selection, no id can
		    // be resolved, and the required-fields check rejects the form.
		    if(c_data_identification_type.moveToFirst()){
		    	do{
		    		c_data_identification_type.getString(c_data_identification_type.getColumnIndex("id"));
		    		String identification_type_name=(c_data_identification_type.getString(c_data_identification_type.getColumnIndex("name")));
		    		spinnerArrayidentification_type.add(identification_type_name);
		    	}while(c_data_identification_type.moveToNext());
		    } 
		    c_data_identification_type.close();
		    identification_type.close();
			spinneridentification_type= new Spinner(this);
			ArrayAdapter<String> spinnerArrayAdapteridentification_type = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, spinnerArrayidentification_type);
		    spinneridentification_type.setAdapter(spinnerArrayAdapteridentification_type);
		    spinneridentification_type.setId(3);//setID sirve par obtener las pantalla posteriormente
		    
			DetailProcess.addView(spinneridentification_type);
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv3 = new TextView(this);
			module_detail_tv3.setText("\nEXPEDICIÓN"); 
			module_detail_tv3.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv3.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv3);
			
			/**
			 * LISTAR LOS disponible para tipo de ciudad expedicion del documento
			 */
			
			spinnerArrayidentification_city =  new ArrayList<String>();
			// The city table is read here for the place of issue and read again below for the
			// address city. Both spinners are built from separate lists filled by the same query.
			city.open();
			Cursor c_data_city = city.fetchAllOrderby(new String[]{"id","name"},null,null);
		    if(c_data_city.moveToFirst()){
		    	do{
		    		c_data_city.getString(c_data_city.getColumnIndex("id"));
		    		String city_name=(c_data_city.getString(c_data_city.getColumnIndex("name")));
		    		spinnerArrayidentification_city.add(city_name);
		    	}while(c_data_city.moveToNext());
		    } 
		    c_data_city.close();
		    city.close();
			spinneridentification_city= new Spinner(this);
			ArrayAdapter<String> spinnerArrayAdapteridentification_city = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, spinnerArrayidentification_city);
		    spinneridentification_city.setAdapter(spinnerArrayAdapteridentification_city);
		    spinneridentification_city.setId(4);//setID sirve par obtener las pantalla posteriormente
		    
			DetailProcess.addView(spinneridentification_city);
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv4 = new TextView(this);
			module_detail_tv4.setText("\nNOMBRE"); 
			module_detail_tv4.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv4.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv4);
			
			name_et = new EditText(this);
			name_et.setInputType(InputType.TYPE_CLASS_TEXT);
			name_et.setId(5);//setID sirve par obtener las pantalla posteriormente
			name_et.setHint("NOMBRE");
			name_et.setTextColor(Color.parseColor("#00348c"));
			name_et.setLines(1);
			name_et.setSingleLine(true);
			DetailProcess.addView(name_et);
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv5 = new TextView(this);
			module_detail_tv5.setText("\nDIRECCIÓN"); 
			module_detail_tv5.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv5.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv5);
			
			address_et = new EditText(this);
			address_et.setInputType(InputType.TYPE_CLASS_TEXT);
			address_et.setId(6);//setID sirve par obtener las pantalla posteriormente
			address_et.setHint("DIRECCIÓN");
			address_et.setTextColor(Color.parseColor("#00348c"));
			address_et.setLines(1);
			address_et.setSingleLine(true);
			DetailProcess.addView(address_et);
			
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv6 = new TextView(this);
			module_detail_tv6.setText("\nCIUDAD DIRECCIÓN"); 
			module_detail_tv6.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv6.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv6);
			
			/**
			 * LISTAR LOS disponible para ciudad de la dirección
			 */
			
			spinnerArrayaddress_city =  new ArrayList<String>();
			// The city helper was closed after the previous query, so it must be reopened before
			// this second read.
			city.open();
			Cursor c_data_address_city = city.fetchAllOrderby(new String[]{"id","name"},null,null);
		    if(c_data_address_city.moveToFirst()){
		    	do{
		    		c_data_address_city.getString(c_data_address_city.getColumnIndex("id"));
		    		String city_name=(c_data_address_city.getString(c_data_address_city.getColumnIndex("name")));
		    		spinnerArrayaddress_city.add(city_name);
		    	}while(c_data_address_city.moveToNext());
		    } 
		    c_data_address_city.close();
		    city.close();
			spinneraddress_city= new Spinner(this);
			ArrayAdapter<String> spinnerArrayAdapteraddress_city = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, spinnerArrayaddress_city);
		    spinneraddress_city.setAdapter(spinnerArrayAdapteraddress_city);
		    spinneraddress_city.setId(7);//setID sirve par obtener las pantalla posteriormente
		    
			DetailProcess.addView(spinneraddress_city);
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv7 = new TextView(this);
			module_detail_tv7.setText("\nCONTACTO"); 
			module_detail_tv7.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv7.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv7);
			
			contact_et = new EditText(this);
			contact_et.setInputType(InputType.TYPE_CLASS_TEXT);
			contact_et.setId(8);//setID sirve par obtener las pantalla posteriormente
			contact_et.setHint("CONTACTO");
			contact_et.setTextColor(Color.parseColor("#00348c"));
			contact_et.setLines(1);
			contact_et.setSingleLine(true);
			DetailProcess.addView(contact_et);
			
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv8 = new TextView(this);
			module_detail_tv8.setText("\nCORREO"); 
			module_detail_tv8.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv8.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv8);
			
			email_et = new EditText(this);
			// The email variation only changes the keyboard shown. Nothing in this screen checks
			// the address format beyond being non-empty.
			email_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			email_et.setId(9);//setID sirve par obtener las pantalla posteriormente
			email_et.setHint("CORREO");
			email_et.setTextColor(Color.parseColor("#00348c"));
			email_et.setLines(1);
			email_et.setSingleLine(true);
			DetailProcess.addView(email_et);
			
			
			/**
			 * TextView detalle
			 */
			TextView module_detail_tv9 = new TextView(this);
			module_detail_tv9.setText("\nTELÉFONO"); 
			module_detail_tv9.setTextAppearance(this, android.R.style.TextAppearance_Large);
			module_detail_tv9.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(module_detail_tv9);
			
			phone_et = new EditText(this);
			phone_et.setInputType(InputType.TYPE_CLASS_PHONE);
			phone_et.setId(10);//setID sirve par obtener las pantalla posteriormente
			phone_et.setHint("TELÉFONO");
			phone_et.setTextColor(Color.parseColor("#00348c"));
			phone_et.setLines(1);
			phone_et.setSingleLine(true);
			DetailProcess.addView(phone_et);
							
			//FIN DE PESTAÑA Identificación	

			Button btnsetsender = new Button (this);
			btnsetsender.setText(("Guardar remitente "));
			btnsetsender.setTextSize(20);
			btnsetsender.setTextColor(Color.parseColor("#ffffff"));//texto
			btnsetsender.setBackgroundColor(Color.parseColor("#08af43"));//fondo
			btnsetsender.setClickable(true); 
			btnsetsender.setFocusable(true);
			ViewGroup.LayoutParams layoutButton = new ViewGroup.LayoutParams(  
		        	    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
			btnsetsender.setLayoutParams(layoutButton);
			DetailProcess.addView(btnsetsender); 
		    
			// The handler runs in four steps: read every field by view ID, resolve the three
			// dropdown names to table ids, check that everything is filled, and show a
			// confirmation dialog whose accept button calls saveData.
			btnsetsender.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					//OBTENER VALORES que estan en los EDITEXT
					EditText identification_et = (EditText)findViewById(1);
					identificationTake=identification_et.getText().toString().trim();
					
					EditText identification_dv_et = (EditText)findViewById(2);
					identification_dvTake=identification_dv_et.getText().toString().trim();
					
					//INICION spinneridentification_type
					String dataText_identification_type;
					final Spinner spins_identification_type = (Spinner)findViewById(3);
					// The selected item is read directly, and it is null when the list is empty.
					dataText_identification_type = (String)spins_identification_type.getSelectedItem();
					//ABRO LA TABLA para extraer el ID de la selección. 
					identification_type.open();
					// escapeSql doubles single quotes so a name containing an apostrophe stays
					// inside the SQL literal; for example, O'Neil becomes O''Neil. With duplicate
					// names, the loop keeps the last matching row. The id field is not cleared
					// first, so if nothing matches it keeps the value from an earlier click, which
					// is null on the first click.
					Cursor c_identification_type = identification_type.fetchAll(new String[]{"id","name"},"name = '"+ escapeSql(dataText_identification_type) +"'",null); 
				    if(c_identification_type.moveToFirst()){
				    	do{
				    		identification_type_selected_id=(c_identification_type.getString(c_identification_type.getColumnIndex("id")));	
				    		identification_type_selected_name=(c_identification_type.getString(c_identification_type.getColumnIndex("name")));
				    	}while(c_identification_type.moveToNext());
				    } 
				    c_identification_type.close();
				    identification_type.close();
					//FIN spinneridentification_type
				  
				    
				    //INICION spinneridentification_city
					String dataText_identification_city;
					final Spinner spins_identification_city = (Spinner)findViewById(4);
					// With an empty city list this is null, and the concatenation below then
					// compares name against the text null.
					dataText_identification_city = (String)spins_identification_city.getSelectedItem();
					//ABRO LA TABLA para extraer el ID de la selección. 
					city.open();
					// Same name-to-id lookup as for document type, but on the city table. The
					// results fill the identification city fields.
					Cursor c_city = city.fetchAll(new String[]{"id","name"},"name = '"+ escapeSql(dataText_identification_city) +"'",null); 
				    if(c_city.moveToFirst()){
				    	do{
				    		identification_city_selected_id=(c_city.getString(c_city.getColumnIndex("id")));
				    		identification_city_selected_name=(c_city.getString(c_city.getColumnIndex("name")));
				    	}while(c_city.moveToNext());
				    } 
				    c_city.close();
				    city.close();
				    //FIN spinneridentification_city
				    
				    //nombre
					EditText name_et = (EditText)findViewById(5);
					nameTake=name_et.getText().toString().trim();
				   
					
					//dirección
					EditText address_et = (EditText)findViewById(6);
					addressTake=address_et.getText().toString().trim();
					
					//INICION spinneraddress_city
					String dataText_address_city;
					final Spinner spins_address_city = (Spinner)findViewById(7);
					dataText_address_city = (String)spins_address_city.getSelectedItem();
					//ABRO LA TABLA para extraer el ID de la selección. 
					city.open();
					// A third lookup on the same city table fills the address city fields,
					// independently of the place-of-issue lookup above.
					Cursor c_address_city = city.fetchAll(new String[]{"id","name"},"name = '"+ escapeSql(dataText_address_city) +"'",null); 
				    if(c_address_city.moveToFirst()){
				    	do{
				    		address_city_selected_id=(c_address_city.getString(c_address_city.getColumnIndex("id")));
				    		address_city_selected_name=(c_address_city.getString(c_address_city.getColumnIndex("name")));
				    	}while(c_address_city.moveToNext());
				    } 
				    c_address_city.close();
				    city.close();
				    //FIN INICION spinneraddress_city
				    
					
					EditText contact_et = (EditText)findViewById(8);
					contactTake=contact_et.getText().toString().trim();
					
					EditText email_et = (EditText)findViewById(9);
					emailTake=email_et.getText().toString().trim();
					
					EditText phone_et = (EditText)findViewById(10);
					phoneTake=phone_et.getText().toString().trim();

					//--SE REQUIERE DILIGENCIAR TODO--
					if ((identificationTake.isEmpty()) || (identification_dvTake.isEmpty()) || (identification_type_selected_id == null || identification_type_selected_id.isEmpty()) || (identification_city_selected_id == null || identification_city_selected_id.isEmpty()) || (nameTake.isEmpty()) || (addressTake.isEmpty()) || (address_city_selected_id == null || address_city_selected_id.isEmpty()) || (contactTake.isEmpty()) || (emailTake.isEmpty()) || (phoneTake.isEmpty())){
						showAlertmsn("Es necesario diligenciar todo el formulario");
					}else{
						// Length is counted in characters of the trimmed text, and 7 or more
						// passes. For example, "123456" is rejected and "1234567" is accepted.
						if ((identificationTake.length()) >= 7){	
								// diálogo de confirmación antes de guardar
								AlertDialog.Builder builder = new AlertDialog.Builder(CreateSender.this);
								// The dialog shows the resolved names, not the ids, so the user
								// confirms exactly what the lookups returned.
								builder.setMessage("Realmente desea guardar la información diligenciada para remitente"
										+"\n* Identificación: " +identificationTake
										+"\n* DV: " +identification_dvTake
										+"\n* Tipo de doc: " +identification_type_selected_name
										+"\n* Expedición: " +identification_city_selected_name
										+"\n* Nombre: " +nameTake
										+"\n* Dirección: " +addressTake
										+"\n* Ciudad Dir: " +address_city_selected_name
										+"\n* Contacto: " +contactTake
										+"\n* Email: \n" +emailTake
										+"\n* Teléfono: \n" +phoneTake);
								builder.setCancelable(true);
								// The accept button saves with state "1", which is written to the
								// isCreated column. Cancel only closes the dialog and keeps the
								// form as it is.
								builder.setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										// saveData finishes the activity only when the insert
										// succeeded, so any error alert stays visible.
										saveData("1");
									}
								});
								builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
								AlertDialog alert11 = builder.create();
								alert11.show();
						}else{
							showAlertmsn("El número identificación que esta ingresando no es válido, verifique que tenga mas de 7 caracteres");
						}
					}

					}
				});
			//########FIN DEL GUARDAR##########	
			
			
			
			// Obtenemos una referencia al control TabHost
			TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
			// Llamamos al método setup() para inicializarlo
			tabs.setup();
			TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
			// Establecemos el contenido, empleando un identificador de recurso
			spec.setContent(R.id.tab1);
			// Pasamos como parámetros la etiqueta y el icono de la pestaña
			spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
			// Agregamos la pestaña
			tabs.addTab(spec);
			
		}
	}

	
	/*
	 * Funcion: Guardar remitente 
	 * Description: Cuando se acepte se debe almacenar los datos .
	 */
	private void saveData(String localstate){
		
		//OBTENER DATOS DEL GPS
		GPSTracker gps = new GPSTracker(CreateSender.this);
        // The GPS values default to 0 when no location is available, so the plot text always
        // contains every GPS key. These values go only into plot, not into separate columns.
        double gpslatitude = 0;
        double gpslongitude=0;
        double gpsaccuracy=0;
        double gpstime=0;
        double gpsaltitude=0;
        if (gps.canGetLocation()) {
            gpslatitude = gps.getLatitude();
            gpslongitude = gps.getLongitude();
            gpsaccuracy = gps.getAccuracy();
            gpstime = gps.getTime();
            gpsaltitude = gps.getAltitude(); 
        }
        //FIN DATOS DEL GPS
        
        //FECHA ACTUAL 
        String dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();
        //FIN
        
      //get the existing values and return as a String the plot data
		ContentValues values = new ContentValues();
		// plot is a brace-wrapped list of key:"value" pairs rather than strict JSON: keys are
		// unquoted, the last pair uses = instead of :, and values are inserted without escaping. A
		// null id is written as the text null.
		String plot=""
				+"{{id:\""+id+"\","
				+"dependenceid:\""+dependence_set_id+"\","
				+"identification:\""+identificationTake+"\","
				+"identification_typeid:\""+identification_type_selected_id+"\","
				+"identification_type_name:\""+identification_type_selected_name+"\","
				+"identification_dv:\""+identification_dvTake+"\","
				
				+"identification_city_id:\""+identification_city_selected_id+"\","
				+"identification_city_name:\""+identification_city_selected_name+"\","
				
				+"name:\""+nameTake+"\","
				+"address:\""+addressTake+"\","
				
				+"address_city_id:\""+address_city_selected_id+"\","
				+"address_city_name:\""+address_city_selected_name+"\","
				
				+"contact:\""+contactTake+"\","
				+"email:\""+emailTake+"\","
				+"phone:\""+phoneTake+"\","
				
				+"gpslatitude:\""+gpslatitude+"\","
				+"gpslongitude:\""+gpslongitude+"\","
				+"gpsaccuracy:\""+gpsaccuracy+"\","
				+"gpstime:\""+gpstime+"\","
				+"gpsaltitude:\""+gpsaltitude+"\","
				+"dateTimeO=\""+dateTimeO+"\"}}";
		
		//LLENO LOS DATOS DE LA BD LOCAL MOVIL
		
		values.put("id", id);
		// Column names in values must match the sender table. Each value here comes from the
		// fields the click handler filled before confirmation.
		values.put("dependenceid", dependence_set_id);  
		values.put("identification", identificationTake);
		values.put("identification_typeid", identification_type_selected_id);
		values.put("identification_type_name", identification_type_selected_name);
		values.put("identification_dv", identification_dvTake);
		
		values.put("identification_city_id", identification_city_selected_id);  
		values.put("identification_city_name", identification_city_selected_name);
		
		values.put("name", nameTake);
		values.put("address", addressTake);
		
		values.put("address_city_id", address_city_selected_id);  
		values.put("address_city_name", address_city_selected_name);
		
		values.put("contact", contactTake);
		values.put("email", emailTake);
		values.put("phone", phoneTake);
		
		// The full plot text is stored next to the separate columns, so the row holds both forms
		// of the same data.
		values.put("plot", plot);
		values.put("isCreated", localstate);
        // finish runs only after create returns. If open or create throws, the close and finish
        // calls are skipped, the error alert is shown on this screen, and the user stays on the
        // form.
        try{
			sender.open(); 
			sender.create(values);
			sender.close();
			finish();
		}catch(Exception e){
			showAlertmsn("Error guardando: "+e);
			System.out.println("Error guardando: "+e);
		}
	}
	
	/**
	 * The dialog is shown without blocking, so the caller keeps running after this returns. OK
	 * only dismisses the dialog.
	 */
	public void showAlertmsn(String message){
		AlertDialog.Builder ad = new AlertDialog.Builder(CreateSender.this);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ad.setMessage(message);
		ad.show();
	}

	// Escapa las comillas simples para usar el valor dentro de un literal SQL
	private static String escapeSql(String value){
		// A null input is returned as null, and a string without quotes comes back unchanged.
		return value == null ? null : value.replace("'", "''");
	}


   /**
    * 
    * IMPORTANTE: ESTOS CODIGO SON PARA TOMAR LAS COORDENADAS
	*/
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in      Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // in Milliseconds

	protected LocationManager locationManager;

	private LocationListener MyLocationListener;
	
	/**
	 * The listener is unregistered before the manager is nulled. A second call finds the manager
	 * null and does nothing, so calling it repeatedly from onDestroy is harmless.
	 */
	public void removeListeners(){
		if(locationManager != null && MyLocationListener != null){
			locationManager.removeUpdates(MyLocationListener);
		}
		if(locationManager != null){
			locationManager = null;
		}
	}


	/**
	 * Only onLocationChanged does any work. The other three callbacks are empty and are present
	 * because LocationListener declares them.
	 */
	private class MyLocationListener implements LocationListener 	{
		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location){
			//Código que maneja el Evento cuando el Location Listener cambia de Localización
			if(location.getAccuracy() <= 50 && location.getAccuracy() > 0){
					try{
						ContentValues values = new ContentValues();
						values.put("gpslatitude", location.getLatitude());
						values.put("gpslongitude", location.getLongitude());
						values.put("gpsaccuracy", location.getAccuracy());
						values.put("gpstime", location.getTime());
						values.put("gpsaltitude", location.getAltitude());
						} catch (Exception e) {
						}
					}
			}
			/**
			 * Left empty; disabling a provider does not unregister the listener here, and only
			 * removeListeners does that.
			 */
			public void onProviderDisabled(String provider) {
			// Usuario a deshabilitado el Proveedor (GPS)
			}
			public void onProviderEnabled(String provider) {
			// El usuario ha habilitado el proveedor
			}
			public void onStatusChanged(String provider, int status, Bundle extras) {
			// cambia el estado del Proveedor
			}
		}

	/*
	 * Funcion: Obtener ID de Dependencia a partir de Información almacenada en el Móvil 
	 */
	private String getDependence(){
		// "0" is returned when the messenger table has no rows.
		String ft_dependence_id = "0";

		msn.open();
		// No selection is given, so every row is returned, but only the first row's value is used.
		// Both branches close the helper and then the cursor before returning.
		Cursor c = msn.fetchAll(new String[]{"ft_dependence_id"},null,null);

	    if(c.moveToFirst()){

	    	ft_dependence_id = c.getString(c.getColumnIndex("ft_dependence_id"));

	    	msn.close();
	    	c.close();
	    } else {
	    	msn.close();
	    	c.close();
	    }
		return ft_dependence_id;
	}

	
	/*
	 * Funcion: Obtener ID de funcionario a partir de Información almacenada en el Móvil 
	 */
	private String getIdmessenger(){
		// Same pattern as getDependence, but it reads messengerid. It returns "0" when the table
		// has no rows, and otherwise the value from the first row.
		String tmpmsnid = "0";

		// The messenger helper is opened here even though getDependence closed it just before,
		// because onCreate calls these two methods back to back.
		msn.open();
		Cursor c = msn.fetchAll(new String[]{"messengerid"},null,null);

	    if(c.moveToFirst()){

	    	tmpmsnid = c.getString(c.getColumnIndex("messengerid"));

	    	msn.close();
	    	c.close();
	    } else {
	    	msn.close();
	    	c.close();
	    }
		return tmpmsnid;
	}

}
