package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;

import java.io.File;

/**
 * Activity that shows and captures up to thirty photos for one id and request_id pair. Slot N is
 * tied to the file rootpath + id + "_" + request_id + "_pN.jpg", to the view image_photoN and to
 * the layout detail_txt_image_photoN. All three must name the same N.
 */
public class NewFormAllied extends Activity {
	/**
	 * First part of every photo file name. It is read once during setup and again at every click,
	 * so changing it in between makes later captures go to a different file than the one checked
	 * at load.
	 */
	String id;
	/**
	 * Second part of every photo file name, after the first underscore. Like id, it is read again
	 * on every click rather than fixed at setup.
	 */
	String request_id;
	/**
	 * photoPathN holds the full path of the last capture started for slot N. It stays null until
	 * that slot is tapped and is overwritten on every tap.
	 */
	String photoPath1, photoPath2, photoPath3, photoPath4,
			photoPath5, photoPath6, photoPath7, photoPath8, photoPath9,
			photoPath10, photoPath11, photoPath12, photoPath13, photoPath14,
			photoPath15, photoPath16, photoPath17, photoPath18, photoPath19,
			photoPath20, photoPath21, photoPath22, photoPath23, photoPath24,
			photoPath25, photoPath26, photoPath27, photoPath28, photoPath29,
			photoPath30;
	/**
	 * Static, so every instance of this activity shares it. It is prefixed exactly as stored with
	 * no separator added, so when it names a directory it must already end with a separator.
	 */
	private static String rootpath = "";

