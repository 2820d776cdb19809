/*
 * Defines the on-device SQLite schema as DDL string constants and an abstract base that opens that
 * database for concrete subclasses. Construction only stores the Context; open() builds a
 * DatabaseHelper and calls getWritableDatabase, which runs onCreate to execute every CREATE string
 * on a new file, or onUpgrade to drop and recreate them all when the stored version is below
 * DATABASE_VERSION. The resulting handle sits in the protected mDb field that subclasses share,
 * and close() releases it through the helper. Calls must go open() first, then any use of mDb,
 * then close(), since both helper fields stay null until open() runs.
 */
package com.elrivo.postalwh.config;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Being abstract, it is only used through subclasses, which inherit the table constants, the
 * helper and the mDb handle; it holds no queries of its own.
 */
public abstract class DbConfig {

	/**
	 * File name passed to SQLiteOpenHelper; every DatabaseHelper built with it opens the same
	 * database file in the app's database directory, so separate DbConfig instances share one set
	 * of tables.
	 */
	protected static final String DATABASE_NAME = "FivePostalwh";
    /**
     * Schema version written into the database file. Raising it makes the next getWritableDatabase
     * call run onUpgrade: a file at version 4 opened with 5 calls onUpgrade(db, 4, 5), which drops
     * all 29 tables and loses their rows. A file stored at a higher version reaches
     * SQLiteOpenHelper's default onDowngrade, which throws because no override exists here.
     */
    protected static final int DATABASE_VERSION = 5;

    // Database table
    protected static final String CREATE_TABLE_IMAGE = "CREATE TABLE image (" +
    												   "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    												   "user_id TEXT, " +
    												   "process_id TEXT, " +
    												   "request_id TEXT, " +
    												   "account TEXT, " +
    												   "step INTEGER, " +
    												   "path TEXT UNIQUE, " +
    												   "gpstime TEXT, datetime TEXT, scaled TEXT " +
    												   "); CREATE UNIQUE INDEX path on image(path)";
    /**
     * IF EXISTS keeps this from failing when an older schema never had the table, so onUpgrade
     * runs through from any earlier layout. The image table above gives each row an AUTOINCREMENT
     * id and rejects a second row with the same path through its UNIQUE column.
     */
    protected static final String DROP_TABLE_IMAGE = "DROP TABLE IF EXISTS image";
    /**
     * One row per recorded position. The AUTOINCREMENT id is assigned by SQLite when omitted and
     * is never reused after a row is deleted. Coordinates, accuracy, time and altitude are TEXT,
     * so they sort as strings: ORDER BY time on values '9' and '10' puts '10' first unless all
     * values share a fixed width.
     */
    protected static final String CREATE_TABLE_TRACKGPS = "CREATE TABLE trackGPS (" +
			   											  "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			   											  "messenger_id INTEGER, " +
			   											  "latitude TEXT, " +
			   											  "longitude TEXT, " +
			   											  "accuracy TEXT, " +
			   											  "time TEXT, " +
			   											  "altitude TEXT " +
			   											  "); ";
    protected static final String DROP_TABLE_TRACKGPS = "DROP TABLE IF EXISTS trackGPS";

    /**
     * No column is declared as a key, so inserting the same id twice keeps both rows; code that
     * wants one row per id has to delete or update first. localstate has no default, so rows
     * inserted without it hold NULL, which no equality filter such as localstate = 0 matches.
     */
    protected static final String CREATE_TABLE_FORM = "CREATE TABLE form (" +
											   		  "id INTEGER, " +
											   		  "dependence_id INTEGER, " +
											   		  "dependence_name TEXT, " +
											   		  "city_name TEXT, " +
											   		  "city_id INTEGER, " +
											   		  "typeform_name TEXT, " +
				 									  "typeform_id INTEGER, " +
											   		  "assignedto INTEGER, " +
											   		  "date TEXT, " +
											   		  "time TEXT, " +
													  "user_id INTEGER, " +
													  "user_name TEXT, " +
													  "recept TEXT, " +
													  "typerecept TEXT, " +
											 	  "plot TEXT, " +
											 	  "localstate INTEGER" +
											 	  ") ";
	protected static final String DROP_TABLE_FORM = "DROP TABLE IF EXISTS form";

