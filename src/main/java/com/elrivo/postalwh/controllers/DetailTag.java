/*
 * Lists how many locally stored records of each kind are waiting to be sent, and gives a button
 * for each kind that opens the matching upload screen. When the view is built, image rows whose
 * file is gone from storage are removed first. A one-query call then checks whether the web
 * service answers. If it does, one button per local table is added to the layout, with its count,
 * then one for the photo folder, with spacers in between. If it does not, an alert and a red
 * message appear instead. Helper methods read values from the messenger table, look up names and
 * delete image rows, and each opens and closes its own model connection.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.config.MysqlConnect;
import com.elrivo.postalwh.models.MessengerModel;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_item;
import com.elrivo.postalwh.models.aer_item_new;
import com.elrivo.postalwh.models.aer_tag_item;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.form_new;
import com.elrivo.postalwh.models.imageModel;
import com.elrivo.postalwh.models.process_hseq;
import com.elrivo.postalwh.models.receiver;
import com.elrivo.postalwh.models.sender;
import com.elrivo.postalwh.models.tag_form;
import com.elrivo.postalwh.models.tag_new;

import java.io.File;
import java.util.ArrayList;

/**
 * The whole screen is built in code each time onCreateView runs, and the counts are written into
 * button labels only then. A count changes on screen only when the view is built again, for
 * example after coming back from an upload screen that recreates it.
 */
@SuppressLint("NewApi")
public class DetailTag  extends Fragment {
		ImageView ImageUser;
		TextView appinfo;
		private ArrayList<String> array_dataMessenger;
		/**
		 * Points at the Receipt subfolder inside the same external storage folder that the folder
		 * button lists. Because of that, this subfolder is one of the entries counted there.
		 */
		String ImageRoot = Environment.getExternalStorageDirectory()+"/fivepostalwh/Receipt";
	    /**
	     * Builds the view in three steps, in this order: clean the image table, test the service,
	     * then add the labelled buttons to the detail_process container. The method returns the
	     * inflated root in every branch.
	     */
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	getIdmessenger();
	    	getDependence();
	        
			// Portrait is requested before anything is inflated. Several lifecycle callbacks below
			// request it again, so the screen stays portrait at each stage.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        super.onCreateView(inflater, container, savedInstanceState);
	        // Inflated with attachToRoot set to false, because the fragment framework attaches the
	        // returned root itself.
	        View rootView = inflater.inflate(R.layout.pending_to_send, container, false);
	        // Every view below is added to this container with addView, so the order of those
	        // calls is the order on screen from top to bottom.
	        LinearLayout DetailProcess =(LinearLayout) rootView.findViewById(R.id.detail_process);

			// The cleanup runs before the connection check, so it also runs offline. It runs
			// before the image count below, so that count only includes rows whose file still
			// exists.
			imageModel imageModel = new imageModel (getActivity());
			imageModel.open();
			// A null selection asks for every row of the image table. Only the columns needed to
			// test and delete a row are read.
			Cursor c_image = imageModel.fetchAll(new String[] { "id", "datetime", "process_id", "step", "path" }, null, null);
			// On an empty table moveToFirst returns false and the loop is skipped entirely.
			if(c_image.moveToFirst ()) {
				do {
					String id = c_image.getString(c_image.getColumnIndex("id"));
					String path = c_image.getString(c_image.getColumnIndex("path"));
					String step = c_image.getString(c_image.getColumnIndex("step"));
					
					// Suppose there are two rows, one whose file exists and one whose file was
					// removed. Only the second is deleted, and the image button below then shows
					// 1.
					File f = new File(path);
					if (!f.exists()) {
						// deleteImage opens a second imageModel connection while this one and its
						// cursor are still open. That connection is closed again before the loop
						// moves on.
						deleteImage(id, path, step);
					}
				} while(c_image.moveToNext());
			}
			// The cursor is closed before its model so the model is not closed under a live
			// cursor.
			c_image.close();
			imageModel.close();

