package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_scan;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for one form: a header with the form's data, a table of guides comparing expected units
 * with scanned units, a delete button per guide, and a close action that writes the scanned units
 * into the form's plot.
 */
public class seeDetailFormNewAllied  extends Activity { 
	String _formid, _dependence_name, _typeform_name, _date, _time, _user_name, _recept, _typerecept, _localstate;
	String stateLocalName;
	// Cargar controlador de  act por defecto 
	public static Activity seeDetailFormNewController = null;
	// Indica si la actividad fue creada
	static boolean activity_is_create = false;
	//GPS extras
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
	protected LocationManager locationManager; 
	private LocationListener MyLocationListener;
	//formulario
	String id, formid, dependence_id, dependence_name, city_id, city_name, assignedto, recept, date, time, user_id, user_name, typeform_name, typeform_id;
	boolean sdcard = false;
	boolean success = false;
	Integer counted_p = 0;
	Integer counted_g = 0;
	Integer counted_r = 0;
	Integer counted_n = 0;
	// instanciando class imageModel 
	imageModel image = new imageModel(this);
	// instanciando class form
	form_new  form = new form_new(this);
	// instanciando class tag_scan
	tag_scan  tag = new tag_scan(this);
	// instanciando class tag_scan
	tag_scan  tag_scan = new tag_scan(this);
	//aer_item
	aer_item_new  aer_item = new aer_item_new(this);
	aer_item_new  aer_item_new = new aer_item_new(this);
	// instanciando class imageModel 
	imageModel  conn_image = new imageModel(this);
	// instanciando class tag_form
	tag_form tag_form = new tag_form(this);
	// Matrix Data
	private static ArrayList<String> keysq = new ArrayList<String>();
	private static ArrayList<String> dataq = new ArrayList<String>();
	List<List<String>> questionList = new ArrayList<List<String>>();
	private static String rootpath = "";
	// Metodo Override: permite saber que la acti se esta usando 
	public void onResume() {
		super.onResume();  
	}
	// Metodo Override: permite saber que la acti fue matadaa
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping location updates here ends the registration made in onCreate.
		removeListeners(); 
		// activity_is_create is static, so it tracks whether any instance currently has its layout
		// built, not just this one.
		if (activity_is_create) {  
			// esta linea limpia la posicion de la acti 
			activity_is_create = false;
		}  
		if (seeDetailFormNewController == this) {
			seeDetailFormNewController = null;
		}
	}  
	// Metodo Override: crea la actividad
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// Boqueando Orientacion
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Activando metodo para monitorear el stado de la variable statica acti 
		seeDetailFormNewController = this;
		// Layout por defecto 
		super.onCreate(savedInstanceState);
		// Activa GPS para si la app es reiniciada 
		GPSTracker gps = new GPSTracker(this);
        // possition online
		if (gps.canGetLocation() == false) {
			gps.showSettingsAlert();
		}
		// This registration is paired with removeListeners in onDestroy. Without that call the
		// listener would keep receiving updates after the activity is gone.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		MyLocationListener = new MyLocationListener(); 
		// The network provider is preferred and GPS is used only when network is disabled. With
		// both off, no listener is registered. Updates arrive at most every 1000 ms and only after
		// 1 meter of movement.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,
					MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, MyLocationListener);
		}
		
		//inicio
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdcard = true; 
			// Obteniendo el root del storage
			File root = Environment.getExternalStorageDirectory();
			// Create folder if not exist
			File folder = new File(root + "/fivepostalwh");
			if (folder.exists()) {
				success = true;
			}
			else {
				success = folder.mkdir();
			}
			if (success) {
				// rootpath is static, so every instance shares it. It holds the last folder path
				// with a trailing slash.
				rootpath = folder.toString() + "/";
			}
		}

		// gerando el layout
		if (sdcard && success) {
			activity_is_create = true;
			Bundle bundle = getIntent().getExtras();
			// Without extras, formid stays null and nothing is drawn.
			if (bundle != null) {
				formid = bundle.getString("formid");
				user_id = bundle.getString("user_id");
				setContentView(R.layout.layout_24); 
				getActionBar().setDisplayHomeAsUpEnabled(true);
				// texto de cabecera
				getResources().getString(R.string.dotformsingle); 
				createTable();
				Resources res = getResources(); 
				TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
				tabs.setup();
				TabHost.TabSpec spec;
				// Tab 1
				spec = tabs.newTabSpec("mitab2");
				spec.setContent(R.id.tab1);
				// indicador sin titulo
				spec.setIndicator("", res.getDrawable(R.drawable.pass_1));
				tabs.addTab(spec); 
			}
		}
	}
	// Genera la vista de detalle de la planilla
	private void createTable() {
		TextView spacezero = null;
		// layout de detalle
		LinearLayout DetailProcess = (LinearLayout) findViewById(R.id.detail_process); 
		// createTable also runs after every deletion. Clearing the container first keeps the
		// rebuilt table from being appended below the old one.
		DetailProcess.removeAllViews();
		// espacio inicial
		spacezero = new TextView(this);
		spacezero.setText("\n");
		spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
		DetailProcess.addView(spacezero);
		// Consulta SQL
		form.open();
		// Columns selected
		final String[] select = new String[] {
				"id", 
				"dependence_name", 
				"city_name", 
				"typeform_name", 
				"date", 
				"time", 
				"user_name", 
				"recept",
				"typerecept",
				"localstate",
		};
		// Every condition in this class quotes its value with sqlEscapeString before placing it in
		// the SQL text.
		String selection = " id = " + DatabaseUtils.sqlEscapeString(formid);
		Cursor c_form = form.fetchAll(select, selection, null);
		// The guide table and the close button are built only when the form row exists. Otherwise
		// the layout holds just the leading blank line.
		if (c_form.moveToFirst()) {
			do {
				_formid = c_form.getString(c_form.getColumnIndex("id"));
				_dependence_name = c_form.getString(c_form.getColumnIndex("dependence_name"));
				_typeform_name = c_form.getString(c_form.getColumnIndex("typeform_name"));
				_date = c_form.getString(c_form.getColumnIndex("date"));
				_time = c_form.getString(c_form.getColumnIndex("time"));
				_user_name = c_form.getString(c_form.getColumnIndex("user_name"));
				_recept = c_form.getString(c_form.getColumnIndex("recept"));
				_typerecept = c_form.getString(c_form.getColumnIndex("typerecept"));
				_localstate = c_form.getString(c_form.getColumnIndex("localstate"));
				// Mostrar nombre segun grupo de status
				if (_localstate.equals("0")) {
					stateLocalName = "Pendiente";
				}
				else if (_localstate.equals("2")) {
					stateLocalName = "Guardada";
				}
				// formid
				spacezero = new TextView(this);
				spacezero.setText("Planilla: "+_formid);
				spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				spacezero.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(spacezero);
				// dependence_name 
				spacezero = new TextView(this);
				spacezero.setText("Sucursal: "+_dependence_name);
				spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				spacezero.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(spacezero);
				// _typeform_name
				spacezero = new TextView(this);
				spacezero.setText("Tipo de planilla: "+_typeform_name);
				spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				spacezero.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(spacezero);
				// date time
				spacezero = new TextView(this);
				spacezero.setText("Fecha hora: "+_date+" "+_time);
				spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				spacezero.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(spacezero);
				// name
				spacezero = new TextView(this);
				spacezero.setText("Usuario: "+_user_name);
				spacezero.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Small);
				spacezero.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(spacezero);
				// ruler
				View ruler_t = new View(this);
				// A 2-pixel colored rule separates each form header block.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2);
				ruler_t.setLayoutParams(lp);
				ruler_t.setBackgroundColor(Color.parseColor("#00348c"));
				DetailProcess.addView(ruler_t); 
			} while (c_form.moveToNext());


			/*
			 * Detalle de guias Escaneadas  
			 * */
			// agregando encabezado
			TextView  list_tag_tv = new TextView(this);
			list_tag_tv.setText("\nLISTADO DE GUIAS\n");
			list_tag_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			list_tag_tv.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(list_tag_tv);
			//Crear la tabla completa en el diseñador de tabla
			TableLayout table = new TableLayout(this);
			
			TableRow rowTitle = new TableRow(this);
			rowTitle.setBackgroundColor(Color.parseColor("#08af43"));
			
			// creando columna de 1
			TextView titletagtv = new TextView(this);
			titletagtv.setTextColor(Color.parseColor("#ffffff"));
			titletagtv.setText(String.valueOf("Guia"));
			 
			// creando columna de 1
			TextView titletagitem = new TextView(this);
			titletagitem.setTextColor(Color.parseColor("#ffffff"));
			titletagitem.setText(String.valueOf("Un"));
			
			// creando columna de 1
			TextView titletagst = new TextView(this);
			titletagst.setTextColor(Color.parseColor("#ffffff"));
			titletagst.setText(String.valueOf("Escan"));
			
			// Dif
			TextView titlediff = new TextView(this);
			titlediff.setTextColor(Color.parseColor("#ffffff"));
			titlediff.setText(String.valueOf("Dif"));
			
			// Delete
			TextView titledel = new TextView(this);
			titledel.setTextColor(Color.parseColor("#ffffff")); 
			titledel.setText(String.valueOf("X")); 
			
			// Agregando columnas en filas
			rowTitle.addView(titletagtv);
			rowTitle.addView(titletagitem);
			rowTitle.addView(titletagst);
			rowTitle.addView(titlediff);
			rowTitle.addView(titledel); 
			// agregando filas en tabla
			table.addView(rowTitle);
			
			// inicalizar totalizados
			Integer totalItems = 0;
			Integer totalItemsScan = 0;
			Integer total_diff = 0;
			/// Consulta SQL
			aer_item.open();
			// Columns selected
			final String[] select_data_tag = new String[] {
					"tagid", // tag_id 
					"COUNT(tagid) as counted", // total items cantidad de unidades por guia en planilla
			};
			// Condicion WHERE 
			String selection_data_tag = "form_id = " + DatabaseUtils.sqlEscapeString(formid) +
					" GROUP BY tagid"; // Agrupando y Contando campos
			
			Cursor c_data_tag = aer_item.fetchAllOrderby(select_data_tag, selection_data_tag, null);  
			if (c_data_tag.moveToFirst()) { 
				
				// Linea de asignación de tamaño y poder (resaltado) del Layout 
				table.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
				// Shrinking and stretching all columns makes the five columns share the full
				// width.
				table.setShrinkAllColumns(true);
				table.setStretchAllColumns(true);
				
				do {
					
					TableRow row = new TableRow(this);
					row.setPadding(0,0,0,2);

					//Diseño de la tabla
					// Linea de asignación de tamaño y poder (resaltado) del Layout
					TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					//margenes de la tabla
					tableRowParams.setMargins(3, 3, 2, 10);
					
					//Variables locales
					String tag_tagid = c_data_tag.getString(c_data_tag.getColumnIndex("tagid"));
					// counted comes from COUNT(tagid), which is the number of units scanned for
					// this guide within this form. It is read as text and parsed to an int.
					int	 counted = Integer.parseInt(c_data_tag.getString(c_data_tag.getColumnIndex("counted"))); 
					
					//Buscando total de items en guia original 
					Integer items = find_tag_scan(tag_tagid);
					
					// creando columna de 1
					TextView tagidtv = new TextView(this);
					tagidtv.setTextColor(Color.parseColor("#00348c"));
					tagidtv.setText(String.valueOf(tag_tagid));
					
					// creando columna de 1
					TextView tagiditemtv = new TextView(this);
					tagiditemtv.setTextColor(Color.parseColor("#00348c"));
					tagiditemtv.setText(String.valueOf(items));
					
					// creando columna de 1
					TextView typerecepttv = new TextView(this);
					typerecepttv.setTextColor(Color.parseColor("#00348c"));
					typerecepttv.setText(String.valueOf(counted));
					
					// Dif en color azul
					Integer difference = items - counted;
					TextView differencetv = new TextView(this);
					differencetv.setTextColor(Color.parseColor("#00348c"));
					differencetv.setText(String.valueOf(difference));
					
					if (difference == 0) {
						// gris si no hay diferencia
						row.setBackgroundColor(Color.LTGRAY);
					}
					else {
						// rojo si hay diferencia
						row.setBackgroundColor(Color.RED);
					}

					// Calculando total
					totalItems = totalItems + items;
					// Calculando total
					totalItemsScan = totalItemsScan + counted;
					// Albergado diferencia
					Integer difftotal = items - counted;
					// Calculando total
					total_diff = total_diff + difftotal;
					//Botones de eliminar 
					Button btndelete = new Button(this);
					btndelete.setText("Eliminar");
					btndelete.setTextSize(12);
					btndelete.setTextColor(Color.parseColor("#ffffff"));
					btndelete.setBackgroundColor(Color.parseColor("#dc3545"));
					btndelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// tag_id
							final String _tag_tag_id = tag_tagid; 
							//instancia de AlertDialog
							AlertDialog.Builder builder1 = new AlertDialog.Builder(seeDetailFormNewAllied.this);
							// lanzará el siguiente mensaje en pantalla
							builder1.setMessage("Realmente desea eliminar la guia "+_tag_tag_id+" ");
							//permitir cancelar el dialogo
							builder1.setCancelable(true);
							//boton ok del AlertDialog
							builder1.setPositiveButton(
									"Enviar",
									new DialogInterface.OnClickListener() {
										// The dialog is cancelled before the deletion, so any
										// error dialog from DeleteTagScan appears on its own.
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel(); //cerrar dialog
											//Llamada al metodo 
											DeleteTagScan(tag_tagid);
										}
									});
							// boton cancelar
							builder1.setNegativeButton("Cancelar",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// cerrar dialog
											dialog.cancel();
										}
									});
							//lanzar mensaje al cliente
							AlertDialog alert11 = builder1.create();
							alert11.show();
						}
					});
					// Agregando columnas en filas
					row.addView(tagidtv);
					row.addView(tagiditemtv);
					row.addView(typerecepttv);
					row.addView(differencetv);
					row.addView(btndelete); 
					// agregando filas en tabla
					table.addView(row);
					
				} while (c_data_tag.moveToNext()); 
				
			} 
			// cerrar cursor
			c_data_tag.close();
			// cerrar conexion
			aer_item.close();
			
			/*
			 * Generando totales 
			 * */
			// ROWSum
			TableRow rowSum = new TableRow(this);
			rowSum.setBackgroundColor(Color.parseColor("#08af43"));
				
			// creando columna de 1
			TextView sumtv = new TextView(this);
			sumtv.setTextColor(Color.parseColor("#ffffff"));
			sumtv.setText(String.valueOf("Total"));
				
			// creando columna de 1
			TextView sumitemtv = new TextView(this);
			sumitemtv.setTextColor(Color.parseColor("#ffffff"));
			sumitemtv.setText(String.valueOf(totalItems));
			
			// creando columna de 1
			TextView sumscantv = new TextView(this);
			sumscantv.setTextColor(Color.parseColor("#ffffff"));
			sumscantv.setText(String.valueOf(totalItemsScan));
			
			// Dif
			TextView sumdifftv = new TextView(this);
			sumdifftv.setTextColor(Color.parseColor("#ffffff"));
			sumdifftv.setText(String.valueOf(total_diff));
			
			//TextView que ocupara el boton vacio
			TextView sumdel = new TextView(this);
			sumdel.setTextColor(Color.parseColor("#ffffff")); 
			sumdel.setText(String.valueOf(""));
			
			// Agregando columnas en filas
			rowSum.addView(sumtv);
			rowSum.addView(sumitemtv);
			rowSum.addView(sumscantv);
			rowSum.addView(sumdifftv);
			rowSum.addView(sumdel);
			
			// agregando fila en tabla
			table.addView(rowSum);
			 
			DetailProcess.addView(table);

			//espacio sobre boton de close
			TextView space_btn_close_tv = new TextView(this);
			space_btn_close_tv.setText("\n");
			space_btn_close_tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			space_btn_close_tv.setTextColor(Color.parseColor("#00348c"));
			DetailProcess.addView(space_btn_close_tv);

			/*
			 * Cerrar planilla
			 * */
			Button btnclose = new Button(this);
			btnclose.setText("Cerrar planilla ");
			btnclose.setTextSize(20);
			btnclose.setTextColor(Color.parseColor("#ffffff"));
			btnclose.setBackgroundColor(Color.parseColor("#28a745"));
			btnclose.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher,0,0,0);
			btnclose.setClickable(true); btnclose.setFocusable(true);
			btnclose.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			DetailProcess.addView(btnclose);
			btnclose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Obteniendo cantidad de Imagenes
					conn_image.open(); 
					Integer countedImages = conn_image.count("process_id=" + DatabaseUtils.sqlEscapeString(formid));
					conn_image.close();
					// A form can be closed only if at least one image is stored with process_id
					// equal to formid. With zero images the user only sees a message and nothing
					// is saved.
					if (countedImages > 0) {
						//instancia de AlertDialog
						AlertDialog.Builder builder1 = new AlertDialog.Builder(seeDetailFormNewAllied.this);
						// lanzará el siguiente mensaje en pantalla
						builder1.setMessage("Realmente desea cerrar la planilla "+formid+" \n"+"* Imágenes: "+countedImages+"\n Recuerde que esta acción no se puede deshacer");
						//permitir cancelar el dialogo
						builder1.setCancelable(true);
						//boton ok del AlertDialog
						builder1.setPositiveButton(
								"Enviar",
								new DialogInterface.OnClickListener() {
									// The confirmation lists the image count because closing
									// cannot be undone from this screen.
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel(); //cerrar dialog
										//closing NewForm activity
										NewFormAllied.NewFormController.finish(); 
										// Closing stores the form with localstate "1". The header
										// logic in createTable names only "0" (Pendiente) and "2"
										// (Guardada).
										saveData("1");
										finish();
									}
								});
						// boton cancelar
						builder1.setNegativeButton("Cancelar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// cerrar dialog
										dialog.cancel();
									}
								});
						//lanzar mensaje al cliente
						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
					else {
						showAlertmsn("Es necesario tomar por lo menos una foto");
					}

				}
			});  

		}
		c_form.close();
		// cerrando con de form
		form.close(); 

	} 
	// borrar guia para volver a escanear 
	private boolean DeleteTagScan(String tag_tag_id) {
		boolean result = false;
		try {
			// tag_scan.delete receives the guide id and is opened and closed around this single
			// call.
			tag_scan.open(); tag_scan.delete(tag_tag_id); tag_scan.close();
			// Lista de items por guia
			delete_aer_item_new(tag_tag_id);
			// Lista de formularios al momento de guardar planilla
			delete_tag_form(tag_tag_id);
			// Generar tabla de estatus de forma
			createTable();
			result = true;
		} catch (Exception e) {
			String errormsn = "Error eliminando guia: "+e;
			showAlertmsn(errormsn);
			System.out.println(errormsn);
		}
		return result;
	}
	/*
	 *	Lista de formularios al momento de guardar planilla
	 * */
	private boolean delete_tag_form(String tag_id) {
		boolean result = false;
		try {
			// Abriendo tabla 
			tag_form.open();
			// eliminando 
			tag_form.deleteByCondition("tag_id = " + DatabaseUtils.sqlEscapeString(tag_id));
			// Cerrando tabla tag_form
			tag_form.close();
			result = true;
		} catch (Exception e) {
			String errormsn = "Error eliminando guia: "+e;
			showAlertmsn(errormsn);
			System.out.println("Five: "+errormsn);
		}
		return result;
	}
	/*
	 *	Eliminar ain por guia 
	 * */
	private void delete_aer_item_new(String tag_id) {
		try {
			String aer_item_id = "";
			// Abriendo tabla aer_item_new
			aer_item_new.open();
			// Consulta SQL
			final String[] select = new String[] { 
					"id",
					"tagid", //tag_id
			};
			String selection = " tagid = " + DatabaseUtils.sqlEscapeString(tag_id);
			//Ordenar por defecto
			Cursor c_tag = aer_item_new.fetchAll(select, selection, null);
			if (c_tag.moveToFirst()) {
				do {
					aer_item_id = c_tag.getString(c_tag.getColumnIndex("id"));
					// tag_id is reassigned from the row, but it always equals the value used in
					// the filter.
					tag_id = c_tag.getString(c_tag.getColumnIndex("tagid"));

					/*
					 *	Eliminando ain con los datos de la guia (se puede acceder a cualquier columna 
					 * */
					delete_ain(aer_item_id);

				} while (c_tag.moveToNext());
			}
			c_tag.close();
			// Cerrando tabla aer_item_new
			aer_item_new.close();
		} catch (Exception e) {
			String errormsn = "Error guardando planilla: " + e;
			showAlertmsn(errormsn);
			System.out.println(errormsn);
		}
	}
	/*
	 * Eliminar unidad por id
	 * */
	private void delete_ain(String aer_item_id) {
		try {
			// Abriendo tabla 
			aer_item_new.open();
			// eliminando 
			aer_item_new.delete(aer_item_id);
			// Cerrando tabla aer_item_new
			aer_item_new.close();  
		} catch (Exception e) {
			String errormsn = "Error eliminando guia: "+e;
			showAlertmsn(errormsn);
			System.out.println(errormsn);
		}
	}
	/*
	 *	Obtener data para guardar
	 * */
	private void saveData(String localstate) {
		/*
		 * Comprobando y refrescando las coordenadas del GPS Online
		 * */
		GPSTracker gps = new GPSTracker(this);
		// When no location can be obtained, all five GPS values stay 0.0 and are written that way
		// into the plot.
		double gpslatitude = 0.0;
		double gpslongitude = 0.0;
		double gpsaccuracy = 0.0;
		double gpstime = 0.0;
		double gpsaltitude = 0.0; 
		// check if GPS enabled 
		if (gps.canGetLocation()) {  
			gpslatitude = gps.getLatitude();
			gpslongitude = gps.getLongitude();
			gpsaccuracy = gps.getAccuracy();
			gpstime = gps.getTime();
			gpsaltitude= gps.getAltitude();
		}
		/*
		 *	Obteniendo fecha hora de número a datetime legible
		 * */
		CharSequence dateTimeO = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()); 
		/*
		 *	Creando array de plot
		 * */
		String plot_form = "";
		// construyendo el array
		Integer indexallitem = 0;
		String list_all_aer_item = "[";
		// One map is reused for every row. Each put overwrites the value from the previous row,
		// and toString is taken before the next row overwrites it, so each row adds its own text.
		// Key order inside that text follows HashMap iteration, not the order of the puts.
		Map<String, String> list_aer_item = new HashMap<String, String>();
		// Abriendo tabla 
		aer_item.open();	
		// Obteniendo cantidad de elementos escaneados
		Integer countedall = aer_item.count("form_id = " + DatabaseUtils.sqlEscapeString(formid));
		// Consulta SQL
		final String[] select = new String[] {
				"id",
				"tagid", // tag_id
				"aer_package_id", // aer_package_id
				"position", // position
				"gpslatitude", // gpslatitude
				"gpslongitude", // gpslongitude
				"gpsaccuracy", // gpsaccuracy
				"gpstime", // gpstime
				"gpsaltitude", // gpsaltitude
				"datetime", // datetime
				"form_id", // form_id 
		};
		String selection = "form_id = " + DatabaseUtils.sqlEscapeString(formid);
		// Sorting by tagid and then position keeps each guide's units together and in scan order
		// within the plot.
		String sort_by_default =  "form_id, tagid, position ASC";
		Cursor c_data_aer_item = aer_item.fetchAllOrderby(select, selection, sort_by_default);
		if (c_data_aer_item.moveToFirst()) { 
			do {
				// variables de consulta sql
				String aer_item_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("id"));
				String aer_item_tagid = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("tagid"));
				String aer_item_aer_package_id = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("aer_package_id"));
				String aer_item_position = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("position"));
				String aer_item_gpslatitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpslatitude"));
				String aer_item_gpslongitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpslongitude"));
				String aer_item_gpsaccuracy = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpsaccuracy"));
				String aer_item_gpstime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpstime"));
				String aer_item_gpsaltitude = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("gpsaltitude"));
				String aer_item_datetime = c_data_aer_item.getString(c_data_aer_item.getColumnIndex("datetime"));
				c_data_aer_item.getString(c_data_aer_item.getColumnIndex("form_id")); // Formid

				/*
				 *	Primer miembro del array
				 * */
				list_aer_item.put("id",aer_item_id);
				list_aer_item.put("tagid",aer_item_tagid); 
				list_aer_item.put("aer_package_id",aer_item_aer_package_id);
				list_aer_item.put("position",aer_item_position);
				list_aer_item.put("gpslatitude",aer_item_gpslatitude);
				list_aer_item.put("gpslongitude",aer_item_gpslongitude);
				list_aer_item.put("gpsaccuracy",aer_item_gpsaccuracy);
				list_aer_item.put("gpstime",aer_item_gpstime);
				list_aer_item.put("gpsaltitude",aer_item_gpsaltitude);
				list_aer_item.put("datetime",aer_item_datetime);
				list_aer_item.put("formid", formid);
				/*
				 * Actualizar localstate
				 * */
				update_localstate_aer_item_new(aer_item_id);
				/*
				 * Cerrar el array despues del ultimo elemento
				 * */
				if (indexallitem == (countedall -1)) {
					list_all_aer_item = list_all_aer_item+new JSONObject(list_aer_item).toString();
				}
				else {
					list_all_aer_item = list_all_aer_item+new JSONObject(list_aer_item).toString()+",";
				}  
				indexallitem++;
			} while (c_data_aer_item.moveToNext());

		} // moveToFirst() 
		/*
		 * Cerrando cursor de consulta
		 * */
		c_data_aer_item.close();
		// cerrando el array
		list_all_aer_item = list_all_aer_item+"]";
		aer_item.close();
		// Obteniendo cantidad de Imagenes
		conn_image.open(); 
		Integer countedImages = conn_image.count("process_id=" + DatabaseUtils.sqlEscapeString(formid));
		conn_image.close();
		/*
		 * creando plot completo
		 * */
		plot_form = "[{" +
				"\"formid\":\""+formid+"\"," +
				"\"plot\":" + JSONObject.quote(list_all_aer_item) + "," +
				"\"recept_user_id\":\""+user_id+"\"," +
				"\"recept_created_at\":\""+dateTimeO+"\"," +
				"\"dateTimeI\":\""+dateTimeO+"\"," +
				"\"dateTimeO\":\""+dateTimeO+"\"," +
				"\"gpslatitude\":\""+gpslatitude+"\"," +
				"\"gpslongitude\":\""+gpslongitude+"\"," +
				"\"gpsaccuracy\":\""+gpsaccuracy+"\"," +
				"\"gpstime\":\""+gpstime+"\"," +
				"\"gpsaltitude\":\""+gpsaltitude+"\"," +
				"\"dateTimeTake\":\""+dateTimeO+"\"," +
				"\"countedImages\":\""+countedImages+"\"" +
				"}]";  
		   		 
		// Declarando el objeto para actualizar formulario
		ContentValues valuesUpdateForm = new ContentValues();
		try {
			/*
			 * Guardando data
			 * */
			valuesUpdateForm.put("typerecept", 5); // typerecept
			valuesUpdateForm.put("plot", plot_form); // plot
			valuesUpdateForm.put("localstate", localstate); // localstate 
			/*
			 * Actualizar cada guia escaneada en el formulario
			 * */
			update_localstate_tag_form(formid);
			/*
			 * Actualizar Formulario completo
			 * */
			form.open();
			form.update(valuesUpdateForm, formid);
			form.close();
		} catch (Exception e) {
			String errormsn = "Error guardando planilla: "+e;
			showAlertmsn(errormsn);
			System.out.println("Five: "+errormsn);
		}  
	} 
	/*
	 * Cambio de estado de unidad escaneada
	 * */
	private void update_localstate_aer_item_new(String aer_item_id) {
		// Declarando el objeto para actualizar la unidad
		ContentValues valuesUpdateForm = new ContentValues();
		try {
			// Actualizando columnas
			valuesUpdateForm.put("localstate", 1); // localstate
			/*
			 * Actualizar aer_item completo
			 * */
			aer_item.open();
			aer_item.update(valuesUpdateForm, aer_item_id);
			aer_item.close(); 
		} catch (Exception e) {
			String errormsn = "Error cambiando de estado de la unidad escanead: "+e;
			showAlertmsn(errormsn);
			System.out.println(errormsn);
		} 
	}
	/*
	 * Cambio de estado de las guias del formulario
	 * */
	private void update_localstate_tag_form(String form_id) {
		/*
		 * Obtener listado de guias 
		 * */
		tag_form.open();
		// Obteniendo cantidad de elementos escaneados
		tag_form.count("form_id = " + DatabaseUtils.sqlEscapeString(form_id));
		// Consulta SQL
		final String[] select = new String[] { "id" };
		String selection = "form_id = " + DatabaseUtils.sqlEscapeString(form_id);
		Cursor c_data_tag_form = tag_form.fetchAllOrderby(select, selection,null); 
		if (c_data_tag_form.moveToFirst()) { 
			do {

				// tag_form id 
				String _tag_form_id = c_data_tag_form.getString(c_data_tag_form.getColumnIndex("id"));
				// Debug
				System.out.println("Five: tag_form_id "+_tag_form_id);
				/*
				 * Actualizar localstate
				 * */
				set_localstate_tag_form(_tag_form_id); 

			} while (c_data_tag_form.moveToNext());
		}
		// cerrando cursor
		c_data_tag_form.close();
		// Cerrando tabla tag_form
		tag_form.close();

	}
	/*
	 * Cambio de estado de tag_form
	 * */
	private void set_localstate_tag_form(String id) {
		// Declarando el objeto para actualizar tag_form
		ContentValues valuesUpdatetag_form = new ContentValues();
		try {
			// Actualizando columnas
			valuesUpdatetag_form.put("localstate", 1); // localstate
			/*
			 * Actualizar tag_form
			 * */
			tag_form.open();
			// update returns a row count, which is printed only for debugging.
			Integer _d_ = tag_form.update(valuesUpdatetag_form, id);
			// Debug
			System.out.println("Five: "+_d_);
			tag_form.close(); 
		} catch (Exception e) {
			String errormsn = "Error cambiando de estado de tag-form: "+e;
			showAlertmsn(errormsn);
			System.out.println("Five: Error cambiando de estado de tag-form: "+e);
		}
	}
	/*
	 *	Eliminar imagen por id, ruta y paso
	 * */
	private void deleteImage(String id, String path, String step) {
		// Abriendo bd
		image.open();
		// An image row is deleted only when id, path and step all match.
		image.deleteByCondition("id=" + DatabaseUtils.sqlEscapeString(id) + " AND path=" + DatabaseUtils.sqlEscapeString(path) + " AND step = " + DatabaseUtils.sqlEscapeString(step));
		image.close();
	}
	/*
	 * Mostrar mensaje en dialogo
	 * */
	public void showAlertmsn(String msn){
		// Used by every catch in this class, so each failure the user sees appears as a single
		// dialog with an OK button.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}  
		});

		ad.setMessage(msn);
		ad.show();
	}
	//This method stops updates from being called again:
	public void removeListeners(){
		// Updates are removed only when both the manager and the listener exist. The manager is
		// then cleared, so a second call does nothing.
		if (locationManager != null && MyLocationListener != null) {
			locationManager.removeUpdates(MyLocationListener);
		}
		if (locationManager != null) {
			locationManager = null;
		}
	}
	/*
	 * Obteniendo la cantidad de guiasPAKTAG
	 * */
	private Integer countTagToForm(String formid) {
		Integer countedTag = 0;
		// Abriendo tabla tag
		tag.open();
		countedTag = tag.count("formid = " + DatabaseUtils.sqlEscapeString(formid));
		// Cerrando tabla tag
		tag.close();
		return countedTag;
	}
	/*
	 * Obteniendo la cantidad de unidades escaneadas
	 * */
	private Integer countTagItemToForm(String formid) {
		Integer counted_items = 0; 
		// Abriendo tabla tag
		tag.open();
		// Consulta SQL
		final String[] select = new String[] { "SUM(tag.item) as items" };
		String selection = " formid = " + DatabaseUtils.sqlEscapeString(formid);
		// Ordenar por defecto
		Cursor c_tag = tag.fetchAll(select, selection, null);
		if (c_tag.moveToFirst()) {
			do { 
				// SUM returns a single row. With no matching rows the sum is NULL and getInt
				// yields 0, so the method returns 0.
				counted_items = c_tag.getInt(c_tag.getColumnIndex("items")); 
			} while (c_tag.moveToNext());
		}
		// Cerrando tabla tag
		tag.close();
		return counted_items;
	}
	/*
	 * Buscando tag_scan para obtener items en guia
	 * */
	private Integer find_tag_scan(String tag_id) {
		Integer counted_items = 0; 
		// Abriendo tabla tag_scan
		tag_scan.open();
		// Consulta SQL
		final String[] select = new String[] { "tag_scan.item as item" };
		String selection = " tagid = " + DatabaseUtils.sqlEscapeString(tag_id);
		// Ordenar por defecto
		Cursor c_tag = tag_scan.fetchAll(select, selection, null);
		if (c_tag.moveToFirst()) {
			do { 
				// If several tag_scan rows match the guide, the loop keeps only the last row's
				// item value.
				counted_items = c_tag.getInt(c_tag.getColumnIndex("item")); 
			} while (c_tag.moveToNext());
		}
		c_tag.close();
		// Cerrando tabla tag_scan
		tag_scan.close();
		return counted_items;
	}
	// Listener de ubicacion
	private class MyLocationListener implements LocationListener {
		@SuppressLint("InlinedApi")
		public void onLocationChanged(Location location) {
			// Obteniendo precisión del GPS
			boolean updatable_gps = false;
			double accuracy_allowed = 50;

			// A fix is accepted only when its accuracy lies in (0, 50] meters. An accuracy of 0 is
			// what Location reports when no accuracy is known, so such fixes are ignored.
			if (location.getAccuracy() <= accuracy_allowed && location.getAccuracy() > 0) {
				updatable_gps = true;
			} 

			// Declarando el objeto de tipo ContentValues
			ContentValues values = new ContentValues();

			/*
			 * Block Updatable Master Table
			 * */
			if (updatable_gps) {
				try {
					// Send all values to ContentValues for Data
					values.put("gpslatitude", location.getLatitude());
					values.put("gpslongitude", location.getLongitude());
					values.put("gpsaccuracy", location.getAccuracy());
					values.put("gpstime", location.getTime());
					values.put("gpsaltitude", location.getAltitude());
				} catch (Exception e) {
				}
			} 

		}

		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}

}
