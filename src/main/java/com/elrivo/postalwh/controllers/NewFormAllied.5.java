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
 * Screen that shows up to thirty photos, one per numbered slot. Slot N pairs the field photoPathN
 * with the view R.id.image_photoN and the tag "N" passed to scaleBitmap. Adding or removing a slot
 * means changing all three, plus the file check in getNumPictures.
 */
public class NewFormAllied extends Activity {

    /**
     * id and request_id together form the file name prefix in getNumPictures,
     * "<id>_<request_id>_pN.jpg". A null value is concatenated as the text "null", so it never
     * throws there but matches a different file name.
     */
    String id;
    String request_id;
    /**
     * Each photoPathN must be non-null before setPhoto runs. A null path passes the check at the
     * top of its slot and reaches new File(null), which throws NullPointerException.
     */
    String photoPath1;
    String photoPath2;
    String photoPath3;
    String photoPath4;
    String photoPath5;
    String photoPath6;
    String photoPath7;
    String photoPath8;
    String photoPath9;
    String photoPath10;
    String photoPath11;
    String photoPath12;
    String photoPath13;
    String photoPath14;
    String photoPath15;
    String photoPath16;
    String photoPath17;
    String photoPath18;
    String photoPath19;
    String photoPath20;
    String photoPath21;
    String photoPath22;
    String photoPath23;
    String photoPath24;
    String photoPath25;
    String photoPath26;
    String photoPath27;
    String photoPath28;
    String photoPath29;
    String photoPath30;



    /**
     * Resizes the view to the full display width and scales its height by the image's aspect
     * ratio. The view must already hold a drawable, because getDrawable() is dereferenced.
     * setPhoto therefore calls this only after scaleBitmap has reported success.
     */
    private void setImageviewDimensions(ImageView tmpimgv) {

// Fit the image view to the screen width, keeping the image's aspect ratio

DisplayMetrics metrics = new DisplayMetrics();
// Uses the current display metrics, so the width follows the orientation at the time of the call.
// It is not recalculated on rotation unless this method runs again.
getWindowManager().getDefaultDisplay().getMetrics(metrics);
int newWidth = metrics.widthPixels;

// The intrinsic size is that of the drawable currently in the view, so it reflects whatever
// scaleBitmap put there. An intrinsic width of 0 makes the division below throw
// ArithmeticException.
int oldHeight = tmpimgv.getDrawable().getIntrinsicHeight();
int oldWidth = tmpimgv.getDrawable().getIntrinsicWidth();

// The division is on ints, so the result is already truncated before Math.floor sees it. Example:
// an 800x600 image on a 1080-pixel-wide screen gives 600*1080 = 648000, and 648000/800 = 810
// pixels high.
int newHeight = (int) Math.floor((oldHeight*newWidth) / oldWidth);

// The layout params are LinearLayout ones, so this assumes the view's parent is a LinearLayout.
tmpimgv.setLayoutParams( new LinearLayout.LayoutParams( newWidth, newHeight ) );
// The height is derived from the image's own ratio, so CENTER_CROP fills the box and trims at most
// the fraction of a pixel lost to truncation.
tmpimgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Counts how many of the thirty slot files exist on external storage for the current id and
     * request_id. Gaps are allowed: files for slots 1 and 5 alone give 2. The result is therefore
     * a count, not the highest slot in use. Returns 0 when storage is not mounted.
     */
    private int getNumPictures() {
        int count = 0;
        // Files are only probed when external storage is mounted. A read-only or absent card falls
        // through to return 0.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Base folder under the external storage root. Every slot name below is appended to
            // it, so it must keep its trailing slash.
            String rpath = Environment.getExternalStorageDirectory() + "/fivepostalwh/";
            // Slot files are named "<id>_<request_id>_p<N>.jpg" with N from 1 to 30. This naming
            // must match the files saved for each slot, or they will not be counted.
            File pictureFile = new File( rpath + id + "_" + request_id + "_p1.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p2.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p3.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p4.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p5.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p6.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p7.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p8.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p9.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p10.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p11.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p12.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p13.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p14.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p15.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p16.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p17.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p18.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p19.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p20.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p21.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p22.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p23.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p24.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p25.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p26.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p27.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p28.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p29.jpg" );
            if (pictureFile.exists()) {count ++; }
            pictureFile = new File( rpath + id + "_" + request_id + "_p30.jpg" );
            if (pictureFile.exists()) {count ++; }
        }
        // Also returns 0 when storage is mounted but none of the thirty files exist, so 0 alone
        // does not tell the two cases apart.
        return count;
    }