	// Sets up the thirty photo slots: existing photo files get their details shown and are
	// scaled, empty slots get a placeholder, and every slot gets a capture listener.
	private void initializeTask() {
		// Each flag records whether slot N had a file at load, so the dimension pass near the end
		// touches only those slots. A slot without a file keeps false and stays a placeholder.
		boolean havep1 = false, havep2 = false, havep3 = false, havep4 = false, havep5 = false, havep6 = false, havep7 = false, havep8 = false, havep9 = false, havep10 = false,
				havep11 = false, havep12 = false, havep13 = false, havep14 = false, havep15 = false, havep16 = false, havep17 = false, havep18 = false, havep19 = false, havep20 = false,
				havep21 = false, havep22 = false, havep23 = false, havep24 = false, havep25 = false, havep26 = false, havep27 = false, havep28 = false, havep29 = false, havep30 = false;
		// The content view must already hold all thirty image_photo ids. findViewById returns null
		// for a missing id, and the first call on that view below would then throw
		// NullPointerException.
		ImageView tmpphoto1 = (ImageView) this.findViewById(R.id.image_photo1);
		ImageView tmpphoto2 = (ImageView) this.findViewById(R.id.image_photo2);
		ImageView tmpphoto3 = (ImageView) this.findViewById(R.id.image_photo3);
		ImageView tmpphoto4 = (ImageView) this.findViewById(R.id.image_photo4);
		ImageView tmpphoto5 = (ImageView) this.findViewById(R.id.image_photo5);
		ImageView tmpphoto6 = (ImageView) this.findViewById(R.id.image_photo6);
		ImageView tmpphoto7 = (ImageView) this.findViewById(R.id.image_photo7);
		ImageView tmpphoto8 = (ImageView) this.findViewById(R.id.image_photo8);
		ImageView tmpphoto9 = (ImageView) this.findViewById(R.id.image_photo9);
		ImageView tmpphoto10 = (ImageView) this.findViewById(R.id.image_photo10);
		ImageView tmpphoto11 = (ImageView) this.findViewById(R.id.image_photo11);
		ImageView tmpphoto12 = (ImageView) this.findViewById(R.id.image_photo12);
		ImageView tmpphoto13 = (ImageView) this.findViewById(R.id.image_photo13);
		ImageView tmpphoto14 = (ImageView) this.findViewById(R.id.image_photo14);
		ImageView tmpphoto15 = (ImageView) this.findViewById(R.id.image_photo15);
		ImageView tmpphoto16 = (ImageView) this.findViewById(R.id.image_photo16);
		ImageView tmpphoto17 = (ImageView) this.findViewById(R.id.image_photo17);
		ImageView tmpphoto18 = (ImageView) this.findViewById(R.id.image_photo18);
		ImageView tmpphoto19 = (ImageView) this.findViewById(R.id.image_photo19);
		ImageView tmpphoto20 = (ImageView) this.findViewById(R.id.image_photo20);
		ImageView tmpphoto21 = (ImageView) this.findViewById(R.id.image_photo21);
		ImageView tmpphoto22 = (ImageView) this.findViewById(R.id.image_photo22);
		ImageView tmpphoto23 = (ImageView) this.findViewById(R.id.image_photo23);
		ImageView tmpphoto24 = (ImageView) this.findViewById(R.id.image_photo24);
		ImageView tmpphoto25 = (ImageView) this.findViewById(R.id.image_photo25);
		ImageView tmpphoto26 = (ImageView) this.findViewById(R.id.image_photo26);
		ImageView tmpphoto27 = (ImageView) this.findViewById(R.id.image_photo27);
		ImageView tmpphoto28 = (ImageView) this.findViewById(R.id.image_photo28);
		ImageView tmpphoto29 = (ImageView) this.findViewById(R.id.image_photo29);
		ImageView tmpphoto30 = (ImageView) this.findViewById(R.id.image_photo30);
		
		// Example: id "7" and request_id "42" give rootpath + "7_42_p1.jpg". The slot number is
		// not zero-padded, so "_p1.jpg" and "_p10.jpg" stay distinct. A null id or request_id is
		// appended as the text "null" by StringBuilder.
		File tmp_path_p1 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p1.jpg").toString());
		// exists() also returns true for a directory of that name. It returns false when the path
		// cannot be checked, and that slot then falls to the placeholder branch.
		if (tmp_path_p1.exists()) {
			havep1 = true;
			// The slot number is passed as the same decimal text used in the file suffix, so "1"
			// here must match "_p1.jpg" above.
			String infoPicture = this.showInformationPicture("1");
			// The detail layout is switched to fill its parent and to vertical orientation so that
			// added text views stack one under another.
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			// addView appends, so every run of this method adds one more text line under the
			// photo. Existing lines are not removed first.
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			// Scaling gets the view, the file and the slot number. It runs before the dimension
			// pass at the end of the method.
			this.scaleBitmap(tmpphoto1, tmp_path_p1, "1");
		} else {
			// Placeholder branch, used only when no file exists for this slot.
			tmpphoto1.setImageResource(R.drawable.picture);
			// These params replace any the view already had. The 128 values are raw pixels, not
			// density-independent units, so the on-screen size changes with screen density.
			tmpphoto1.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			// CENTER_INSIDE shrinks the drawable to fit the 128 by 128 box while keeping its
			// aspect ratio, and never enlarges it.
			tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// Slot 2 repeats slot 1. The "_p2.jpg" suffix, detail_txt_image_photo2 and the "2" passed
		// to both helpers must all name the same slot.
		File tmp_path_p2 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p2.jpg").toString());
		if (tmp_path_p2.exists()) {
			havep2 = true;
			String infoPicture = this.showInformationPicture("2");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto2, tmp_path_p2, "2");
		} else {
			tmpphoto2.setImageResource(R.drawable.picture);
			tmpphoto2.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// Slot 3 uses "_p3.jpg", detail_txt_image_photo3 and "3". Keep these three in step with
		// each other.
		File tmp_path_p3 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p3.jpg").toString());
		if (tmp_path_p3.exists()) {
			havep3 = true;
			String infoPicture = this.showInformationPicture("3");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto3, tmp_path_p3, "3");
		} else {
			tmpphoto3.setImageResource(R.drawable.picture);
			tmpphoto3.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// Slot 4 uses "_p4.jpg", detail_txt_image_photo4 and "4". Keep these three in step with
		// each other.
		File tmp_path_p4 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p4.jpg").toString());
		if (tmp_path_p4.exists()) {
			havep4 = true;
			String infoPicture = this.showInformationPicture("4");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto4, tmp_path_p4, "4");
		} else {
			tmpphoto4.setImageResource(R.drawable.picture);
			tmpphoto4.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 5 uses "_p5.jpg", detail_txt_image_photo5 and "5". A mismatch would attach one
		// slot's details to another slot's photo.
		File tmp_path_p5 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p5.jpg").toString());
		if (tmp_path_p5.exists()) {
			havep5 = true;
			String infoPicture = this.showInformationPicture("5");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto5, tmp_path_p5, "5");
		} else {
			tmpphoto5.setImageResource(R.drawable.picture);
			tmpphoto5.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 6 uses "_p6.jpg", detail_txt_image_photo6 and "6". Keep these three in step with
		// each other.
		File tmp_path_p6 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p6.jpg").toString());
		if (tmp_path_p6.exists()) {
			havep6 = true;
			String infoPicture = this.showInformationPicture("6");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto6, tmp_path_p6, "6");
		} else {
			tmpphoto6.setImageResource(R.drawable.picture);
			tmpphoto6.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 7 uses "_p7.jpg", detail_txt_image_photo7 and "7". Keep these three in step with
		// each other.
		File tmp_path_p7 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p7.jpg").toString());
		if (tmp_path_p7.exists()) {
			havep7 = true;
			String infoPicture = this.showInformationPicture("7");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto7, tmp_path_p7, "7");
		} else {
			tmpphoto7.setImageResource(R.drawable.picture);
			tmpphoto7.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 8 uses "_p8.jpg", detail_txt_image_photo8 and "8". Keep these three in step with
		// each other.
		File tmp_path_p8 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p8.jpg").toString());
		if (tmp_path_p8.exists()) {
			havep8 = true;
			String infoPicture = this.showInformationPicture("8");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto8, tmp_path_p8, "8");
		} else {
			tmpphoto8.setImageResource(R.drawable.picture);
			tmpphoto8.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 9 uses "_p9.jpg", detail_txt_image_photo9 and "9". This is the last single-digit
		// suffix.
		File tmp_path_p9 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p9.jpg").toString());
		if (tmp_path_p9.exists()) {
			havep9 = true;
			String infoPicture = this.showInformationPicture("9");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto9, tmp_path_p9, "9");
		} else {
			tmpphoto9.setImageResource(R.drawable.picture);
			tmpphoto9.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 10 uses "_p10.jpg", detail_txt_image_photo10 and "10". Two-digit slot numbers are
		// written in full and never padded.
		File tmp_path_p10 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p10.jpg").toString());
		if (tmp_path_p10.exists()) {
			havep10 = true;
			String infoPicture = this.showInformationPicture("10");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto10, tmp_path_p10, "10");
		} else {
			tmpphoto10.setImageResource(R.drawable.picture);
			tmpphoto10.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 11 uses "_p11.jpg", detail_txt_image_photo11 and "11". Keep these three in step
		// with each other.
		File tmp_path_p11 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p11.jpg").toString());
		if (tmp_path_p11.exists()) {
			havep11 = true;
			String infoPicture = this.showInformationPicture("11");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto11, tmp_path_p11, "11");
		} else {
			tmpphoto11.setImageResource(R.drawable.picture);
			tmpphoto11.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 12 uses "_p12.jpg", detail_txt_image_photo12 and "12". Keep these three in step
		// with each other.
		File tmp_path_p12 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p12.jpg").toString());
		if (tmp_path_p12.exists()) {
			havep12 = true;
			String infoPicture = this.showInformationPicture("12");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto12, tmp_path_p12, "12");
		} else {
			tmpphoto12.setImageResource(R.drawable.picture);
			tmpphoto12.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 13 uses "_p13.jpg", detail_txt_image_photo13 and "13". Keep these three in step
		// with each other.
		File tmp_path_p13 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p13.jpg").toString());
		if (tmp_path_p13.exists()) {
			havep13 = true;
			String infoPicture = this.showInformationPicture("13");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto13, tmp_path_p13, "13");
		} else {
			tmpphoto13.setImageResource(R.drawable.picture);
			tmpphoto13.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 14 uses "_p14.jpg", detail_txt_image_photo14 and "14". Keep these three in step
		// with each other.
		File tmp_path_p14 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p14.jpg").toString());
		if (tmp_path_p14.exists()) {
			havep14 = true;
			String infoPicture = this.showInformationPicture("14");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto14, tmp_path_p14, "14");
		} else {
			tmpphoto14.setImageResource(R.drawable.picture);
			tmpphoto14.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 15 uses "_p15.jpg", detail_txt_image_photo15 and "15". Keep these three in step
		// with each other.
		File tmp_path_p15 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p15.jpg").toString());
		if (tmp_path_p15.exists()) {
			havep15 = true;
			String infoPicture = this.showInformationPicture("15");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto15, tmp_path_p15, "15");
		} else {
			tmpphoto15.setImageResource(R.drawable.picture);
			tmpphoto15.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 16 uses "_p16.jpg", detail_txt_image_photo16 and "16". Keep these three in step
		// with each other.
		File tmp_path_p16 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p16.jpg").toString());
		if (tmp_path_p16.exists()) {
			havep16 = true;
			String infoPicture = this.showInformationPicture("16");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto16, tmp_path_p16, "16");
		} else {
			tmpphoto16.setImageResource(R.drawable.picture);
			tmpphoto16.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 17 uses "_p17.jpg", detail_txt_image_photo17 and "17". Keep these three in step
		// with each other.
		File tmp_path_p17 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p17.jpg").toString());
		if (tmp_path_p17.exists()) {
			havep17 = true;
			String infoPicture = this.showInformationPicture("17");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto17, tmp_path_p17, "17");
		} else {
			tmpphoto17.setImageResource(R.drawable.picture);
			tmpphoto17.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 18 uses "_p18.jpg", detail_txt_image_photo18 and "18". Keep these three in step
		// with each other.
		File tmp_path_p18 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p18.jpg").toString());
		if (tmp_path_p18.exists()) {
			havep18 = true;
			String infoPicture = this.showInformationPicture("18");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto18, tmp_path_p18, "18");
		} else {
			tmpphoto18.setImageResource(R.drawable.picture);
			tmpphoto18.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 19 uses "_p19.jpg", detail_txt_image_photo19 and "19". Keep these three in step
		// with each other.
		File tmp_path_p19 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p19.jpg").toString());
		if (tmp_path_p19.exists()) {
			havep19 = true;
			String infoPicture = this.showInformationPicture("19");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto19, tmp_path_p19, "19");
		} else {
			tmpphoto19.setImageResource(R.drawable.picture);
			tmpphoto19.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 20 uses "_p20.jpg", detail_txt_image_photo20 and "20". Keep these three in step
		// with each other.
		File tmp_path_p20 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p20.jpg").toString());
		if (tmp_path_p20.exists()) {
			havep20 = true;
			String infoPicture = this.showInformationPicture("20");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto20, tmp_path_p20, "20");
		} else {
			tmpphoto20.setImageResource(R.drawable.picture);
			tmpphoto20.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 21 uses "_p21.jpg", detail_txt_image_photo21 and "21". Keep these three in step
		// with each other.
		File tmp_path_p21 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p21.jpg").toString());
		if (tmp_path_p21.exists()) {
			havep21 = true;
			String infoPicture = this.showInformationPicture("21");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto21, tmp_path_p21, "21");
		} else {
			tmpphoto21.setImageResource(R.drawable.picture);
			tmpphoto21.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 22 uses "_p22.jpg", detail_txt_image_photo22 and "22". Keep these three in step
		// with each other.
		File tmp_path_p22 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p22.jpg").toString());
		if (tmp_path_p22.exists()) {
			havep22 = true;
			String infoPicture = this.showInformationPicture("22");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto22, tmp_path_p22, "22");
		} else {
			tmpphoto22.setImageResource(R.drawable.picture);
			tmpphoto22.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 23 uses "_p23.jpg", detail_txt_image_photo23 and "23". Keep these three in step
		// with each other.
		File tmp_path_p23 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p23.jpg").toString());
		if (tmp_path_p23.exists()) {
			havep23 = true;
			String infoPicture = this.showInformationPicture("23");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto23, tmp_path_p23, "23");
		} else {
			tmpphoto23.setImageResource(R.drawable.picture);
			tmpphoto23.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 24 uses "_p24.jpg", detail_txt_image_photo24 and "24". Keep these three in step
		// with each other.
		File tmp_path_p24 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p24.jpg").toString());
		if (tmp_path_p24.exists()) {
			havep24 = true;
			String infoPicture = this.showInformationPicture("24");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto24, tmp_path_p24, "24");
		} else {
			tmpphoto24.setImageResource(R.drawable.picture);
			tmpphoto24.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 25 uses "_p25.jpg", detail_txt_image_photo25 and "25". Keep these three in step
		// with each other.
		File tmp_path_p25 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p25.jpg").toString());
		if (tmp_path_p25.exists()) {
			havep25 = true;
			String infoPicture = this.showInformationPicture("25");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto25, tmp_path_p25, "25");
		} else {
			tmpphoto25.setImageResource(R.drawable.picture);
			tmpphoto25.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 26 uses "_p26.jpg", detail_txt_image_photo26 and "26". Keep these three in step
		// with each other.
		File tmp_path_p26 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p26.jpg").toString());
		if (tmp_path_p26.exists()) {
			havep26 = true;
			String infoPicture = this.showInformationPicture("26");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto26, tmp_path_p26, "26");
		} else {
			tmpphoto26.setImageResource(R.drawable.picture);
			tmpphoto26.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 27 uses "_p27.jpg", detail_txt_image_photo27 and "27". Keep these three in step
		// with each other.
		File tmp_path_p27 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p27.jpg").toString());
		if (tmp_path_p27.exists()) {
			havep27 = true;
			String infoPicture = this.showInformationPicture("27");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto27, tmp_path_p27, "27");
		} else {
			tmpphoto27.setImageResource(R.drawable.picture);
			tmpphoto27.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 28 uses "_p28.jpg", detail_txt_image_photo28 and "28". Keep these three in step
		// with each other.
		File tmp_path_p28 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p28.jpg").toString());
		if (tmp_path_p28.exists()) {
			havep28 = true;
			String infoPicture = this.showInformationPicture("28");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto28, tmp_path_p28, "28");
		} else {
			tmpphoto28.setImageResource(R.drawable.picture);
			tmpphoto28.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 29 uses "_p29.jpg", detail_txt_image_photo29 and "29". Keep these three in step
		// with each other.
		File tmp_path_p29 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p29.jpg").toString());
		if (tmp_path_p29.exists()) {
			havep29 = true;
			String infoPicture = this.showInformationPicture("29");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto29, tmp_path_p29, "29");
		} else {
			tmpphoto29.setImageResource(R.drawable.picture);
			tmpphoto29.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slot 30 is the last one. It uses "_p30.jpg", detail_txt_image_photo30 and "30". Adding a
		// slot means another view id, flag, block, dimension call and listener.
		File tmp_path_p30 = new File(new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(this.id).append("_").append(this.request_id).append("_p30.jpg").toString());
		if (tmp_path_p30.exists()) {
			havep30 = true;
			String infoPicture = this.showInformationPicture("30");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);
			detailPicture.setTextAppearance(this, android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);
			this.scaleBitmap(tmpphoto30, tmp_path_p30, "30");
		} else {
			tmpphoto30.setImageResource(R.drawable.picture);
			tmpphoto30.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		
		// This second pass runs only after all thirty slots have been scaled, and only on slots
		// that had a file at load. Placeholder slots keep their 128 by 128 params.
		if (havep1) this.setImageviewDimensions(tmpphoto1);
		if (havep2) this.setImageviewDimensions(tmpphoto2);
		if (havep3) this.setImageviewDimensions(tmpphoto3);
		if (havep4) this.setImageviewDimensions(tmpphoto4);
		if (havep5) this.setImageviewDimensions(tmpphoto5);
		if (havep6) this.setImageviewDimensions(tmpphoto6);
		if (havep7) this.setImageviewDimensions(tmpphoto7);
		if (havep8) this.setImageviewDimensions(tmpphoto8);
		if (havep9) this.setImageviewDimensions(tmpphoto9);
		if (havep10) this.setImageviewDimensions(tmpphoto10);
		if (havep11) this.setImageviewDimensions(tmpphoto11);
		if (havep12) this.setImageviewDimensions(tmpphoto12);
		if (havep13) this.setImageviewDimensions(tmpphoto13);
		if (havep14) this.setImageviewDimensions(tmpphoto14);
		if (havep15) this.setImageviewDimensions(tmpphoto15);
		if (havep16) this.setImageviewDimensions(tmpphoto16);
		if (havep17) this.setImageviewDimensions(tmpphoto17);
		if (havep18) this.setImageviewDimensions(tmpphoto18);
		if (havep19) this.setImageviewDimensions(tmpphoto19);
		if (havep20) this.setImageviewDimensions(tmpphoto20);
		if (havep21) this.setImageviewDimensions(tmpphoto21);
		if (havep22) this.setImageviewDimensions(tmpphoto22);
		if (havep23) this.setImageviewDimensions(tmpphoto23);
		if (havep24) this.setImageviewDimensions(tmpphoto24);
		if (havep25) this.setImageviewDimensions(tmpphoto25);
		if (havep26) this.setImageviewDimensions(tmpphoto26);
		if (havep27) this.setImageviewDimensions(tmpphoto27);
		if (havep28) this.setImageviewDimensions(tmpphoto28);
		if (havep29) this.setImageviewDimensions(tmpphoto29);
		if (havep30) this.setImageviewDimensions(tmpphoto30);
		
		// The listener reads the id and request_id fields when clicked, not when attached. It
		// rebuilds the path rather than reusing the File checked above.
		tmpphoto1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// This must build the same name the setup block checked for slot 1. Otherwise a
				// new capture is not found on the next load.
				photoPath1 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p1.jpg").toString();
				try {
					// With EXTRA_OUTPUT, the camera app writes the full image to the given file
					// instead of returning only a thumbnail. Because the file is the slot's own,
					// any earlier photo at that path is replaced.
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath1)));
					// startActivityForResult returns at once without waiting for the capture.
					// Request code 1 is shared by all thirty slots, so a result handler cannot
					// tell slots apart by the code.
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					// This runs right after the capture is launched. The camera app has not
					// written the file yet, and the call happens whether or not the user finishes
					// the capture.
					add_image_to_model(photoPath1, "1");
				} catch (Exception e) {
					// Any exception from building the Uri or launching the chooser lands here, and
					// add_image_to_model is then skipped. The toast shows a fixed text with no
					// detail of the cause.
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match the "_p2.jpg" name from the setup block, and add_image_to_model gets
				// the matching "2".
				photoPath2 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p2.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath2)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath2, "2");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p3.jpg" from setup, with "3" passed along.
				photoPath3 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p3.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath3)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath3, "3");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p4.jpg" from setup, with "4" passed along.
				photoPath4 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p4.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath4)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath4, "4");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p5.jpg" from setup, with "5" passed along.
				photoPath5 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p5.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath5)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath5, "5");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p6.jpg" from setup, with "6" passed along.
				photoPath6 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p6.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath6)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath6, "6");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p7.jpg" from setup, with "7" passed along.
				photoPath7 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p7.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath7)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath7, "7");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p8.jpg" from setup, with "8" passed along.
				photoPath8 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p8.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath8)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath8, "8");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p9.jpg" from setup, with "9" passed along.
				photoPath9 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p9.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath9)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath9, "9");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p10.jpg" from setup, with "10" passed along.
				photoPath10 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p10.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath10)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath10, "10");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p11.jpg" from setup, with "11" passed along.
				photoPath11 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p11.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath11)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath11, "11");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p12.jpg" from setup, with "12" passed along.
				photoPath12 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p12.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath12)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath12, "12");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p13.jpg" from setup, with "13" passed along.
				photoPath13 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p13.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath13)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath13, "13");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p14.jpg" from setup, with "14" passed along.
				photoPath14 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p14.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath14)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath14, "14");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p15.jpg" from setup, with "15" passed along.
				photoPath15 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p15.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath15)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath15, "15");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p16.jpg" from setup, with "16" passed along.
				photoPath16 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p16.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath16)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath16, "16");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p17.jpg" from setup, with "17" passed along.
				photoPath17 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p17.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath17)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath17, "17");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p18.jpg" from setup, with "18" passed along.
				photoPath18 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p18.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath18)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath18, "18");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p19.jpg" from setup, with "19" passed along.
				photoPath19 = new StringBuilder(String.valueOf(NewFormAllied.rootpath)).append(id).append("_").append(request_id).append("_p19.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath19)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath19, "19");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Same name as slot 20's setup block, only split over three lines. The result is
				// rootpath + id + "_" + request_id + "_p20.jpg".
				photoPath20 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p20.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath20)));
					// Request code 1 again, the same as every other slot.
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath20, "20");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p21.jpg" from setup, with "21" passed along.
				photoPath21 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p21.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath21)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath21, "21");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p22.jpg" from setup, with "22" passed along.
				photoPath22 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p22.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath22)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath22, "22");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p23.jpg" from setup, with "23" passed along.
				photoPath23 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p23.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath23)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath23, "23");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p24.jpg" from setup, with "24" passed along.
				photoPath24 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p24.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath24)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath24, "24");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p25.jpg" from setup, with "25" passed along.
				photoPath25 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p25.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath25)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath25, "25");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p26.jpg" from setup, with "26" passed along.
				photoPath26 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p26.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath26)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath26, "26");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto27.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p27.jpg" from setup, with "27" passed along.
				photoPath27 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p27.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath27)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath27, "27");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto28.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p28.jpg" from setup, with "28" passed along.
				photoPath28 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p28.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath28)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath28, "28");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto29.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p29.jpg" from setup, with "29" passed along.
				photoPath29 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p29.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath29)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					add_image_to_model(photoPath29, "29");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto30.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Must match "_p30.jpg" from setup, with "30" passed along.
				photoPath30 = new StringBuilder(String.valueOf(NewFormAllied.rootpath))
						.append(id).append("_").append(request_id)
						.append("_p30.jpg").toString();
				try {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath30)));
					startActivityForResult(
							Intent.createChooser(intent, "Capture Image"), 1);
					// As in every slot, this runs before the camera app returns.
					add_image_to_model(photoPath30, "30");
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