	/**
	 * tagid is neither a primary key nor unique, and formid has no foreign key to form, so SQLite
	 * accepts rows whose formid matches no form and keeps them when a form row is deleted. The
	 * reseiver_ columns must be queried with exactly that spelling.
	 */
	protected static final String CREATE_TABLE_TAG = "CREATE TABLE tag (" +
											   		 "tagid INTEGER, " +
											   		 "typestateid INTEGER, " +
											   		 "formid INTEGER, " +
											   		 "sender_name TEXT, " +
											   		 "sender_address TEXT, " +
											   		 "reseiver_name TEXT, " +
											   		 "reseiver_address TEXT, " +
											   		 "stardate TEXT, " +
											   		 "origin TEXT, " +
											   		 "destiny TEXT, " +
											   		 "item TEXT, " +
											   		 "typesend_name TEXT, " +
											   		 "typerecept TEXT, " +
											   		 "observation TEXT, " +
											   		 "typestatename TEXT, " +
											   		 "requestid TEXT, " +
											   		 "sender_contact TEXT, " +
											   		 "sender_phone TEXT, " +
											   		 "sender_mobile TEXT, " +
											   		 "sender_mail TEXT, " +
											   		 "reseiver_contact TEXT, " +
											   		 "reseiver_phone TEXT, " +
											   		 "reseiver_mobile TEXT, " +
											   		 "reseiver_mail TEXT, " +
											   		 "tagid_external TEXT, " +
											   		 "postal_id TEXT, " +
											   		 "observationTake TEXT, " +
											   		 "countedImages TEXT, " +
													 "localstate INTEGER" +
													 ") ";
	protected static final String DROP_TABLE_TAG = "DROP TABLE IF EXISTS tag";

	/**
	 * Holds the first fifteen columns of form in the same order, then observation,
	 * assign_dependence_id and assign_vehicle_id before localstate. The two assign_ columns are
	 * TEXT, while dependence.id and vehicle.id are INTEGER.
	 */
	protected static final String CREATE_TABLE_FORM_NEW = "CREATE TABLE form_new (" +
													"id INTEGER, " +
											    	"dependence_id INTEGER, " +
											    	"dependence_name TEXT, " +
													"city_name TEXT, " +
													"city_id INTEGER, " +
													"typeform_name TEXT, " +
					 								"typeform_id INTEGER, " +
													"assignedto INTEGER, " +
													"date TEXT, " +
													"time TEXT, " +
													"user_id INTEGER, " +
													"user_name TEXT, " +
													"recept TEXT, " +
												 	"typerecept TEXT, " +
												 	"plot TEXT, " +
												 	"observation TEXT, " +
												 	"assign_dependence_id TEXT, " +
												 	"assign_vehicle_id TEXT, " +
											   	  	"localstate INTEGER" +
											   	  	") ";
	protected static final String DROP_TABLE_FORM_NEW = "DROP TABLE IF EXISTS form_new";
											   	  
	/**
	 * sender_id and receiver_id are INTEGER here although sender.id and receiver.id are TEXT.
	 * weight, length, wide and height use INTEGER affinity, under which SQLite stores 2.0 as 2 but
	 * keeps 2.5 as a REAL rather than truncating it.
	 */
	protected static final String CREATE_TABLE_TAG_NEW = "CREATE TABLE tag_new (" +
											   		 	"id INTEGER, " +
											   		 	"sender_id INTEGER, " +
											   			"receiver_id INTEGER, " +
											   		 	"weight INTEGER, " +
											   		 	"item INTEGER, " +
											   		 	"length INTEGER, " +
											   		 	"wide INTEGER, " +
											   		 	"height INTEGER, " +
											   		 	"origin TEXT, " +
											   		 	"destiny TEXT, " +
											   		 	"observation TEXT, " +
											   		 	"iscorporative TEXT, " +
											   			"plot TEXT " +
											   		 	") ";
	protected static final String DROP_TABLE_TAG_NEW = "DROP TABLE IF EXISTS tag_new";

