/*
 * Shows every stored messenger row as a plain text list. When the activity is created,
 * getItemsDepartment opens MessengerModel and reads each row, putting a formatted name, mail, user
 * name and city block into data and the row's messengerid into keys at the same index. It then
 * closes the cursor and the model. If any row was found, initializeList binds data to the list;
 * showAlertmsn is a separate helper for a modal message.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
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

import java.util.ArrayList;

@SuppressLint("NewApi") public class DataUser extends ListFragment {

    SimpleCursorAdapter mAdapter;
	TextView text; 

	TextView selection;
	
	/**
	 * keys and data are filled in step, so keys.get(i) is the messengerid behind the i-th text
	 * entry shown in the list.
	 */
	final ArrayList<String> keys = new ArrayList<String>();
	final ArrayList<String> data = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view=inflater.inflate(R.layout.datauser_main,  container, false);
    	
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
			super.onActivityCreated(savedInstanceState);
			

			getItemsDepartment();
		 	// When no rows came back, clearList runs; it does nothing here, so no adapter is set
		 	// in that case.
		 	if(keys.isEmpty() == true) this.clearList();
		 	else initializeList();
			  
	}
	
	private void initializeList() {
		
		   // Each multi-line string in data becomes one row of the built-in simple_list_item_1
		   // layout.
		   ArrayAdapter<String> adaptador =
				    new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, data);
			    
			    setListAdapter(adaptador);
	
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	
	}	
	
	private void getItemsDepartment(){
		
		MessengerModel conn = new MessengerModel(getActivity());
		
		
		// Both lists are emptied first so that a repeat call rebuilds them rather than appending
		// duplicates.
		data.clear();
		keys.clear();
		
		
		
		 conn.open();
		
			Cursor c = conn.fetchAll(new String[] {"name",
										  "mail",
										  "nameuser",
			                              "city_state",
			                              "ft_dependence_id",
			                              "messengerid"},
								null,
								null);  
		// moveToFirst returns false on an empty result, so the loop is skipped and both lists stay
		// empty.
		if (c.moveToFirst())
		{
			
			do {			
				String tmpdata
				 = "--\n" +
				"[Nombre] " + c.getString(c.getColumnIndex("name")) + "\n" +
				"[Mail] " + c.getString(c.getColumnIndex("mail")) + "\n" +
				"[Nombre] " + c.getString(c.getColumnIndex("nameuser")) + "\n" +
				"[Ciudad] " + c.getString(c.getColumnIndex("city_state")) + "\n" +
				"--";
				data.add(tmpdata);
			
				// Added right after its text entry so the two lists keep the same length and
				// order.
				keys.add(c.getString(c.getColumnIndex("messengerid")));
			
			} while(c.moveToNext());
		}
		
			 // The cursor is closed before the model that produced it.
			 c.close();
			 conn.close();  
	}	
	
	private void clearList() {

	}
	
	@SuppressLint("NewApi")
	public void showAlertmsn(String message) {

	  // Builds the dialog with the Holo light theme; its only button dismisses it.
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
