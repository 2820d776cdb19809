package com.elrivo.postalwh.controllers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrivo.postalwh.R;
import com.elrivo.postalwh.models.hseq_image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Signature capture for the PESV checklist, started by setPesv with the extras id, user_id,
 * process_id, request_id and account. The signature is saved like one more photo of the process:
 * a JPEG under the fivepostalwh folder named hseq_<id>_<request_id>_p31.jpg and an hseq_image row
 * for step 31, so the hseq upload sends it together with the photos.
 */
public class CaptureSignature extends Activity
{
	/**
	 * Step of the signature row. The photos use steps 1 to 30.
	 */
	private static final String SIGNATURE_STEP = "31";
	
	//DataBase Controller
	hseq_image conn_image;
	
	//Data value.
	String id;
	String user_id;
	String process_id;
	String request_id;
	String account;
	
	//Drawing pad.
	Signature mSignature;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		
		conn_image = new hseq_image(this);
		
		//Get extras, the same values setPesv uses for its photos.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			this.id = extras.getString("id");
			this.user_id = extras.getString("user_id");
			this.process_id = extras.getString("process_id");
			this.request_id = extras.getString("request_id");
			this.account = extras.getString("account");
		}
		
		//Add the drawing pad filling the container.
		LinearLayout mContent = (LinearLayout) findViewById(R.id.linearLayout);
		mSignature = new Signature(this);
		mSignature.setBackgroundColor(Color.WHITE);
		mContent.addView(mSignature, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		Button mClear = (Button) findViewById(R.id.clear);
		Button mGetSign = (Button) findViewById(R.id.getsign);
		Button mCancel = (Button) findViewById(R.id.cancel);
		
		//Wipe the pad.
		mClear.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mSignature.clear();
			}
		});
		
		//Save the signature and return to setPesv.
		mGetSign.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(saveSignature())
				{
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No fue posible guardar la firma", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		//Leave without saving.
		mCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	
	/**
	 * Writes the pad as a JPEG in the fivepostalwh folder and records its hseq_image row.
	 * @return true when the file and the row were written.
	 */
	private boolean saveSignature()
	{
		//Same folder as the photos of setPesv.
		String state = Environment.getExternalStorageState();
		if(!Environment.MEDIA_MOUNTED.equals(state))
		{
			return false;
		}
		File folder = new File(Environment.getExternalStorageDirectory() + "/fivepostalwh");
		if(!folder.exists() && !folder.mkdir())
		{
			return false;
		}
		// Named like the photo slots, with the signature step in place of the photo number.
		String path = folder.toString() + "/" + "hseq_" + id + "_" + request_id + "_p" + SIGNATURE_STEP + ".jpg";
		
		//Render the pad: white background, black stroke.
		Bitmap bitmap = mSignature.getBitmap();
		if(bitmap == null)
		{
			return false;
		}
		FileOutputStream out = null;
		try 
		{
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.flush();
		} 
		catch (Exception e) 
		{
			return false;
		}
		finally
		{
			if(out != null)
			{
				try 
				{
					out.close();
				} 
				catch (Exception e) 
				{
				}
			}
			bitmap.recycle();
		}
		
		add_image_to_model(path, SIGNATURE_STEP);
		return true;
	}
	
	/**
	 * Add the image to the model, as setPesv does for each photo.
	 * @param path
	 * @param step
	 */
	private void add_image_to_model(String path, String step)
	{
		GPSTracker gps;
		gps = new GPSTracker(CaptureSignature.this); 
		
		// gpstime stays 0.0 without a location.
		double gpstime = 0.0;
		if(gps.canGetLocation())
		{
			gpstime = gps.getTime();
		}
		//DateTimePicture.
		String dateTimePicture = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date().getTime()).toString();
		
		// path is UNIQUE in hseq_image: signing again replaces the earlier row.
		conn_image.open();
		String cond = "process_id='" + escapeSql(process_id) + "' AND path='" + escapeSql(path) + "'";
		conn_image.deleteByCondition(cond);
		conn_image.close();
		
		ContentValues values_image = new ContentValues();
		values_image.put("user_id", this.user_id);
		values_image.put("process_id", this.process_id);
		values_image.put("request_id", this.request_id);
		values_image.put("account", this.account);
		values_image.put("step", step);
		values_image.put("path", path);
		values_image.put("gpstime", gpstime);
		values_image.put("datetime", dateTimePicture);
		
		conn_image.open();
		conn_image.create(values_image);
		conn_image.close();
	}
	
	/**
	 * Quote a value for use inside a SQL string literal.
	 * @param value
	 */
	private static String escapeSql(String value)
	{
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Drawing pad: one Path built from the touch events.
	 */
	private class Signature extends View 
	{
		private static final float STROKE_WIDTH = 5f;
		private final Paint paint = new Paint();
		private final Path path = new Path();
		
		public Signature(Context context) 
		{
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(STROKE_WIDTH);
		}
		
		public void clear() 
		{
			path.reset();
			invalidate();
		}
		
		/**
		 * The pad as a bitmap with a white background, or null when it has no size.
		 */
		public Bitmap getBitmap()
		{
			if(getWidth() <= 0 || getHeight() <= 0)
			{
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}
		
		@Override
		protected void onDraw(Canvas canvas) 
		{
			canvas.drawPath(path, paint);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			float eventX = event.getX();
			float eventY = event.getY();
			
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					path.moveTo(eventX, eventY);
					return true;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					path.lineTo(eventX, eventY);
					break;
				default:
					return false;
			}
			invalidate();
			return true;
		}
	}
}
