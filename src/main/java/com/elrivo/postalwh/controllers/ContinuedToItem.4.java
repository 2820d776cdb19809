package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;

import java.io.File;

/**
 * Screen of up to thirty photo slots for one id and request_id pair. Slot N is bound to four
 * things: the file rootpath + id + "_" + request_id + "_pN.jpg", the views image_photoN and
 * detail_txt_image_photoN, and the text "N" given to showInformationPicture, scaleBitmap and
 * add_image_to_model. All of these must use the same N, or a slot will show or record another
 * slot's picture.
 */
public class ContinuedToItem extends Activity {
	
//* * *** * *** * *** * *** * *** * *** Shared variables * *** * *** * *** * *** * *** * *** * 	
	private static String rootpath="";	
	/**
	 * id and request_id make up every file name, so they must hold their values before
	 * initializeTask runs and before any slot is tapped. In this code the photoPath fields are
	 * assigned only inside the slot click handlers. Each stays null until its slot is tapped, and
	 * afterwards holds the path last sent to the camera for that slot.
	 */
	String	id,request_id
	,photoPath1,photoPath2,photoPath3,photoPath4,photoPath5
	,photoPath6,photoPath7,photoPath8,photoPath9,photoPath10
	,photoPath11,photoPath12,photoPath13,photoPath14,photoPath15
	,photoPath16,photoPath17,photoPath18,photoPath19,photoPath20
	,photoPath21,photoPath22,photoPath23,photoPath24,photoPath25
	,photoPath26,photoPath27,photoPath28,photoPath29,photoPath30;	