	/**
	 * No key is declared, so several rows can exist at once; ft_dependence_id is TEXT while
	 * dependenceid and department_id are INTEGER, so the same number is stored as text in one
	 * column and as an integer in the others.
	 */
	protected static final String CREATE_TABLE_MESSENGER = "CREATE TABLE messenger (" +
												  		   "messengerid INTEGER, " +
												  		   "name TEXT, " +
												  		   "nameuser TEXT, " +
												 		   "identification TEXT, " +
														   "mail TEXT, " +
												 		   "city_state TEXT, " +
												 		   "ft_dependence_id TEXT, " +
														   "roleid INTEGER, " +
												 		   "rolename INTEGER, " +
														   "city_id INTEGER, " +
														   "url TEXT, " +
														   "dependenceid INTEGER, " +
														   "department_id INTEGER " +
												 		   ")";
	protected static final String DROP_TABLE_MESSENGER = "DROP TABLE IF EXISTS messenger";

	/**
	 * Plain id and name pairs with no uniqueness, so inserting the same list twice without
	 * clearing it leaves every entry duplicated.
	 */
	protected static final String CREATE_TABLE_IDENTIFICATION_TYPE = "CREATE TABLE identification_type (" +
												   		  			 "id INTEGER, " +
												   		  			 "name TEXT " +
												   		  			 ") ";
	protected static final String DROP_TABLE_IDENTIFICATION_TYPE = "DROP TABLE IF EXISTS identification_type";

	/**
	 * Same shape as identification_type with a state_name column added; duplicates are likewise
	 * not rejected.
	 */
	protected static final String CREATE_TABLE_CITY = "CREATE TABLE city (" +
												   		  "id INTEGER, " +
												   		  "name TEXT, " +
												   		  "state_name TEXT" +
												   		  ") ";
	protected static final String DROP_TABLE_CITY = "DROP TABLE IF EXISTS city";

	/**
	 * id is TEXT here, unlike the INTEGER ids of most tables, so '7' and '07' are distinct values,
	 * and an integer 7 bound to it is stored as '7'. isCreated is also TEXT, so filters on it must
	 * compare against the exact string stored.
	 */
	protected static final String CREATE_TABLE_RECEIVER = "CREATE TABLE receiver (" +
												   		  	"id TEXT, " +
												   		  	"dependenceid INTEGER, " +
												   		  	"cityid INTEGER, " +
												   		  	"city_name TEXT, " +
												   		  	"identification_typeid INTEGER, " +
												   		  	"identification_type_name TEXT, " +
												   		  	"identification INTEGER, " +
												   		  	"name TEXT, " +
												   		  	"address TEXT, " +
												   		  	"contact TEXT, " +
												   		  	"email TEXT, " +
												   		  	"phone TEXT, " +
												   		  	"plot TEXT, " +
												   		  	"isCreated TEXT" +
													 		"); CREATE UNIQUE INDEX path on image(id);";
	protected static final String DROP_TABLE_RECEIVER = "DROP TABLE IF EXISTS receiver";

	/**
	 * Carries the receiver columns plus identification_dv, a city for the identification, a
	 * separate address city and isCorporative. id is TEXT for the same reason as in receiver, so
	 * lookups must bind the id as a string to match reliably.
	 */
	protected static final String CREATE_TABLE_SENDER = "CREATE TABLE sender (" +
													"id TEXT, " +
												   	"dependenceid INTEGER, " +
												   	"identification INTEGER, " +
												   	"identification_typeid INTEGER, " +
												   	"identification_type_name TEXT, " +
												   	"identification_dv INTEGER, " +
												   	"identification_city_id INTEGER, " +
												   	"identification_city_name TEXT, " +
												   	"name TEXT, " +
												   	"address TEXT, " +
												   	"address_city_id INTEGER, " +
												   	"address_city_name TEXT, " +
												   	"contact TEXT, " +
												   	"email TEXT, " +
												   	"phone TEXT, " +
												   	"plot TEXT, " +
												   	"isCorporative TEXT, " +
												   	"isCreated TEXT" +
												   	"); CREATE UNIQUE INDEX path on image(id);";
	protected static final String DROP_TABLE_SENDER = "DROP TABLE IF EXISTS sender";

