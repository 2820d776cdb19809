package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivo.postalwh.R;

import java.io.File;

/*
 * The NewForm activity. initializeTask sets up the thirty photo slots:
 * for each slot it shows the captured image with its information text when the file exists,
 * or a placeholder otherwise, and it attaches a click listener that starts image capture.
 */
public class NewForm extends Activity {

	/**
	 * request_id and id are both part of every picture file name. initializeTask reads them for
	 * the existence checks and the listeners read them again on each click. A null value would be
	 * concatenated as the text "null".
	 */
	String request_id;

	//the root path is the path where it will be stored the pictures
	String id;
	/**
	 * rootpath is joined directly to id with no separator added, so any trailing directory
	 * separator has to be part of rootpath itself. It is static, so every NewForm instance in the
	 * process shares one value.
	 */
	private static String rootpath = "";

	/**
	 * One field per slot, assigned by that slot's click listener. They are fields rather than
	 * locals because the anonymous listeners assign them, and an anonymous class cannot assign an
	 * enclosing method's locals. Each holds the path of the last capture started for its slot
	 * until the next tap.
	 */
	String photoPath1, photoPath2, photoPath3, photoPath4, photoPath5,
			photoPath6, photoPath7, photoPath8, photoPath9, photoPath10;
	String photoPath11, photoPath12, photoPath13, photoPath14, photoPath15,
			photoPath16, photoPath17, photoPath18, photoPath19, photoPath20;
	String photoPath21, photoPath22, photoPath23, photoPath24, photoPath25,
			photoPath26, photoPath27, photoPath28, photoPath29, photoPath30;