    /**
     * Loads each slot's photo into its matching view, in slot order 1 to 30. A failure in one slot
     * shows a message and moves on to the next. Slots whose file does not exist are skipped
     * without any message.
     */
    private void setPhoto() {
        if (photoPath1 != "") {
            File imgFile = new File(photoPath1);
            // The existence check keeps scaleBitmap from being handed a path with no file behind
            // it. A removed file simply leaves that view as it was.
            if(imgFile.exists()){
                // findViewById returns null when the current layout has no view with this id. That
                // null then goes straight into scaleBitmap, so every slot id up to 30 must exist
                // in the layout in use.
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo1);
                // The slot number is passed as text and must match the slot's field and view. Slot
                // 2 uses "2" with photoPath2 and image_photo2.
                if (!scaleBitmap( tmpimg, imgFile, "1" )) {
                    // The same message is used for every slot, so it does not say which photo
                    // failed. It is shown for a long duration, and processing continues with the
                    // next slot.
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    // Runs only after a successful scaleBitmap, since resizing reads the drawable
                    // that call leaves in the view. On failure the view keeps its previous size.
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath2 != "") {
            File imgFile = new File(photoPath2);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo2);
                if (!scaleBitmap( tmpimg, imgFile, "2" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath3 != "") {
            File imgFile = new File(photoPath3);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo3);
                if (!scaleBitmap( tmpimg, imgFile, "3" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath4 != "") {
            File imgFile = new File(photoPath4);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo4);
                if (!scaleBitmap( tmpimg, imgFile, "4" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
        if (photoPath5 != "") {
            File imgFile = new File(photoPath5);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo5);
                if (!scaleBitmap( tmpimg, imgFile, "5" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath6 != "") {
            File imgFile = new File(photoPath6);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo6);
                if (!scaleBitmap( tmpimg, imgFile, "6" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath7 != "") {
            File imgFile = new File(photoPath7);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo7);
                if (!scaleBitmap( tmpimg, imgFile, "7" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath8 != "") {
            File imgFile = new File(photoPath8);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo8);
                if (!scaleBitmap( tmpimg, imgFile, "8" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath9 != "") {
            File imgFile = new File(photoPath9);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo9);
                if (!scaleBitmap( tmpimg, imgFile, "9" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath10 != "") {
            File imgFile = new File(photoPath10);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo10);
                if (!scaleBitmap( tmpimg, imgFile, "10" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath11 != "") {
            File imgFile = new File(photoPath11);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo11);
                if (!scaleBitmap( tmpimg, imgFile, "11" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath12 != "") {
            File imgFile = new File(photoPath12);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo12);
                if (!scaleBitmap( tmpimg, imgFile, "12" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath13 != "") {
            File imgFile = new File(photoPath13);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo13);
                if (!scaleBitmap( tmpimg, imgFile, "13" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath14 != "") {
            File imgFile = new File(photoPath14);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo14);
                if (!scaleBitmap( tmpimg, imgFile, "14" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath15 != "") {
            File imgFile = new File(photoPath15);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo15);
                if (!scaleBitmap( tmpimg, imgFile, "15" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath16 != "") {
            File imgFile = new File(photoPath16);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo16);
                if (!scaleBitmap( tmpimg, imgFile, "16" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath17 != "") {
            File imgFile = new File(photoPath17);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo17);
                if (!scaleBitmap( tmpimg, imgFile, "17" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath18 != "") {
            File imgFile = new File(photoPath18);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo18);
                if (!scaleBitmap( tmpimg, imgFile, "18" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath19 != "") {
            File imgFile = new File(photoPath19);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo19);
                if (!scaleBitmap( tmpimg, imgFile, "19" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath20 != "") {
            File imgFile = new File(photoPath20);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo20);
                if (!scaleBitmap( tmpimg, imgFile, "20" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath21 != "") {
            File imgFile = new File(photoPath21);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo21);
                if (!scaleBitmap( tmpimg, imgFile, "21" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath22 != "") {
            File imgFile = new File(photoPath22);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo22);
                if (!scaleBitmap( tmpimg, imgFile, "22" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath23 != "") {
            File imgFile = new File(photoPath23);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo23);
                if (!scaleBitmap( tmpimg, imgFile, "23" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath24 != "") {
            File imgFile = new File(photoPath24);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo24);
                if (!scaleBitmap( tmpimg, imgFile, "24" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath25 != "") {
            File imgFile = new File(photoPath25);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo25);
                if (!scaleBitmap( tmpimg, imgFile, "25" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath26 != "") {
            File imgFile = new File(photoPath26);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo26);
                if (!scaleBitmap( tmpimg, imgFile, "26" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath27 != "") {
            File imgFile = new File(photoPath27);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo27);
                if (!scaleBitmap( tmpimg, imgFile, "27" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath28 != "") {
            File imgFile = new File(photoPath28);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo28);
                if (!scaleBitmap( tmpimg, imgFile, "28" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath29 != "") {
            File imgFile = new File(photoPath29);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo29);
                if (!scaleBitmap( tmpimg, imgFile, "29" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        } if (photoPath30 != "") {
            File imgFile = new File(photoPath30);
            if(imgFile.exists()){
                ImageView tmpimg = (ImageView)findViewById(R.id.image_photo30);
                if (!scaleBitmap( tmpimg, imgFile, "30" )) {
                    Toast.makeText(getApplicationContext(), "Error 1: Ha ocurrido un error al escalar la imagen", Toast.LENGTH_LONG).show();
                } else {
                    setImageviewDimensions(tmpimg);
                }
            }
        }
    }
}
