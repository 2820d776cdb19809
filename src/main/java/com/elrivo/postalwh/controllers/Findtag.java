/*
 * Activity that searches stored forms by id. The button handler rejects blank input, switches to
 * the list layout and calls getItems. getItems refills the parallel keys and data lists from
 * matching forms, adding each form's tag count. An empty result shows a not-found message.
 * Otherwise the list is bound, and tapping an entry opens Continued with that form's id and closes
 * this activity.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.tag;

import java.util.ArrayList;

public class Findtag extends Activity {
	
	/**
	 * Parallel to data: keys.get(i) is the form id behind the text at data.get(i), and onItemClick
	 * relies on that pairing.
	 */
	final ArrayList<String> keys = new ArrayList<String>();
    final ArrayList<String> data = new ArrayList<String>();
    /**
     * Raised once a search runs; nothing in this class lowers it.
     */
    static boolean activity_is_create = false;
    
    @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findtag);  
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        Button validateusrbtn = (Button) findViewById(R.id.btn_find); 
    	validateusrbtn.setOnClickListener(new View.OnClickListener() {
    		
    		@SuppressLint("NewApi")
    		@Override
    		public void onClick(View arg0) {
    			
    			EditText txt_processid = (EditText) findViewById(R.id.tagid);
    			
    			// Trimming makes input of only spaces count as empty.
    			String tmp_processid = txt_processid.getText().toString().trim();
    			
    			if(tmp_processid.isEmpty()){
    				showAlertmsn("No se permiten campos vacios");
    			}else{
    				// The layout is switched before getItems, so notFoundmsn and initializeList
    				// find their views in list_task_view_detail.
    				setContentView(R.layout.list_task_view_detail);
    				activity_is_create = true;
    				getItems(tmp_processid);
    				
    				if(keys.isEmpty()){
    					notFoundmsn();
    					clearList();
    				}else {
    					initializeList();
    				}
    			}     			    			
    		}
    	});
    	 
    }
    
    private void getItems(String dataFindTxt) {
		form connprocess = new form(this);
		getResources().getString(R.string.dot);
		
		// Both lists are cleared so a repeat search does not add to earlier results.
		data.clear();
	    keys.clear();
		
		connprocess.open();
		// escape quotes so the search text stays inside the LIKE literal
		String safeFindTxt = dataFindTxt.replace("'", "''");
		// The id may match anywhere: searching 12 finds forms 120 and 312. Only forms with
		// localstate 0 or 2 are returned.
		Cursor c = connprocess.fetchAll(new String[] { "id",
				"dependence_name", "city_name", "typeform_name", "date",
				"time", "user_name", "localstate" }, "id LIKE '%"+safeFindTxt+"%' AND (localstate=0 OR localstate=2)", null);
		if (c.moveToFirst()) {
			do {
								
					//Count tags for this form
					Integer countedTag = countTagToForm(c.getString(c.getColumnIndex("id")));
					String stateLocal = c.getString(c.getColumnIndex("localstate"));
					// The query admits only localstate 0 or 2, and each of those gets its own
					// label below.
					String stateLocalName = null;
					
					//Get state name
					if(stateLocal.equals("0")){
						stateLocalName = "Pendiente";
					}
					else if(stateLocal.equals("2")){
						stateLocalName = "Guardada";
					}
									
					// Each entry is a multi-line block starting with a blank line, ending with the
					// tag count from countTagToForm.
					String tmpdata = "\n"+"Planilla: " +
							c.getString(c.getColumnIndex("id")) + "\n" +
							"Sucursal: " + 
							c.getString(c.getColumnIndex("dependence_name")) + "\n" +
							"Ciudad: " +
							c.getString(c.getColumnIndex("city_name")) + "\n" +
							"Tipo de planilla: " +
							c.getString(c.getColumnIndex("typeform_name")) + "\n" +
							"Fecha: " + 
							c.getString(c.getColumnIndex("date")) + "\n" +
							"Hora: " +
							c.getString(c.getColumnIndex("time")) + "\n" +
							"Usuario: " +
							c.getString(c.getColumnIndex("user_name")) + "\n" +
							"Estado actual: " +
							stateLocalName + "\n" +
							"Cantidad de guias: " +
							countedTag + "\n";
									
							data.add(tmpdata);
							keys.add(c.getString(c.getColumnIndex("id")));					
				}while (c.moveToNext());
		}
		// Cursor and model are closed even when no row matched.
		c.close();
		connprocess.close();
	}
    
    /**
     * Writes into the no_items_txt view of the current layout, so that layout must already be set.
     */
    private void notFoundmsn(){
    	TextView tMsg = (TextView) findViewById(R.id.no_items_txt);
        tMsg.setText("No se encuentra la poliza que esta buscando");
	}
    
    /**
     * Removing the adapter empties the list view when a search finds nothing.
     */
    private void clearList(){
    	ListView lstTask = (ListView)findViewById(R.id.list_of_task);
		lstTask.setAdapter(null);
    }
    
    /**
     * Binds the data texts to the list; a tap position indexes keys to get the form id.
     */
    private void initializeList() {
		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, data);

		ListView lstTask = (ListView) findViewById(R.id.list_of_task);
		lstTask.setAdapter(adaptador);

		lstTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> padre, View v, int posicion, long id) {
				Bundle bundle = new Bundle();

				bundle.putString("id", keys.get(posicion));
							
			    Intent myIntent = new Intent(v.getContext(), Continued.class);
			    myIntent.putExtras(bundle);
			      	      
			    startActivityForResult(myIntent, 0);
			    
			    // Finishing right after the launch leaves Continued in place of this activity.
			    finish();
			}
		});
	}
    
    
    /**
     * Counts tag rows whose formid equals the given id. It opens and closes the tag model once per
     * call, which is once for each listed form.
     */
    private Integer countTagToForm(String formid){
    	tag tag1 = new tag(Findtag.this);
	  	 tag1.open();
	  	 Integer countedTag = tag1.count("formid = '"+formid+"'");
	  	 tag1.close();
	  	 return countedTag;
    }
    
    /**
     * Non-cancelable alert; the OK button is the only way to close it.
     */
    @SuppressLint("NewApi")
    public void showAlertmsn(String message) {
   		AlertDialog ad = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create(); 
   		ad.setCancelable(false);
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
