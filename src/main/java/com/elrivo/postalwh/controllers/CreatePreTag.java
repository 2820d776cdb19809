/*
 * Builds a portrait screen that lists records waiting on the device to be sent to a remote MySQL
 * server: pre-guides from tag_new, plus senders and receivers whose isCreated flag is 1. Each
 * section and its upload button appear only when its count is above zero. onCreateView reads the
 * messenger id and dependence id once from MessengerModel, and the click listeners capture them
 * for the upload methods. Each upload method reads local rows, builds INSERT text with escapeSql,
 * passes it through MysqlConnect.compress, and sends it. On success it clears the row's isCreated
 * flag or deletes the row. Each local model is opened before a query and closed after it, and the
 * lists are only rebuilt when the view is created again.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.libs.HexUtilityes;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag_new;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Fragment that draws its whole content in code inside the layout's detail_process container, and
 * runs the uploads directly from button clicks.
 */
@SuppressLint("NewApi")
public class CreatePreTag extends Fragment{
		ImageView ImageUser;
		TextView appinfo;
		private ArrayList<String> array_dataMessenger;
		String ImageRoot = Environment.getExternalStorageDirectory()+"/fivepostalwh/Receipt";
		
		/**
		 * Builds the screen top to bottom, so the order of addView calls is the on-screen order:
		 * spacer, create button, pre-guide table and upload button, sender table and upload
		 * button, then receiver table and upload button.
		 */
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Both values come from the first MessengerModel row, or "0" when that table is empty;
			// they are final so the anonymous click listeners below can capture them.
			final String tmpidmsn = this.getIdmessenger();
			final String dependence_id = this.getDependence();
			// One tag_new instance serves both the count and the row fetch; it is opened and
			// closed around each use rather than held open for the view's lifetime.
			final tag_new tag_new = new tag_new(getActivity());
			
