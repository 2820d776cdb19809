/*
 * Fragment that shows either a login layout or a stored user's details, depending on whether its
 * list is empty. onAttach reads the list from the fragment arguments, replacing the field the
 * constructor set. When the list is empty, onAttach also starts RemoteUserValidation. onCreateView
 * then inflates login_main, or login_main_show_data filled from list entries 0 to 4. Most
 * lifecycle callbacks set portrait orientation before delegating.
 */
package com.elrivo.postalwh.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivo.postalwh.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Login extends Fragment {
	
	/**
	 * Read by onCreateView; onAttach sets it, so it must run first.
	 */
	private ArrayList<String> array_dataMessenger;
	/**
	 * A Receipt subfolder inside the same fivepostalwh directory that EditTaskController creates.
	 */
	String ImageRoot = Environment.getExternalStorageDirectory() + "/fivepostalwh/Receipt";
	ImageView ImageUser;
	
	 TextView appinfo;
	
	
	/**
	 * A non-empty list must hold at least five entries: indices 0 to 4 are read in onCreateView.
	 * The list goes in the arguments, so the system can create the fragment again.
	 */
	public Login(ArrayList<String> dataMessenger) {
		array_dataMessenger =dataMessenger;
		Bundle args = new Bundle();
		args.putStringArrayList("dataMessenger", dataMessenger);
		setArguments(args);
	}

	/**
	 * Used when the system recreates the fragment; the list then comes only from the saved
	 * arguments read in onAttach.
	 */
	public Login() {
	}
	 
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView;
		
		// An empty list means there is no stored user, so the plain login layout is shown.
		if(array_dataMessenger.isEmpty()){
			getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			 super.onCreateView(inflater, container, savedInstanceState);
			 rootView = inflater.inflate(R.layout.login_main, container, false);
			
		}else
		{
			getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			 super.onCreateView(inflater, container, savedInstanceState);
			 
			 rootView = inflater.inflate(R.layout.login_main_show_data, container, false);
			 
			
			 // Index mapping: NameUser shows entry 2, RoleUser 0, MailUser 1, DependenceUser 4 and
			 // CityUser 3.
			 appinfo = (TextView) rootView.findViewById(R.id.NameUser);
	         appinfo.setText(array_dataMessenger.get(2));
	        
	         appinfo = (TextView) rootView.findViewById(R.id.RoleUser);
	         appinfo.setText(array_dataMessenger.get(0));
	         
	           appinfo = (TextView) rootView.findViewById(R.id.MailUser);
	         appinfo.setText(array_dataMessenger.get(1));
	         
	           appinfo = (TextView) rootView.findViewById(R.id.DependenceUser);
	         appinfo.setText(array_dataMessenger.get(4));
	         
	           appinfo = (TextView) rootView.findViewById(R.id.CityUser);
	         appinfo.setText(array_dataMessenger.get(3));
	         
			
		}
		
		
		
		return rootView;
		
	}
	
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		
	}
	 
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        // Taking the list from the arguments means a recreated instance gets the same data as
	        // the first one.
	        array_dataMessenger = getArguments().getStringArrayList("dataMessenger");
	        
	        // The new activity is started while the fragment carries on, and onCreateView still
	        // inflates login_main.
	        if(array_dataMessenger.isEmpty()){
		    	 
		         Intent myIntent = new Intent(getActivity(), RemoteUserValidation.class);
		         getActivity().startActivity(myIntent); 
		         
		    }
	        
	        
	    }
	 
	 
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
		 getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	        super.onCreate(savedInstanceState);

	       
	    }
	 
	 @Override
	    public void onViewCreated(View view, Bundle savedInstanceState) {
		 getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	        super.onViewCreated(view, savedInstanceState);
	        
	   
	      }

	    @Override
	    public void onViewStateRestored(Bundle savedInstanceState) {
	    	getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	        super.onViewStateRestored(savedInstanceState);

	        
	    }

	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	        super.onActivityCreated(savedInstanceState);

	    }

	   
	    @Override
	    public void onDetach() {
	    	
	        super.onDetach();
	       
	    }
	
	    
	    

	    @SuppressLint("NewApi")
		  public void showAlertmsn(String message) {
			// Non-cancelable alert; it closes only through the OK button.
			AlertDialog ad = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).create(); 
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
