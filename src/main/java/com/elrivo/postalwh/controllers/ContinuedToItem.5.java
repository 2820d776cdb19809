package com.elrivo.postalwh.controllers;
import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Screen that sizes request images and counts the pictures stored for a request. id and request_id
 * must be set before getNumPictures is called, because both form part of each file name.
 */
public class ContinuedToItem extends Activity {
	
	String id;
	String request_id; //request id
	
    /**
     * setImageviewDimensions: Method to set image dimensions.
     */
    private void setImageviewDimensions(ImageView tmpimgv) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenwidth = metrics.widthPixels;//screen width
        //Get original dimensions
        int originalHeight = tmpimgv.getDrawable().getIntrinsicHeight();
        int originalWidth = tmpimgv.getDrawable().getIntrinsicWidth();
        // Integer math: the product is computed as int before dividing, so the division already
        // rounds down and Math.floor changes nothing. For example, 600*1080/800 gives 810. An
        // intrinsic width of 0 throws ArithmeticException.
        int proportionatescreenheight = (int) Math.floor(originalHeight*screenwidth/originalWidth);
        // The width fills the screen and the height keeps the drawable's aspect ratio. These
        // params are LinearLayout params, so the view's parent is expected to be a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenwidth,proportionatescreenheight);
        tmpimgv.setLayoutParams(lp);
        // The box already matches the image's aspect ratio, so center-crop trims at most the pixel
        // lost to rounding.
        tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
}
    
    /**
     * getNumPictures: How many pictures taken for a request
     * @return int no of pictures taken
     */
    private int getNumPictures(){
        int numpics = 0;
        
        boolean storage = false;
        String state = Environment.getExternalStorageState();
 
        // Only a fully mounted state counts as usable. A read-only mount also leads to a count of
        // 0, even though the files could be read.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            storage = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            storage = false;
        } 
        
        // Each index from p1 to p30 is checked on its own, so gaps still count. With only p1 and
        // p3 present the count is 2, and files numbered above 30 are never counted.
        if (storage){
            // Pictures directory on external storage
            String extPath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";
    
            // File names follow id_request_id_pN.jpg. With id "7" and request_id "12" the first
            // name is 7_12_p1.jpg. A null field is written as "null" in the name.
            String tmpfridstring = extPath+""+id+"_"+request_id+"_p1.jpg";
            File tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p2.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p3.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p4.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p5.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p6.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p7.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p8.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p9.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p10.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p11.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p12.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p13.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p14.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p15.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p16.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p17.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p18.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p19.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p20.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p21.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p22.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p23.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p24.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p25.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p26.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p27.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p28.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p29.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
            
            tmpfridstring = extPath+""+id+"_"+request_id+"_p30.jpg";
            tmp = new File(tmpfridstring);
            if(tmp.exists()){
                numpics++;
            }
        }
        // 0 when storage is not mounted or no matching file exists, never more than 30.
        return numpics;
    }
}