	/**
	 * Every column except id is TEXT, including roleid and dependenceid, so numeric filters on
	 * them compare under text affinity.
	 */
	protected static final String CREATE_TABLE_HSEQ_USER = "CREATE TABLE hseq_user (" +
		   												   "id INTEGER, name TEXT, roleid TEXT, rolename TEXT, id_user TEXT, mail TEXT, dependenceid TEXT " +
		   												   ") ";
	protected static final String DROP_TABLE_HSEQ_USER = "DROP TABLE IF EXISTS hseq_user";

	/**
	 * gpslatitude and gpslongitude are REAL here, unlike the TEXT coordinates of trackGPS and the
	 * aer item tables, so range conditions on them compare numerically. localstate is TEXT in this
	 * table, while the other tables that have it declare INTEGER.
	 */
	protected static final String CREATE_TABLE_PROCESS_HSEQ = "CREATE TABLE process_hseq (" +
		   												   "id INTEGER, user_creator TEXT, created_at TEXT, userid TEXT, observation TEXT, datetimei TEXT, " +
		   												   "datetimeo TEXT, plot TEXT, gpslatitude REAL, gpslongitude REAL, gpsaccuracy TEXT, gpstime TEXT, " +
		   												   "gpsaltitude TEXT, process_hseq_novelty_id TEXT, dependenceid TEXT, plot_form_hseq TEXT, plate TEXT, " +
		   												   "battery TEXT, account TEXT, process_id TEXT, localstate TEXT " +
		   												   ") ";
	protected static final String DROP_TABLE_PROCESS_HSEQ = "DROP TABLE IF EXISTS process_hseq";

	/**
	 * Small lookup list of id, name and observation with no uniqueness on id.
	 */
	protected static final String CREATE_TABLE_PROCESS_HSEQ_NOVELTY = "CREATE TABLE process_hseq_novelty (" +
		   												   "id INTEGER, name TEXT, observation TEXT" +
		   												   ") ";
	protected static final String DROP_TABLE_PROCESS_HSEQ_NOVELTY = "DROP TABLE IF EXISTS process_hseq_novelty";

	/**
	 * order_by is TEXT, so an ORDER BY on it sorts '10' before '2' unless the stored values share
	 * a fixed width or the query casts them.
	 */
	protected static final String CREATE_TABLE_FORM_HSEQ = "CREATE TABLE form_hseq (" +
		   												   "id INTEGER, roleid TEXT, rolename TEXT, name TEXT, observation TEXT, order_by TEXT, " +
		   												   "type_form_hseq_id TEXT, type_form_hseq_name TEXT, type_form_hseq_noneabove TEXT, noneabove TEXT" +
		   												   ") ";
	protected static final String DROP_TABLE_FORM_HSEQ = "DROP TABLE IF EXISTS form_hseq";

	/**
	 * The first fourteen columns match tag in the same order; after observation it has destiny_id
	 * and localstate instead of tag's contact, external-id and count columns.
	 */
	protected static final String CREATE_TABLE_TAG_SCAN = "CREATE TABLE tag_scan (" +
														 "tagid INTEGER, " +
														 "typestateid INTEGER, " +
														 "formid INTEGER, " +
														 "sender_name TEXT, " +
														 "sender_address TEXT, " +
														 "reseiver_name TEXT, " +
														 "reseiver_address TEXT, " +
														 "stardate TEXT, " +
														 "origin TEXT, " +
														 "destiny TEXT, " +
														 "item TEXT, " +
														 "typesend_name TEXT, " +
														 "typerecept TEXT, " +
														 "observation TEXT, " +
														 "destiny_id TEXT, " +
														 "localstate INTEGER" +
														 ") ";
	protected static final String DROP_TABLE_TAG_SCAN= "DROP TABLE IF EXISTS tag_scan";