	//* * *** * *** * *** * *** * *** * *** Task Methods * *** * *** * *** * *** * *** * *** * 	
		 private void initializeTask() {		
			
	//ImageView	
		boolean	havep1=false,havep2=false,havep3=false,havep4=false,havep5=false
			,havep6=false,havep7=false,havep8=false,havep9=false,havep10=false
			,havep11=false,havep12=false,havep13=false,havep14=false,havep15=false
			,havep16=false,havep17=false,havep18=false,havep19=false,havep20=false
			,havep21=false,havep22=false,havep23=false,havep24=false,havep25=false
			,havep26=false,havep27=false,havep28=false,havep29=false,havep30=false;	
		// Builds all thirty slots in three passes. First each slot is filled from its file or
		// given a placeholder, then slots that had a file get setImageviewDimensions, then every
		// slot gets a camera click handler. The views are looked up once here because all three
		// passes use them. Each result is used without a null check, so the current layout must
		// contain image_photo1 to image_photo30. Whether a file exists is checked once per run, so
		// pictures written later show up only when this runs again.
		ImageView tmpphoto1=(ImageView) findViewById(R.id.image_photo1);
		ImageView tmpphoto2=(ImageView) findViewById(R.id.image_photo2);
		ImageView tmpphoto3=(ImageView) findViewById(R.id.image_photo3);
		ImageView tmpphoto4=(ImageView) findViewById(R.id.image_photo4);
		ImageView tmpphoto5=(ImageView) findViewById(R.id.image_photo5);
		ImageView tmpphoto6=(ImageView) findViewById(R.id.image_photo6);
		ImageView tmpphoto7=(ImageView) findViewById(R.id.image_photo7);
		ImageView tmpphoto8=(ImageView) findViewById(R.id.image_photo8);
		ImageView tmpphoto9=(ImageView) findViewById(R.id.image_photo9);
		ImageView tmpphoto10=(ImageView) findViewById(R.id.image_photo10);
		ImageView tmpphoto11=(ImageView) findViewById(R.id.image_photo11);
		ImageView tmpphoto12=(ImageView) findViewById(R.id.image_photo12);
		ImageView tmpphoto13=(ImageView) findViewById(R.id.image_photo13);
		ImageView tmpphoto14=(ImageView) findViewById(R.id.image_photo14);
		ImageView tmpphoto15=(ImageView) findViewById(R.id.image_photo15);
		ImageView tmpphoto16=(ImageView) findViewById(R.id.image_photo16);
		ImageView tmpphoto17=(ImageView) findViewById(R.id.image_photo17);
		ImageView tmpphoto18=(ImageView) findViewById(R.id.image_photo18);
		ImageView tmpphoto19=(ImageView) findViewById(R.id.image_photo19);
		ImageView tmpphoto20=(ImageView) findViewById(R.id.image_photo20);
		ImageView tmpphoto21=(ImageView) findViewById(R.id.image_photo21);
		ImageView tmpphoto22=(ImageView) findViewById(R.id.image_photo22);
		ImageView tmpphoto23=(ImageView) findViewById(R.id.image_photo23);
		ImageView tmpphoto24=(ImageView) findViewById(R.id.image_photo24);
		ImageView tmpphoto25=(ImageView) findViewById(R.id.image_photo25);
		ImageView tmpphoto26=(ImageView) findViewById(R.id.image_photo26);
		ImageView tmpphoto27=(ImageView) findViewById(R.id.image_photo27);
		ImageView tmpphoto28=(ImageView) findViewById(R.id.image_photo28);
		ImageView tmpphoto29=(ImageView) findViewById(R.id.image_photo29);
		ImageView tmpphoto30=(ImageView) findViewById(R.id.image_photo30);	
		
		
	//File of each Picture
			File tmp_path_p1= new File(rootpath+id+"_"+request_id+"_p1.jpg");
			// A slot counts as filled only when its file exists. The file's content is not checked
			// here, so an empty or partly written file still takes this branch and is passed to
			// scaleBitmap.
			if(tmp_path_p1.exists()){
				// The caption is looked up with the same slot number as the file suffix, "1" for
				// _p1. The numbering starts at one, not zero.
				String infoPicture = showInformationPicture("1");
				// The detail layout is looked up and changed only for filled slots. For an empty
				// slot, detail_txt_image_photoN stays exactly as the layout file declares it.
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo1);
				// The layout is stretched to match its parent in both directions, replacing any
				// params from the layout file, and is made vertical so captions stack downward.
				// addView appends, so each run of this method adds one more caption beneath any
				// earlier one rather than replacing it.
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				// The caption is created with the activity as its context, so it takes the
				// activity's theme before the explicit appearance and color below are applied.
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				// setTextAppearance applies the style's text color along with its size. The custom
				// color must therefore be set after it, as here, or the appearance would replace
				// it.
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				// parseColor takes the "#RRGGBB" form and throws IllegalArgumentException on a
				// malformed string, so the literal must keep that shape.
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				// The flag is set before scaleBitmap runs. It records only that the file existed,
				// not that the picture decoded, and it is what lets the sizing pass below skip
				// placeholder slots.
				havep1 = true;
				// scaleBitmap gets the view, the file already confirmed to exist, and the slot
				// number as text. It runs before the sizing pass, so setImageviewDimensions sees
				// this view after its bitmap has been set.
				scaleBitmap( tmpphoto1,tmp_path_p1,"1");
			}else{tmpphoto1.setImageResource(R.drawable.picture);
			// These sizes are raw pixels, not dp, so the placeholder covers less of the screen on
			// denser displays. setLayoutParams replaces the whole params object, so margins or
			// weight declared in the layout file for this view are dropped.
			LayoutParams para=new LayoutParams(128,128);tmpphoto1.setLayoutParams(para);
			// CENTER_INSIDE keeps the drawable's aspect ratio and scales it down only, never up,
			// inside the 128 by 128 box.
			tmpphoto1.setScaleType(ScaleType.CENTER_INSIDE);}
			
