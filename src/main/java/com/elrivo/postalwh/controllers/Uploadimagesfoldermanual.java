/*
 * Uploads the JPEG images kept in the fivepostalwh folder on external storage to a remote MySQL
 * table. onCreate makes sure the folder exists and probes the remote database with
 * validateconntoapi. When the database answers, it lists the folder's files in a table under a
 * button. The button runs saveImageFolder, which parses each file name into process, request and
 * step ids and hands each file to insertFolderImage. A file is deleted from the device only after
 * its INSERT reports success, so failed files stay for the next attempt, and a location listener
 * registered in onCreate is removed in onDestroy.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.libs.HexUtilityes;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.imageModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class Uploadimagesfoldermanual extends Activity  
{
	/**
	 * Set in onCreate: sdcard when external storage is mounted, success when the folder already
	 * exists or mkdir created it; the screen is built only when both are true.
	 */
	boolean sdcard = false;
	boolean success = false;
	/**
	 * Folder path with a trailing slash, assigned in onCreate once the folder is confirmed.
	 */
	private static String rootpath = "";
	
	/**
	 * Local messenger table model; getIdmessenger opens and closes it on each call.
	 */
	MessengerModel msn = new MessengerModel(this);
	
	/**
	 * Static reference to the most recently created instance, assigned at the start of onCreate.
	 */
	public static Activity UploadimagesfoldermanualController;
	
	public void onResume() 
	{
	    super.onResume();
	}

	public void onDestroy() //Calling when it is killed in background
	{
	    super.onDestroy();
	    
	    //Remove All Location Listeners
	    removeListeners();
	    
	     // Clears the static flag that onCreate sets when it built the upload layout.
	     if(activity_is_create?true:false)
		 {
			 activity_is_create=false;
		 }
	}
	
	 protected LocationManager locationManager;
	 
	    /**
	     * With the two constants below, updates arrive at most once per 1000 ms and only after at
	     * least 1 metre of movement, since requestLocationUpdates takes milliseconds and metres.
	     */
	    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000; // 1 Second
	    
	    private LocationListener MyLocationListener;
	    
	    private class MyLocationListener implements LocationListener 
	    {
	        @SuppressLint("InlinedApi")
			@Override
	        public void onLocationChanged(Location location) 
	        {
				if(location.getAccuracy()<=50 && location.getAccuracy()>0)
				{
				}
	            
	        }

	        @Override
	        public void onProviderDisabled(String provider) 
	        {
	        
	        }

	        @Override
	        public void onProviderEnabled(String provider) 
	        {
	
	        }

	        @Override
	        public void onStatusChanged(String provider, int status, Bundle extras) 
	        {
	
	        }

	    }
	
	public void onCreate(Bundle savedInstanceState) 
	    {
	    	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	
	    	UploadimagesfoldermanualController = this;
	    	
	         super.onCreate(savedInstanceState);
	         
	         //Setting Location Manager
	    	 GPSTracker gps = new GPSTracker(this);
	         
	         if(!gps.canGetLocation())
	 		 {
	             gps.showSettingsAlert();
	 		 }
	         
	         locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	         
			 MyLocationListener = new MyLocationListener();
			 
			 // The network provider is preferred; GPS is registered only when network is disabled,
			 // and when both are off no listener is registered at all.
			 if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 
			 {
				 locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
			 } 
			 else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
			 {
				 locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
			 }
			 
			 
			 String state = Environment.getExternalStorageState();
			 if (Environment.MEDIA_MOUNTED.equals(state)) 
			 {
				 sdcard = true;
				 // External storage root plus /fivepostalwh; mkdir creates only this last level.
				 File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
				
				 if (folder.exists()) 
				 {
					 success = true;
				 } 
				 else 
				 {
					 success = folder.mkdir();
				 }
				
				 if (success) 
				 {
					 rootpath = folder.toString() + "/";
					 
				 }
			 }
			 
			 
			 // If storage is unmounted or the folder cannot be created, no content view is set and
			 // the screen stays empty.
			 if (sdcard && success) 
			 {
			    activity_is_create=true;
	            setContentView(R.layout.layout_24);
	            
	            getActionBar().setDisplayHomeAsUpEnabled(true);

	    		Resources rsc_dotformsingle = getResources();
				String dotformsingle = rsc_dotformsingle.getString(R.string.dotformsingle);
	            
		        LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process); 
		        
		        // Probes the remote database once; the result decides between the upload screen
		        // and the no-connection message.
		        if(validateconntoapi())
				{
		        	TextView titleProcess;
		        	titleProcess = new TextView(this);
		        	titleProcess.setText("\n");
		        	titleProcess.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_Small);
					titleProcess.setTextColor(Color.parseColor("#00348c"));
					DetailProcess.addView(titleProcess);
					
					File listFolder[] = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh").listFiles();
					// listFiles returns null when the path is not a readable directory, so falling
					// back to an empty array keeps list.length at 0.
					final File list[] = listFolder != null ? listFolder : new File[0];
					
					
					//*************button navigation*****************************************************//
					final Button btnsendreceiver = new Button(this);
					// The count is fixed at creation: with three files the label reads Subir 3
					// imágenes de folder and does not change after an upload.
					btnsendreceiver.setText("Subir "+list.length+" imágenes de folder");
					btnsendreceiver.setTextSize(20);
					btnsendreceiver.setTextColor(Color.parseColor("#ffffff"));
					btnsendreceiver.setBackgroundColor(Color.parseColor("#6c757d"));
					btnsendreceiver.setClickable(true);
					btnsendreceiver.setFocusable(true);
					btnsendreceiver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					DetailProcess.addView(btnsendreceiver);
					
					btnsendreceiver.setOnClickListener(new View.OnClickListener(){  
						@Override
		                public void onClick(View v) 
		                {
							// Connection and file count are checked again at click time because
							// the network may have dropped since onCreate; list still holds the
							// files seen at creation, while saveImageFolder reads the folder anew.
							if(validateconntoapi())
							{
								if(list.length > 0)
								{
									try
									{
										// The values returned here are discarded; saveImageFolder
										// reads the messenger id itself.
										getIdmessenger();
										getDependence();
										
										saveImageFolder();
										
										// Shown once the loop finishes, even if some files already
										// raised their own failure alerts.
										showAlertmsn("Se realiza proceso de transmisión");
									}
									catch (Exception e) 
									{
										System.out.println("Existio un error enviando receiver "+e);
										showAlertmsn("Existio un error enviando imágenes: "+e);
									}
								}
								else
								{
									showAlertmsn("No hay planillas para transmitir");
								}
							}
							else
							{
								showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
							}
		                }});
					
					//OBTENIENDO IMAGENES DEL FOLDER FIVEPOSTALWH
					//*****LLENADO DE LAS IMAGENES QUE ESTAN EN EL FOLDER PARA ENVÍO
					if(list.length > 0)
					{	
						TextView titletagcounted = new TextView(this);
						titletagcounted.setText("\n Imágenes creadas: "+list.length);
						titletagcounted.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_Large);
						titletagcounted.setTextColor(Color.parseColor("#00348c"));
						DetailProcess.addView(titletagcounted);
						
						// One green header row titled Archivo, then one grey row per file showing
						// its full path.
						TableLayout table = new TableLayout(this);
						TableRow row = new TableRow(this);
						table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
						table.setShrinkAllColumns(true);
						table.setStretchAllColumns(true);
						row.setBackgroundColor(Color.parseColor("#08af43"));
						
						TextView titleudtv;
						titleudtv = new TextView(this);
						titleudtv.setTextColor(Color.parseColor("#ffffff"));
						titleudtv.setText(String.valueOf("Archivo"));
						row.addView(titleudtv);
						table.addView(row);
							
						for (int i = 0; i <= list.length-1; i++)
						{
							row = new TableRow(this);
							row.setPadding(0, 0, 0, 0);
							row.setBackgroundColor(Color.LTGRAY);
							
							//****LLENADO DE LOS CAMPOS DENTRO DEL ROW
							
							TextView idtv;
							idtv = new TextView(this);
							idtv.setTextColor(Color.parseColor("#00348c"));
							idtv.setTextSize(8);
							idtv.setText(String.valueOf(list[i]));
							row.addView(idtv);
							  	
							table.addView(row);
							
						}
						DetailProcess.addView(table);
					}
			    }
				else
				{
					showAlertmsn("Sin conexión a servicio, revise su conexión a internet\nintente mas tarde");
					
					TextView titleProcess;
		        	titleProcess = new TextView(this);
		        	titleProcess.setText("No hay conexión, intente mas tarde");
		        	titleProcess.setTextAppearance(this,android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
					titleProcess.setTextColor(Color.parseColor("#c10015"));
					DetailProcess.addView(titleProcess);
				}
		        
		        Resources res = getResources();
		        TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
		        // setup must run before addTab when the TabHost is obtained through findViewById.
		        tabs.setup();
		        TabHost.TabSpec spec = tabs.newTabSpec("mitab2");
			  	spec.setContent(R.id.tab1);
			  	spec.setIndicator("Detalle de imágenes pendientes"+"en folder ", res.getDrawable(R.drawable.pass_1));
						
			  	tabs.addTab(spec);
			    
			 }
	    }//close of onCreate method
	
	/**
	 * Rereads the folder, so files added after onCreate are included. Each name needs at least
	 * three underscore-separated parts: for 12_345_2.jpg the process id is 12, the request id 345
	 * and the step 2, and parts after the third are ignored. Files with fewer parts get an alert
	 * and stay in the folder.
	 */
	private void saveImageFolder()
	{
		File file = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
		File list[] = file.listFiles();
		
		// Fetched once and reused for every file; it is 0 when the local messenger table has no
		// rows.
		String tmpidmsnFolder = getIdmessenger();
		
		for(File f: list)
		{
			String nameImage     = f.getName();
			String pathFolderImage = f.getAbsolutePath();
			String arraynameImage[] = nameImage.split("_");
			System.out.println(arraynameImage.length);
			if(arraynameImage.length >= 3)
			{
				//process_request_step.jpg
				String process_id   = arraynameImage[0];
				String request_id 	= arraynameImage[1];
				// Keeps only the text of the third part before the .jpg suffix.
				String step 		= arraynameImage[2].split(".jpg")[0];
			
				if(!insertFolderImage(process_id,tmpidmsnFolder,request_id,step,pathFolderImage))
				{
					showAlertmsn(nameImage+" no se pudo subir");
				}
			}
			else
			{
				showAlertmsn(nameImage+" no se procesa, parece que el formato no corresponde :(");
			}
		}
	}
	
	
	
	//INSERTAR IMAGEN DEL FOLDER
	private boolean insertFolderImage(String process_id,String tmpidmsn,String request_id,String step,String path)
	{
		File tmp_path_p1 = new File(path);
		
		if(tmp_path_p1.exists())
		{
			//*****P1
			Bitmap bitmap = BitmapFactory.decodeFile(tmp_path_p1.getAbsolutePath());
			if(bitmap == null)
			{
				return false;
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The image is re-encoded as JPEG at quality 85 rather than sent as the original
			// bytes, so the stored blob differs from the file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
			byte[] tmpbp1 = stream.toByteArray();
			String sblob1 = HexUtilityes.byte2hex(tmpbp1);
			Boolean flagimagep1 = false;
			// The string from HexUtilityes.byte2hex gets a 0x prefix and is placed unquoted in the
			// statement as the image value.
			String imageInsert = "0x"+sblob1;
			
			// Text values go through sqlLiteral, while the messenger id is inserted unquoted and
			// gpstime and datetime are fixed at '0'.
			String sql_ph1Insert = "INSERT INTO imagesMobile (id, ft_user_creator, created_at, tagid, requestid, step, path, gpstime, datetime, image ) VALUES"
			+"(null, "+tmpidmsn+", NOW(), '"+sqlLiteral(process_id)+"', '"+sqlLiteral(request_id)+"', '"+sqlLiteral(step)+"', '"+sqlLiteral(path)+"', '0', '0', "+imageInsert+" )";
			
			// The statement passes through MysqlConnect.compress before it is sent, the same as in
			// validateconntoapi.
			Boolean insert_p1 = MysqlConnect.insertImageSql(MysqlConnect.compress(sql_ph1Insert));
			
			if(insert_p1)
			{
				//Si fue insertada se borra la imagen del folder del dispositivo
				tmp_path_p1.delete();
			}
			return insert_p1;
		}
	
		return false;
	}
	
	/**
	 * Prepares a value for a single-quoted SQL string by doubling each backslash and each single
	 * quote, so O'Neil becomes O''Neil; null yields an empty string.
	 */
	private static String sqlLiteral(String value)
	{
		if (value == null)
		{
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	

	/********************VALIDATE CONNECTION TO API*********************************/
	private boolean validateconntoapi()
	{
		boolean flag = false;
		try 
		{
			// A trivial count query; only whether rowsetSql returns non-null matters, not the
			// count itself.
			String sqlConn = "SELECT count(*) FROM version WHERE 1 ";

			String sqlprocesscodificate = com.elrivo.postalwh.config.MysqlConnect.compress(sqlConn);

			@SuppressWarnings("unused")
			ArrayList<String> DataConn = new ArrayList<String>();

			if(com.elrivo.postalwh.config.MysqlConnect.rowsetSql(sqlprocesscodificate) != null)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		} 
		catch (Exception e) 
		{
			System.out.println("Without Connection to WS(FiveLogistics)"+e);
			showAlertmsn(""+e);
		}
		return flag;
	}
	
	
	
	/********************DISPATCHER SHOWALERT*********************************/
	public void showAlertmsn(String message)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);

        ad.setPositiveButton("OK",new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog,int arg1) 
            {
                dialog.dismiss();
            }
        });
        ad.setMessage(message);
        ad.show();
    }
	
	  /**
	   * True while an instance has built its upload layout; static, so shared by all instances.
	   */
	  static boolean activity_is_create=false;
	
	/********************Remove All Location Listeners*********************************/
	 public void removeListeners()
	 {
		if(locationManager!=null)
		 {
			 if(MyLocationListener!=null)
			{
			  locationManager.removeUpdates(MyLocationListener);
			}
		 }
		 
		 if(locationManager!=null)
		 {
			locationManager = null;
		 }
	 }
	
	 /**
	  * Returns the messengerid of the first row in the local messenger table, or 0 if it has no
	  * rows; the model and cursor are closed on both paths.
	  */
	 private String getIdmessenger()
	 {
		 String tmpmsnid = "0";
		 msn.open();
		 Cursor c = msn.fetchAll(new String[] {"messengerid"}, null, null);
		 if (c.moveToFirst()) 
		 {
			 tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
			 msn.close();
			 c.close();
		 }
		 else
		 {
			 msn.close();
			 c.close();
		 }
		 return tmpmsnid;
	 }
	 
	 /**
	  * Same pattern for city_id, but with its own MessengerModel instance instead of the field.
	  */
	 private String getftcityid()
	 {
		 MessengerModel msn = new MessengerModel(this);
		 String tmpcityid = "0";
		 msn.open();
		 Cursor c = msn.fetchAll(new String[] {"city_id"}, null, null);
		 if (c.moveToFirst()) 
		 {
			 tmpcityid = c.getString(c.getColumnIndex("city_id"));
			 msn.close();
			 c.close();
		 }
		 else
		 {
			 msn.close();
			 c.close();
		 }
		 return tmpcityid;
	 }
	 
	 
	 /**
	  * Same pattern for dependenceid, also with a local MessengerModel; the value is 0 when the
	  * table is empty.
	  */
	 private String getDependence()
	 {
		 MessengerModel msn = new MessengerModel(this);
		 String ft_dependence_id = "0";
		 msn.open();
		 Cursor c = msn.fetchAll(new String[] {"dependenceid"}, null, null);
		 if (c.moveToFirst()) 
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
	  * Deletes local image records matching id, path and step, with the three values placed into
	  * the condition in single quotes as given.
	  */
	 private void deleteImage(String id, String path, String step)
     {
		  
		 imageModel conn_image = new imageModel(this);
		 conn_image.open();
		 conn_image.deleteByCondition("id='"+id+"' AND path='"+path+"' AND step = '"+step+"'");
		 conn_image.close();
     }//DELETING IMAGE
}