	        // All counts depend on this check, even though they are read from local tables.
	        // Offline, no count is shown at all.
	        if(validateconntoapi()) {
	        	TextView titleProcess = new TextView(getActivity());
	    	    titleProcess.setText("Datos pendientes por enviar\n");
	    	    titleProcess.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
	    	    titleProcess.setTextColor(Color.parseColor("#00348c"));
	    	    DetailProcess.addView(titleProcess);

	    	    // Formularios
	    	    form conn_form = new form(getActivity());
				// Each section follows the same pattern: open its model, count, close, then build
				// the button. No connection stays open while the views are built.
				conn_form.open();
				// Only rows with localstate equal to 1 are counted. With five rows of which two
				// have localstate 1, the label reads "2 planillas pendientes por enviar".
				Integer counted_form= conn_form.count("localstate = 1");
		        conn_form.close();
		    	Button btnsendform = new Button(getActivity());
		    	// The Integer count is joined to the text by string concatenation, so a count of 0
		    	// reads "0 planillas…". The button is still shown and can be tapped.
		    	btnsendform.setText(counted_form+" planillas pendientes por enviar");
				btnsendform.setTextSize(20f);
				btnsendform.setTextColor(Color.parseColor("#ffffff"));
				btnsendform.setBackgroundColor(Color.parseColor("#1976d2"));
				btnsendform.setClickable(true);
				btnsendform.setFocusable(true);
				// Full width with wrapped height, so the buttons stack as same-width bars in the
				// vertical container.
				btnsendform.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendform);