	/**
	 * Same column layout as image, with an AUTOINCREMENT id and a UNIQUE path, so a file path can
	 * be stored only once in this table, though the same path may also appear once in image.
	 */
	protected static final String CREATE_TABLE_HSEQ_IMAGE = "CREATE TABLE hseq_image (" +
											   		  	   "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
											   		  	   "user_id TEXT, " +
											   		  	   "process_id TEXT, " +
											   		  	   "request_id TEXT, " +
											   		  	   "account TEXT, " +
											   		  	   "step INTEGER, " +
											   		  	   "path TEXT UNIQUE, " +
											   		  	   "gpstime TEXT, datetime TEXT, scaled TEXT " +
											   		  	   "); CREATE UNIQUE INDEX path on image(path)";
	protected static final String DROP_TABLE_HSEQ_IMAGE = "DROP TABLE IF EXISTS hseq_image";

	/**
	 * Has the form columns plus aer_plane_name, aer_plane_id, aer_flight_id and counted;
	 * aer_flight_id is TEXT while aer_plane_id is INTEGER.
	 */
	protected static final String CREATE_TABLE_AER_FORM = "CREATE TABLE aer_form (" +
											   	  		  "id INTEGER, " +
											   	  		  "dependence_id INTEGER, " +
											   	  		  "dependence_name TEXT, " +
											   	  		  "city_name TEXT, " +
											   	  		  "city_id INTEGER, " +
											   	  		  "typeform_name TEXT, " +
				 									  	  "typeform_id INTEGER, " +
				 									  	  "assignedto INTEGER, " +
				 									  	  "aer_plane_name TEXT, " +
				 									  	  "aer_plane_id INTEGER, " +
											   	  		  "date TEXT, " +
											   	  		  "time TEXT, " +
											   	  	      "aer_flight_id TEXT, " +
														  "user_id INTEGER, " +
														  "user_name TEXT, " +
														  "recept TEXT, " +
														  "counted INTEGER, " +
														  "typerecept TEXT, " +
														  "plot TEXT, " +
														  "localstate INTEGER) ";
	protected static final String DROP_TABLE_AER_FORM = "DROP TABLE IF EXISTS aer_form";

	/**
	 * The first fourteen columns match tag in the same order, followed by iscorporative and
	 * localstate.
	 */
	protected static final String CREATE_TABLE_AER_TAG = "CREATE TABLE aer_tag (" +
											   		     "tagid INTEGER, " +
											   		     "typestateid INTEGER, " +
											   		     "formid INTEGER, " +
											   		     "sender_name TEXT, " +
											   		     "sender_address TEXT, " +
											   		     "reseiver_name TEXT, " +
											   		     "reseiver_address TEXT, " +
											   		     "stardate TEXT, " +
											   		     "origin TEXT, " +
											   		     "destiny TEXT, " +
											   		     "item TEXT, " +
											   		     "typesend_name TEXT, " +
											   		     "typerecept TEXT, " +
											   		     "observation TEXT, " +
											   		     "iscorporative TEXT, " +
														 "localstate INTEGER) ";
	protected static final String DROP_TABLE_AER_TAG = "DROP TABLE IF EXISTS aer_tag";

	/**
	 * tagid, weight and count are all TEXT, so totals computed with SUM rely on SQLite converting
	 * the text to numbers at query time.
	 */
	protected static final String CREATE_TABLE_AER_TAG_PACKAGE = "CREATE TABLE aer_tag_package (" +
												  		   		"id INTEGER, " +
												  		   		"created_at TEXT, " +
												 		   		"tagid TEXT, " +
												 		   		"aer_package_name TEXT, " +
														   		"weight TEXT, " +
														   		"count TEXT) ";
	protected static final String DROP_TABLE_AER_TAG_PACKAGE = "DROP TABLE IF EXISTS aer_tag_package";

