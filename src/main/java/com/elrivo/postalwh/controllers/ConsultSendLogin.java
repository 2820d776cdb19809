/*
 * Fragment that greets the signed-in user by the first word of their name and shows four counts of
 * rows whose localstate is 0: forms, tags, air forms and air tags. The user data comes in as a
 * string list, is kept in the fragment arguments, and is read back from there in onCreateView.
 * Each count opens its model, counts, and closes it before the next model is used.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.aer_form;
import com.elrivo.postalwh.models.aer_tag;
import com.elrivo.postalwh.models.form;
import com.elrivo.postalwh.models.tag;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ConsultSendLogin extends Fragment{

	/**
	 * Filled from the constructor and then read again from the arguments in onCreateView.
	 */
	private ArrayList<String> array_dataMessenger;
	
	/**
	 * The list must hold at least four entries. Index 2 is the full name used in the greeting, and
	 * index 3 is also read. The list goes in the arguments, so the system can create the fragment
	 * again.
	 */
	public ConsultSendLogin(ArrayList<String> dataMessenger) {
	    super();
	    array_dataMessenger=dataMessenger;
	    Bundle args = new Bundle();
	    args.putStringArrayList("dataMessenger", dataMessenger);
	    setArguments(args);
	}

	/**
	 * The system uses this constructor when it recreates the fragment; onCreateView then finds the
	 * list only in arguments that were saved earlier.
	 */
	public ConsultSendLogin() {
	}
	
	TextView appinfo;
	String tmpdata ="";
	String id,client_name,typeVehicle_name,vehicle;
	EditText edt_question_1;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The list is read from the arguments rather than the field, so an instance recreated
		// through the empty constructor still gets the data.
		array_dataMessenger = getArguments().getStringArrayList("dataMessenger");
		final String dmane=array_dataMessenger.get(2);
		final String dapass=array_dataMessenger.get(3);
		
		// Only the first word is shown, for example "Ana Maria Perez" gives "Ana". A name with no
		// spaces gives a one-element array holding the whole name.
		String[] dataName = dmane.split(" ");
		
	    View rootView = inflater.inflate(R.layout.consultsend_mainlogin,container, false);
	    
	    
	    LinearLayout LinearLayoutLogin = (LinearLayout)rootView.findViewById(R.id.detail_login);
	    
	    TextView hello = new TextView(getActivity());
    	hello.setText(":) Hola");
    	hello.setTextAppearance( getActivity(),  android.R.style.TextAppearance_Large);
    	hello.setTextColor(Color.parseColor("#00348c"));
		LinearLayoutLogin.addView(hello);
		
		TextView helloName = new TextView(getActivity());
		helloName.setText("\n"+dataName[0]);
		helloName.setTextAppearance( getActivity(),  android.R.style.TextAppearance_Large);
		helloName.setTextColor(Color.parseColor("#00348c"));
		LinearLayoutLogin.addView(helloName);
    	
		
		// Each model is opened, counted and closed in turn, so no database handle stays open after
		// the view is built.
		form form = new form(getActivity());
		form.open();
    	Integer countForm = form.count("localstate=0");
    	form.close();
    	
    	aer_form aer_form = new aer_form(getActivity());
		aer_form.open();
    	Integer countAerForm = aer_form.count("localstate=0");
    	aer_form.close();
    	

    	tag tag = new tag(getActivity());
    	tag.open();
    	Integer countTag = tag.count("localstate=0");
		tag.close();
		
		aer_tag aer_tag = new aer_tag(getActivity());
		aer_tag.open();
    	Integer countAerTag = aer_tag.count("localstate=0");
    	aer_tag.close();
		
    	TextView pending = new TextView(getActivity());
    	TextView pendingplane = new TextView(getActivity());
    	
    	// Label words come from string resources so they can be localized; the counts are placed
    	// in front of them.
    	String dotform = getResources().getString(R.string.dotform);
		String dot = getResources().getString(R.string.dot);
		String dotplane = getResources().getString(R.string.dotformplane);
		
		
    	// With 3 pending forms and 12 pending tags the text reads "3 <dotform>  Asociada(s)" and,
    	// on the next line, "12 <dot> Asociada(s)".
    	pending.setText(countForm.toString()+" "+dotform+"  Asociada(s)\n"+countTag.toString()+" "+dot+" Asociada(s)");
    	pending.setTextAppearance( getActivity(),  android.R.style.TextAppearance_DeviceDefault_Small);
    	pending.setTextColor(Color.parseColor("#00348c"));
    	LinearLayoutLogin.addView(pending);
    	
    	pendingplane.setText(countAerForm.toString()+" "+dotplane+"  Asociado(s)\n"+countAerTag.toString()+" "+dot+" Asociada(s)");
    	pendingplane.setTextAppearance( getActivity(),  android.R.style.TextAppearance_DeviceDefault_Small);
    	pendingplane.setTextColor(Color.parseColor("#00348c"));
    	LinearLayoutLogin.addView(pendingplane);
    	
    	
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	/**
	 * Shows a message with a single OK button that just dismisses the dialog.
	 */
	public void showAlertmsn( String message )
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		 ad.setPositiveButton( "OK" , new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id)
	            { dialog.dismiss(); }});
		 ad.setMessage(message);
		 ad.show();
	}
	
}
