package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContinuedToItem extends Activity {
	
	String user_id,account,id,request_id;
	
	tag tag = new tag(this);
	imageModel conn_image = new imageModel(this);
	MessengerModel msn = new MessengerModel(this);
	aer_item aer_item = new aer_item(this);
	
	String photoPath1,photoPath2,photoPath3,photoPath4,photoPath5,photoPath6,photoPath7,photoPath8,photoPath9,photoPath10,photoPath11,photoPath12, photoPath13, photoPath14,photoPath15,photoPath16,photoPath17,photoPath18,photoPath19, 
	photoPath20,photoPath21,photoPath22,photoPath23,photoPath24,photoPath25,photoPath26,photoPath27,photoPath28,photoPath29,photoPath30;
	
	
	
private LocationListener MyLocationListener;
	
	private void setPhoto() {
			if (photoPath1 != "") {		
				File imgFile = new  File(photoPath1);
				if(imgFile.exists()){
					ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);	            		        			        		            		            	
					if(scaleBitmap(tmpimg, imgFile, "1")) {
		            	setImageviewDimensions(tmpimg);    						
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath2 != "") {		
				File imgFile2 = new  File(photoPath2);
				if(imgFile2.exists()){
					ImageView tmpimg2 = (ImageView) findViewById(R.id.image_photo2);	            		        			        		            		            	
					if(scaleBitmap(tmpimg2, imgFile2, "2")) {
		            	setImageviewDimensions(tmpimg2);    						
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath3 != "") {		
				File imgFile3 = new  File(photoPath3);
				if(imgFile3.exists()){
					ImageView tmpimg3 = (ImageView) findViewById(R.id.image_photo3);	            		        			        		            		            	
					if(scaleBitmap(tmpimg3, imgFile3, "3")) {
		            	setImageviewDimensions(tmpimg3);    						
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath4 != "") {		
				File imgFile4 = new  File(photoPath4);
				if(imgFile4.exists()){
					ImageView tmpimg4 = (ImageView) findViewById(R.id.image_photo4);	            		        			        		            		            	
					if(scaleBitmap(tmpimg4, imgFile4, "4")) {
		            	setImageviewDimensions(tmpimg4);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath5 != "") {		
				File imgFile5 = new  File(photoPath5);
				if(imgFile5.exists()){
					ImageView tmpimg5 = (ImageView) findViewById(R.id.image_photo5);	            		        			        		            		            	
					if(scaleBitmap(tmpimg5, imgFile5, "5")) {
		            	setImageviewDimensions(tmpimg5);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath6 != "") {		
				File imgFile6 = new  File(photoPath6);
				if(imgFile6.exists()){
					ImageView tmpimg6 = (ImageView) findViewById(R.id.image_photo6);	            		        			        		            		            	
					if(scaleBitmap(tmpimg6, imgFile6, "6")) {
		            	setImageviewDimensions(tmpimg6);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}		
			if (photoPath7 != "") {		
				File imgFile7 = new  File(photoPath7);
				if(imgFile7.exists()){
					ImageView tmpimg7 = (ImageView) findViewById(R.id.image_photo7);	            		        			        		            		            	
					if(scaleBitmap(tmpimg7, imgFile7, "7")) {
		            	setImageviewDimensions(tmpimg7);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath8 != "") {		
				File imgFile8 = new  File(photoPath8);
				if(imgFile8.exists()){
					ImageView tmpimg8 = (ImageView) findViewById(R.id.image_photo8);	            		        			        		            		            	
					if(scaleBitmap(tmpimg8, imgFile8, "8")) {
		            	setImageviewDimensions(tmpimg8);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath9 != "") {		
				File imgFile9 = new  File(photoPath9);
				if(imgFile9.exists()){
					ImageView tmpimg9 = (ImageView) findViewById(R.id.image_photo9);	            		        			        		            		            	
					if(scaleBitmap(tmpimg9, imgFile9, "9")) {
		            	setImageviewDimensions(tmpimg9);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath10 != "") {		
				File imgFile10 = new  File(photoPath10);
				if(imgFile10.exists()){
					ImageView tmpimg10 = (ImageView) findViewById(R.id.image_photo10);	            		        			        		            		            	
					if(scaleBitmap(tmpimg10, imgFile10, "10")) {
		            	setImageviewDimensions(tmpimg10);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath11 != "") {		
				File imgFile11 = new  File(photoPath11);
				if(imgFile11.exists()){
					ImageView tmpimg11 = (ImageView) findViewById(R.id.image_photo11);	            		        			        		            		            	
					if(scaleBitmap(tmpimg11, imgFile11, "11")) {
		            	setImageviewDimensions(tmpimg11);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath12 != "") {		
				File imgFile12 = new  File(photoPath12);
				if(imgFile12.exists()){
					ImageView tmpimg12 = (ImageView) findViewById(R.id.image_photo12);	            		        			        		            		            	
					if(scaleBitmap(tmpimg12, imgFile12, "12")) {
		            	setImageviewDimensions(tmpimg12);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath13 != "") {		
				File imgFile13 = new  File(photoPath13);
				if(imgFile13.exists()){
					ImageView tmpimg13 = (ImageView) findViewById(R.id.image_photo13);	            		        			        		            		            	
					if(scaleBitmap(tmpimg13, imgFile13, "13")) {
		            	setImageviewDimensions(tmpimg13);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath14 != "") {		
				File imgFile14 = new  File(photoPath14);
				if(imgFile14.exists()){
					ImageView tmpimg14 = (ImageView) findViewById(R.id.image_photo14);	            		        			        		            		            	
					if(scaleBitmap(tmpimg14, imgFile14, "14")) {
		            	setImageviewDimensions(tmpimg14);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath15 != "") {		
				File imgFile15 = new  File(photoPath15);
				if(imgFile15.exists()){
					ImageView tmpimg15 = (ImageView) findViewById(R.id.image_photo15);	            		        			        		            		            	
					if(scaleBitmap(tmpimg15, imgFile15, "15")) {
		            	setImageviewDimensions(tmpimg15);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath16 != "") {		
				File imgFile16 = new  File(photoPath16);
				if(imgFile16.exists()){
					ImageView tmpimg16 = (ImageView) findViewById(R.id.image_photo16);	            		        			        		            		            	
					if(scaleBitmap(tmpimg16, imgFile16, "16")) {
		            	setImageviewDimensions(tmpimg16);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath17 != "") {		
				File imgFile17 = new  File(photoPath17);
				if(imgFile17.exists()){
					ImageView tmpimg17 = (ImageView) findViewById(R.id.image_photo17);	            		        			        		            		            	
					if(scaleBitmap(tmpimg17, imgFile17, "17")) {
		            	setImageviewDimensions(tmpimg17);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath18 != "") {		
				File imgFile18 = new  File(photoPath18);
				if(imgFile18.exists()){
					ImageView tmpimg18 = (ImageView) findViewById(R.id.image_photo18);	            		        			        		            		            	
					if(scaleBitmap(tmpimg18, imgFile18, "18")) {
		            	setImageviewDimensions(tmpimg18);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath19 != "") {		
				File imgFile19 = new  File(photoPath19);
				if(imgFile19.exists()){
					ImageView tmpimg19 = (ImageView) findViewById(R.id.image_photo19);	            		        			        		            		            	
					if(scaleBitmap(tmpimg19, imgFile19, "19")) {
		            	setImageviewDimensions(tmpimg19);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath20 != "") {		
				File imgFile20 = new  File(photoPath20);
				if(imgFile20.exists()){
					ImageView tmpimg20 = (ImageView) findViewById(R.id.image_photo20);	            		        			        		            		            	
					if(scaleBitmap(tmpimg20, imgFile20, "20")) {
		            	setImageviewDimensions(tmpimg20);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath21 != "") {		
				File imgFile21 = new  File(photoPath21);
				if(imgFile21.exists()){
					ImageView tmpimg21 = (ImageView) findViewById(R.id.image_photo21);	            		        			        		            		            	
					if(scaleBitmap(tmpimg21, imgFile21, "21")) {
		            	setImageviewDimensions(tmpimg21);
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath22 != "") {		
				File imgFile22 = new  File(photoPath22);
				if(imgFile22.exists()){
					ImageView tmpimg22 = (ImageView) findViewById(R.id.image_photo22);	            		        			        		            		            	
					if(scaleBitmap(tmpimg22, imgFile22, "22")) {
		            	setImageviewDimensions(tmpimg22);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath23 != "") {		
				File imgFile23 = new  File(photoPath23);
				if(imgFile23.exists()){
					ImageView tmpimg23 = (ImageView) findViewById(R.id.image_photo23);	            		        			        		            		            	
					if(scaleBitmap(tmpimg23, imgFile23, "23")) {
		            	setImageviewDimensions(tmpimg23);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath24 != "") {		
				File imgFile24 = new  File(photoPath24);
				if(imgFile24.exists()){
					ImageView tmpimg24 = (ImageView) findViewById(R.id.image_photo24);	            		        			        		            		            	
					if(scaleBitmap(tmpimg24, imgFile24, "24")) {
		            	setImageviewDimensions(tmpimg24);		            		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath25 != "") {		
				File imgFile25 = new  File(photoPath25);
				if(imgFile25.exists()){
					ImageView tmpimg25 = (ImageView) findViewById(R.id.image_photo25);	            		        			        		            		            	
					if(scaleBitmap(tmpimg25, imgFile25, "25")) {
		            	setImageviewDimensions(tmpimg25);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath26 != "") {		
				File imgFile26 = new  File(photoPath26);
				if(imgFile26.exists()){
					ImageView tmpimg26 = (ImageView) findViewById(R.id.image_photo26);	            		        			        		            		            	
					if(scaleBitmap(tmpimg26, imgFile26, "26")) {
		            	setImageviewDimensions(tmpimg26);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath27 != "") {		
				File imgFile27 = new  File(photoPath27);
				if(imgFile27.exists()){
					ImageView tmpimg27 = (ImageView) findViewById(R.id.image_photo27);	            		        			        		            		            	
					if(scaleBitmap(tmpimg27, imgFile27, "27")) {
		            	setImageviewDimensions(tmpimg27);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath28 != "") {		
				File imgFile28 = new  File(photoPath28);
				if(imgFile28.exists()){
					ImageView tmpimg28 = (ImageView) findViewById(R.id.image_photo28);	            		        			        		            		            	
					if(scaleBitmap(tmpimg28, imgFile28, "28")) {
		            	setImageviewDimensions(tmpimg28);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath29 != "") {		
				File imgFile29 = new  File(photoPath29);
				if(imgFile29.exists()){
					ImageView tmpimg29 = (ImageView) findViewById(R.id.image_photo29);	            		        			        		            		            	
					if(scaleBitmap(tmpimg29, imgFile29, "29")) {
		            	setImageviewDimensions(tmpimg29);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
			if (photoPath30 != "") {		
				File imgFile30 = new  File(photoPath30);
				if(imgFile30.exists()){
					ImageView tmpimg30 = (ImageView) findViewById(R.id.image_photo30);	            		        			        		            		            	
					if(scaleBitmap(tmpimg30, imgFile30, "30")) {
		            	setImageviewDimensions(tmpimg30);
		            	
					} else {										
						Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();            						
					}
				}
			}
		}
	
	// Returns the id and scaled flag of each image of this process and step, in pairs
	private List<Integer> countPicture(String step) {
		List<Integer> where = new ArrayList<Integer>();
    	Integer image_id_save, image_scaled;    	
    	conn_image.open();
		Cursor c_image = conn_image.fetchAll(
				new String[] {
						"id",
						"scaled"
				},
				"process_id = '" + id + "' AND step = '" + step + "'", null
		);	    
		if(c_image.moveToFirst()) {
			do {
				image_id_save = c_image.getInt(c_image.getColumnIndex("id"));
				image_scaled = c_image.getInt(c_image.getColumnIndex("scaled"));
				where.add(image_id_save);
				where.add(image_scaled);				
			} while(c_image.moveToNext());
		}
		c_image.close();
		conn_image.close();
		return where;
    }
	
	private Boolean scaleBitmap(ImageView tmpImgview, File tmpfile, String step) {
		Boolean b = false;
		try {
			List<Integer> countedScaled = countPicture(step);
			
			if(countedScaled.get(1) == 0) {								
				ContentValues valuesScaledImage = new ContentValues();
				valuesScaledImage.put("scaled", countedScaled.get(1) + 1);
				
				conn_image.open();
				conn_image.update(valuesScaledImage, countedScaled.get(0).toString());
				conn_image.close();				
									
				String path=tmpfile.getPath();
				BitmapFactory.Options bopt3 = new BitmapFactory.Options();
				bopt3.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, bopt3);				
				float photoW3=bopt3.outWidth;
				float photoH3=bopt3.outHeight;
				int scaleFactor3 = 1;
				int desiredH = 0,desiredW = 0;
				double tmpscale = 0;				
				if (photoH3 > photoW3) {
					tmpscale = (photoH3/1280.0);
					desiredH = 1280;
					desiredW = 960;
				} else {
					tmpscale = (photoW3/1280.0);
					desiredH = 960;
					desiredW = 1280;
				}
				tmpscale = Math.floor(tmpscale);
				scaleFactor3 = (int) tmpscale;
				bopt3.inJustDecodeBounds = false;
				bopt3.inSampleSize = scaleFactor3;
				
				Bitmap bmap = BitmapFactory.decodeFile(path, bopt3);
				Bitmap scaled = Bitmap.createScaledBitmap(bmap, desiredW, desiredH, true);

				FileOutputStream out = new FileOutputStream(path);
				scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
				
				tmpImgview.setImageBitmap(scaled);
				b = true;
			} else {
				Bitmap myBitmap = BitmapFactory.decodeFile(tmpfile.getAbsolutePath());
		        tmpImgview.setImageBitmap(myBitmap);
		        b = true;
			}
		} catch(Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            b =  false;
		}
		
		return b;
	}
	
	public void add_image_to_model(String path, String step) {
		
		// GPS
		GPSTracker gps = new GPSTracker(ContinuedToItem.this);
		double gpstime = 0;     	
     	if(gps.canGetLocation()) {
     		gpstime = gps.getTime();
     	}
		
		String dateTimePicture = DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date().getTime()).toString();
		
		conn_image.open();
		
		conn_image.deleteByCondition("process_id='" + this.id + "' AND path='" + path + "'");
		
		conn_image.close();
		
		ContentValues values_image = new ContentValues();
        values_image.put("user_id", this.user_id);
        values_image.put("process_id", id);
        values_image.put("request_id", request_id);
        values_image.put("account", account);
        values_image.put("step", step);
        values_image.put("path",path);
        values_image.put("gpstime", gpstime);
        values_image.put("datetime", dateTimePicture);
        conn_image.open();
        conn_image.create(values_image);
        conn_image.close();		
	}
	
	public String take_image_by_process(String id) {
    	Integer counted;
    	conn_image.open();
    	counted = conn_image.count(
    		"process_id = " + id	
    	);
    	conn_image.close();
    	
    	return counted.toString();
    }
	
	private Integer countTagToForm(String formid) {
		Integer countedTag;
		
		tag.open();
		countedTag = tag.count(
			"formid = '" + formid + "'"		
		);
		tag.close();
		
		return countedTag;
	}
	
	private Integer countTagItemToForm(String formid) {
		Integer counted_items = 0;
		
		tag.open();		
		Cursor c_tag = tag.fetchAll(
				new String[] {
						"SUM(tag.item) as items"
				},
				" formid = " + formid, null				
		);
		
		if(c_tag.moveToFirst()) {
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("items"));
			} while(c_tag.moveToNext());
		}
		
		tag.close();
		
		return counted_items;
	}
	
	private Boolean findTagInForm(String tag_id, String form_id) {
		Integer counted_tag;
		
		tag.open();
		counted_tag = tag.count(
			"tagid = '" + tag_id + "' AND formid = '" + form_id + "'"		
		);
		tag.close();
		
		return (counted_tag > 0) ? true : false;
	}
	
	private String getIdmessenger() {
    	String tmpmsnid = "0";
    	
    	msn.open();
		Cursor c = msn.fetchAll(
    		new String[] { 
    			"messengerid"
    		}, null, null
    	);
    			 
    	if(c.moveToFirst()) {
    		tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
    		msn.close();
        	c.close();
    	} else {
    		msn.close();
        	c.close();
    	}
    
    	return tmpmsnid;
    }
	
	private Integer getItemsTag(String tagid){
		Integer counted_items = 0;
		tag.open();		
		Cursor c_tag = tag.fetchAll(
				new String[] {
						"tag.item as item"
				},				
				" tagid = " + tagid, null				
		);		
		if(c_tag.moveToFirst()) {
			do {
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item"));
			} while(c_tag.moveToNext());
		}
		tag.close();
		return counted_items;
	}
	
	private Integer get_item_scan_to_tag(String tag_id) {
		Integer counted_tag;
		aer_item.open();
		counted_tag = aer_item.count(
			"tagid = '" + tag_id + "'"
		);
		aer_item.close();
		
		return counted_tag;
	}
	
private class MyLocationListener implements LocationListener{
		
        @SuppressLint("InlinedApi")
		@Override
        public void onLocationChanged(Location location) {
            if(location.getAccuracy() <= 50 && location.getAccuracy() > 0) {
            	try {
            		ContentValues values = new ContentValues();
            		values.put("gpslatitude", location.getLatitude());
            		values.put("gpslongitude", location.getLongitude());
            		values.put("gpsaccuracy", location.getAccuracy());
            		values.put("gpstime", location.getTime());
            		values.put("gpsaltitude", location.getAltitude());
            	} catch(Exception e) {

            	}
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