	/**
	 * Each row gets an AUTOINCREMENT id. tagid, aer_package_id and position are INTEGER while
	 * form_id is TEXT, and the GPS fields and datetime are TEXT like trackGPS.
	 */
	protected static final String CREATE_TABLE_AER_ITEM = "CREATE TABLE aer_item (" +
														  "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
														  "tagid INTEGER, " +
														  "aer_package_id INTEGER, " +
														  "position INTEGER, " +
														  "gpslatitude TEXT, " +
														  "gpslongitude TEXT, " +
														  "gpsaccuracy TEXT, " +
														  "gpstime TEXT, " +
														  "gpsaltitude TEXT, " +
														  "datetime TEXT, " +
														  "form_id TEXT); CREATE UNIQUE INDEX path on image(tagid, position, form_id);";
	protected static final String DROP_TABLE_AER_ITEM = "DROP TABLE IF EXISTS aer_item";

	/**
	 * Same columns as aer_item with localstate added just before form_id, so code that reads
	 * columns by index must account for the shifted position of form_id.
	 */
	protected static final String CREATE_TABLE_AER_ITEM_NEW = "CREATE TABLE aer_item_new (" +
														  	  "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
														  	  "tagid INTEGER, " +
														  	  "aer_package_id INTEGER, " +
														  	  "position INTEGER, " +
														  	  "gpslatitude TEXT, " +
														  	  "gpslongitude TEXT, " +
														  	  "gpsaccuracy TEXT, " +
														  	  "gpstime TEXT, " +
														  	  "gpsaltitude TEXT, " +
														  	  "datetime TEXT, " +
														  	  "localstate INTEGER, " +
														  	  "form_id TEXT); CREATE UNIQUE INDEX path on image(tagid, position, form_id);";
	protected static final String DROP_TABLE_AER_ITEM_NEW = "DROP TABLE IF EXISTS aer_item_new";

	/**
	 * Same as aer_item without form_id, so its rows are not tied to a form by any column.
	 */
	protected static final String CREATE_TABLE_AER_TAG_ITEM = "CREATE TABLE aer_tag_item (" +
								  							  "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
								  							  "tagid INTEGER, " +
								  							  "aer_package_id INTEGER, " +
								  							  "position INTEGER, " +
								  							  "gpslatitude TEXT, " +
								  							  "gpslongitude TEXT, " +
								  							  "gpsaccuracy TEXT, " +
								  							  "gpstime TEXT, " +
								  							  "gpsaltitude TEXT, " +
								  							  "datetime TEXT); CREATE UNIQUE INDEX path on image(tagid, aer_package_id, position);";
	protected static final String DROP_TABLE_AER_TAG_ITEM = "DROP TABLE IF EXISTS aer_tag_item";

	/**
	 * Lookup of dependence rows keyed only by convention; id carries no constraint.
	 */
	protected static final String CREATE_TABLE_DEPENDENCE = "CREATE TABLE dependence (" +
								  							"id INTEGER, " +
								  							"city_id INTEGER, " +
								  							"city_name TEXT, " +
								  							"address TEXT, " +
								  							"name TEXT, " +
								  							"identification TEXT " +
								  							") ";
	protected static final String DROP_TABLE_DEPENDENCE = "DROP TABLE IF EXISTS dependence";

	/**
	 * The AUTOINCREMENT id is separate from dependence_id, and neither dependence_id nor city_id
	 * is unique, so one dependence can appear in several rows, one per city.
	 */
	protected static final String CREATE_TABLE_DEPENDENCE_CAP = "CREATE TABLE dependence_cap (" +
								   	  							"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
								   	  							"dependence_id INTEGER, " +
								   	  							"dependence_name TEXT, " +
								   	  							"city_id INTEGER, " +
								   	  							"city_name TEXT " +
								   	  							") ";
	protected static final String DROP_TABLE_DEPENDENCE_CAP = "DROP TABLE IF EXISTS dependence_cap";

	/**
	 * Pairs of id and plate with no constraint, so the same plate may be stored more than once.
	 */
	protected static final String CREATE_TABLE_VEHICLE = "CREATE TABLE vehicle (" +
								  						 "id INTEGER, " +
								  						 "plate TEXT " +
								  						 ") ";
	protected static final String DROP_TABLE_VEHICLE = "DROP TABLE IF EXISTS vehicle";

