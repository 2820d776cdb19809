package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.Toast;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.allied_cap;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;
import com.elrivo.postalwh.models.tag_scan;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity for allied forms: image handling, tag and scan lookups,
 * remote queries and the location listener.
 */
public class NewFormAllied extends Activity
{
	
	String account;
	String city_id; 
	String id;
	String request_id;
	String user_id;
	tag tag = new tag(this);
	tag_scan tag_scan = new tag_scan(this);
	imageModel conn_image = new imageModel(this);
	MessengerModel msn = new MessengerModel(this);
	aer_item_new aer_item = new aer_item_new(this);
	allied_cap allied_cap = new allied_cap(this);
	private LocationListener MyLocationListener;
	
	
	
	private List<Integer> countPicture(String step){
		List<Integer> where = new ArrayList<Integer>();			
		conn_image.open();
		Cursor c_image = conn_image.fetchAll(new String[]{"id","scaled"},"process_id = '"+id+"' AND step = '"+step+"'",null);
		if(c_image.moveToFirst())
		{  
			 do {
				 Integer image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
				 Integer image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
				 where.add(image_id_save);
				 where.add(image_scaled);
			 } while(c_image.moveToNext());
		} 
		c_image.close();
		conn_image.close();
		return where;
	}
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step)
	{	
		try
		{
			List<Integer> countedScaled = countPicture(step);
			if(countedScaled.get(1) == 0){
				ContentValues valuesScaledImage = new ContentValues(); 
				valuesScaledImage.put("scaled", countedScaled.get(1)+1);
				conn_image.open();
				conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
				conn_image.close();
				String path = tmpfile.getPath();

				BitmapFactory.Options bopt = new BitmapFactory.Options(); 
				bopt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, bopt);

				float photoW = bopt.outWidth;
				float photoH = bopt.outHeight;


				double tmpscale;
				int desiredW,desiredH;
				if(photoH>photoW){
					tmpscale = photoH/1280d;
					desiredH = 1280;
					desiredW = 960;
					}
				else {
					tmpscale = photoW/1280d;
					desiredH = 960;
					desiredW = 1280;
				}
				tmpscale = Math.floor(tmpscale);
				int scaleFactor = (int) tmpscale ;

				bopt.inJustDecodeBounds = false;
				bopt.inSampleSize = scaleFactor;
				Bitmap bmap = BitmapFactory.decodeFile(path, bopt); 
				Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);
				FileOutputStream out = new FileOutputStream(path);
				scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
					
				tmpImgview.setImageBitmap(scaled);
			}else{
				final Bitmap myBitmap = BitmapFactory.decodeFile( tmpfile.getAbsolutePath() );
				tmpImgview.setImageBitmap(myBitmap);
				
			}
			
		 }
		 catch(Exception e) {
			 Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show(); 
			 return false;
		 }
		 return true;
	}

	public void add_image_to_model(String path, String step)
	{
		GPSTracker gps = new GPSTracker(NewFormAllied.this);
		
		double gpstime = 0;
		if(gps.canGetLocation()) 
		{
			 gpstime = gps.getTime();
		}
		String dateTimePicture =   DateFormat.format("yyyy-MM-dd hh:mm:ss", new java.util.Date().getTime()).toString();
		
    	conn_image.open();
    	conn_image.deleteByCondition("process_id='"+id+"' AND path='"+path+"'");
    	conn_image.close();
    	
        ContentValues values_image = new ContentValues();
        
        values_image.put("user_id", user_id);
        values_image.put("process_id", id);
        values_image.put("request_id", request_id);
        values_image.put("account", account);
        values_image.put("step", step);
        values_image.put("path", path);
        values_image.put("gpstime", gpstime); 
        values_image.put("datetime", dateTimePicture);
        
        conn_image.open();
    	conn_image.create(values_image);
        conn_image.close();
    }
	public String take_image_by_process(String id)
	{
		conn_image.open();
    	Integer counted = conn_image.count("process_id = "+id);
        conn_image.close(); 
		return counted.toString();
	}
	private Integer countTagToForm(String formid) {
	    tag.open();
	    Integer countedTag = tag.count("formid = '"+formid+"'");
	    tag.close();
		return countedTag;	
	}
	
	private Integer countTagItemToForm(String formid) {
		Integer counted_items = 0;
	    tag.open();
	    Cursor c_tag = tag.fetchAll(new String[]{"SUM(tag.item) as items"}," formid = "+formid,null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("items"));
			} while( c_tag.moveToNext()); 
		}
	    tag.close(); 
	    
		return counted_items;	
	}
	private Boolean findTagInForm(String tag_id) {
	    tag_scan.open();
	    Integer counted_tag = tag_scan.count("tagid = '"+tag_id+"'");
	    tag_scan.close();
	    if (counted_tag > 0){
	    	return true;
	    }else{
	    	return false;
	    }
	}

	private String getIdmessenger(){
		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"messengerid"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
	}
	private Integer getItemsTag(String tagid) {
		Integer counted_items = 0;
	    tag_scan.open();
	    Cursor c_tag = tag_scan.fetchAll(new String[]{"tag_scan.item as item"}," tagid = "+tagid,null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item"));
			} while( c_tag.moveToNext()); 
		}
	    tag_scan.close(); 
		return counted_items;
	}
	private Integer get_item_scan_to_tag(String tag_id) {
	    aer_item.open();
	    Integer counted_tag = aer_item.count("tagid = '"+tag_id+"'");
	    aer_item.close();
	    return counted_tag;
	}
	private String getIddependence() {

		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"dependenceid"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("dependenceid"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}
	private String getNamedependence() {

		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"ft_dependence_id"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("ft_dependence_id"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}
	private String getNameCity() {

		
		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"city_state"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("city_state"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}
	private String getIdCity() {

	
		String tmpmsnid = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"city_id"},null,null);
      	if (c.moveToFirst()) {    
      		tmpmsnid = c.getString(c.getColumnIndex("city_id"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return tmpmsnid;
		
	}

	private String getUserName(){

		String tmpmsnid = "0";
		msn.open();
		Cursor c = msn.fetchAll(new String[]{"nameuser"},null,null);
	  	if (c.moveToFirst()) {    
	  		tmpmsnid = c.getString(c.getColumnIndex("nameuser"));
	    	msn.close();
	    	c.close();
	
	    }else{
	    	msn.close();
	    	c.close();
	    }
	  	return tmpmsnid;
		
	}
	
	private class MyLocationListener implements LocationListener {

		@Override
		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location) {
			// only accept fixes with an accuracy of up to 50 meters
			if (location.getAccuracy() <= 50 && location.getAccuracy()>0) {
		        try{
		             ContentValues values = new ContentValues(); 
			         values.put("gpslatitude", location.getLatitude());
			         values.put("gpslongitude", location.getLongitude());
			         values.put("gpsaccuracy", location.getAccuracy());
			         values.put("gpstime",  location.getTime());
			         values.put("gpsaltitude", location.getAltitude());
		        }catch(Exception e){  
		        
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
	private Integer count_tag_scan(String tag_id) {
	    tag_scan.open();
	    Integer counted_tag = tag_scan.count("tagid = '"+tag_id+"'");
	    tag_scan.close();
	    return counted_tag;
	}
	private Integer find_tag_scan(String tag_id) {
		Integer counted_items = 0;
	    tag_scan.open();
	    Cursor c_tag = tag_scan.fetchAll(new String[]{"tag_scan.item as item"}," tagid = "+tag_id,null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item"));
			} while( c_tag.moveToNext()); 
		}
	    tag_scan.close(); 
		return counted_items;
	}
	
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	private boolean download_tag(String tag_id) {
		String tmpidmsn;
		String sqlmessenger,sqlmessengercodificate,messenger_id_remote = null;
		String sql_tag,sql_process_codificate_tag;
		
		tmpidmsn = getIdmessenger();
		sqlmessenger = "SELECT userid FROM user WHERE userid = '"+escapeSqlLiteral(tmpidmsn)+"'";
		sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
		ArrayList<Map<String, String>>  container;
		container = new ArrayList<Map<String, String>>();
		List<Map<String, String>> recordsetmessenger = MysqlConnect.rowsetSql(sqlmessengercodificate);
		if(recordsetmessenger == null){
			  String invalid = "En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet";
			  showAlertmsn(invalid);
			  alarmvs();
			  return false;
		}else{
			if (!recordsetmessenger.isEmpty())  
		    {
				for (Map<String, String> map : recordsetmessenger) { 
		    		messenger_id_remote = map.get("userid");
		    	}
			}
			
		}
		
		if(messenger_id_remote != null && !"0".equals(messenger_id_remote) && !messenger_id_remote.isEmpty()){
	  	  	try{
	  		  sql_tag = "SELECT tag.tagid, tag.typestateid, tag.formid, tag.stardate, (SELECT city.name FROM city WHERE city.cityid = tag.origin) as origin, (SELECT city.name FROM city WHERE city.cityid = tag.destiny) as destiny, (SELECT city.cityid FROM city WHERE city.cityid = tag.destiny) as destiny_id, tag.item  FROM tag WHERE tag.tagid = '"+escapeSqlLiteral(tag_id)+"'";
	  		  sql_process_codificate_tag = MysqlConnect.compress(sql_tag);
	  		  container = new ArrayList<Map<String, String>>();
	  		  List<Map<String, String>> record_set_process_tag = MysqlConnect.rowsetSql(sql_process_codificate_tag);
	  		  if(!(record_set_process_tag.size() == 0)){
	  			  tag_scan.open();
	  			  for (Map<String, String> map : record_set_process_tag) { 
	  				  Cursor tag_head_local = tag_scan.fetchAll(new String[]{"tagid"},"tagid='"+map.get("tagid")+"'",null);
	  				  if (!tag_head_local.moveToFirst())
	  		          {
	  					ContentValues values = new ContentValues();
	  					values.put("tagid", map.get("tagid"));
	  					values.put("typestateid", map.get("typestateid"));
	  					values.put("formid", map.get("formid"));
	  					values.put("stardate", map.get("stardate"));
	  					values.put("origin", map.get("origin"));
	  					values.put("destiny",map.get("destiny"));
	  					values.put("item", map.get("item"));
	  					values.put("destiny_id", map.get("destiny_id"));
	  					tag_scan.create(values); //insert in local db
	  				  }
			    	}
			  		tag_scan.close();
			  		return true;
	  		  }else{
	  			  String invalid = "La guía "+tag_id+" que está intentando no existe en Fivepostal";
	  			  showAlertmsn(invalid);
	  			  alarmvs();
	  			  return false;
	  		  }
	  	  
	  	  }catch(Exception e){
	  		System.out.println("Without Connection to WS "+e);
	  		alarmvs();
	  		showAlertmsn("Without Connection to WS, please try again "+e);
	  		return false;
	  		  
	  	  }
		}else{
			System.out.println("Esta nulo");
			return false;
		}
		 
	}
	private boolean validate_cap_for_tag(String tag_id,String allied_id)
	{
		Integer destiny = get_tag_destiny(tag_id);
		allied_cap.open();
	    allied_cap.count(" allied_id = "+allied_id+"");
	    Cursor c_allied_cap = allied_cap.fetchAll(new String[]{"city_id"}," allied_id = "+allied_id+"",null);
	    if(c_allied_cap.moveToFirst())
		{        
			do { 
				Integer city_id = c_allied_cap.getInt(c_allied_cap.getColumnIndex("city_id")); 
				if(city_id.equals(destiny)){
					return true;
				}
			} while( c_allied_cap.moveToNext()); 
		}
	    c_allied_cap.close();
		allied_cap.close();
		return false;
	}
	private Integer get_tag_destiny (String tag_id)
	{
		Integer destiny = 0;
		tag_scan.open();
		Cursor c_tag = tag_scan.fetchAll(new String[]{"tag_scan.destiny_id"}," tagid = "+tag_id,null);
		   	
		if(c_tag.moveToFirst())
		{        
			do {
				destiny = c_tag.getInt(c_tag.getColumnIndex("destiny_id")); 
			} while( c_tag.moveToNext()); 
		}
		c_tag.close();
	    tag_scan.close(); 
		return destiny;
	}
	private String get_form_id() {
		String tmpidmsn, sqlmessenger,sqlmessengercodificate;
		
		String messenger_id_remote = null;
		String form_id = null;
		String _dependence_login_id = getDependence();
		tmpidmsn = getIdmessenger();
		sqlmessenger = "SELECT userid FROM user WHERE userid = '"+escapeSqlLiteral(tmpidmsn)+"'";
		sqlmessengercodificate = MysqlConnect.compress(sqlmessenger);
		//comprobar si existe el id remoto
		ArrayList<Map<String, String>>  container;
		container = new ArrayList<Map<String, String>>();
		List<Map<String, String>> recordsetmessenger = MysqlConnect.rowsetSql(sqlmessengercodificate);
		if(recordsetmessenger == null){
			alarmvs();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setMessage("En este momento no podemos atender la solicitud, ya que no tiene acceso al sistema centralizado: \n Verifique su conexión a internet");
	        builder1.setCancelable(true);
	        alarmvs();
	        builder1.setPositiveButton(
	                "Continuar",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                        alarmvs();
	                        finish();
	                    }
	                });
	        
	        AlertDialog alert11 = builder1.create();
	        alert11.show();
		}else{
			if (!recordsetmessenger.isEmpty())
		    {
				for (Map<String, String> map : recordsetmessenger) {
		    		messenger_id_remote = map.get("userid");
		    	}
			}
			
		}
		
		if(messenger_id_remote != null && !"0".equals(messenger_id_remote) && !messenger_id_remote.isEmpty()){
	  	  	try{ 
	  		  String sql_process_codificate_maxform = null ;
	  		  sql_process_codificate_maxform = MysqlConnect.compress("SELECT maxform.maxformid + 1 as maxformid FROM maxform WHERE 1");
	  		  container = new ArrayList<Map<String, String>>();
	  		  List<Map<String, String>> record_set_process_maxform = MysqlConnect.rowsetSql(sql_process_codificate_maxform);
	  		  for (Map<String, String> map : record_set_process_maxform) { 
	  			  form_id = map.get("maxformid")+"0"+_dependence_login_id;
	  		  }
	  		  String sql_process_codificate_maxform_up = MysqlConnect.compress("UPDATE maxform SET maxformid = maxformid + 3 ");

	  		container = new ArrayList<Map<String, String>>();
	  		 MysqlConnect.rowsetSql(sql_process_codificate_maxform_up);
			  
		  	  
		  	  }catch(Exception e){
		  		System.out.println("Without Connection to WS "+e);
		  		 alarmvs();
			  		showAlertmsn("Without Connection to WS, please try again "+e);
		  		 
		  	  }
		}else{
			System.out.println("Esta nulo");
		}
		
		
		return form_id;
	} 
	
	private String getDependence() {
		MessengerModel msn = new MessengerModel(this);
		String ft_dependence_id = "0";
        msn.open();
        Cursor c = msn.fetchAll(new String[]{"dependenceid"},null,null);
      	if (c.moveToFirst()) {    
      		ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
        	msn.close();
        	c.close();
    
        }else{
        	msn.close();
        	c.close();
        }
      	return ft_dependence_id;
		
	}
	
}
