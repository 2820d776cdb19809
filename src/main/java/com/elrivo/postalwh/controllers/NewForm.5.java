package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrivo.postalwh.R;

import java.io.File;

/**
 * Screen holding up to 30 photo slots. Slot N is tied to photoPathN, the view R.id.image_photoN,
 * the tag "N" passed to scaleBitmap, and the file suffix "_pN.jpg". Adding or removing a slot
 * means changing all of these together.
 */
public class NewForm extends Activity {

	/**
	 * One path per slot. A slot whose path names a file that does not exist is skipped without a
	 * message.
	 */
	String photoPath1; String photoPath2; String photoPath3; String photoPath4; String photoPath5;
	String photoPath6; String photoPath7; String photoPath8; String photoPath9; String photoPath10;
	String photoPath11; String photoPath12; String photoPath13; String photoPath14; String photoPath15;
	String photoPath16; String photoPath17; String photoPath18; String photoPath19; String photoPath20;
	String photoPath21; String photoPath22; String photoPath23; String photoPath24; String photoPath25;
	String photoPath26; String photoPath27; String photoPath28; String photoPath29; String photoPath30;
	
	/**
	 * Together these form the prefix of every picture file name that getNumPictures looks for.
	 */
	String id; String request_id;
	
	/**
	 * Fits the view to the full screen width and keeps the drawable's aspect ratio. The height is
	 * computed in int arithmetic, so it is truncated before Math.floor sees it. Example: a
	 * 3000x4000 drawable on a 1080-pixel-wide screen gives 4000*1080/3000 = 1440. CENTER_CROP then
	 * handles rotation, because the layout size is not recomputed here.
	 */
	private void setImageviewDimensions (ImageView imgView) {
		DisplayMetrics metrics = new DisplayMetrics();
	    // Pixel width comes from the default display, not from the parent layout, so any padding
	    // or margin around the view is not subtracted.
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    //Sets the width of the ImageView with the same width of screen
	    int newWidth = metrics.widthPixels;
	    
	    //Current ratio of image to later apply it with the screen size
	    int tmpHeight = imgView.getDrawable().getIntrinsicHeight();
	    // The divisor must be positive. An intrinsic width of 0 makes the integer division below
	    // throw, and a drawable with no intrinsic size reports -1, which gives a negative height.
	    int tmpWidth = imgView.getDrawable().getIntrinsicWidth();
	    
	    //Apply the ratio of the image to the screen size
	    int newHeight = (int) Math.floor( (tmpHeight*newWidth)/tmpWidth );
	    
	    //Set Layout size to ImageView
	    imgView.setLayoutParams(new LinearLayout.LayoutParams(newWidth, newHeight));
	    //ImageView scales the image when rotating screen
	    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Counts how many of the 30 slot files exist for the current id and request_id. Slots are
	 * checked one by one, so gaps are allowed: files p1 and p7 alone give 2, not 1. Never returns
	 * more than 30.
	 */
	private int getNumPictures(){
		String state = Environment.getExternalStorageState();
	    String folder = null;
	    int fileCount = 0;
	    
	    // Without mounted external storage there is no folder to look in, and the method returns 0
	    // rather than failing.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
            // File names below are built as folder + id + "_" + request_id + "_pN.jpg" with N from
            // 1 to 30. Both fields must be set before calling; a null field becomes the text
            // "null" in the name, and no file is found.
            folder = Environment
                    .getExternalStorageDirectory() + "/fivepostalwh/";
        }
        if ( (folder != null) ) 
        {   
            String fname;
                    
            //LOOK FOR FIRST PICTURE
            fname = folder+ id + "_" + request_id + "_p1.jpg";
            File image1 = new File(fname);
            if(image1.exists()) fileCount++;
            //LOOK FOR SECOND PICTURE
            fname = folder + id + "_" + request_id + "_p2.jpg";
            File image2 = new File(fname);
            if(image2.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p3.jpg";
            File image3 = new File(fname);
            if(image3.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p4.jpg";
            File image4 = new File(fname);
            if(image4.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p5.jpg";
            File image5 = new File(fname);
            if(image5.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p6.jpg";
            File image6 = new File(fname);
            if(image6.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p7.jpg";
            File image7 = new File(fname);
            if(image7.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p8.jpg";
            File image8 = new File(fname);
            if(image8.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p9.jpg";
            File image9 = new File(fname);
            if(image9.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p10.jpg";
            File image10 = new File(fname);
            if(image10.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p11.jpg";
            File image11 = new File(fname);
            if(image11.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p12.jpg";
            File image12 = new File(fname);
            if(image12.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p13.jpg";
            File image13 = new File(fname);
            if(image13.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p14.jpg";
            File image14 = new File(fname);
            if(image14.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p15.jpg";
            File image15 = new File(fname);
            if(image15.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p16.jpg";
            File image16 = new File(fname);
            if(image16.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p17.jpg";
            File image17 = new File(fname);
            if(image17.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p18.jpg";
            File image18 = new File(fname);
            if(image18.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p19.jpg";
            File image19 = new File(fname);
            if(image19.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p20.jpg";
            File image20 = new File(fname);
            if(image20.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p21.jpg";
            File image21 = new File(fname);
            if(image21.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p22.jpg";
            File image22 = new File(fname);
            if(image22.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p23.jpg";
            File image23 = new File(fname);
            if(image23.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p24.jpg";
            File image24 = new File(fname);
            if(image24.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p25.jpg";
            File image25 = new File(fname);
            if(image25.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p26.jpg";
            File image26 = new File(fname);
            if(image26.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p27.jpg";
            File image27= new File(fname);
            if(image27.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p28.jpg";
            File image28 = new File(fname);
            if(image28.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p29.jpg";
            File image29 = new File(fname);
            if(image29.exists()) fileCount++;
            fname = folder + id + "_" + request_id + "_p30.jpg";
            File image30 = new File(fname);
            if(image30.exists()) fileCount++;
            
            // Reached only when storage is mounted; the count can still be 0 if no slot file
            // exists.
            return fileCount;
        }
        // Also returned when storage is unmounted, so callers cannot tell "no storage" from "no
        // pictures".
        return 0;
	}
	
	
	/**
	 * Loads every slot whose path is set and whose file exists, then sizes its view. Slots are
	 * handled in order from 1 to 30, and each one is independent of the others. A failure in one
	 * slot shows the same generic toast, "Error 1", whichever slot failed, so the slot number is
	 * not visible to the user.
	 */
	private void setPhoto(){
		if(photoPath1 != "") {
			// new File throws NullPointerException on a null path, so each path must be non-null
			// before this method runs.
			File imgFile1 = new  File(photoPath1);
			// A missing file leaves the view as it was, with no toast; only a failed scale is
			// reported.
			if(imgFile1.exists()){
			    // The layout must contain image_photo1 to image_photo30, or findViewById returns
			    // null and the calls that follow fail.
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo1);
			    // setImageviewDimensions reads the view's current drawable, so it runs only after
			    // scaleBitmap reports success; on failure the toast is shown, the view keeps its
			    // previous layout size, and the loop still goes on to the next slot.
			    if(scaleBitmap(tmpimg, imgFile1, "1")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath2 != "") {
			File imgFile2 = new  File(photoPath2);
			if(imgFile2.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo2);
			    if(scaleBitmap(tmpimg, imgFile2, "2")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath3 != "") {
			File imgFile3 = new  File(photoPath3);
			if(imgFile3.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo3);
			    if(scaleBitmap(tmpimg, imgFile3, "3")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath4 != "") {
			File imgFile4 = new  File(photoPath4);
			if(imgFile4.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo4);
			    if(scaleBitmap(tmpimg, imgFile4, "4")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath5 != "") {
			File imgFile5 = new  File(photoPath5);
			if(imgFile5.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo5);
			    if(scaleBitmap(tmpimg, imgFile5, "5")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath6 != "") {
			File imgFile6 = new  File(photoPath6);
			if(imgFile6.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo6);
			    if(scaleBitmap(tmpimg, imgFile6, "6")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath7 != "") {
			File imgFile7 = new  File(photoPath7);
			if(imgFile7.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo7);
			    if(scaleBitmap(tmpimg, imgFile7, "7")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath8 != "") {
			File imgFile8 = new  File(photoPath8);
			if(imgFile8.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo8);
			    if(scaleBitmap(tmpimg, imgFile8, "8")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath9 != "") {
			File imgFile9 = new  File(photoPath9);
			if(imgFile9.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo9);
			    if(scaleBitmap(tmpimg, imgFile9, "9")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}		
		if(photoPath10 != "") {
			File imgFile10 = new  File(photoPath10);
			if(imgFile10.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo10);
			    if(scaleBitmap(tmpimg, imgFile10, "10")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath11 != "") {
			File imgFile11 = new  File(photoPath11);
			if(imgFile11.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo11);
			    if(scaleBitmap(tmpimg, imgFile11, "11")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath12 != "") {
			File imgFile12 = new  File(photoPath12);
			if(imgFile12.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo12);
			    if(scaleBitmap(tmpimg, imgFile12, "12")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}		
		if(photoPath13 != "") {
			File imgFile13 = new  File(photoPath13);
			if(imgFile13.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo13);
			    if(scaleBitmap(tmpimg, imgFile13, "13")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath14 != "") {
			File imgFile14 = new  File(photoPath14);
			if(imgFile14.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo14);
			    if(scaleBitmap(tmpimg, imgFile14, "14")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath15 != "") {
			File imgFile15 = new  File(photoPath15);
			if(imgFile15.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo15);
			    if(scaleBitmap(tmpimg, imgFile15, "15")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath16 != "") {
			File imgFile16 = new  File(photoPath16);
			if(imgFile16.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo16);
			    if(scaleBitmap(tmpimg, imgFile16, "16")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath17 != "") {
			File imgFile17 = new  File(photoPath17);
			if(imgFile17.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo17);
			    if(scaleBitmap(tmpimg, imgFile17, "17")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath18 != "") {
			File imgFile18 = new  File(photoPath18);
			if(imgFile18.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo18);
			    if(scaleBitmap(tmpimg, imgFile18, "18")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath19 != "") {
			File imgFile19 = new  File(photoPath19);
			if(imgFile19.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo19);
			    if(scaleBitmap(tmpimg, imgFile19, "19")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath20 != "") {
			File imgFile20 = new  File(photoPath20);
			if(imgFile20.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo20);
			    if(scaleBitmap(tmpimg, imgFile20, "20")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath21 != "") {
			File imgFile21 = new  File(photoPath21);
			if(imgFile21.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo21);
			    if(scaleBitmap(tmpimg, imgFile21, "21")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath22 != "") {
			File imgFile22 = new  File(photoPath22);
			if(imgFile22.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo22);
			    if(scaleBitmap(tmpimg, imgFile22, "22")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath23 != "") {
			File imgFile23 = new  File(photoPath23);
			if(imgFile23.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo23);
			    if(scaleBitmap(tmpimg, imgFile23, "23")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath24 != "") {
			File imgFile24 = new  File(photoPath24);
			if(imgFile24.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo24);
			    if(scaleBitmap(tmpimg, imgFile24, "24")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath25 != "") {
			File imgFile25 = new  File(photoPath25);
			if(imgFile25.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo25);
			    if(scaleBitmap(tmpimg, imgFile25, "25")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath26 != "") {
			File imgFile26 = new  File(photoPath26);
			if(imgFile26.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo26);
			    if(scaleBitmap(tmpimg, imgFile26, "26")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath27 != "") {
			File imgFile27 = new  File(photoPath27);
			if(imgFile27.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo27);
			    if(scaleBitmap(tmpimg, imgFile27, "27")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath28 != "") {
			File imgFile28 = new  File(photoPath28);
			if(imgFile28.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo28);
			    if(scaleBitmap(tmpimg, imgFile28, "28")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath29 != "") {
			File imgFile29 = new  File(photoPath29);
			if(imgFile29.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo29);
			    if(scaleBitmap(tmpimg, imgFile29, "29")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
		if(photoPath30 != "") {
			File imgFile30 = new  File(photoPath30);
			if(imgFile30.exists()){
			    ImageView tmpimg = (ImageView) findViewById(R.id.image_photo30);
			    if(scaleBitmap(tmpimg, imgFile30, "30")) setImageviewDimensions(tmpimg);
			    else Toast.makeText(getApplicationContext(), 
			    					"Error 1: Ha ocurrido un error al escalar la imagen", 
					    			Toast.LENGTH_LONG).show();
			}
		}
	}

}
