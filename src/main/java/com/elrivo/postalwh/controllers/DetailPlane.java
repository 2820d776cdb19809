/*
 * Lists the air forms still pending reception (localstate 0 or 2) from the aer_form model and
 * opens ContinuedPlane for the one tapped. Unlike the ground lists, no dependence filter applies.
 * getItemsDepartment builds one text block per row with flight, date, branch, city, assignee,
 * aircraft, user, the counted column, state and a guide count from aer_tag. The row id goes into
 * keys at the same index. onCreate, onActivityCreated and onResume each rebuild the lists, and
 * onResume replaces the header count taken in onCreateView with keys.size().
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;

import java.util.ArrayList;

@SuppressLint("NewApi") public class DetailPlane extends ListFragment {

	 SimpleCursorAdapter mAdapter;
	TextView text; 
	TextView appinfo;
	TextView selection;
	
	/**
	 * keys holds the aer_form row id of each entry in data, index for index.
	 */
	final ArrayList<String> keys = new ArrayList<String>();
	final ArrayList<String> data = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);

		
		
			 // getItemsDepartment clears before refilling, so loading again here, in
			 // onActivityCreated and in onResume yields one copy of each row.
			 getItemsDepartment();
			 if(keys.isEmpty() == true) this.clearList();
		 	else initializeList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getItemsDepartment();
		 if(keys.isEmpty() == true) this.clearList();
		 else initializeList();
		// onCreateView has already assigned appinfo by the time onResume runs; the count shown is
		// the number of rows just loaded.
		appinfo.setText(getResources().getString(R.string.dotformplane) + " pendientes por recepcionar" + ": " + keys.size());
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	View view=inflater.inflate(R.layout.datauser_main,  container, false);
    	
    	aer_form aer_form = new aer_form(getActivity());

    	aer_form.open();
    	
		appinfo = (TextView)view.findViewById(R.id.text1);;

		// Uses the same filter as getItemsDepartment, so this initial header count agrees with the
		// list.
		Integer count = aer_form.count("localstate=0 OR localstate=2");
		String dotform = getResources().getString(R.string.dotformplane);
		appinfo.setText(dotform + " pendientes por recepcionar"  + ": " + count.toString());
		aer_form.close();
    	
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
			super.onActivityCreated(savedInstanceState);
			
			getItemsDepartment();
		 	if(keys.isEmpty() == true) this.clearList();
		 	else initializeList();
			  
	}
	
	private void initializeList() {
		
		   ArrayAdapter<String> adaptador =
				    new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, data);
			    
			    setListAdapter(adaptador);
	
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		 Bundle bundle = new Bundle();
		 
		 // position is valid for keys because each row adds one entry to both lists;
		 // ContinuedPlane receives the aer_form id as the "id" extra.
		 String xid  = keys.get(position);
		  bundle.putString("id", xid);
		  
		  Intent myIntent = new Intent(v.getContext(), ContinuedPlane.class); 
	
		  myIntent.putExtras(bundle); 
		  
		  startActivityForResult(myIntent, 0);
	}	
	
	private void getItemsDepartment(){
		
		aer_form aer_form = new aer_form(getActivity());
		
		data.clear();
		keys.clear();
		
		
		
		// open form
		aer_form.open();
           
           // The condition has no dependence part, so every pending or saved air form on the
           // device is listed.
           String querystring = "localstate=0 OR localstate=2";
           
           
           Cursor c = aer_form.fetchAll(new String[] {
               "id",
               "dependence_name",
               "city_name",
               "typeform_name",
               "aer_plane_name",
               "date",
               "time",
               "aer_flight_id",
               "counted",
               "user_name",
               "assignedto",
               "localstate"},
               querystring 
               ,
               null);
		
		
			
		if (c.moveToFirst())
		{
			
			do {			
				// count tag to form
				 Integer countedTag = countTagToForm(c.getString(c.getColumnIndex("aer_flight_id")));
				
				String stateLocal = c.getString(c.getColumnIndex("localstate"));
				String stateLocalName = null;
				
				// The filter lets through only localstate 0 or 2, mapped to Pendiente or Guardada.
				if(stateLocal.equals("0")) stateLocalName = "Pendiente";
				else if(stateLocal.equals("2")) stateLocalName = "Guardada";
				
				// "Cantidad" shows the stored counted column, while "Cantidad de guias" shows the
				// live aer_tag count.
				String tmpdata
				 = "\n" +
				"Vuelo No.: " + c.getString(c.getColumnIndex("aer_flight_id")) + "\n" +
				"Fecha: " + c.getString(c.getColumnIndex("date")) + "\n" +
				
				"Sucursal: " + c.getString(c.getColumnIndex("dependence_name")) + "\n" +
				"Ciudad: " + c.getString(c.getColumnIndex("city_name")) + "\n" +
				"Asignado: " + c.getString(c.getColumnIndex("assignedto")) + "\n" +
				"Aeronave: " + c.getString(c.getColumnIndex("aer_plane_name")) + "\n" +
				"Usuario: " + c.getString(c.getColumnIndex("user_name")) + "\n" +
				"Cantidad: " + c.getString(c.getColumnIndex("counted")) + "\n" +
				"Estado actual: " + stateLocalName + "\n" +
				"Cantidad de guias: " + countedTag + "\n";
				data.add(tmpdata);
			
				// The row id, not the flight id, is what onListItemClick passes on.
				keys.add(c.getString(c.getColumnIndex("id")));
			
			} while(c.moveToNext());
		}
		
			 c.close();
			// close form
			aer_form.close();  
	}	
	
	private void clearList() {
		// Setting an adapter over the emptied data makes an empty result show no earlier rows.
		initializeList();
	}
	
	/**
	 * Opens aer_tag, counts rows whose formid matches the argument, closes it and returns that
	 * count.
	 */
	private Integer countTagToForm(String formid){
		aer_tag aer_tag = new aer_tag(getActivity());
		
		aer_tag.open();
		 Integer countedTag = aer_tag.count("formid = '" + formid + "'");
		 aer_tag.close();
		 
		 return countedTag;
	}
	
	@SuppressLint("NewApi")
	public void showAlertmsn(String message) {

	  AlertDialog ad = new AlertDialog.Builder( getActivity(), AlertDialog.THEME_HOLO_LIGHT).create();
	    

	    ad.setCancelable(false); // This blocks the 'BACK' button
	    ad.setMessage(message);
	    ad.setButton("OK", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();                      
	        }
	    });
	    ad.show();
	}

}