			// Slots 2 to 30 repeat slot 1 step for step. A change to how one slot is filled has to
			// be made in all thirty blocks. In each block the file suffix, the two view ids and
			// the number string must name the same slot.
			File tmp_path_p2= new File(rootpath+id+"_"+request_id+"_p2.jpg");
			if(tmp_path_p2.exists()){
				String infoPicture = showInformationPicture("2");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo2);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);				
				havep2 = true;
				scaleBitmap( tmpphoto2,tmp_path_p2,"2");
			}else{tmpphoto2.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto2.setLayoutParams(para);
			tmpphoto2.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p3= new File(rootpath+id+"_"+request_id+"_p3.jpg");
			if(tmp_path_p3.exists()){
				String infoPicture = showInformationPicture("3");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo3);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				havep3 = true;
				scaleBitmap( tmpphoto3,tmp_path_p3,"3");
			}else{tmpphoto3.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto3.setLayoutParams(para);
			tmpphoto3.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p4= new File(rootpath+id+"_"+request_id+"_p4.jpg");
			if(tmp_path_p4.exists()){
				String infoPicture = showInformationPicture("4");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo4);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep4 = true;
				scaleBitmap( tmpphoto4,tmp_path_p4,"4");
			}else{tmpphoto4.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto4.setLayoutParams(para);
			tmpphoto4.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p5= new File(rootpath+id+"_"+request_id+"_p5.jpg");
			if(tmp_path_p5.exists()){
				String infoPicture = showInformationPicture("5");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo5);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep5 = true;
				scaleBitmap( tmpphoto5,tmp_path_p5,"5");
			}else{tmpphoto5.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto5.setLayoutParams(para);
			tmpphoto5.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p6= new File(rootpath+id+"_"+request_id+"_p6.jpg");
			if(tmp_path_p6.exists()){
				String infoPicture = showInformationPicture("6");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo6);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep6 = true;
				scaleBitmap( tmpphoto6,tmp_path_p6,"6");
			}else{tmpphoto6.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto6.setLayoutParams(para);
			tmpphoto6.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p7= new File(rootpath+id+"_"+request_id+"_p7.jpg");
			if(tmp_path_p7.exists()){
				String infoPicture = showInformationPicture("7");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo7);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep7 = true;
				scaleBitmap( tmpphoto7,tmp_path_p7,"7");
			}else{tmpphoto7.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto7.setLayoutParams(para);
			tmpphoto7.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p8= new File(rootpath+id+"_"+request_id+"_p8.jpg");
			if(tmp_path_p8.exists()){
				String infoPicture = showInformationPicture("8");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo8);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep8 = true;
				scaleBitmap( tmpphoto8,tmp_path_p8,"8");
			}else{tmpphoto8.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto8.setLayoutParams(para);
			tmpphoto8.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p9= new File(rootpath+id+"_"+request_id+"_p9.jpg");
			if(tmp_path_p9.exists()){
				String infoPicture = showInformationPicture("9");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo9);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);	
				
				havep9 = true;
				scaleBitmap( tmpphoto9,tmp_path_p9,"9");
			}else{tmpphoto9.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto9.setLayoutParams(para);
			tmpphoto9.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p10= new File(rootpath+id+"_"+request_id+"_p10.jpg");
			if(tmp_path_p10.exists()){
				String infoPicture = showInformationPicture("10");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo10);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep10 = true;
				scaleBitmap( tmpphoto10,tmp_path_p10,"10");
			}else{tmpphoto10.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto10.setLayoutParams(para);
			tmpphoto10.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p11= new File(rootpath+id+"_"+request_id+"_p11.jpg");
			if(tmp_path_p11.exists()){
				String infoPicture = showInformationPicture("11");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo11);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep11 = true;
				scaleBitmap( tmpphoto11,tmp_path_p11,"11");
			}else{tmpphoto11.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto11.setLayoutParams(para);
			tmpphoto11.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p12= new File(rootpath+id+"_"+request_id+"_p12.jpg");
			if(tmp_path_p12.exists()){
				String infoPicture = showInformationPicture("12");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo12);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep12 = true;
				scaleBitmap( tmpphoto12,tmp_path_p12,"12");
			}else{tmpphoto12.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto12.setLayoutParams(para);
			tmpphoto12.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p13= new File(rootpath+id+"_"+request_id+"_p13.jpg");
			if(tmp_path_p13.exists()){
				String infoPicture = showInformationPicture("13");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo13);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep13 = true;
				scaleBitmap( tmpphoto13,tmp_path_p13,"13");
			}else{tmpphoto13.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto13.setLayoutParams(para);
			tmpphoto13.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p14= new File(rootpath+id+"_"+request_id+"_p14.jpg");
			if(tmp_path_p14.exists()){
				String infoPicture = showInformationPicture("14");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo14);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep14 = true;
				scaleBitmap( tmpphoto14,tmp_path_p14,"14");
			}else{tmpphoto14.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto14.setLayoutParams(para);
			tmpphoto14.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p15= new File(rootpath+id+"_"+request_id+"_p15.jpg");
			if(tmp_path_p15.exists()){
				String infoPicture = showInformationPicture("15");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo15);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep15 = true;
				scaleBitmap( tmpphoto15,tmp_path_p15,"15");
			}else{tmpphoto15.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto15.setLayoutParams(para);
			tmpphoto15.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p16= new File(rootpath+id+"_"+request_id+"_p16.jpg");
			if(tmp_path_p16.exists()){
				String infoPicture = showInformationPicture("16");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo16);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep16 = true;
				scaleBitmap( tmpphoto16,tmp_path_p16,"16");
			}else{tmpphoto16.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto16.setLayoutParams(para);
			tmpphoto16.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p17= new File(rootpath+id+"_"+request_id+"_p17.jpg");
			if(tmp_path_p17.exists()){
				String infoPicture = showInformationPicture("17");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo17);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep17 = true;
				scaleBitmap( tmpphoto17,tmp_path_p17,"17");
			}else{tmpphoto17.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto17.setLayoutParams(para);
			tmpphoto17.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p18= new File(rootpath+id+"_"+request_id+"_p18.jpg");
			if(tmp_path_p18.exists()){
				String infoPicture = showInformationPicture("18");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo18);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep18 = true;
				scaleBitmap( tmpphoto18,tmp_path_p18,"18");
			}else{tmpphoto18.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto18.setLayoutParams(para);
			tmpphoto18.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p19= new File(rootpath+id+"_"+request_id+"_p19.jpg");
			if(tmp_path_p19.exists()){
				String infoPicture = showInformationPicture("19");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo19);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep19 = true;
				scaleBitmap( tmpphoto19,tmp_path_p19,"19");
			}else{tmpphoto19.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto19.setLayoutParams(para);
			tmpphoto19.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p20= new File(rootpath+id+"_"+request_id+"_p20.jpg");
			if(tmp_path_p20.exists()){
				String infoPicture = showInformationPicture("20");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo20);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep20 = true;
				scaleBitmap( tmpphoto20,tmp_path_p20,"20");
			}else{tmpphoto20.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto20.setLayoutParams(para);
			tmpphoto20.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p21= new File(rootpath+id+"_"+request_id+"_p21.jpg");
			if(tmp_path_p21.exists()){
				String infoPicture = showInformationPicture("21");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo21);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep21 = true;
				scaleBitmap( tmpphoto21,tmp_path_p21,"21");
			}else{tmpphoto21.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto21.setLayoutParams(para);
			tmpphoto21.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p22= new File(rootpath+id+"_"+request_id+"_p22.jpg");
			if(tmp_path_p22.exists()){
				String infoPicture = showInformationPicture("22");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo22);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep22 = true;
				scaleBitmap( tmpphoto22,tmp_path_p22,"22");
			}else{tmpphoto22.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto22.setLayoutParams(para);
			tmpphoto22.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p23= new File(rootpath+id+"_"+request_id+"_p23.jpg");
			if(tmp_path_p23.exists()){
				String infoPicture = showInformationPicture("23");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo23);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep23 = true;
				scaleBitmap( tmpphoto23,tmp_path_p23,"23");
			}else{tmpphoto23.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto23.setLayoutParams(para);
			tmpphoto23.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p24= new File(rootpath+id+"_"+request_id+"_p24.jpg");
			if(tmp_path_p24.exists()){
				String infoPicture = showInformationPicture("24");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo24);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep24 = true;
				scaleBitmap( tmpphoto24,tmp_path_p24,"24");
			}else{tmpphoto24.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto24.setLayoutParams(para);
			tmpphoto24.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p25= new File(rootpath+id+"_"+request_id+"_p25.jpg");
			if(tmp_path_p25.exists()){
				String infoPicture = showInformationPicture("25");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo25);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep25 = true;
				scaleBitmap( tmpphoto25,tmp_path_p25,"25");
			}else{tmpphoto25.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto25.setLayoutParams(para);
			tmpphoto25.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p26= new File(rootpath+id+"_"+request_id+"_p26.jpg");
			if(tmp_path_p26.exists()){
				String infoPicture = showInformationPicture("26");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo26);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep26 = true;
				scaleBitmap( tmpphoto26,tmp_path_p26,"26");
			}else{tmpphoto26.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto26.setLayoutParams(para);
			tmpphoto26.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p27= new File(rootpath+id+"_"+request_id+"_p27.jpg");
			if(tmp_path_p27.exists()){
				String infoPicture = showInformationPicture("27");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo27);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep27 = true;
				scaleBitmap( tmpphoto27,tmp_path_p27,"27");
			}else{tmpphoto27.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto27.setLayoutParams(para);
			tmpphoto27.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p28= new File(rootpath+id+"_"+request_id+"_p28.jpg");
			if(tmp_path_p28.exists()){
				String infoPicture = showInformationPicture("28");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo28);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep28 = true;
				scaleBitmap( tmpphoto28,tmp_path_p28,"28");
			}else{tmpphoto28.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto28.setLayoutParams(para);
			tmpphoto28.setScaleType(ScaleType.CENTER_INSIDE);}
			
			File tmp_path_p29= new File(rootpath+id+"_"+request_id+"_p29.jpg");
			if(tmp_path_p29.exists()){
				String infoPicture = showInformationPicture("29");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo29);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				
				havep29 = true;
				scaleBitmap( tmpphoto29,tmp_path_p29,"29");
			}else{tmpphoto29.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto29.setLayoutParams(para);
			tmpphoto29.setScaleType(ScaleType.CENTER_INSIDE);}
			
			// Slot 30 is the last one handled. Adding a slot needs a new view id pair, a photoPath
			// field, a have flag, a fill block, a sizing check and a click handler, all with the
			// same number.
			File tmp_path_p30= new File(rootpath+id+"_"+request_id+"_p30.jpg");
			if(tmp_path_p30.exists()){
				String infoPicture = showInformationPicture("30");
				LinearLayout LyDetailPicture = (LinearLayout)findViewById(R.id.detail_txt_image_photo30);
				LyDetailPicture.setLayoutParams(new  LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
				TextView  detailPicture = new TextView (this);
				detailPicture.setText(infoPicture);
				detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
				detailPicture.setTextColor(Color.parseColor("#00348c"));
				LyDetailPicture.addView(detailPicture);
				havep30 = true;
				scaleBitmap( tmpphoto30,tmp_path_p30,"30");
			}else{tmpphoto30.setImageResource(R.drawable.picture);
			LayoutParams para=new LayoutParams(128,128);tmpphoto30.setLayoutParams(para);
			tmpphoto30.setScaleType(ScaleType.CENTER_INSIDE);}
			
			// Sizing runs only after all thirty slots have been filled, and only for slots whose
			// file existed when checked above. Placeholder slots keep their 128 by 128 pixel size.
			// Because it runs last, whatever setImageviewDimensions sets is what the view ends up
			// with.
			if(havep1){
				setImageviewDimensions(tmpphoto1);}
			if(havep2){
				setImageviewDimensions(tmpphoto2);}
			if(havep3){
				setImageviewDimensions(tmpphoto3);}
			if(havep4){
				setImageviewDimensions(tmpphoto4);}
			if(havep5){
				setImageviewDimensions(tmpphoto5);}
			if(havep6){
				setImageviewDimensions(tmpphoto6);}
			if(havep7){
				setImageviewDimensions(tmpphoto7);}
			if(havep8){
				setImageviewDimensions(tmpphoto8);}
			if(havep9){
				setImageviewDimensions(tmpphoto9);}
			if(havep10){
				setImageviewDimensions(tmpphoto10);}
			if(havep11){
				setImageviewDimensions(tmpphoto11);}
			if(havep12){
				setImageviewDimensions(tmpphoto12);}
			if(havep13){
				setImageviewDimensions(tmpphoto13);}
			if(havep14){
				setImageviewDimensions(tmpphoto14);}
			if(havep15){
				setImageviewDimensions(tmpphoto15);}
			if(havep16){
				setImageviewDimensions(tmpphoto16);}
			if(havep17){
				setImageviewDimensions(tmpphoto17);}
			if(havep18){
				setImageviewDimensions(tmpphoto18);}
			if(havep19){
				setImageviewDimensions(tmpphoto19);}
			if(havep20){
				setImageviewDimensions(tmpphoto20);}
			if(havep21){
				setImageviewDimensions(tmpphoto21);}
			if(havep22){
				setImageviewDimensions(tmpphoto22);}
			if(havep23){
				setImageviewDimensions(tmpphoto23);}
			if(havep24){
				setImageviewDimensions(tmpphoto24);}
			if(havep25){
				setImageviewDimensions(tmpphoto25);}
			if(havep26){
				setImageviewDimensions(tmpphoto26);}
			if(havep27){
				setImageviewDimensions(tmpphoto27);}
			if(havep28){
				setImageviewDimensions(tmpphoto28);}
			if(havep29){
				setImageviewDimensions(tmpphoto29);}
			if(havep30){
				setImageviewDimensions(tmpphoto30);}	
			
			// Every slot, filled or empty, gets a handler. Tapping an empty slot takes its first
			// picture, and tapping a filled one asks for a replacement at the same path.
			tmpphoto1.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {	
	            	// The path is rebuilt at tap time from the current rootpath, id and request_id
	            	// rather than reusing tmp_path_p1. Values those fields hold at the moment of
	            	// the tap are therefore the ones used. All thirty handlers share request code
	            	// 1, so the code alone does not tell the slots apart. This per-slot field is
	            	// what holds the path asked for last.
	            	photoPath1= rootpath+id+"_"+request_id+"_p1.jpg";
	            	// Any exception from building or launching the intent is reported only as a
	            	// generic "Error" toast. add_image_to_model comes after the launch in the same
	            	// try, so a failed launch records nothing in the model. photoPath1 was
	            	// assigned before the try and still holds the path.
	            	try{
	            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            	// EXTRA_OUTPUT asks the camera app to write the full picture to this exact
	            	// file, which is the same name the fill pass checks. Capturing again for a
	            	// filled slot targets the existing file.
	            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath1)));
	            	// The capture intent goes through a chooser titled "Capture Image" so the user
	            	// picks which app handles it. Request code 1 is the same for every slot.
	            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
	            	// startActivityForResult returns as soon as the chooser is launched, so
	            	// add_image_to_model gets the path when the capture starts, not when it
	            	// finishes. At this point the file may not exist yet, and it stays absent if
	            	// the user cancels. A slot that already had a picture keeps pointing to the
	            	// old file until the camera app replaces it.
	            	add_image_to_model(photoPath1,"1");
	            	
	            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
	            }
	           
	        });
			
			// Slots 2 to 30 use the same handler as slot 1. Only the photoPath field, the file
			// suffix and the number string differ, and all three must name the slot whose view the
			// handler is attached to.
			tmpphoto2.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		        
		            	photoPath2= rootpath+id+"_"+request_id+"_p2.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath2)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath2,"2");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto3.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath3= rootpath+id+"_"+request_id+"_p3.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath3)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath3,"3");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto4.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath4= rootpath+id+"_"+request_id+"_p4.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath4)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath4,"4");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto5.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		            	
		            	photoPath5= rootpath+id+"_"+request_id+"_p5.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath5)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath5,"5");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto6.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		             
		            	photoPath6= rootpath+id+"_"+request_id+"_p6.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath6)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath6,"6");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto7.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath7= rootpath+id+"_"+request_id+"_p7.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath7)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath7,"7");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto8.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath8= rootpath+id+"_"+request_id+"_p8.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath8)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath8,"8");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto9.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath9= rootpath+id+"_"+request_id+"_p9.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath9)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath9,"9");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto10.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath10= rootpath+id+"_"+request_id+"_p10.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath10)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath10,"10");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto11.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath11= rootpath+id+"_"+request_id+"_p11.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath11)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath11,"11");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto12.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		             
		            	photoPath12= rootpath+id+"_"+request_id+"_p12.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath12)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath12,"12");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto13.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		          
		            	photoPath13= rootpath+id+"_"+request_id+"_p13.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath13)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath13,"13");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto14.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		             
		            	photoPath14= rootpath+id+"_"+request_id+"_p14.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath14)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath14,"14");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto15.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath15= rootpath+id+"_"+request_id+"_p15.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath15)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath15,"15");
		            
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto16.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath16= rootpath+id+"_"+request_id+"_p16.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath16)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath16,"16");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto17.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath17= rootpath+id+"_"+request_id+"_p17.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath17)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath17,"17");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto18.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath18= rootpath+id+"_"+request_id+"_p18.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath18)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath18,"18");
		         
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto19.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath19= rootpath+id+"_"+request_id+"_p19.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath19)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath19,"19");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto20.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath20= rootpath+id+"_"+request_id+"_p20.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath20)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath20,"20");
		             
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto21.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath21= rootpath+id+"_"+request_id+"_p21.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath21)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath21,"21");
		           
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto22.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath22= rootpath+id+"_"+request_id+"_p22.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath22)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath22,"22");
		  
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto23.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath23= rootpath+id+"_"+request_id+"_p23.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath23)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath23,"23");
		            	
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto24.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath24= rootpath+id+"_"+request_id+"_p24.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath24)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath24,"24");
		        
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto25.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath25= rootpath+id+"_"+request_id+"_p25.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath25)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath25,"25");
		      
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto26.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath26= rootpath+id+"_"+request_id+"_p26.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath26)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath26,"26");
		   
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto27.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath27= rootpath+id+"_"+request_id+"_p27.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath27)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath27,"27");
		     
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto28.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath28= rootpath+id+"_"+request_id+"_p28.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath28)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath28,"28");
		      
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto29.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	photoPath29= rootpath+id+"_"+request_id+"_p29.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath29)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath29,"29");
		   
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });
			tmpphoto30.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {	
		              
		            	// Slot 30's path must match tmp_path_p30 above, or a picture taken here
		            	// would not be found when the screen is built again.
		            	photoPath30= rootpath+id+"_"+request_id+"_p30.jpg";
		            	try{
		            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath30)));
		            	startActivityForResult(Intent.createChooser(cameraIntent, "Capture Image"),1);
		            	add_image_to_model(photoPath30,"30");
		         
		            	}catch (Exception e) {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();}                
		            }
		           
		        });			
		}
	}