	/**
	 * This method shows, for each stored picture, its information text
	 * and the scaled image, or a placeholder image when the picture
	 * does not exist yet, and sets the listeners that take the pictures
	 */
	private void initializeTask() {

		// One flag per slot, set only when that slot's file exists. The sizing pass after all
		// thirty checks reads them so that placeholder views are left out of it.
		boolean havep1 = false, havep2 = false, havep3 = false, havep4 = false,
				havep5 = false, havep6 = false, havep7 = false, havep8 = false,
				havep9 = false, havep10 = false;
		boolean havep11 = false, havep12 = false, havep13 = false, havep14 = false,
				havep15 = false, havep16 = false, havep17 = false, havep18 = false,
				havep19 = false, havep20 = false;
		boolean havep21 = false, havep22 = false, havep23 = false, havep24 = false,
				havep25 = false, havep26 = false, havep27 = false, havep28 = false,
				havep29 = false, havep30 = false;

		//here are initialized the Image Views
		final ImageView tmpphoto1 = (ImageView) findViewById(R.id.image_photo1);
		// The content view must contain image_photo1 to image_photo30 and detail_txt_image_photo1
		// to detail_txt_image_photo30. findViewById returns null for a missing id, and the first
		// call on that view then throws NullPointerException.
		final ImageView tmpphoto2 = (ImageView) findViewById(R.id.image_photo2);
		final ImageView tmpphoto3 = (ImageView) findViewById(R.id.image_photo3);
		final ImageView tmpphoto4 = (ImageView) findViewById(R.id.image_photo4);
		final ImageView tmpphoto5 = (ImageView) findViewById(R.id.image_photo5);
		final ImageView tmpphoto6 = (ImageView) findViewById(R.id.image_photo6);
		final ImageView tmpphoto7 = (ImageView) findViewById(R.id.image_photo7);
		final ImageView tmpphoto8 = (ImageView) findViewById(R.id.image_photo8);
		final ImageView tmpphoto9 = (ImageView) findViewById(R.id.image_photo9);
		final ImageView tmpphoto10 = (ImageView) findViewById(R.id.image_photo10);

		final ImageView tmpphoto11 = (ImageView) findViewById(R.id.image_photo11);
		final ImageView tmpphoto12 = (ImageView) findViewById(R.id.image_photo12);
		final ImageView tmpphoto13 = (ImageView) findViewById(R.id.image_photo13);
		final ImageView tmpphoto14 = (ImageView) findViewById(R.id.image_photo14);
		final ImageView tmpphoto15 = (ImageView) findViewById(R.id.image_photo15);
		final ImageView tmpphoto16 = (ImageView) findViewById(R.id.image_photo16);
		final ImageView tmpphoto17 = (ImageView) findViewById(R.id.image_photo17);
		final ImageView tmpphoto18 = (ImageView) findViewById(R.id.image_photo18);
		final ImageView tmpphoto19 = (ImageView) findViewById(R.id.image_photo19);
		final ImageView tmpphoto20 = (ImageView) findViewById(R.id.image_photo20);

		final ImageView tmpphoto21 = (ImageView) findViewById(R.id.image_photo21);
		final ImageView tmpphoto22 = (ImageView) findViewById(R.id.image_photo22);
		final ImageView tmpphoto23 = (ImageView) findViewById(R.id.image_photo23);
		final ImageView tmpphoto24 = (ImageView) findViewById(R.id.image_photo24);
		final ImageView tmpphoto25 = (ImageView) findViewById(R.id.image_photo25);
		final ImageView tmpphoto26 = (ImageView) findViewById(R.id.image_photo26);
		final ImageView tmpphoto27 = (ImageView) findViewById(R.id.image_photo27);
		final ImageView tmpphoto28 = (ImageView) findViewById(R.id.image_photo28);
		final ImageView tmpphoto29 = (ImageView) findViewById(R.id.image_photo29);
		final ImageView tmpphoto30 = (ImageView) findViewById(R.id.image_photo30);


		// File names follow rootpath + id + "_" + request_id + "_p" + slot + ".jpg", with the slot
		// number not padded. For id "7" and request_id "42", slot 1 is "7_42_p1.jpg" and slot 10
		// is "7_42_p10.jpg". The click listeners build the same string. The slot keys passed to
		// showInformationPicture, scaleBitmap and add_image_to_model use the same unpadded
		// numbers, so all of them must change together.
		File tmp_path_p1 = new File(rootpath + id + "_" + request_id + "_p1"
				+ ".jpg");


		// Whether the file exists on disk is the only test of whether a slot has a picture. An
		// empty file still takes this branch.
		if (tmp_path_p1.exists()) {


			String infoPicture = this.showInformationPicture("1");
			// The detail container and the image view are paired only by the number in their ids,
			// so the two must stay matched for each slot.
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo1);

			// Replaces the layout parameters the layout file gave the container, making it fill
			// its parent in both directions. FILL_PARENT has the same value as MATCH_PARENT.
			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			// Vertical so the added text stacks below any child the container already has.
			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			// A new TextView is created and appended on every pass through this branch. Nothing
			// here removes earlier ones, so running initializeTask again on the same layout shows
			// the text a second time.
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			// setTextAppearance also applies the style's text colour, so the custom colour is set
			// after it. Swapping the two calls would let the style's colour replace this one.
			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			// parseColor reads "#00348c" as an opaque RGB colour. It throws
			// IllegalArgumentException for a string it cannot parse.
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			// Marks the slot for the sizing pass at the end of the method.
			havep1 = true;


			// scaleBitmap receives the view, the file that was just checked and the same unpadded
			// slot key used for the information text.
			this.scaleBitmap(tmpphoto1, tmp_path_p1, "1");

		} else {
			// Placeholder for a slot with no file. The LinearLayout.LayoutParams constructor takes
			// pixels, so the 128 by 128 box is fixed in pixels and its on-screen size varies with
			// screen density. CENTER_INSIDE keeps the drawable's aspect ratio and only shrinks it
			// when it is larger than the box.
			tmpphoto1.setImageResource(R.drawable.picture);
			tmpphoto1
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Slots 2 to 30 repeat slot 1's block. Each uses its own "_pN" file, detail container id,
		// image view, flag and slot key, and these must stay matched by number.
		File tmp_path_p2 = new File(rootpath + id + "_" + request_id + "_p2"
				+ ".jpg");

		if (tmp_path_p2.exists()) {

			String infoPicture = this.showInformationPicture("2");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo2);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep2 = true;

			this.scaleBitmap(tmpphoto2, tmp_path_p2, "2");


		} else {
			tmpphoto2.setImageResource(R.drawable.picture);
			tmpphoto2
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p3 = new File(rootpath + id + "_" + request_id + "_p3"
				+ ".jpg");

		if (tmp_path_p3.exists()) {


			String infoPicture = this.showInformationPicture("3");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo3);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep3 = true;

			this.scaleBitmap(tmpphoto3, tmp_path_p3, "3");


		} else {
			tmpphoto3.setImageResource(R.drawable.picture);
			tmpphoto3
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p4 = new File(rootpath + id + "_" + request_id + "_p4"
				+ ".jpg");

		if (tmp_path_p4.exists()) {


			String infoPicture = this.showInformationPicture("4");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo4);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep4 = true;

			this.scaleBitmap(tmpphoto4, tmp_path_p4, "4");

		} else {
			tmpphoto4.setImageResource(R.drawable.picture);
			tmpphoto4
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p5 = new File(rootpath + id + "_" + request_id + "_p5"
				+ ".jpg");

		if (tmp_path_p5.exists()) {


			String infoPicture = this.showInformationPicture("5");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo5);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep5 = true;

			this.scaleBitmap(tmpphoto5, tmp_path_p5, "5");

		} else {
			tmpphoto5.setImageResource(R.drawable.picture);
			tmpphoto5
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto5.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p6 = new File(rootpath + id + "_" + request_id + "_p6"
				+ ".jpg");

		if (tmp_path_p6.exists()) {


			String infoPicture = this.showInformationPicture("6");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo6);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep6 = true;

			this.scaleBitmap(tmpphoto6, tmp_path_p6, "6");

		} else {
			tmpphoto6.setImageResource(R.drawable.picture);
			tmpphoto6
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto6.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p7 = new File(rootpath + id + "_" + request_id + "_p7"
				+ ".jpg");

		if (tmp_path_p7.exists()) {

			String infoPicture = this.showInformationPicture("7");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo7);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep7 = true;

			this.scaleBitmap(tmpphoto7, tmp_path_p7, "7");

		} else {
			tmpphoto7.setImageResource(R.drawable.picture);
			tmpphoto7
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto7.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p8 = new File(rootpath + id + "_" + request_id + "_p8"
				+ ".jpg");

		if (tmp_path_p8.exists()) {


			String infoPicture = this.showInformationPicture("8");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo8);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep8 = true;

			this.scaleBitmap(tmpphoto8, tmp_path_p8, "8");

		} else {
			tmpphoto8.setImageResource(R.drawable.picture);
			tmpphoto8
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto8.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p9 = new File(rootpath + id + "_" + request_id + "_p9"
				+ ".jpg");

		if (tmp_path_p9.exists()) {


			String infoPicture = this.showInformationPicture("9");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo9);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep9 = true;

			this.scaleBitmap(tmpphoto9, tmp_path_p9, "9");

		} else {
			tmpphoto9.setImageResource(R.drawable.picture);
			tmpphoto9
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto9.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// "_p10" and "_p1" differ only by the extra digit. exists() matches the whole file name,
		// so slot 1's file never satisfies slot 10's check, or the other way round.
		File tmp_path_p10 = new File(rootpath + id + "_" + request_id + "_p10"
				+ ".jpg");

		if (tmp_path_p10.exists()) {

			String infoPicture = this.showInformationPicture("10");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo10);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep10 = true;


			this.scaleBitmap(tmpphoto10, tmp_path_p10, "10");


		} else {
			tmpphoto10.setImageResource(R.drawable.picture);
			tmpphoto10
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p11 = new File(rootpath + id + "_" + request_id + "_p11"
				+ ".jpg");

		if (tmp_path_p11.exists()) {

			String infoPicture = this.showInformationPicture("11");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo11);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep11 = true;


			this.scaleBitmap(tmpphoto11, tmp_path_p11, "11");

		} else {
			tmpphoto11.setImageResource(R.drawable.picture);
			tmpphoto11
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto11.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p12 = new File(rootpath + id + "_" + request_id + "_p12"
				+ ".jpg");

		if (tmp_path_p12.exists()) {


			String infoPicture = this.showInformationPicture("12");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo12);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep12 = true;

			this.scaleBitmap(tmpphoto12, tmp_path_p12, "12");

		} else {
			tmpphoto12.setImageResource(R.drawable.picture);
			tmpphoto12
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto12.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p13 = new File(rootpath + id + "_" + request_id + "_p13"
				+ ".jpg");

		if (tmp_path_p13.exists()) {


			String infoPicture = this.showInformationPicture("13");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo13);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep13 = true;

			this.scaleBitmap(tmpphoto13, tmp_path_p13, "13");

		} else {
			tmpphoto13.setImageResource(R.drawable.picture);
			tmpphoto13
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto13.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p14 = new File(rootpath + id + "_" + request_id + "_p14"
				+ ".jpg");

		if (tmp_path_p14.exists()) {


			String infoPicture = this.showInformationPicture("14");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo14);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep14 = true;

			this.scaleBitmap(tmpphoto14, tmp_path_p14, "14");

		} else {
			tmpphoto14.setImageResource(R.drawable.picture);
			tmpphoto14
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto14.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p15 = new File(rootpath + id + "_" + request_id + "_p15"
				+ ".jpg");

		if (tmp_path_p15.exists()) {


			String infoPicture = this.showInformationPicture("15");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo15);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep15 = true;

			this.scaleBitmap(tmpphoto15, tmp_path_p15, "15");

		} else {
			tmpphoto15.setImageResource(R.drawable.picture);
			tmpphoto15
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto15.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p16 = new File(rootpath + id + "_" + request_id + "_p16"
				+ ".jpg");

		if (tmp_path_p16.exists()) {


			String infoPicture = this.showInformationPicture("16");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo16);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep16 = true;

			this.scaleBitmap(tmpphoto16, tmp_path_p16, "16");

		} else {
			tmpphoto16.setImageResource(R.drawable.picture);
			tmpphoto16
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto16.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p17 = new File(rootpath + id + "_" + request_id + "_p17"
				+ ".jpg");

		if (tmp_path_p17.exists()) {


			String infoPicture = this.showInformationPicture("17");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo17);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep17 = true;

			this.scaleBitmap(tmpphoto17, tmp_path_p17, "17");

		} else {
			tmpphoto17.setImageResource(R.drawable.picture);
			tmpphoto17
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto17.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p18 = new File(rootpath + id + "_" + request_id + "_p18"
				+ ".jpg");

		if (tmp_path_p18.exists()) {


			String infoPicture = this.showInformationPicture("18");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo18);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep18 = true;

			this.scaleBitmap(tmpphoto18, tmp_path_p18, "18");

		} else {
			tmpphoto18.setImageResource(R.drawable.picture);
			tmpphoto18
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto18.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p19 = new File(rootpath + id + "_" + request_id + "_p19"
				+ ".jpg");

		if (tmp_path_p19.exists()) {


			String infoPicture = this.showInformationPicture("19");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo19);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep19 = true;

			this.scaleBitmap(tmpphoto19, tmp_path_p19, "19");

		} else {
			tmpphoto19.setImageResource(R.drawable.picture);
			tmpphoto19
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto19.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p20 = new File(rootpath + id + "_" + request_id + "_p20"
				+ ".jpg");

		if (tmp_path_p20.exists()) {


			String infoPicture = this.showInformationPicture("20");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo20);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep20 = true;

			this.scaleBitmap(tmpphoto20, tmp_path_p20, "20");

		} else {
			tmpphoto20.setImageResource(R.drawable.picture);
			tmpphoto20
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto20.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p21 = new File(rootpath + id + "_" + request_id + "_p21"
				+ ".jpg");


		if (tmp_path_p21.exists()) {


			String infoPicture = this.showInformationPicture("21");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo21);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep21 = true;

			this.scaleBitmap(tmpphoto21, tmp_path_p21, "21");

		} else {
			tmpphoto21.setImageResource(R.drawable.picture);
			tmpphoto21
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto21.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p22 = new File(rootpath + id + "_" + request_id + "_p22"
				+ ".jpg");

		if (tmp_path_p22.exists()) {


			String infoPicture = this.showInformationPicture("22");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo22);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep22 = true;

			this.scaleBitmap(tmpphoto22, tmp_path_p22, "22");

		} else {
			tmpphoto22.setImageResource(R.drawable.picture);
			tmpphoto22
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto22.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p23 = new File(rootpath + id + "_" + request_id + "_p23"
				+ ".jpg");

		if (tmp_path_p23.exists()) {


			String infoPicture = this.showInformationPicture("23");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo23);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep23 = true;
			this.scaleBitmap(tmpphoto23, tmp_path_p23, "23");

		} else {
			tmpphoto23.setImageResource(R.drawable.picture);
			tmpphoto23
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto23.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p24 = new File(rootpath + id + "_" + request_id + "_p24"
				+ ".jpg");

		if (tmp_path_p24.exists()) {


			String infoPicture = this.showInformationPicture("24");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo24);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep24 = true;

			this.scaleBitmap(tmpphoto24, tmp_path_p24, "24");

		} else {
			tmpphoto24.setImageResource(R.drawable.picture);
			tmpphoto24
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto24.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p25 = new File(rootpath + id + "_" + request_id + "_p25"
				+ ".jpg");

		if (tmp_path_p25.exists()) {


			String infoPicture = this.showInformationPicture("25");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo25);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep25 = true;

			this.scaleBitmap(tmpphoto25, tmp_path_p25, "25");
		} else {
			tmpphoto25.setImageResource(R.drawable.picture);
			tmpphoto25
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto25.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p26 = new File(rootpath + id + "_" + request_id + "_p26"
				+ ".jpg");

		if (tmp_path_p26.exists()) {

			String infoPicture = this.showInformationPicture("26");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo26);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep26 = true;

			this.scaleBitmap(tmpphoto26, tmp_path_p26, "26");

		} else {
			tmpphoto26.setImageResource(R.drawable.picture);
			tmpphoto26
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto26.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p27 = new File(rootpath + id + "_" + request_id + "_p27"
				+ ".jpg");

		if (tmp_path_p27.exists()) {


			String infoPicture = this.showInformationPicture("27");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo27);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep27 = true;

			this.scaleBitmap(tmpphoto27, tmp_path_p27, "27");

		} else {
			tmpphoto27.setImageResource(R.drawable.picture);
			tmpphoto27
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto27.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p28 = new File(rootpath + id + "_" + request_id + "_p28"
				+ ".jpg");

		if (tmp_path_p28.exists()) {


			String infoPicture = this.showInformationPicture("28");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo28);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep28 = true;

			this.scaleBitmap(tmpphoto28, tmp_path_p28, "28");

		} else {
			tmpphoto28.setImageResource(R.drawable.picture);
			tmpphoto28
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto28.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p29 = new File(rootpath + id + "_" + request_id + "_p29"
				+ ".jpg");

		if (tmp_path_p29.exists()) {


			String infoPicture = this.showInformationPicture("29");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo29);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep29 = true;

			this.scaleBitmap(tmpphoto29, tmp_path_p29, "29");

		} else {
			tmpphoto29.setImageResource(R.drawable.picture);
			tmpphoto29
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto29.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		File tmp_path_p30 = new File(rootpath + id + "_" + request_id + "_p30"
				+ ".jpg");

		if (tmp_path_p30.exists()) {


			String infoPicture = this.showInformationPicture("30");
			LinearLayout LyDetailPicture = (LinearLayout) findViewById(R.id.detail_txt_image_photo30);

			LyDetailPicture.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			LyDetailPicture.setOrientation(LinearLayout.VERTICAL);
			TextView detailPicture = new TextView(this);
			detailPicture.setText(infoPicture);

			detailPicture.setTextAppearance(this,
					android.R.style.TextAppearance_Large);
			detailPicture.setTextColor(Color.parseColor("#00348c"));
			LyDetailPicture.addView(detailPicture);

			havep30 = true;

			this.scaleBitmap(tmpphoto30, tmp_path_p30, "30");

		} else {
			tmpphoto30.setImageResource(R.drawable.picture);
			tmpphoto30
					.setLayoutParams(new LinearLayout.LayoutParams(128, 128));
			tmpphoto30.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		// Sizing runs only after all thirty slots have been set up, and only for slots whose file
		// existed. Placeholder views keep the 128 by 128 box set in their else branch.
		if (havep1) {
			this.setImageviewDimensions(tmpphoto1);
		}
		if (havep2) {
			this.setImageviewDimensions(tmpphoto2);
		}
		if (havep3) {
			this.setImageviewDimensions(tmpphoto3);
		}
		if (havep4) {
			this.setImageviewDimensions(tmpphoto4);
		}
		if (havep5) {
			this.setImageviewDimensions(tmpphoto5);
		}
		if (havep6) {
			this.setImageviewDimensions(tmpphoto6);
		}
		if (havep7) {
			this.setImageviewDimensions(tmpphoto7);
		}
		if (havep8) {
			this.setImageviewDimensions(tmpphoto8);
		}
		if (havep9) {
			this.setImageviewDimensions(tmpphoto9);
		}
		if (havep10) {
			this.setImageviewDimensions(tmpphoto10);
		}
		if (havep11) {
			this.setImageviewDimensions(tmpphoto11);
		}
		if (havep12) {
			this.setImageviewDimensions(tmpphoto12);
		}
		if (havep13) {
			this.setImageviewDimensions(tmpphoto13);
		}
		if (havep14) {
			this.setImageviewDimensions(tmpphoto14);
		}
		if (havep15) {
			this.setImageviewDimensions(tmpphoto15);
		}
		if (havep16) {
			this.setImageviewDimensions(tmpphoto16);
		}
		if (havep17) {
			this.setImageviewDimensions(tmpphoto17);
		}
		if (havep18) {
			this.setImageviewDimensions(tmpphoto18);
		}
		if (havep19) {
			this.setImageviewDimensions(tmpphoto19);
		}
		if (havep20) {
			this.setImageviewDimensions(tmpphoto20);
		}
		if (havep21) {
			this.setImageviewDimensions(tmpphoto21);
		}
		if (havep22) {
			this.setImageviewDimensions(tmpphoto22);
		}
		if (havep23) {
			this.setImageviewDimensions(tmpphoto23);
		}
		if (havep24) {
			this.setImageviewDimensions(tmpphoto24);
		}
		if (havep25) {
			this.setImageviewDimensions(tmpphoto25);
		}
		if (havep26) {
			this.setImageviewDimensions(tmpphoto26);
		}
		if (havep27) {
			this.setImageviewDimensions(tmpphoto27);
		}
		if (havep28) {
			this.setImageviewDimensions(tmpphoto28);
		}
		if (havep29) {
			this.setImageviewDimensions(tmpphoto29);
		}
		if (havep30) {
			this.setImageviewDimensions(tmpphoto30);
		}

		// A listener is attached to every slot whether or not it has a picture, so tapping a
		// filled slot takes a new picture for that same file name.
		tmpphoto1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// The path is rebuilt at click time from rootpath, id and request_id, so it uses
				// whatever values they hold when the user taps. It is the same name tmp_path_p1
				// was built from, so a new capture for slot 1 goes to the file this slot displays,
				// and the next run of initializeTask finds it there.
				photoPath1 = rootpath + id
						+ "_"
						+ request_id
						+ "_p1.jpg";



				try {
					// With EXTRA_OUTPUT set, the camera app writes the full-size image to the
					// given file instead of returning a small bitmap in the result data.
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath1)));


