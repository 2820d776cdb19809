/*
 * Activity that loads the first stored messenger row. With no row, it sends the user to
 * RemoteUserValidation and finishes. Otherwise it shows that row in login_main_show_data. Seven
 * columns go into dataMessenger in a fixed order, and the text views are filled from indices 0 to
 * 4 of that order.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;

import java.util.ArrayList;

public class LoginUser extends Activity {
	MessengerModel conn1 = new MessengerModel(this);
	ArrayList<String> dataMessenger = new ArrayList<String>();
	String ImageRoot = Environment.getExternalStorageDirectory() + "/fivepostalwh/Receipt";
	ImageView ImageUser;
	
	static boolean activity_is_create = false; 
	
	
	 TextView appinfo;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		
        super.onCreate(savedInstanceState);
        
        
        // A local model is opened here and only the cursor's first row is read.
        MessengerModel conn = new MessengerModel(this);
    	conn.open();
    	Cursor c = conn.fetchAll(new String[] { "name","mail","nameuser","city_state","ft_dependence_id", "messengerid", "roleid" }, null, null);
    	if (c.moveToFirst()) {
    		
    		// Fixed order: 0 name, 1 mail, 2 nameuser, 3 city_state, 4 ft_dependence_id, 5
    		// messengerid, 6 roleid. The display below depends on these positions.
    		dataMessenger.add(c.getString(c.getColumnIndex("name")));
    		dataMessenger.add(c.getString(c.getColumnIndex("mail")));
    		dataMessenger.add(c.getString(c.getColumnIndex("nameuser")));
    		dataMessenger.add(c.getString(c.getColumnIndex("city_state")));
    		dataMessenger.add(c.getString(c.getColumnIndex("ft_dependence_id")));
    		dataMessenger.add(c.getString(c.getColumnIndex("messengerid")));
    		dataMessenger.add(c.getString(c.getColumnIndex("roleid")));
    		
    	}
    	conn.close();
    	c.close();	
    	
    	// The list stays empty only when the query returned no row.
    	if(dataMessenger.isEmpty()){
    		
    		
    		Intent myIntent = new Intent(this, RemoteUserValidation.class);
	         startActivity(myIntent); 
	         // Finishing keeps this empty activity out of the back stack below the validation
	         // screen.
	         finish();
    		
    		
    	}else
    	{
    		
    		 setContentView(R.layout.login_main_show_data);
          
             appinfo = (TextView) findViewById(R.id.NameUser);
             // Following the fixed order, NameUser shows the nameuser column (index 2), and
             // RoleUser shows the name column (index 0). DependenceUser shows ft_dependence_id (4)
             // and CityUser shows city_state (3).
             appinfo.setText(dataMessenger.get(2));
            
             appinfo = (TextView) findViewById(R.id.RoleUser);
             appinfo.setText(dataMessenger.get(0));
             
               appinfo = (TextView) findViewById(R.id.MailUser);
             appinfo.setText(dataMessenger.get(1));
             
               appinfo = (TextView) findViewById(R.id.DependenceUser);
             appinfo.setText(dataMessenger.get(4));
             
               appinfo = (TextView) findViewById(R.id.CityUser);
             appinfo.setText(dataMessenger.get(3));
          
    		
    	}
       
    }
	
    
    @SuppressLint("NewApi")
    public void showAlertmsn(String message) {
   		// Non-cancelable alert; only the OK button, which dismisses it, closes it.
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