	/**
	 * UNIQUE(tag_id, form_id) rejects a second row with the same pair: SQLiteDatabase.insert then
	 * returns -1, CONFLICT_IGNORE skips it, and CONFLICT_REPLACE deletes the old row and assigns a
	 * new id. Pairs containing NULL never count as equal, so several (5, NULL) rows can coexist.
	 */
	protected static final String CREATE_TABLE_TAG_FORM = "CREATE TABLE tag_form (" +
														  "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
														  "tag_id INTEGER, " +
														  "form_id INTEGER, " +
														  "localstate INTEGER, " +
								  						  "UNIQUE(tag_id, form_id) " +
								  						  "); ";
	protected static final String DROP_TABLE_TAG_FORM = "DROP TABLE IF EXISTS tag_form";

	/**
	 * Each row gets its own AUTOINCREMENT id; identification is INTEGER and not unique.
	 */
	protected static final String CREATE_TABLE_ALLIED = "CREATE TABLE allied (" +
														"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
														"dependence_id INTEGER, " +
														"name TEXT, " +
														"identification INTEGER, " +
														"address TEXT " +
														"); ";
	protected static final String DROP_TABLE_ALLIED = "DROP TABLE IF EXISTS allied";

	/**
	 * Same pattern as dependence_cap for allied rows, one row per allied_id and city combination
	 * with no uniqueness enforced.
	 */
	protected static final String CREATE_TABLE_ALLIED_CAP = "CREATE TABLE allied_cap (" +
														    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
														    "allied_id INTEGER, " +
														    "allied_name TEXT, " +
														    "city_id INTEGER, " +
														    "city_name TEXT " +
														    ") ";
	protected static final String DROP_TABLE_ALLIED_CAP = "DROP TABLE IF EXISTS allied_cap";
	
	/**
	 * Kept only to build a DatabaseHelper in open(); it is final, so every open() on this instance
	 * uses the same Context.
	 */
	protected final Context mCtx;
	
	/**
	 * Null until open() assigns it; each open() replaces it with a new helper.
	 */
	protected DatabaseHelper mDbHelper;
    /**
     * Handle that subclasses run their statements against; it is null before open() and still
     * refers to the closed database after close().
     */
    protected SQLiteDatabase mDb;
    
    /**
     * Ties the schema constants to SQLiteOpenHelper so that table creation and replacement happen
     * automatically the first time a database is requested at a given version.
     */
    protected static class DatabaseHelper extends SQLiteOpenHelper {
        
