/*
 * Lists the forms waiting for reception for the stored messenger's dependence, and opens Continued
 * for the one tapped. getDependence reads dependenceid from the first MessengerModel row.
 * getItemsDepartment then queries the form model with that id, builds one text block per form
 * including a guide count from countTagToForm, and stores the form id in keys at the same index.
 * onCreate, onActivityCreated and onResume each rebuild both lists and rebind the adapter.
 * onCreateView sets the header from form.count, and onResume later overwrites it with keys.size().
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
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.tag;

import java.util.ArrayList;

@SuppressLint("NewApi") public class Detail extends ListFragment {

	 SimpleCursorAdapter mAdapter;
	TextView text; 
	TextView appinfo;
	TextView selection;
	
	/**
	 * Parallel to data: keys.get(i) is the form id of the i-th entry, which onListItemClick relies
	 * on.
	 */
	final ArrayList<String> keys = new ArrayList<String>();
	final ArrayList<String> data = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);

		
		
			 // Because getItemsDepartment clears both lists before refilling, the repeated loads
			 // in onCreate, onActivityCreated and onResume leave one copy of each form, not three.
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
		// appinfo is assigned in onCreateView, which runs before onResume, so it is set here; the
		// header now counts the rows just loaded instead of running a second query.
		appinfo.setText(getResources().getString(R.string.dotform) + " Pendientes por recepcionar: " + keys.size());
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Returns "0" when the messenger table has no row, and that value then goes into the
		// condition below.
		String dependence_id = getDependence();

    	View view=inflater.inflate(R.layout.datauser_main,  container, false);
    	
    	form form = new form(getActivity());

    	form.open();
    	
		appinfo = (TextView)view.findViewById(R.id.text1);;

		// The dependence id is quoted into the same condition text that getItemsDepartment uses,
		// minus the ordering clause, so this first count matches the list.
		Integer count = form.count("localstate=0 OR localstate=2 AND assignedto = '"+dependence_id+"' ");
		String dotform = getResources().getString(R.string.dotform);
		appinfo.setText(dotform + " Pendientes por recepcionar: " + count.toString());
		form.close();
		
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
		  // position indexes keys because it is filled in step with data; the form id reaches
		  // Continued as the "id" extra.
		  String xid  = keys.get(position);
		  bundle.putString("id", xid);
		  Intent myIntent = new Intent(v.getContext(), Continued.class); 
	
		  myIntent.putExtras(bundle); 
		  
		  // When the user comes back from Continued, onResume reloads the list, so forms whose
		  // state changed are re-read.
		  startActivityForResult(myIntent, 0);
	
	}	
	
	private void getItemsDepartment(){
		
		String dependence_id = getDependence();
		
		form form = new form(getActivity());
		
		data.clear();
		keys.clear();
		
		
		
		// open form
		 form.open();
		
			// The selection string also ends with ORDER BY id DESC, so forms with higher ids are
			// listed first.
			Cursor c = form.fetchAll(new String[] {"id",
										  "dependence_name",
										  "city_name",
			                              "typeform_name",
			                              "date",
			                              "time",
			                              "user_name",
			                              "localstate"},
								"localstate=0 OR localstate=2 AND assignedto = '"+dependence_id+"'  ORDER BY id DESC",
								null);  
		if (c.moveToFirst())
		{
			
			do {			
				// count tag to form
				 Integer countedTag = countTagToForm(c.getString(c.getColumnIndex("id")));
				
				String stateLocal = c.getString(c.getColumnIndex("localstate"));
				String stateLocalName = null;
				
				// The filter admits only localstate 0 or 2; for example "0" is shown as Pendiente
				// and "2" as Guardada.
				if(stateLocal.equals("0")) stateLocalName = "Pendiente";
				else if(stateLocal.equals("2")) stateLocalName = "Guardada";
				
				String tmpdata
				 = "\n" +
				"Planilla: " + c.getString(c.getColumnIndex("id")) + "\n" +
				"Sucursal: " + c.getString(c.getColumnIndex("dependence_name")) + "\n" +
				"Ciudad: " + c.getString(c.getColumnIndex("city_name")) + "\n" +
				"Tipo de planilla: " + c.getString(c.getColumnIndex("typeform_name")) + "\n" +
				"Fecha: " + c.getString(c.getColumnIndex("date")) + "\n" +
				"Hora: " + c.getString(c.getColumnIndex("time")) + "\n" +
				"Usuario: " + c.getString(c.getColumnIndex("user_name")) + "\n" +
				"Estado actual: " + stateLocalName + "\n" +
				"Cantidad de guias: " + countedTag + "\n";
				data.add(tmpdata);
			
				keys.add(c.getString(c.getColumnIndex("id")));
			
			} while(c.moveToNext());
		}
		
			 c.close();
			// close form
			 form.close();  
	}	
	
	private void clearList() {
		// Binding an adapter over the just-emptied data replaces any earlier rows with an empty
		// list.
		initializeList();
	}
	
	/**
	 * Counts the tag rows whose formid equals the given form id; the id is quoted into the
	 * condition text.
	 */
	private Integer countTagToForm(String formid){
		tag tag = new tag(getActivity());
		
		 tag.open();
		 Integer countedTag = tag.count("formid = '" + formid + "'");
		 tag.close();
		 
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
	
	private String getDependence(){
		 // Only the first messenger row is read. "0" is kept when the table is empty, and both
		 // branches close the model and the cursor.
		 MessengerModel msn = new MessengerModel(getActivity());
		 String ft_dependence_id = "0";
		 
		 msn.open();
		 Cursor c = msn.fetchAll(new String[] {"dependenceid"},null,null);
		
		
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
}