				// getActivity() is called at tap time to build the Intent and start the upload
				// activity. Each button below opens its own upload activity the same way.
				btnsendform.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadformmanual.class);
						getActivity().startActivity(myIntent);
					}
				});

		        // A spacer TextView that holds only a newline. Its text size sets the vertical gap
		        // between two buttons.
		        TextView lineone = new TextView(getActivity());
	    	    lineone.setText("\n");
		        lineone.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
		        lineone.setTextColor(Color.parseColor("#00348c"));
		        DetailProcess.addView(lineone);

				// AER_FORM
				aer_form conn_plane = new aer_form(getActivity());
				conn_plane.open();
				// Flight forms use the same localstate = 1 filter as the forms above.
				Integer counted_plane= conn_plane.count("localstate = 1");
				conn_plane.close();
				Button btnsendplane = new Button(getActivity());
				btnsendplane.setText(counted_plane+" vuelos pendientes por enviar");
				btnsendplane.setTextSize(20f);
				btnsendplane.setTextColor(Color.parseColor("#ffffff"));
				btnsendplane.setBackgroundColor(Color.parseColor("#26a69a"));
				btnsendplane.setClickable(true);
				btnsendplane.setFocusable(true);
				btnsendplane.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendplane);

				btnsendplane.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadplanemanual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView linetwo = new TextView(getActivity());
				linetwo.setText("\n");
				linetwo.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
				linetwo.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(linetwo);
		    	
		        // SENDERS
		    	sender conn_sender = new sender(getActivity());
				conn_sender.open();
				// Senders are filtered on isCreated rather than localstate. Only rows with
				// isCreated equal to 1 are counted.
				Integer counted_sender= conn_sender.count("isCreated = 1");
				conn_sender.close();
				Button btnsendsender = new Button(getActivity());
				btnsendsender.setText(counted_sender+" rem pendientes por enviar");
				btnsendsender.setTextSize(20f);
				btnsendsender.setTextColor(Color.parseColor("#ffffff"));
				btnsendsender.setBackgroundColor(Color.parseColor("#21ba45"));
				btnsendsender.setClickable(true);
				btnsendsender.setFocusable(true);
				btnsendsender.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendsender);

				btnsendsender.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadsendermanual.class);
						getActivity().startActivity(myIntent);
					}
				});
				
		        TextView linethree = new TextView(getActivity());
	    	    linethree.setText("\n");
			    linethree.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
				linethree.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(linethree);

				// RECEIVERS
				receiver conn_receiver = new receiver(getActivity());
				conn_receiver.open();
				// Receivers use the same isCreated = 1 filter as senders.
				Integer counted_receiver= conn_receiver.count("isCreated = 1");
				conn_receiver.close();
				Button btnsendreceiver = new Button(getActivity());
				btnsendreceiver.setText(counted_receiver+" dest pendientes por enviar");
				btnsendreceiver.setTextSize(20f);
				btnsendreceiver.setTextColor(Color.parseColor("#ffffff"));
				btnsendreceiver.setBackgroundColor(Color.parseColor("#9c27b0"));
				btnsendreceiver.setClickable(true);
				btnsendreceiver.setFocusable(true);
				btnsendreceiver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendreceiver);

				btnsendreceiver.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadreceivermanual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView linefour = new TextView(getActivity());
				linefour.setText("\n");
			    linefour.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
			    linefour.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(linefour);

				// NEW TAGS (PRE-GUIDES)
				tag_new conn_tag_new= new tag_new(getActivity());
				conn_tag_new.open();
				// A null condition counts every row in tag_new with no state filter. Any row
				// present there is shown as waiting.
				Integer counted_tag_new= conn_tag_new.count(null);
				conn_tag_new.close();
				Button btnsendtag_new = new Button(getActivity());
				btnsendtag_new.setText(counted_tag_new+" preguias por enviar");
				btnsendtag_new.setTextSize(20f);
				btnsendtag_new.setTextColor(Color.parseColor("#ffffff"));
				btnsendtag_new.setBackgroundColor(Color.parseColor("#31ccec"));
				btnsendtag_new.setClickable(true);
				btnsendtag_new.setFocusable(true);
				btnsendtag_new.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendtag_new);

				btnsendtag_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadtagnewmanual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView linesix = new TextView(getActivity());
				linesix.setText("\n");
				linesix.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
				linesix.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(linesix);

				process_hseq conn_process_hseq = new process_hseq(getActivity());
				conn_process_hseq.open();
				// The hseq table is also counted with no filter, so every stored row counts.
				Integer counted_process_hseq= conn_process_hseq.count(null);
				conn_process_hseq.close();
				Button btnsendhseq_new = new Button(getActivity());
				btnsendhseq_new.setText(counted_process_hseq+" hseq por enviar");
				btnsendhseq_new.setTextSize(20f);
				btnsendhseq_new.setTextColor(Color.parseColor("#ffffff"));
				btnsendhseq_new.setBackgroundColor(Color.parseColor("#f2c037"));
				btnsendhseq_new.setClickable(true);
				btnsendhseq_new.setFocusable(true);
				btnsendhseq_new.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendhseq_new);

				btnsendhseq_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadhseqmanual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView lineseven = new TextView(getActivity());
				lineseven.setText("\n");
				lineseven.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
				lineseven.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(lineseven);

				// IMAGE
		    	imageModel conn_image = new imageModel(getActivity());
				conn_image.open();
				// This count also has no filter, but it runs after the cleanup at the top. Rows
				// whose file was missing are already gone from it.
				Integer counted_images= conn_image.count(null);
		        conn_image.close();
		    	Button btnsendimage = new Button(getActivity());
		    	btnsendimage.setText(counted_images+" imágenes pendientes por enviar");
				btnsendimage.setTextSize(20f);
				btnsendimage.setTextColor(Color.parseColor("#ffffff"));
				btnsendimage.setBackgroundColor(Color.parseColor("#6c757d"));
				btnsendimage.setClickable(true);
				btnsendimage.setFocusable(true);
				btnsendimage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendimage);
				
				btnsendimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadimagesmanual.class);
						getActivity().startActivity(myIntent);
					}
				});	
				
		        TextView lineeight = new TextView(getActivity());
		        lineeight.setText("\n");
			    lineeight.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
			    lineeight.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(lineeight);

				// FOLDER OF IMAGES
				String path = Environment.getExternalStorageDirectory()+"/fivepostalwh";
		    	// listFiles returns the direct entries of the folder, files and subfolders alike.
		    	// The Receipt subfolder therefore adds one to the number. For example, two photos
		    	// plus Receipt shows 3. Before the first photo the folder does not exist yet, so it
		    	// is made here as the upload screens make it.
		    	new File(path).mkdir();
		    	// listFiles returns direct entries only, not the contents of subfolders. It
		    	// returns null when the path is not a readable directory, which the label below
		    	// handles.
		    	File[] list = new File(path).listFiles();
		    	Button btnsendimagefolder = new Button(getActivity());
		    	// A null listing is shown as 0 instead of being dereferenced.
		    	btnsendimagefolder.setText((list == null ? 0 : list.length)+" imágenes en folder");
				btnsendimagefolder.setTextSize(20f);
				btnsendimagefolder.setTextColor(Color.parseColor("#111111"));
				btnsendimagefolder.setBackgroundColor(Color.parseColor("#c9e6ca"));
				btnsendimagefolder.setClickable(true);
				btnsendimagefolder.setFocusable(true);
				btnsendimagefolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendimagefolder);

				btnsendimagefolder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadimagesfoldermanual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView linenine = new TextView(getActivity());
			    linenine.setText("\n");
			    linenine.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
			    linenine.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(linenine);

			    // PIEZAS ESCANEADAS DE PLANILLAS
				 aer_item conn_aer_item= new aer_item(getActivity());
				conn_aer_item.open();
				 // Pieces scanned for forms are counted with no filter, every row included.
				 Integer counted_aer_item= conn_aer_item.count(null);
		        conn_aer_item.close();
				 Button btnsendaer_item = new Button(getActivity());
				 btnsendaer_item.setText(counted_aer_item+" piezas scaneadas planilla");
				btnsendaer_item.setTextSize(20f);
				btnsendaer_item.setTextColor(Color.parseColor("#ffffff"));
				btnsendaer_item.setBackgroundColor(Color.parseColor("#f1897f"));
				btnsendaer_item.setClickable(true);
				btnsendaer_item.setFocusable(true);
				btnsendaer_item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendaer_item);

				btnsendaer_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadaer_itemmanual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView lineten = new TextView(getActivity());
			    lineten.setText("\n");
			    lineten.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
			    lineten.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(lineten);

				// PIEZAS ESCANEADAS DE VUELOS
				aer_tag_item conn_aer_tag_item= new aer_tag_item(getActivity());
				conn_aer_tag_item.open();
				// Pieces scanned for flights are also counted with no filter.
				Integer counted_aer_tag_item= conn_aer_tag_item.count(null);
				conn_aer_tag_item.close();
				Button btnsendaer_tag_item = new Button(getActivity());
				btnsendaer_tag_item.setText(counted_aer_tag_item+" piezas scaneadas vuelo");
				btnsendaer_tag_item.setTextSize(20f);
				btnsendaer_tag_item.setTextColor(Color.parseColor("#ffffff"));
				btnsendaer_tag_item.setBackgroundColor(Color.parseColor("#66bb6b"));
				btnsendaer_tag_item.setClickable(true);
				btnsendaer_tag_item.setFocusable(true);
				btnsendaer_tag_item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsendaer_tag_item);

				btnsendaer_tag_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Uploadaer_tag_itemmanual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView lineeleven = new TextView(getActivity());
				lineeleven.setText("\n");
				lineeleven.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
				lineeleven.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(lineeleven);

				// form_new
				form_new conn_form_new= new form_new(getActivity());
				conn_form_new.open();
				// Generated forms use the localstate = 1 filter again.
				Integer counted_form_new= conn_form_new.count( "localstate = 1" );
				conn_form_new.close();
				Button btnsend_form_new = new Button(getActivity());
				btnsend_form_new.setText(counted_form_new+" Planillas generadas pendientes por enviar");
				btnsend_form_new.setTextSize(20f);
				btnsend_form_new.setTextColor(Color.parseColor("#ffffff"));
				btnsend_form_new.setBackgroundColor(Color.parseColor("#0D47A1"));
				btnsend_form_new.setClickable(true);
				btnsend_form_new.setFocusable(true);
				btnsend_form_new.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsend_form_new);

				btnsend_form_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Upload_form_new_manual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView linetwelve = new TextView(getActivity());
				linetwelve.setText("\n");
				linetwelve.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
				linetwelve.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(linetwelve);

				// aer_item_new
				aer_item_new conn_aer_item_new= new aer_item_new(getActivity());
				conn_aer_item_new.open();
				// Units scanned for generated forms count only rows with localstate 1.
				Integer counted_aer_item_new= conn_aer_item_new.count( "localstate = 1" );
				conn_aer_item_new.close();
				Button btnsend_aer_item_new = new Button(getActivity());
				btnsend_aer_item_new.setText(counted_aer_item_new+" unidades escaneadas de planillas generadas");
				btnsend_aer_item_new.setTextSize(20f);
				btnsend_aer_item_new.setTextColor(Color.parseColor("#ffffff"));
				btnsend_aer_item_new.setBackgroundColor(Color.parseColor("#8bc34a"));
				btnsend_aer_item_new.setClickable(true);
				btnsend_aer_item_new.setFocusable(true);
				btnsend_aer_item_new.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsend_aer_item_new);

				btnsend_aer_item_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Upload_aer_item_new_manual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView linethirdteen = new TextView(getActivity());
				linethirdteen.setText("\n");
				linethirdteen.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
				linethirdteen.setTextColor(Color.parseColor("#00348c"));
				DetailProcess.addView(linethirdteen);

				// tag_form
				tag_form conn_tag_form= new tag_form(getActivity());
				conn_tag_form.open();
				// Tags assigned to generated forms count only rows with localstate 1.
				Integer counted_tag_form= conn_tag_form.count( "localstate = 1" );
				conn_tag_form.close();
				Button btnsend_tag_form = new Button(getActivity());
				btnsend_tag_form.setText(counted_tag_form+" guia(s) asignada(s) a planillas(s) generadas");
				btnsend_tag_form.setTextSize(20f);
				btnsend_tag_form.setTextColor(Color.parseColor("#ffffff"));
				btnsend_tag_form.setBackgroundColor(Color.parseColor("#8bc39a"));
				btnsend_tag_form.setClickable(true);
				btnsend_tag_form.setFocusable(true);
				btnsend_tag_form.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				DetailProcess.addView(btnsend_tag_form);

				btnsend_tag_form.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(getActivity(),Upload_tag_form_manual.class);
						getActivity().startActivity(myIntent);
					}
				});

				TextView lineend= new TextView(getActivity());
				// Three newlines leave extra space below the last button, so it does not sit at
				// the bottom edge of the layout.
				lineend.setText("\n\n\n");
			    lineend.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_Small );
			    lineend.setTextColor(Color.parseColor("#00348c"));
			    DetailProcess.addView(lineend);
			}
	        else {
	        	// Shown whenever the check returns false. If the check threw an exception,
	        	// validateconntoapi has already shown a dialog with the exception text, so both
	        	// dialogs appear.
	        	showAlertmsn("Sin conexión a servicio, revise su "
		    			+ "conexión a internet"
						+"\nintente mas tarde");
		    
				// In this branch the red message is the only view added to the container.
				TextView titleProcess = new TextView(getActivity());
		    	titleProcess.setText("No hay conexión, intente mas tarde");
		    	titleProcess.setTextAppearance(getActivity(),android.R.style.TextAppearance_DeviceDefault_SearchResult_Title);
		    	titleProcess.setTextColor(Color.parseColor("#c10015"));
		    	DetailProcess.addView(titleProcess);	
			 	
	        }
	        
	        return rootView;
	        
	  }

	  // Checks that the web service answers a query
	   private boolean validateconntoapi(){
			// Stays false unless the service returns a non-null result. Any exception also leaves
			// it false.
			boolean returnval = false;
			try {
					// A count on the version table, used only to see whether the service answers.
					// The returned rows are never read.
					String sqlConn   = "SELECT count(*) FROM version WHERE 1 ";
					// The SQL text is compressed by MysqlConnect before it is passed to rowsetSql,
					// which receives only the compressed form.
					String sqlprocesscodificate = MysqlConnect.compress(sqlConn);
					if(MysqlConnect.rowsetSql(sqlprocesscodificate) != null){
						returnval = true;
					}
			} catch (Exception e) {
				// The exception is printed and its text is shown in a dialog. The method then
				// returns false.
				System.out.println("Without Connection to WS(FiveLogistics)"+e);
				showAlertmsn(""+e);

			}
			return returnval;

		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		 @Override
		    public void onCreate(Bundle savedInstanceState) {
			// onCreate, onViewCreated, onViewStateRestored and onActivityCreated each request
			// portrait again through the host activity before calling the superclass.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				super.onCreate(savedInstanceState);
			
		    }
		 
		   @Override
		   public void onViewCreated(View view, Bundle savedInstanceState) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				super.onViewCreated(view, savedInstanceState);
		   }
		 
		  @Override
		  public void onViewStateRestored(Bundle savedInstanceState) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			  super.onViewStateRestored(savedInstanceState);
			
		  }
		 
		  @Override
		  public void onActivityCreated(Bundle savedInstanceState) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				super.onActivityCreated(savedInstanceState);
			
		  }

		    @Override
		    public void onDetach() {
		        super.onDetach();
			
		    } 

		@SuppressLint("NewApi")
		public void showAlertmsn(String message){
			AlertDialog ad = new AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT).create();  
			ad.setCancelable(false); // This blocks the 'BACK' button  
			ad.setMessage(message);  
			// OK only dismisses the dialog. It takes no other action and does not close the
			// screen.
			ad.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {  
			    @Override  
			    public void onClick(DialogInterface dialog, int which) {  
			        dialog.dismiss();                      
			    }  
			});
			ad.show();
		}
		
		// GET SENDER NAME
		private String getSender(String sender_id) {
			sender conn_sender = new sender(getActivity());
			String name = "";
			conn_sender.open();
			// The id is placed between single quotes inside the condition text passed to fetchAll.
			Cursor c= conn_sender.fetchAll(new String[] {"name"}, "id = '"+ sender_id +"'", null);
			// Both branches close the model and the cursor, so a lookup that finds nothing
			// releases them too.
			if (c.moveToFirst ()) {
				 name = c.getString(c.getColumnIndex("name"));
		        conn_sender.close();
		        c.close();
		    } else {
		        conn_sender.close();
		        c.close();
		    }
			return name;
		}
		
		// GET RECEIVER NAME
		private String getReceiver(String receiver_id) {
			receiver conn_receiver = new receiver(getActivity());
			String name = "";
			conn_receiver.open();
			Cursor c= conn_receiver.fetchAll(new String[] {"name"}, "id = '"+ receiver_id +"'", null);
			if (c.moveToFirst ()) {
				 name = c.getString(c.getColumnIndex("name"));
		        conn_receiver.close();
		        c.close();
		    } else {
		        conn_receiver.close();
		        c.close();
		    }
			return name;
		}

		// COUNT THE IMAGES OF A PROCESS
		private Integer getImage(String id){
			Integer counted = 0;
			
			imageModel conn_image = new imageModel(getActivity());
			conn_image.open();
			// The count from the model replaces the initial 0.
			counted = conn_image.count("process_id='"+id+"'");
			conn_image.close();
			
			return counted;		
		}
		
		/**
		 * Reads messengerid from the first row of the messenger table. If the table is empty, the
		 * result stays "0".
		 */
		private String getIdmessenger(){
			MessengerModel msn = new MessengerModel(getActivity());
			String tmpmsnid = "0";

			msn.open();
			 // A null condition fetches all rows, but only the first row is read. With several
			 // rows, the rest are ignored.
			 Cursor c= msn.fetchAll(new String[] {"messengerid"},null,null);
		        if (c.moveToFirst ()) {
					tmpmsnid = c.getString(c.getColumnIndex("messengerid"));
		            msn.close();
		            c.close();
		        }
		        else {
		            msn.close();
		            c.close();
		        }

			return tmpmsnid;
		}

		// GET THE DEPENDENCE ID

	private String getDependence(){
	MessengerModel msn = new MessengerModel(getActivity());
	String ft_dependence_id = "0";

	msn.open();
	Cursor c= msn.fetchAll(new String[] {"dependenceid"},null,null);
	if (c.moveToFirst ()) {
		ft_dependence_id = c.getString(c.getColumnIndex("dependenceid"));
		msn.close();
		c.close();
	}
	else {
		msn.close();
		c.close();
	}

	return ft_dependence_id;
	}

	/**
	 * Same pattern on the city_id column, with "0" returned when there is no row.
	 */
	private String getftcityid(){
	MessengerModel msn = new MessengerModel(getActivity());
	String tmpcityid = "0";

	msn.open();
	Cursor c= msn.fetchAll(new String[] {"city_id"},null,null);
	if (c.moveToFirst ()) {
	tmpcityid = c.getString(c.getColumnIndex("city_id"));
	msn.close();
	c.close();
	}
	else {
	msn.close();
	c.close();
	}

	return tmpcityid;
	}

		// DELETE IMAGE
		private void deleteImage(String id, String path, String step){
			imageModel conn_image = new imageModel(getActivity());
			conn_image.open();
			// The three values are joined with AND in one condition string. Each value sits
			// between single quotes.
			conn_image.deleteByCondition("id='"+id+"' AND path='"+path+"' AND step = '"+step+"'");
			conn_image.close();
		}
	}