        /**
         * Passes a null CursorFactory, so queries return the default cursor type; building the
         * helper does not touch the file, which is only opened on the first getWritableDatabase or
         * getReadableDatabase call.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the file has no tables yet, inside a transaction that SQLiteOpenHelper
         * commits afterwards, so an exception from any execSQL rolls all of them back and the next
         * open retries. No table declares a foreign key, so the order of these statements carries
         * no dependency.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_MESSENGER);
            db.execSQL(CREATE_TABLE_IMAGE);
            db.execSQL(CREATE_TABLE_TRACKGPS);
            db.execSQL(CREATE_TABLE_FORM);
            db.execSQL(CREATE_TABLE_TAG);
            db.execSQL(CREATE_TABLE_AER_TAG_PACKAGE);
            db.execSQL(CREATE_TABLE_AER_ITEM);
            db.execSQL(CREATE_TABLE_HSEQ_USER);
            db.execSQL(CREATE_TABLE_PROCESS_HSEQ);
            db.execSQL(CREATE_TABLE_PROCESS_HSEQ_NOVELTY);
            db.execSQL(CREATE_TABLE_FORM_HSEQ);
            db.execSQL(CREATE_TABLE_HSEQ_IMAGE);
            db.execSQL(CREATE_TABLE_AER_FORM);
            db.execSQL(CREATE_TABLE_AER_TAG);
            db.execSQL(CREATE_TABLE_AER_TAG_ITEM);
            db.execSQL(CREATE_TABLE_SENDER);
            db.execSQL(CREATE_TABLE_RECEIVER);
            db.execSQL(CREATE_TABLE_CITY);
            db.execSQL(CREATE_TABLE_IDENTIFICATION_TYPE);
            db.execSQL(CREATE_TABLE_TAG_NEW);
            db.execSQL(CREATE_TABLE_FORM_NEW);
            db.execSQL(CREATE_TABLE_TAG_SCAN);
            db.execSQL(CREATE_TABLE_AER_ITEM_NEW);
            db.execSQL(CREATE_TABLE_DEPENDENCE);
            db.execSQL(CREATE_TABLE_DEPENDENCE_CAP);
            db.execSQL(CREATE_TABLE_VEHICLE);
            db.execSQL(CREATE_TABLE_TAG_FORM);
            db.execSQL(CREATE_TABLE_ALLIED);
            // Last of 29 CREATE calls; each one has a matching DROP in onUpgrade. A table added to
            // only one list either keeps a stale layout across upgrades or makes onCreate fail
            // with a table-already-exists error.
            db.execSQL(CREATE_TABLE_ALLIED_CAP);
            
        }

        // Drops every table and rebuilds the schema from scratch
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not consulted, so an upgrade from 1 to 5 takes the
            // same path as one from 4 to 5, and all stored rows are lost either way.
            db.execSQL(DROP_TABLE_MESSENGER);
            db.execSQL(DROP_TABLE_IMAGE);
            db.execSQL(DROP_TABLE_TRACKGPS);
            db.execSQL(DROP_TABLE_FORM);
            db.execSQL(DROP_TABLE_TAG);
            db.execSQL(DROP_TABLE_AER_TAG_PACKAGE);
            db.execSQL(DROP_TABLE_AER_ITEM);
            db.execSQL(DROP_TABLE_HSEQ_USER);
            db.execSQL(DROP_TABLE_PROCESS_HSEQ);
            db.execSQL(DROP_TABLE_PROCESS_HSEQ_NOVELTY);
            db.execSQL(DROP_TABLE_FORM_HSEQ);
            db.execSQL(DROP_TABLE_HSEQ_IMAGE);
            db.execSQL(DROP_TABLE_AER_FORM);
            db.execSQL(DROP_TABLE_AER_TAG);
            db.execSQL(DROP_TABLE_AER_TAG_ITEM);
            db.execSQL(DROP_TABLE_SENDER);
            db.execSQL(DROP_TABLE_RECEIVER);
            db.execSQL(DROP_TABLE_CITY);
            db.execSQL(DROP_TABLE_IDENTIFICATION_TYPE);
            db.execSQL(DROP_TABLE_TAG_NEW);
            db.execSQL(DROP_TABLE_FORM_NEW);
            db.execSQL(DROP_TABLE_TAG_SCAN);
            db.execSQL(DROP_TABLE_AER_ITEM_NEW);
            db.execSQL(DROP_TABLE_DEPENDENCE);
            db.execSQL(DROP_TABLE_DEPENDENCE_CAP);
            db.execSQL(DROP_TABLE_VEHICLE);
            db.execSQL(DROP_TABLE_TAG_FORM);
            db.execSQL(DROP_TABLE_ALLIED);
            db.execSQL(DROP_TABLE_ALLIED_CAP);
            // Recreating through onCreate keeps a single table list; it runs in the same
            // transaction that SQLiteOpenHelper opened for the upgrade, after which the stored
            // version becomes DATABASE_VERSION.
            onCreate(db);
        }
    }
    
    /**
     * Only stores the Context; no database work happens here, so constructing an instance cannot
     * throw SQLException.
     */
    public DbConfig(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * getWritableDatabase first runs onCreate or onUpgrade if needed, and can throw
     * SQLiteException, a subclass of the declared SQLException, when the file cannot be opened or
     * a DDL statement fails. Returning this lets a subclass instance be opened and used in one
     * expression.
     */
    public DbConfig open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the database the helper opened, which also closes the object held in mDb. Calling
     * this before open() fails because mDbHelper is still null, and mDb must not be used again
     * until open() runs.
     */
    public void close() {
        mDbHelper.close();
    }
	
}
