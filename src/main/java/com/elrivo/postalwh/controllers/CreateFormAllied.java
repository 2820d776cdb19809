/*
 * Lists the locally stored forms of type 2 whose localstate is 0, and lets the user open them or
 * create a new one. getItemsDepartment fills two parallel lists, keys with form ids and data with
 * row text, and deletes any form that has no scanned items instead of listing it. onCreate,
 * onActivityCreated and onResume each rebuild those lists, and onListItemClick relies on a row's
 * position matching its index in keys. The create button is added only when a remote lookup of the
 * stored messenger id returns rows; it reserves a new id from a remote counter and then opens
 * SetNewFormAllied.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.form_new;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CreateFormAllied extends ListFragment  {
TextView appinfo;
	
	SimpleCursorAdapter mAdapter;
	/**
	 * Form ids, kept index-aligned with data: entry i is the id of the row shown from data entry
	 * i, so both lists are cleared and appended together.
	 */
	final ArrayList<String> keys = new ArrayList<String>();
	/**
	 * Display text for each listed form, handed directly to the ArrayAdapter built in
	 * initializeList.
	 */
	final ArrayList<String> data = new ArrayList<String>();
	TextView text,selection;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	   super.onCreate(savedInstanceState);
	   getItemsDepartment();
	   // Both branches set the same adapter, because clearList only calls initializeList; an empty
	   // keys list simply produces an empty list view.
	   if(keys.isEmpty()){
		   clearList();
	   }else{
		   initializeList();
	   }
   }
	@Override
	public void onResume() 
	{
		super.onResume();
		// Reloading here picks up forms changed by the activities started with
		// startActivityForResult, since returning from them resumes this fragment.
		getItemsDepartment();
		if(keys.isEmpty())
		{
			clearList();	   
		}
		else
		{
			initializeList();
		}
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.datauser_main, container, false);
		
		
		form_new form_new = new form_new(getActivity());
		
		form_new.open();
		appinfo = (TextView)view.findViewById(R.id.text1);
		// Uses the same filter as getItemsDepartment; onCreate runs before this method, so the
		// empty forms it found are already deleted and the count matches the listed rows.
		Integer count = form_new.count("localstate=0 AND typeform_id = 2");
		appinfo.setText("Listado de planillas generadas: "+count.toString());
		form_new.close();
		
		
		
		final LinearLayout DetailProcess = (LinearLayout)view.findViewById(R.id.detailImage);
		
		// The messenger id is quoted into a remote query. A null result is treated as no
		// connection and shows a dialog, an empty result adds nothing, and any returned row adds
		// the create button.
		String tmpidmsn=getIdmessenger();
	        String sqlmessenger = "SELECT userid FROM user WHERE userid = '"+tmpidmsn+"'";
	        String sqlmessengercodificate = com.elrivo.postalwh.config.MysqlConnect.compress(sqlmessenger);
	        List<Map<String, String>> recordsetmessenger=new ArrayList<Map<String, String>>(); 
		recordsetmessenger=com.elrivo.postalwh.config.MysqlConnect.rowsetSql(sqlmessengercodificate);
		
	        if(recordsetmessenger==null)
	        {   
	        	AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
	            builder1.setMessage("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet");
	          
	       	 	builder1.setCancelable(true);
		        builder1.setPositiveButton("Continuar",
		          		
	  
	                     new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog, int id) {
	                     dialog.cancel();
	                 }
	             });

	            AlertDialog alert11 = builder1.create();
	            alert11.show();
	        }else if(!recordsetmessenger.isEmpty())
		{			
			    Button btn_crate=new Button(getActivity());
				
				
				btn_crate.setText("Generar planilla a operador logístico");
				btn_crate.setTextSize(20);
				btn_crate.setTextColor(Color.parseColor("#ffffff"));
				btn_crate.setBackgroundColor(Color.parseColor("#28a745"));
				btn_crate.setClickable(true);         
				btn_crate.setFocusable(true);
				btn_crate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	        	DetailProcess.addView(btn_crate);
				
				btn_crate.setOnClickListener(new View.OnClickListener()
				{ 
					public void onClick(final View v)
					{
							  try
							  {
								   Bundle bundle = new Bundle();
								   // get_form_id returns null when the remote user check fails,
								   // and in that case no activity is started.
								   String id=get_form_id();
								   if(id == null)
								   {
									   return;
								   }
								   bundle.putString("id", id);
								   // edit "0" marks a newly created form; onListItemClick passes
								   // "1" for an existing one.
								   bundle.putString("edit", "0");
								   Intent	myIntent = new Intent(v.getContext(), SetNewFormAllied.class);
								   myIntent.putExtras(bundle);
	    						   startActivityForResult(myIntent, 0);
							  }
							  catch(final ActivityNotFoundException ex)
							  {
								  showAlertmsn("Ocurrio un error "+ex);
							  }		
					
					}
			    });
		}
	        
       return view;	
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	   super.onActivityCreated(savedInstanceState);
		getItemsDepartment();
		if(keys.isEmpty()){
	   		   clearList();
	   	   }else{
	   		initializeList();
	   	   }
    }
	
	private void initializeList() { 
		 
    	ArrayAdapter<String> adaptador= new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,data);
    	
		setListAdapter(adaptador);
		
			
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		
		
		
		// position indexes keys directly, which is valid only because data and keys are filled in
		// the same order.
		String allied_id=get_allied_id_to_form(keys.get(position));
		/*
		 * Start activity with parameters
		 * 
		 */
		Bundle bundle = new Bundle();
	     bundle.putString("id", keys.get(position));
	     bundle.putString("edit", "1");
	     // This value comes from the form's assignedto column (see get_allied_id_to_form) and is
	     // null if no form row matched.
	     bundle.putString("allied_id", allied_id);
	     
		Intent	myIntent = new Intent(v.getContext(), NewFormAllied.class);
		myIntent.putExtras(bundle);
		     			startActivityForResult(myIntent, 0);
		 		
		 
	}	
	
	
	 /**
	  * Rebuilds keys and data from the local form table, newest id first. The counted_form
	  * subquery counts rows in aer_item_new that point at each form, and assign_allied_name looks
	  * up the allied name for assign_dependence_id. The date column joins date and time with two
	  * spaces between them.
	  */
	 private void getItemsDepartment()
	 {
		 form_new form_new = new form_new(getActivity());
    	   	data.clear();
			keys.clear();
			form_new.open();
			
			Cursor c=form_new.fetchAll(new String[]{"id","dependence_name","city_name","typeform_name","date || ' ' || ' ' || time as date","user_name","observation","localstate","(SELECT count(aer_item_new.id) FROM aer_item_new WHERE aer_item_new.form_id = form_new.id) as counted_form","(SELECT allied.name FROM allied WHERE allied.id = form_new.assign_dependence_id) as assign_allied_name"},"localstate=0 AND typeform_id = 2 ORDER BY id DESC",null);
			if(c.moveToFirst())
			{
				do {
					String stateLocal = c.getString(c.getColumnIndex("localstate"));
					if(stateLocal.equals("0")){
					}else if(stateLocal.equals("2")){
						
					}
					String tmpdata = "";
					
					//Verifico si tiene elementos
					//Si no existe el formulario se eliminan de la base de datos local
					if(c.getString(c.getColumnIndex("counted_form")).equals("0")){
						// A form with zero items is deleted through a separate model instance
						// while this cursor is still open, and it is never added to keys or data.
						delete_form(c.getString(c.getColumnIndex("id")));
					}else{
						// For example, form 42 in Quito with 5 items yields lines such as
						// "Planilla: 42", "Ciudad: Quito" and "Unidades escaneadas: 5", and 42 is
						// added to keys at the same index.
						tmpdata="\n Planilla: "+ c.getString(c.getColumnIndex("id"))
								+"\n Sucursal: "+ c.getString(c.getColumnIndex("dependence_name"))
								+"\n Ciudad: "+ c.getString(c.getColumnIndex("city_name"))
								+"\n Tipo de planilla: "+ c.getString(c.getColumnIndex("typeform_name"))
								+"\n Fecha: "+ c.getString(c.getColumnIndex("date"))
								+"\n Usuario: "+ c.getString(c.getColumnIndex("user_name"))
								+"\n Observaciones: "+ c.getString(c.getColumnIndex("observation"))
								+"\n Operador: "+ c.getString(c.getColumnIndex("assign_allied_name"))
								+"\n Unidades escaneadas: "+ c.getString(c.getColumnIndex("counted_form"))
								+"\n";
						data.add(tmpdata);
						keys.add(c.getString(c.getColumnIndex("id")));
					}
					
				
				}while(c.moveToNext());
			}
			c.close();
			form_new.close();
		
	 }
	 private void delete_form(String id)  {
			 
		  	form_new form_new = new form_new(getActivity());		
			form_new.open();
			form_new.delete(id);
			form_new.close();
		}
	 
	 private void clearList()
	 {
		 initializeList();
	 }
	 @SuppressLint("NewApi")
	public void showAlertmsn(String message)
	 {
			  AlertDialog ad = new AlertDialog.Builder(getActivity(),3).create(); 
		        // With cancelation disabled, the dialog closes only through its OK button.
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
	  * Returns the assignedto column, not assign_dependence_id. If several rows match, the last
	  * one wins; if none match, null is returned. form_id is appended unquoted to the where
	  * clause, so it must be a numeric id.
	  */
	 private String get_allied_id_to_form(String form_id)
	 {
		String _allied_id_save = null;
		form_new form_new = new form_new(getActivity());
		form_new.open();
		Cursor c_form_new=form_new.fetchAll(new String[]{"assign_dependence_id","id","assignedto","assign_dependence_id"}," id = " +form_id,null);
		if(c_form_new.moveToFirst())
		{
			do 
			{
				_allied_id_save = c_form_new.getString(c_form_new.getColumnIndex("assignedto"));
			}while(c_form_new.moveToNext());
		}
		c_form_new.close();
		form_new.close();
		return _allied_id_save;
		 
	 }
	 
	 /**
	  * Returns assign_vehicle_id of the last matching form, or 0 when no row matches.
	  */
	 private Integer get_vahicle_id_to_form(String form_id)
	 {
		Integer vehicle_id = 0;
		form_new form_new = new form_new(getActivity());
		form_new.open();
		Cursor c_form_new=form_new.fetchAll(new String[]{"assign_vehicle_id"}," id = " +form_id,null);
		if(c_form_new.moveToFirst())
		{
			do 
			{
				vehicle_id = c_form_new.getInt(c_form_new.getColumnIndex("assign_vehicle_id"));
			}while(c_form_new.moveToNext());
		}
		c_form_new.close();
		form_new.close();
		return vehicle_id;
		 
	 }
	 
	 /**
	  * Reserves a new form id on the server. It first confirms that the local messenger id exists
	  * remotely, then reads the maxform counter plus one, builds the id, and raises the counter.
	  * The read and the update are two separate requests.
	  */
	 @SuppressWarnings("unchecked")
		private String get_form_id(){
			 String messenger_id_remote = null;
			 String form_id = null;

			 String _dependence_login_id = getDependence();
			 
		 	 String tmpidmsn=getIdmessenger();
		 	 String sqlmessenger = "SELECT userid FROM user WHERE userid = '"+tmpidmsn+"'";
		 	 String sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
		 	 List<Map<String, String>> recordsetmessenger=new ArrayList<Map<String, String>>(); 
		 	 recordsetmessenger=com.elrivo.postalwh.config.MysqlConnect.rowsetSql(sqlmessengercodificate);
			
		 	 if(recordsetmessenger==null)
		 	 {   AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		     	 builder1.setMessage("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet");
		        
		  	 	 builder1.setCancelable(true);
		          	 	 builder1.setPositiveButton("Continuar",
                   		
	                        new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                    }
	                });

	      	 	 AlertDialog alert11 = builder1.create();
	      	 	 alert11.show();
		 	 }else if(!recordsetmessenger.isEmpty()){
				for(Map<String, String> records : recordsetmessenger)
				{   
				     messenger_id_remote = records.get("userid");
				}
			 }

		 	 // A missing, "0" or empty userid means the user is not known remotely, so form_id
		 	 // stays null.
		 	 if(messenger_id_remote == null || "0".equals(messenger_id_remote) || (messenger_id_remote!=null&&messenger_id_remote.isEmpty())){
		 		System.out.println("Esta nulo");
			 }else{
				try{
		      		  	   String sql_process_codificate_maxform = MysqlConnect.compress("SELECT maxform.maxformid + 1 as maxformid FROM maxform WHERE 1");
		      		  	 	 List<Map<String, String>> recordset_process_maxform=new ArrayList<Map<String, String>>(); 
		      		  	 	 recordset_process_maxform= com.elrivo.postalwh.config.MysqlConnect.rowsetSql(sql_process_codificate_maxform);
				           for(Map<String, String> records : recordset_process_maxform)
						   {   
				           	// The id is the counter value, a literal "0", then the dependence id:
				           	// with maxformid 41 and dependence 7, the query returns 42 and form_id
				           	// becomes "4207". If several rows come back, the last one wins.
				           	form_id = records.get("maxformid")+"0"+_dependence_login_id;
				           }
				        	
					    	// The counter advances by 3 rather than 1, so the next reservation
					    	// reads a value three higher.
					    	String sql_process_codificate_maxform_up = MysqlConnect.compress("UPDATE maxform SET maxformid = maxformid + 3 ");
					    	List<Map<String, String>> recordset_process_maxform_up=new ArrayList<Map<String, String>>(); 
					    	recordset_process_maxform_up=MysqlConnect.rowsetSql(sql_process_codificate_maxform_up);
                            return form_id;
					    	 
				      }catch(Exception e){
                           // On an exception an alert is shown, and whatever form_id had been
                           // built before the failure is returned at the end.
                           System.out.println("Without Connection to WS "+e);
                           showAlertmsn("Without Connection to WS, please try again "+e);
		         }
			 }
			 return form_id;
		 }
	 
	 /**
	  * Reads dependenceid from the first row of the local messenger table, or returns "0" if the
	  * table is empty; the result becomes the suffix of ids built in get_form_id.
	  */
	 private String getDependence()
		{
			MessengerModel msn = new MessengerModel(getActivity());
			String ft_dependence_id = "0";
			msn.open();
			Cursor c=msn.fetchAll(new String[]{"dependenceid"},null,null);
			if(c.moveToFirst())
			{
				ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
				msn.close();
				c.close();
			}
			else
			{
				msn.close();
				c.close();
			}
			return ft_dependence_id;
		}
	 
		/**
		 * Returns messengerid from the first local messenger row, or "0" when there is none; the
		 * callers quote it into the remote user query.
		 */
		private String getIdmessenger(){
			String tmpmsnid = "0";
			MessengerModel msn = new MessengerModel(getActivity());
			msn.open();
			Cursor c=msn.fetchAll(new String[]{"messengerid"},null,null);
			if(c.moveToFirst()){
				tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
				msn.close();
				c.close();
			}else{
				msn.close();
				c.close();
			}
			
			return tmpmsnid;
		}
	  
}