					// The chooser lets the user pick among apps that handle image capture.
					// startActivityForResult only launches it and returns at once. The outcome
					// arrives later through onActivityResult with request code 1, which every slot
					// uses.
					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);



					// Receives the same path and unpadded slot key that the existence check and
					// scaleBitmap use for this slot.
					add_image_to_model(photoPath1, "1");


				} catch (Exception e) {
					// Any exception from building or launching the intent, or thrown by
					// add_image_to_model, ends here. The user sees only a long "Error" toast, and
					// photoPath1 keeps the path assigned before the try.
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Listeners for slots 2 to 30 repeat slot 1's listener. Only the photoPath field, the
		// "_pN" suffix and the slot key change, and these three must stay matched for each slot.
		tmpphoto2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath2 = rootpath + id + "_" + request_id + "_p2"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath2)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath2, "2");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath3 = rootpath + id + "_" + request_id + "_p3"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath3)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath3, "3");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath4 = rootpath + id + "_" + request_id + "_p4"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath4)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath4, "4");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath5 = rootpath + id + "_" + request_id + "_p5"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath5)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath5, "5");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath6 = rootpath + id + "_" + request_id + "_p6"
						+ ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath6)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath6, "6");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath7 = rootpath + id + "_" + request_id + "_p7"
						+ ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath7)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath7, "7");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath8 = rootpath + id + "_" + request_id + "_p8"
						+ ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath8)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath8, "8");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath9 = rootpath + id + "_" + request_id + "_p9"
						+ ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath9)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath9, "9");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		tmpphoto10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// For two-digit slots the suffix is "_p" plus both digits, for example
				// "7_42_p10.jpg", matching the name checked when the slot was set up.
				photoPath10 = rootpath + id + "_" + request_id
						+ "_p10" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath10)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath10, "10");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath11 = rootpath + id + "_" + request_id
						+ "_p11" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath11)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath11, "11");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				photoPath12 = rootpath + id + "_" + request_id
						+ "_p12" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath12)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath12, "12");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath13 = rootpath + id + "_" + request_id
						+ "_p13" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath13)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath13, "13");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath14 = rootpath + id + "_" + request_id
						+ "_p14" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath14)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath14, "14");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath15 = rootpath + id + "_" + request_id
						+ "_p15" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath15)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath15, "15");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath16 = rootpath + id + "_" + request_id
						+ "_p16" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath16)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath16, "16");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath17 = rootpath + id + "_" + request_id
						+ "_p17" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath17)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath17, "17");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath18 = rootpath + id + "_" + request_id
						+ "_p18" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath18)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath18, "18");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath19 = rootpath + id + "_" + request_id
						+ "_p19" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath19)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath19, "19");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath20 = rootpath + id + "_" + request_id
						+ "_p20" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath20)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath20, "20");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath21 = rootpath + id + "_" + request_id
						+ "_p21" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath21)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath21, "21");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath22 = rootpath + id + "_" + request_id
						+ "_p22" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath22)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath22, "22");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath23 = rootpath + id + "_" + request_id
						+ "_p23" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath23)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath23, "23");



				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath24 = rootpath + id + "_" + request_id
						+ "_p24" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath24)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath24, "24");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath25 = rootpath + id + "_" + request_id
						+ "_p25" + ".jpg";


				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath25)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath25, "25");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath26 = rootpath + id + "_" + request_id
						+ "_p26" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath26)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath26, "26");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto27.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath27 = rootpath + id + "_" + request_id
						+ "_p27" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath27)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath27, "27");


				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto28.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath28 = rootpath + id + "_" + request_id
						+ "_p28" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath28)));

					// get the picture output from the cam intent

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);


					add_image_to_model(photoPath28, "28");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto29.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				photoPath29 = rootpath + id + "_" + request_id
						+ "_p29" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath29)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath29, "29");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}

		});

		tmpphoto30.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// Last slot. Its name, "_p30", and key, "30", must match the file and key used for
				// slot 30 during setup.
				photoPath30 = rootpath + id + "_" + request_id
						+ "_p30" + ".jpg";

				try {
					Intent cameraintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// set the output file
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(photoPath30)));

					startActivityForResult(
							Intent.createChooser(cameraintent, "Capture Image"),
							1);

					add_image_to_model(photoPath30, "30");

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Error",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}


}