			// Portrait is requested here and again in onCreate, onViewCreated, onViewStateRestored
			// and onActivityCreated, so whichever callback runs first locks the orientation.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        super.onCreateView(inflater, container, savedInstanceState);
	        // Inflated with attachToRoot false because the framework attaches the returned view
	        // itself; every dynamic view below is added to the detail_process LinearLayout inside
	        // it.
	        View rootView = inflater.inflate(R.layout.create_pre_tag, container, false);
	        LinearLayout DetailProcess = (LinearLayout) rootView.findViewById(R.id.detail_process);
	        // Empty large-text line used only as vertical spacing above the create button.
	        TextView titleProcess = new TextView(getActivity());
	        titleProcess.setText("\n");
	        titleProcess.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Large);
	        titleProcess.setTextColor(Color.parseColor("#00348c"));
	        DetailProcess.addView(titleProcess);
	        
	        //Boton para crear una nueva guia
	        Button btnSend;
    		btnSend = new Button(getActivity());
    		btnSend.setText("Crear pregu\u00eda");
    		btnSend.setTextSize(20.0f);
    		btnSend.setTextColor(Color.parseColor("#ffffff"));
    		btnSend.setBackgroundColor(Color.parseColor("#08af43"));
    		btnSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
    		btnSend.setClickable(true);
    		btnSend.setFocusable(true);
    		btnSend.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		DetailProcess.addView(btnSend);
			// Opens the Pretag activity with a freshly made id; nothing here writes to the local
			// tables, so this list only changes after this view is rebuilt.
			btnSend.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Timestamp timestamp = new Timestamp(System.currentTimeMillis());
	                Bundle bundle = new Bundle();
	        		// The long millisecond value is joined to the literal as a string rather than
	        		// added to it, e.g. getTime() of 1234 gives "1234033"; Pretag receives this
	        		// under the "id" key.
	        		bundle.putString("id", String.valueOf(timestamp.getTime()+"033"));  
	        		Intent myIntent = new Intent(getActivity(), com.elrivo.postalwh.controllers.Pretag.class);
	        		myIntent.putExtras(bundle);
	        		getActivity().startActivity(myIntent);
				}//fin del onclick
			});
	        
	        //Lista de guias en espera de salir del telefono
			tag_new.open();
			// The count uses no condition, unlike the sender and receiver counts that filter on
			// isCreated = 1; settagnew deletes a pre-guide once it is uploaded, so every row still
			// stored counts as pending.
			Integer counted_tag_new = tag_new.count(null);
			tag_new.close();
			if(counted_tag_new>0){
				
				TextView titletagcounted = new TextView(getActivity());
				titletagcounted.setText("\n Creadas: "+counted_tag_new);
				titletagcounted.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Large);
				titletagcounted.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(titletagcounted);
				
				//Informacion en tabla
				TableLayout table = new TableLayout(getActivity());
				// The header row has six cells (guide, sender, receiver, weight, quantity,
				// images), matching the six cells added to each data row below.
				TableRow rowTitle = new TableRow(getActivity());
	        	table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
	            table.setShrinkAllColumns(true);
	            table.setStretchAllColumns(true);
	            rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
	            //Titulos de guia
	            TextView titletagtv = new TextView(getActivity());
	            titletagtv.setTextColor(Color.parseColor("#ffffff"));
	            titletagtv.setText(String.valueOf("Guia"));
	            TextView titlesendertv = new TextView(getActivity());
	            titlesendertv.setTextColor(Color.parseColor("#ffffff"));
	            titlesendertv.setText(String.valueOf("Remitente"));
	            TextView titlereceivertv = new TextView(getActivity());
	            titlereceivertv.setTextColor(Color.parseColor("#ffffff"));
	            titlereceivertv.setText(String.valueOf("Destinatario"));
	            TextView titlereceivertvf = new TextView(getActivity());
	            titlereceivertvf.setTextColor(Color.parseColor("#ffffff"));
	            titlereceivertvf.setText(String.valueOf("Destinatario"));
	            TextView weighttv = new TextView(getActivity());
	            weighttv.setTextColor(Color.parseColor("#ffffff"));
	            weighttv.setText(String.valueOf("Peso"));
	            TextView itemtv = new TextView(getActivity());
	            itemtv.setTextColor(Color.parseColor("#ffffff"));
	            itemtv.setText(String.valueOf("Cant"));
	            TextView imgtv = new TextView(getActivity());
	            imgtv.setTextColor(Color.parseColor("#ffffff"));
	            imgtv.setText(String.valueOf("Imag"));
	            rowTitle.addView(titletagtv);
	            rowTitle.addView(titlesendertv);
	            rowTitle.addView(titlereceivertv);
	            rowTitle.addView(weighttv);
	            rowTitle.addView(itemtv);
	            rowTitle.addView(imgtv);
	            table.addView(rowTitle);
	            //Filas de guias
	            tag_new.open();
			    // Nine columns are requested but only id, sender_id, receiver_id, weight and item
			    // are read for display.
			    String[] columnsc = new String[] {"id", "sender_id", "receiver_id", "weight", "item", "length", "wide", "height", "plot"};
			    Cursor c_tag_new = tag_new.fetchAll(columnsc, null, null);
			    if (c_tag_new.moveToFirst()) {  
				    do {   
				    	
				    	String tag_id = c_tag_new.getString(c_tag_new.getColumnIndex("id"));
				    	String sender_id = c_tag_new.getString(c_tag_new.getColumnIndex("sender_id"));
				    	String receiver_id = c_tag_new.getString(c_tag_new.getColumnIndex("receiver_id"));
				    	String weight = c_tag_new.getString(c_tag_new.getColumnIndex("weight"));
					    String item = c_tag_new.getString(c_tag_new.getColumnIndex("item"));
					    
					    TableRow row = new TableRow(getActivity());
	        			row.setPadding(0, 0, 0, 0);
	        			row.setBackgroundColor(Color.LTGRAY); 
					    
					    // Each data row triggers three further lookups, and each one opens and
					    // closes its own model, so the number of queries grows with the number of
					    // pre-guides.
					    String sender_name = this.getSender(sender_id);
					    String receiver_name = this.getReceiver(receiver_id);
					    Integer count_images = this.getImage(tag_id);
					    
					    //Columnas de la guia
	        			TextView tagidtv = new TextView(getActivity());
	        			tagidtv.setTextColor(Color.parseColor("#00348c"));
	        			tagidtv.setTextSize(8);
	        			tagidtv.setText(String.valueOf(tag_id));
	        			
	        			// Names of ten characters or more are cut to their first ten, e.g.
	        			// "ABCDEFGHIJKL" shows as "ABCDEFGHIJ". A missing sender or receiver comes
	        			// back as "", which has length 0 and is shown blank.
	        			String sender_name_def = sender_name;
	        			int sender_name_len = sender_name.length(); 
	        			if(sender_name_len >= 10){
	        				sender_name_def = sender_name.substring(0, 10);
	        			}
	        			String receiver_name_def = receiver_name;
	        			int receiver_name_len = receiver_name.length();
	        			if(receiver_name_len >=10){
	        				receiver_name_def = receiver_name.substring(0,10);
	        			}
	        			TextView sendertv = new TextView(getActivity());
	        			sendertv.setTextColor(Color.parseColor("#00348c"));
	        			sendertv.setTextSize(8);
	        			sendertv.setText(String.valueOf(sender_name_def));
	        			
	        			TextView receivertv = new TextView(getActivity());
	        			receivertv.setTextColor(Color.parseColor("#00348c"));
	        			receivertv.setTextSize(8);
	        			receivertv.setText(String.valueOf(receiver_name_def));
	        			
	        			TextView weight_tv = new TextView(getActivity());
	        			weight_tv.setTextColor(Color.parseColor("#00348c"));
	        			weight_tv.setTextSize(8);
	        			weight_tv.setText(String.valueOf(weight));
	        			
	        			TextView item_tv = new TextView(getActivity());
	        			item_tv.setTextColor(Color.parseColor("#00348c"));
	        			item_tv.setTextSize(8);
	        			item_tv.setText(String.valueOf(item));
	        			
	        			TextView count_img_tv = new TextView(getActivity());
	        			count_img_tv.setTextColor(Color.parseColor("#00348c"));
	        			count_img_tv.setTextSize(8);
	        			// The image count is the number of imageModel rows whose process_id equals
	        			// this guide's id, so it drops as settagnew uploads and deletes images.
	        			count_img_tv.setText(String.valueOf(count_images));
	        			
	        			//cargar columnas a la grilla (datos)
	        			row.addView(tagidtv);
	        			row.addView(sendertv);
	        			row.addView(receivertv);
	        			row.addView(weight_tv);
	        			row.addView(item_tv);
	        			row.addView(count_img_tv);
	        			table.addView(row);	
				    } while(c_tag_new.moveToNext());
				} 
			    // The cursor is closed before its model, and all rows are read before the table is
			    // attached to the screen.
			    c_tag_new.close();
			    tag_new.close();
			    //Cargo la grilla en la vista
			    DetailProcess.addView(table);	
				
			    //Espacio adicional
			    TextView space_tv = new TextView(getActivity());
			    space_tv.setText("\n");
			    space_tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
			    space_tv.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(space_tv);
			    
			    // Created only inside the pre-guide section, so the button does not exist when
			    // there is nothing to upload.
			    Button btnuploadtagnew = new Button(getActivity());
			    btnuploadtagnew.setText("Subir guías");
			    btnuploadtagnew.setTextSize(20.0f);
			    btnuploadtagnew.setTextColor(Color.parseColor("#ffffff"));
			    btnuploadtagnew.setBackgroundColor(Color.parseColor("#007bff"));
			    btnuploadtagnew.setClickable(true);
			    btnuploadtagnew.setFocusable(true);
			    btnuploadtagnew.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    DetailProcess.addView(btnuploadtagnew);
			    
			    btnuploadtagnew.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						try{
							// settagnew runs synchronously inside the click and catches its own
							// exceptions, so this alert follows every call that returns. The table
							// is not rebuilt, which is why the message asks the user to refresh.
							settagnew(tmpidmsn, dependence_id);
							showAlertmsn("Se transmiten las guías, pór favor refresque esta actividad para confirmar que salieron del dispositivo y verifique en FivePostal WEB que estas guías se encuentren");
						}catch(Exception e){
							System.out.println("No se realiza proceso de post tag "+e);
							showAlertmsn("No se realiza proceso de post tag "+e);
						}
					}//fin del onclick
				});
			    
			}//fin si hay registros en guias nuevas
			
			
			//Lista de remitentes en espera de salir del telefono
			sender sender = new sender(getActivity());
			sender.open();
			Integer sender_counted = sender.count("isCreated = 1");
			sender.close();
			if(sender_counted>0){
				//Estilo titulo en tabla
				TextView list_tag_tv = new TextView(getActivity());
				list_tag_tv.setText("\nLISTADO DE REMITENTES "+sender_counted);
				list_tag_tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
				list_tag_tv.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(list_tag_tv);
				
				//Informacion en tabla
				TableLayout tablesender = new TableLayout(getActivity());
				TableRow rowTitlesender = new TableRow(getActivity());
	        	tablesender.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
	            tablesender.setShrinkAllColumns(true);
	            tablesender.setStretchAllColumns(true);
	            rowTitlesender.setBackgroundColor(Color.parseColor("#08af43"));
	            TextView titlesendernametv = new TextView(getActivity());
	            titlesendernametv.setTextColor(Color.parseColor("#ffffff"));
	            titlesendernametv.setText(String.valueOf("Nombre"));
	            TextView titlesenderidenttv = new TextView(getActivity());
	            titlesenderidenttv.setTextColor(Color.parseColor("#ffffff"));
	            titlesenderidenttv.setText(String.valueOf("Identificación"));
	            rowTitlesender.addView(titlesendernametv);
	            rowTitlesender.addView(titlesenderidenttv);
	            tablesender.addView(rowTitlesender);
	            
	          			
			    sender.open();
			    // isCreated is fetched and read per row, but only name and identification are
			    // displayed.
			    String[] columnssender = new String[] {"name", "identification", "isCreated"};
			    String select_sender_new = "isCreated = 1";
			    Cursor c_sender_new = sender.fetchAll(columnssender, select_sender_new, null);
			    if (c_sender_new.moveToFirst()) {  
				    do {   
				    	
				    	String name = c_sender_new.getString(c_sender_new.getColumnIndex("name"));
				    	String identification = c_sender_new.getString(c_sender_new.getColumnIndex("identification"));
						String isCreated = c_sender_new.getString(c_sender_new.getColumnIndex("isCreated"));
						
						TableRow rowsender = new TableRow(getActivity());
						rowsender.setPadding(0, 0, 0, 0);
						rowsender.setBackgroundColor(Color.LTGRAY);
						
						TextView namesendertv = new TextView(getActivity());
	        			namesendertv.setTextColor(Color.parseColor("#00348c"));
	        			namesendertv.setTextSize(8);
	        			namesendertv.setText(String.valueOf(name));
	        			TextView identificationsendertv = new TextView(getActivity());
	        			identificationsendertv.setTextColor(Color.parseColor("#00348c"));
	        			identificationsendertv.setTextSize(8);
	        			identificationsendertv.setText(String.valueOf(identification));
	        			rowsender.addView(namesendertv);
	        			rowsender.addView(identificationsendertv);
	        			
	        			tablesender.addView(rowsender);	
				    }while(c_sender_new.moveToNext());
				}//fin de hay registros 
			    c_sender_new.close();
			    sender.close();
			    DetailProcess.addView(tablesender);
			    
			    TextView space_one_tv = new TextView(getActivity());
			    space_one_tv.setText("\n");
			    space_one_tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Small);
			    space_one_tv.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(space_one_tv);
			    
			    Button btnuploadsender = new Button(getActivity());
			    btnuploadsender.setText("Subir remitente");
			    btnuploadsender.setTextSize(20.0f);
			    btnuploadsender.setTextColor(Color.parseColor("#ffffff"));
			    btnuploadsender.setBackgroundColor(Color.parseColor("#ffc107"));
			    btnuploadsender.setClickable(true);
			    btnuploadsender.setFocusable(true);
			    btnuploadsender.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    DetailProcess.addView(btnuploadsender);
			    
			    // Upload of pending senders; setSender shows its own alerts for each row it sends
			    // and for each failure.
			    btnuploadsender.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						setSender(tmpidmsn, dependence_id);
					}//fin del onclick
				});
				
			}//fin validacion de contar remitentes creados
			
			
			//Lista de destinatarios en espera de salir del telefono
			receiver receiver = new receiver(getActivity());
			receiver.open();
			Integer receiver_counted = receiver.count("isCreated = 1");
			receiver.close();
			
			if(receiver_counted>0){
				//Estilo titulo en tabla
				TextView list_receiver_tv = new TextView(getActivity());
				list_receiver_tv.setText("\nLISTADO DE DESTINATARIOS "+receiver_counted);
				list_receiver_tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
				list_receiver_tv.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(list_receiver_tv);
				
				//Informacion en tabla
				TableLayout tablereceiver = new TableLayout(getActivity());
				TableRow rowTitlereceiver = new TableRow(getActivity());
	        	tablereceiver.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
	            tablereceiver.setShrinkAllColumns(true);
	            tablereceiver.setStretchAllColumns(true);
	            rowTitlereceiver.setBackgroundColor(Color.parseColor("#08af43"));
	            TextView titlereceivernametv = new TextView(getActivity());
	            titlereceivernametv.setTextColor(Color.parseColor("#ffffff"));
	            titlereceivernametv.setText(String.valueOf("Nombre"));
	            TextView titlereceiveridenttv = new TextView(getActivity());
	            titlereceiveridenttv.setTextColor(Color.parseColor("#ffffff"));
	            titlereceiveridenttv.setText(String.valueOf("Identificación"));
	            rowTitlereceiver.addView(titlereceivernametv);
	            rowTitlereceiver.addView(titlereceiveridenttv);
	            tablereceiver.addView(rowTitlereceiver);
			    receiver.open();
			    String[] columnsreceiver = new String[] {"name", "identification", "isCreated"};
			    String select_receiver_new = "isCreated = 1";
			    Cursor c_receiver_new = receiver.fetchAll(columnsreceiver, select_receiver_new, null);
			    if (c_receiver_new.moveToFirst()) {  
				    do {   
				    	
				    	String name = c_receiver_new.getString(c_receiver_new.getColumnIndex("name"));
				    	String identification = c_receiver_new.getString(c_receiver_new.getColumnIndex("identification"));
						String isCreated = c_receiver_new.getString(c_receiver_new.getColumnIndex("isCreated"));
						
						TableRow rowreceiver = new TableRow(getActivity());
						rowreceiver.setPadding(0, 0, 0, 0);
						rowreceiver.setBackgroundColor(Color.LTGRAY);
						
						//Columnas del destinatario
	        			TextView namereceivertv = new TextView(getActivity());
	        			namereceivertv.setTextColor(Color.parseColor("#00348c"));
	        			namereceivertv.setTextSize(8);
	        			namereceivertv.setText(String.valueOf(name));
	        			TextView identificationreceivertv = new TextView(getActivity());
	        			identificationreceivertv.setTextColor(Color.parseColor("#00348c"));
	        			identificationreceivertv.setTextSize(8);
	        			identificationreceivertv.setText(String.valueOf(identification));
	        			rowreceiver.addView(namereceivertv);
	        			rowreceiver.addView(identificationreceivertv);
	        			tablereceiver.addView(rowreceiver);	
				    }while(c_receiver_new.moveToNext());
				}//fin de hay registros 
			    c_receiver_new.close();
			    receiver.close();
			    DetailProcess.addView(tablereceiver);
			    
			    TextView space_two_tv = new TextView(getActivity());
			    space_two_tv.setText("\n");
			    space_two_tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Small);
			    space_two_tv.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(space_two_tv);
			    
			    Button btnuploadreceiver = new Button(getActivity());
			    btnuploadreceiver.setText("Subir destinatario");
			    btnuploadreceiver.setTextSize(20.0f);
			    btnuploadreceiver.setTextColor(Color.parseColor("#ffffff"));
			    btnuploadreceiver.setBackgroundColor(Color.parseColor("#ffc107"));
			    btnuploadreceiver.setClickable(true);
			    btnuploadreceiver.setFocusable(true);
			    btnuploadreceiver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			    DetailProcess.addView(btnuploadreceiver);
			    
			    // Upload of pending receivers; setReceiver only alerts when an exception escapes
			    // the loop, while per-row failures go to standard output.
			    btnuploadreceiver.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						setReceiver(tmpidmsn, dependence_id);
					}//fin del onclick
				});
			}//fin validacion de contar destinatarios creados
			
	        return rootView;
	    }
		
		
		/**
		 * Pass-through override; the fragment keeps no state of its own in the bundle, since every
		 * table is rebuilt from the database in onCreateView.
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}
		
		
		/**
		 * getActivity() is usable here because onAttach has already run; the orientation request
		 * is placed before the super call.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onCreate(savedInstanceState);
		}

		
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onViewStateRestored(Bundle savedInstanceState) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onViewStateRestored(savedInstanceState);
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onDetach() {
			super.onDetach();
		}
		

		
		/**
		 * Shows a dialog that cannot be dismissed by back or an outside tap, only by its OK
		 * button. It is used for both success and error texts, and each call stacks a new dialog.
		 */
		@SuppressLint("NewApi")
		public void showAlertmsn(String message){
			AlertDialog ad = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT).create();  
		    ad.setCancelable(false);
		    ad.setMessage(message);
		    ad.setButton("OK", new DialogInterface.OnClickListener() {  
		        public void onClick(DialogInterface dialog, int which) {  
		            dialog.dismiss();                      
		        }  
		    });  
		    ad.show();	    
		}
		
		/**
		 * Obtiene el nombre de remitente por ID
		 */
		private String getSender(String sender_id){
			sender sender = new sender(getActivity());
			String name = "";
			sender.open();
	        String[] columns = new String[] {"name"};
	        String search_ids = "id = '"+sender_id+"'";
	  		Cursor c = sender.fetchAll(columns, search_ids, null);
	  		if (c.moveToFirst()){
	  			name = c.getString(c.getColumnIndex("name"));
	  			sender.close();
	  			c.close();
	  		}else{
	  			sender.close();
	  			c.close();
	  		}
	        return name;
		}
		
		/**
		 * Same lookup as getSender against the receiver model: the first matching name, or "" when
		 * no row has that id.
		 */
		private String getReceiver(String receiver_id){
			receiver receiver = new receiver(getActivity());
			String name = "";
			receiver.open();
	        String[] columns = new String[] {"name"};
	        String search_ids = "id = '"+receiver_id+"'";
	  		Cursor c = receiver.fetchAll(columns, search_ids, null);
	  		if (c.moveToFirst()){
	  			name = c.getString(c.getColumnIndex("name"));
	  			receiver.close();
	  			c.close();
	  		}else{
	  			receiver.close();
	  			c.close();
	  		}
	        return name;
		}
		
		
		/**
		 * Counts image rows linked to a guide through process_id; the model is closed before the
		 * count is returned.
		 */
		private Integer getImage(String id){
			//images
			imageModel conn_image = new imageModel(getActivity());
			conn_image.open();
			String conditional = "process_id='"+id+"'";
		    Integer counted = conn_image.count(conditional);
		    conn_image.close();
			return counted;
		}
		
	    /**
	     * Reads messengerid from the first MessengerModel row only; the default "0" is returned
	     * when the table has no rows.
	     */
	    private String getIdmessenger(){
			MessengerModel msn = new MessengerModel(getActivity());
			String tmpmsnid = "0";
			msn.open();
			String[] columns_msn = new String[] {"messengerid"};		
			Cursor msn_conn = msn.fetchAll(columns_msn, null, null);
			if(msn_conn.moveToFirst()){
				tmpmsnid = msn_conn.getString(msn_conn.getColumnIndex("messengerid"));
				msn.close();
				msn_conn.close();
			}else{
				msn.close();
				msn_conn.close();
			}
			return tmpmsnid;
	    }
	    
	    /**
	     * Same first-row read as getIdmessenger, but for dependenceid. The value fills the
	     * dependenceid column of every sender, receiver and tag this screen uploads.
	     */
	    private String getDependence(){
			MessengerModel msn = new MessengerModel(getActivity());
			String ft_dependence_id = "0";
			msn.open();
			String[] columns_msn = new String[] {"dependenceid"};		
			Cursor msn_conn = msn.fetchAll(columns_msn, null, null);
			if(msn_conn.moveToFirst()){
				ft_dependence_id = msn_conn.getString(msn_conn.getColumnIndex("dependenceid"));
				msn.close();
				msn_conn.close();
			}else{
				msn.close();
				msn_conn.close();
			}
			return ft_dependence_id;
	    }
		
	    /**
	     * Same first-row read for city_id; settagnew uses it only for the track row's cityid.
	     */
	    private String getftcityid(){
			MessengerModel msn = new MessengerModel(getActivity());
			String tmpcityid = "0";
			msn.open();
			String[] columns_msn = new String[] {"city_id"};		
			Cursor msn_conn = msn.fetchAll(columns_msn, null, null);
			if(msn_conn.moveToFirst()){
				tmpcityid = msn_conn.getString(msn_conn.getColumnIndex("city_id"));
				msn.close();
				msn_conn.close();
			}else{
				msn.close();
				msn_conn.close();
			}
			return tmpcityid;
	    }  

	    //Escapa barras y comillas de un valor para usarlo dentro de comillas en SQL
	    private static String escapeSql(String value){
	    	if(value == null){
	    		return null;
	    	}
	    	return value.replace("\\", "\\\\").replace("'", "''");
	    }
		
	    /**
	     * Uploads every sender with isCreated = 1, one INSERT per row. Each success clears the
	     * flag so the row leaves the pending list and its count. An exception anywhere in the loop
	     * skips the remaining rows and shows one alert.
	     */
	    private void setSender(final String tmpidmsn, final String dependence_id ){
	    	//Lista de remitentes en espera de salir del telefono
			sender sender = new sender(getActivity());
			//Verifico si hay para cargar al web
			sender.open();
			Integer sender_counted = sender.count("isCreated = 1");
			sender.close();
			if(sender_counted>0){
				try{
				    sender.open();
				    // Sixteen columns are read, but identification_type_name,
				    // identification_city_name, address_city_name and the row's own dependenceid
				    // are not sent.
				    String[] columnsreceiver = new String[] {"id", "dependenceid", "identification", "identification_typeid", "identification_type_name", "identification_dv", "identification_city_id", "identification_city_name", "name", "address", "address_city_id", "address_city_name", "contact", "email", "phone", "plot"};
				    String select_data_sender = "isCreated = 1";
				    Cursor c_data_sender = sender.fetchAll(columnsreceiver, select_data_sender, null);
				    if (c_data_sender.moveToFirst()) {  
					    do {   
					    	String id = c_data_sender.getString(c_data_sender.getColumnIndex("id"));
					    	String dependenceid = c_data_sender.getString(c_data_sender.getColumnIndex("dependenceid"));
					    	String identification = c_data_sender.getString(c_data_sender.getColumnIndex("identification"));
							String identification_typeid = c_data_sender.getString(c_data_sender.getColumnIndex("identification_typeid"));
							String identification_type_name = c_data_sender.getString(c_data_sender.getColumnIndex("identification_type_name"));
							String identification_dv = c_data_sender.getString(c_data_sender.getColumnIndex("identification_dv"));
							String identification_city_id = c_data_sender.getString(c_data_sender.getColumnIndex("identification_city_id"));
							String identification_city_name = c_data_sender.getString(c_data_sender.getColumnIndex("identification_city_name"));
							String name = c_data_sender.getString(c_data_sender.getColumnIndex("name"));
							String address = c_data_sender.getString(c_data_sender.getColumnIndex("address"));
							String address_city_id = c_data_sender.getString(c_data_sender.getColumnIndex("address_city_id"));
							String address_city_name = c_data_sender.getString(c_data_sender.getColumnIndex("address_city_name"));
							String contact = c_data_sender.getString(c_data_sender.getColumnIndex("contact"));
							String email = c_data_sender.getString(c_data_sender.getColumnIndex("email"));
							String phone = c_data_sender.getString(c_data_sender.getColumnIndex("phone"));
							String plot = c_data_sender.getString(c_data_sender.getColumnIndex("plot"));
							
							Boolean success_sender=false;					
							// Double quotes, commas and semicolons in name and contact become
							// spaces, e.g. "Perez, Ana" becomes "Perez  Ana". A null name or
							// contact throws here, and the outer catch reports it.
							name = name.replace('"', ' ');
							name = name.replace(',', ' ');
							name = name.replace(';', ' ');
							
							contact = contact.replace('"', ' ');
							contact = contact.replace(',', ' ');
							contact = contact.replace(';', ' ');
							String sql_insert_sender = "";
							// There are 17 columns and 17 values, in the same order; adding or
							// removing a field means changing both lists together. The
							// dependenceid column gets the dependence_id argument, not the value
							// read from the row.
							sql_insert_sender =  "INSERT INTO sender (senderid, dependenceid, identification_typeid, identification, identification_dv, identification_city_id, name, adress, address_city_id, contact, email, phone, mobile, datetimein, ft_user_creator, created_at, plot ) VALUES (";							
							sql_insert_sender+=  "'"+escapeSql(id)+"', ";
							sql_insert_sender+=  "'"+escapeSql(dependence_id)+"', ";
							sql_insert_sender+=  "'"+escapeSql(identification_typeid)+"', ";
							sql_insert_sender+=  "'"+escapeSql(identification)+"', ";
							sql_insert_sender+=  "'"+escapeSql(identification_dv)+"', ";
							sql_insert_sender+=  "'"+escapeSql(identification_city_id)+"', ";
							sql_insert_sender+=  "'"+escapeSql(name)+"', ";
							sql_insert_sender+=  "'"+escapeSql(address)+"', ";
							sql_insert_sender+=  "'"+escapeSql(address_city_id)+"', ";
							sql_insert_sender+=  "'"+escapeSql(contact)+"', ";
							sql_insert_sender+=  "'"+escapeSql(email)+"', ";
							sql_insert_sender+=  "'"+escapeSql(phone)+"', ";
							// The phone value is sent a second time to fill the mobile column.
							sql_insert_sender+=  "'"+escapeSql(phone)+"', ";
							sql_insert_sender+=  "NOW(), ";
							sql_insert_sender+=  "'"+escapeSql(tmpidmsn)+"', ";
							sql_insert_sender+=  "NOW(), ";
							sql_insert_sender+=  "'"+escapeSql(plot)+"' ";
							sql_insert_sender+=  ")";
							// The statement goes through MysqlConnect.compress before sending, and
							// only a true return from insertUpdateSql counts as a successful
							// upload.
							String sql_message = MysqlConnect.compress(sql_insert_sender);
							success_sender = MysqlConnect.insertUpdateSql(sql_message);
							if(success_sender){
								//Si se subio, marco el remitente como transmitido
								ContentValues value_sender_created = new ContentValues();
								// Setting isCreated to 0 takes the sender out of every isCreated =
								// 1 filter on this screen, so it is neither listed nor sent again.
								value_sender_created.put("isCreated", 0);
								try {
									sender.open();
									sender.update(value_sender_created, id);
									sender.close();
									
									// The alert is shown once per uploaded sender, so uploading
									// three senders stacks three dialogs.
									showAlertmsn("Se subió la información de remitente");
									
								} catch (Exception e) {
									System.out.println("Error cambiando sender: "+e);
									showAlertmsn("Error cambiando sender: "+e);
								}				
							}else{
								System.out.println("Error insertando sender");
								showAlertmsn("Error insertando sender");
							}
							

					    } while(c_data_sender.moveToNext());
					}
				    c_data_sender.close();
				    sender.close();
				}catch(Exception e){
					System.out.println("No se realiza proceso de post sender "+e);
					showAlertmsn("No se realiza proceso de post sender "+e);
				}
				
			}
	    	
	    }
	    
	    /**
	     * Uploads every receiver with isCreated = 1, following the same steps as setSender.
	     * Per-row success and failure are only printed; an alert appears only when an exception
	     * ends the loop.
	     */
	    private void setReceiver(final String tmpidmsn, final String dependence_id ){
	    	//Lista de destinatarios en espera de salir del telefono
			receiver receiver = new receiver(getActivity());
			//Verifico si hay para cargar al web
			receiver.open();
			Integer sender_counted = receiver.count("isCreated = 1");
			receiver.close();
			if(sender_counted>0){
				try{
				    receiver.open();
				    // Fourteen columns are read; dependenceid, city_name, identification_type_name
				    // and isCreated are not sent.
				    String[] columnsreceiver = new String[] {"id", "dependenceid", "cityid", "city_name", "identification_typeid", "identification_type_name", "identification", "name", "address", "contact", "email", "phone", "plot", "isCreated"};
				    String select_data_reciever = "isCreated = 1";
				    Cursor c_data_receiver = receiver.fetchAll(columnsreceiver, select_data_reciever, null);
				    if (c_data_receiver.moveToFirst()) {  
					    do {   
					    	String id = c_data_receiver.getString(c_data_receiver.getColumnIndex("id"));
					    	String dependenceid = c_data_receiver.getString(c_data_receiver.getColumnIndex("dependenceid"));
					    	String cityid = c_data_receiver.getString(c_data_receiver.getColumnIndex("cityid"));
					    	String city_name = c_data_receiver.getString(c_data_receiver.getColumnIndex("city_name"));
							String identification_typeid = c_data_receiver.getString(c_data_receiver.getColumnIndex("identification_typeid"));
							String identification_type_name = c_data_receiver.getString(c_data_receiver.getColumnIndex("identification_type_name"));
							String identification = c_data_receiver.getString(c_data_receiver.getColumnIndex("identification"));
							String name = c_data_receiver.getString(c_data_receiver.getColumnIndex("name"));
							String address = c_data_receiver.getString(c_data_receiver.getColumnIndex("address"));
							String contact = c_data_receiver.getString(c_data_receiver.getColumnIndex("contact"));
							String email = c_data_receiver.getString(c_data_receiver.getColumnIndex("email"));
							String phone = c_data_receiver.getString(c_data_receiver.getColumnIndex("phone"));
							String plot = c_data_receiver.getString(c_data_receiver.getColumnIndex("plot"));
							
							Boolean success_receiver=false;					
							//Convierto caracteres raros en espacio
							name = name.replace('"', ' ');
							name = name.replace(',', ' ');
							name = name.replace(';', ' ');
							contact = contact.replace('"', ' ');
							contact = contact.replace(',', ' ');
							contact = contact.replace(';', ' ');
							String sql_insert_receiver = "";
							// There are 13 columns and 13 values in matching order. As with
							// senders, dependenceid takes the argument value rather than the row
							// value.
							sql_insert_receiver =  "INSERT INTO reseiver (reseiverid, dependenceid, cityid, identification_typeid, identification, name, adress, contact, email, phone, user_creator, created_at, plot ) VALUES (";							
							sql_insert_receiver+=  "'"+escapeSql(id)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(dependence_id)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(cityid)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(identification_typeid)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(identification)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(name)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(address)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(contact)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(email)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(phone)+"', ";
							sql_insert_receiver+=  "'"+escapeSql(tmpidmsn)+"', ";
							sql_insert_receiver+=  "NOW(), ";
							sql_insert_receiver+=  "'"+escapeSql(plot)+"' ";
							sql_insert_receiver+=  ")";
							String sql_message = MysqlConnect.compress(sql_insert_receiver);
							success_receiver = MysqlConnect.insertUpdateSql(sql_message);
							if(success_receiver){
								//Si se subio, marco el destinatario como transmitido
								ContentValues value_sender_created = new ContentValues();
								// Clearing the flag removes the receiver from the pending list; if
								// this update fails, the row is already on the server but stays
								// flagged.
								value_sender_created.put("isCreated", 0);
								try {
									receiver.open();
									receiver.update(value_sender_created, id);
									receiver.close();					
								} catch (Exception e) {
									System.out.println("Error cambiando sender: "+e);
								}			
							}else{
								System.out.println("Error insertando sender");
								
							}
							
					    } while(c_data_receiver.moveToNext());
					    c_data_receiver.close();
					}
				    receiver.close();
				}catch(Exception e){
					System.out.println("No se realiza proceso de post receiver "+e);
					showAlertmsn("No se realiza proceso de post receiver "+e);
					
				}
				
			}
	    	
	    }
		
	
	  
	    /**
	     * Uploads each stored pre-guide: first its images, then one compressed call that holds the
	     * tag INSERT and the track INSERT. The local row is deleted only when both parts succeed.
	     */
	    private void settagnew(final String tmpidmsn, final String dependence_id ){
	    	// The city id is read once before the loop and shared by every track row in this run.
	    	String cityid = this.getftcityid();
		    final tag_new tag_new = new tag_new(getActivity());
	    	//Verifico si hay registros en nuevo para transmitir
			tag_new.open();
			Integer counted_tag_new = tag_new.count(null);
			tag_new.close();
			if(counted_tag_new>0){
				// Declared outside the try so the catch block can close the cursor if an exception
				// occurs after the fetch.
				Cursor c_data_tag_new = null;
				try{
					//procedo a recorrer las guias nuevas
				    tag_new.open();
				    String[] columns = new String[] {"id", "sender_id", "receiver_id", "weight", "item", "length", "wide", "height", "plot", "origin", "destiny", "iscorporative", "observation"};
				    c_data_tag_new = tag_new.fetchAll(columns, null, null);
				    if (c_data_tag_new.moveToFirst()) {  
					    do {   
					    	String id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("id"));
					    	String sender_id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("sender_id"));
							String receiver_id = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("receiver_id"));
							String weight = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("weight"));
							String item = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("item"));
							String length = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("length"));
							String wide = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("wide"));
							String height = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("height"));
							String plot = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("plot"));
							String origin = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("origin"));
							String destiny = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("destiny"));
							String iscorporative = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("iscorporative"));
							String observation = c_data_tag_new.getString(c_data_tag_new.getColumnIndex("observation"));
									
							
							// The same typestateid value is written to both the tag row and its
							// track row.
							String typestateid = "522";
							Boolean success=false;
							String sql_insert_tag = "";
							String sql_insert_track = "";
							String sql = "";
							
							// The opening quote for the first value is part of the VALUES ('
							// prefix, which is why the id that follows has no leading quote. There
							// are 21 columns and 21 values, four of them NOW().
							sql_insert_tag =  "INSERT INTO tag (tagid, typestateid, senderid, dependenceid, reseiverid, stardate, startime, presentdate, presenttime, origin, destiny, userid, weight, length, wide, height, item, observation, pointsaleid, iscorporative, plot_pre_tag) VALUES ('";
							sql_insert_tag+=  escapeSql(id)+"', ";
							sql_insert_tag+=  "'"+escapeSql(typestateid)+"', ";
							sql_insert_tag+=  "'"+escapeSql(sender_id)+"', ";
							sql_insert_tag+=  "'"+escapeSql(dependence_id)+"', ";
							sql_insert_tag+=  "'"+escapeSql(receiver_id)+"', ";
							sql_insert_tag+=  "NOW(), ";
							sql_insert_tag+=  "NOW(), ";
							sql_insert_tag+=  "NOW(), ";
							sql_insert_tag+=  "NOW(), ";
							sql_insert_tag+=  "'"+escapeSql(origin)+"', ";
							sql_insert_tag+=  "'"+escapeSql(destiny)+"', ";
							sql_insert_tag+=  "'"+escapeSql(tmpidmsn)+"', ";
							sql_insert_tag+=  "'"+escapeSql(weight)+"', ";
							sql_insert_tag+=  "'"+escapeSql(length)+"', ";
							sql_insert_tag+=  "'"+escapeSql(wide)+"', ";
							sql_insert_tag+=  "'"+escapeSql(height)+"', ";
							sql_insert_tag+=  "'"+escapeSql(item)+"', ";
							sql_insert_tag+=  "'"+escapeSql(observation)+"', ";
							// The messenger id fills both userid and pointsaleid.
							sql_insert_tag+=  "'"+escapeSql(tmpidmsn)+"', ";
							sql_insert_tag+=  "'"+escapeSql(iscorporative)+"', ";
							sql_insert_tag+=  "'"+escapeSql(plot)+"' ";
							sql_insert_tag+=  ")";
							
							sql_insert_track =  "INSERT INTO track (tagid, typestateid, datetime, userid, explanation, cityid ) VALUES ('";
							sql_insert_track+=  escapeSql(id)+"', ";
							sql_insert_track+=  "'"+escapeSql(typestateid)+"', ";
							sql_insert_track+=  "NOW(), ";
							sql_insert_track+=  "'"+escapeSql(tmpidmsn)+"', ";
							// The track explanation holds the guide id after a fixed label, e.g.
							// id "1234033" gives "Preguía No.  1234033".
							sql_insert_track+=  "'Preguía No.  "+escapeSql(id)+"', ";
							sql_insert_track+=  "'"+escapeSql(cityid)+"' ";
							sql_insert_track+=  ");";
							// The tag statement and the track statement are joined with a
							// semicolon and sent as one message.
							sql = sql_insert_tag+" ;" +sql_insert_track;
							
							//Subo las imagenes de la guia
							boolean images_ok = this.insertImage(id,tmpidmsn);
							//Inserto ahora la guia y el track
							String sql_message = MysqlConnect.compress(sql);
							// Because of the short-circuit, a failed image upload means the tag
							// SQL is never sent, so the guide stays stored locally and is tried
							// again on the next upload.
							success = images_ok && MysqlConnect.insertUpdateSql(sql_message);
							if(success){
								//elimino la guia
								tag_new.delete(id);
							}

					    } while(c_data_tag_new.moveToNext());
					}
					c_data_tag_new.close();
					tag_new.close();
				}catch(Exception e){
					// Closes the cursor only if the fetch had produced one, then closes the model,
					// so an exception in the middle of the loop does not leave either open.
					if(c_data_tag_new != null){
						c_data_tag_new.close();
					}
					tag_new.close();
					System.out.println("No se realiza proceso de post tag "+e);
					showAlertmsn("No se realiza proceso de post tag "+e);
				}
			}
	    	
	    }
	    
	  //Guardar imagenes en MySql
	    private boolean insertImage(String data_process_id, String tmpidmsn){
	    	boolean all_uploaded = true;
	    	imageModel conn_image = new imageModel(getActivity());
			conn_image.open();
			String[] columns = new String[] {"id", "user_id", "process_id", "request_id", "account", "step", "path", "gpstime", "datetime"};
			// The process id goes into the where clause inside quotes as given, the same way the
			// counting in getImage builds its condition.
			String select_image = "process_id = '"+data_process_id+"'";
			Cursor c  = conn_image.fetchAll(columns, select_image, null);
			 if (c.moveToFirst()) {  
		       do {   
		    	   	String image_id = c.getString(c.getColumnIndex("id"));  
		    	   	String image_user_id = c.getString(c.getColumnIndex("user_id"));
			    	String image_process_id = c.getString(c.getColumnIndex("process_id"));
					String image_request_id = c.getString(c.getColumnIndex("request_id"));
					String image_account = c.getString(c.getColumnIndex("account"));
					String image_step = c.getString(c.getColumnIndex("step"));
					String image_path = c.getString(c.getColumnIndex("path"));
					String image_gpstime = c.getString(c.getColumnIndex("gpstime"));
					String image_datetime = c.getString(c.getColumnIndex("datetime"));
					
					// The storage state is checked for each row; when it is not mounted, the row
					// is skipped and left in the table.
					String state = Environment.getExternalStorageState();
					
					//Subo la imagen al servidor 
					if (Environment.MEDIA_MOUNTED.equals(state)) {
				        	File tmp_path_p1 = new File(image_path);
				      	if (tmp_path_p1.exists()) {
					 		Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
					 		if(bitmap == null){
					 			// Inside a do-while, continue jumps to the moveToNext() test, so
					 			// the loop goes on. The undecodable file and its row stay in
					 			// place.
					 			continue;
					 		}
					 		ByteArrayOutputStream stream = new ByteArrayOutputStream();
				      			 
				      		// The image is always re-encoded as JPEG at quality 85, whatever
				      		// format the file on disk has.
				      		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
				      		byte[] byte_arr = stream.toByteArray();
				      		//Convierto la imagen a hexadecimal
				      		String sblob1 =  HexUtilityes.byte2hex(byte_arr);
				      		Boolean success_imageSql=false;
				      		// The hex text is appended unquoted after 0x, so the image column
				      		// takes it as a hexadecimal literal instead of a quoted string.
				      		String imageInsert = "0x"+sblob1;
				      		String sql = "";
							sql = "INSERT INTO imagesMobile (id, ft_user_creator, created_at, tagid, requestid, step, path, gpstime, datetime, image ) VALUES(";
							// A null id leaves the choice of key to the server.
							sql+= "null, '"+escapeSql(image_user_id)+"', ";
							sql+= "NOW(), ";
							sql+= "'"+escapeSql(image_process_id)+"', ";
							sql+= "'"+escapeSql(image_request_id)+"', ";
							sql+= "'"+escapeSql(image_step)+"', ";
							sql+= "'"+escapeSql(image_path)+"', ";
							sql+= "'"+escapeSql(image_gpstime)+"', ";
							sql+= "'"+escapeSql(image_datetime)+"', ";
							sql+= imageInsert+" ";
							sql+= ")";
							
							String sql_message = MysqlConnect.compress(sql);
							success_imageSql = MysqlConnect.insertImageSql(sql_message);
							if(!success_imageSql){
								all_uploaded = false;
							}
								
								// The file and its local row are removed only after a successful
								// send, so a failed image is kept for the next attempt.
								if(success_imageSql){
									tmp_path_p1.delete();
									conn_image.delete(image_id);	
								}
								
						}
					}					

	        	} while (c.moveToNext());
			}
			// The cursor and model are closed once all rows have been handled; they are not closed
			// if an exception leaves the loop, which settagnew then catches.
			c.close();
			conn_image.close();
			return all_uploaded;
	    }
}
