-- Schema of the stand-in for the company web service (stubs/service.php), for runs and tests.
-- Only the tables and columns the app's SQL uses.
-- Every CREATE is preceded by DROP TABLE IF EXISTS, so loading this file again resets everything.
-- Ids that the phone generates (tagid, senderid, reseiverid of pre-guides/new senders/receivers:
-- epoch-millis + "033", 16 digits) do not fit INT, hence BIGINT.
-- Table names are case-sensitive on Linux: keep trackGPS and imagesMobile exactly as written.
-- The app's SQL needs, per connection of the stand-in:
--   SET SESSION sql_mode = 'NO_ENGINE_SUBSTITUTION';  -- no STRICT_*, no ONLY_FULL_GROUP_BY, no NO_BACKSLASH_ESCAPES
-- and multi-statement execution for insertUpdateSql. Verified against MariaDB 10.11.

SET NAMES utf8mb4;

-- ---------------------------------------------------------------- reference data (read only)
DROP TABLE IF EXISTS version;
CREATE TABLE version (
  id INT NOT NULL PRIMARY KEY                 -- no column is read; only SELECT count(*) FROM version
);

DROP TABLE IF EXISTS role;
CREATE TABLE role (
  roleid INT NOT NULL PRIMARY KEY,
  name   VARCHAR(100)
);

DROP TABLE IF EXISTS state;
CREATE TABLE state (
  stateid INT NOT NULL PRIMARY KEY,
  name    VARCHAR(100)
);

DROP TABLE IF EXISTS city;
CREATE TABLE city (
  cityid  INT NOT NULL PRIMARY KEY,
  name    VARCHAR(100),
  stateid INT,
  short   VARCHAR(20)                         -- Sync lists only cities with short <> ''
);

DROP TABLE IF EXISTS dependence;
CREATE TABLE dependence (
  dependenceid   INT NOT NULL PRIMARY KEY,
  name           VARCHAR(150),
  cityid         INT,
  adress         VARCHAR(255),                -- sic: "adress"
  identification VARCHAR(32)
);

DROP TABLE IF EXISTS location_dependence;
CREATE TABLE location_dependence (            -- cities covered by a dependence (dependence_cap)
  dependenceid INT NOT NULL,
  cityid       INT NOT NULL,
  KEY (dependenceid), KEY (cityid)
);

DROP TABLE IF EXISTS user;
CREATE TABLE user (
  userid       INT NOT NULL PRIMARY KEY,
  name         VARCHAR(100),                  -- the login name (WHERE user.name = '<typed>')
  nameuser     VARCHAR(150),
  id_user      VARCHAR(32),
  mail         VARCHAR(150),
  password     VARCHAR(41),                   -- compared with PASSWORD('<typed>')
  photo        VARCHAR(255),                  -- selected at login, never read
  roleid       INT,
  dependenceid INT,
  enabled      TINYINT DEFAULT 1,             -- only in Sync's role-114 query
  KEY (name), KEY (dependenceid)
);

DROP TABLE IF EXISTS typeform;
CREATE TABLE typeform (
  typeformid INT NOT NULL PRIMARY KEY,
  name       VARCHAR(100)
);

DROP TABLE IF EXISTS vehiclevehicle;
CREATE TABLE vehiclevehicle (
  vehiclevehicleid INT NOT NULL PRIMARY KEY,
  plate            VARCHAR(20)
);

DROP TABLE IF EXISTS messenger;
CREATE TABLE messenger (                      -- only in a CASE branch (typeformid 1) of the flight query
  messengerid INT NOT NULL PRIMARY KEY,
  name        VARCHAR(150)
);

DROP TABLE IF EXISTS alliedlogistic;
CREATE TABLE alliedlogistic (
  alliedlogisticid INT NOT NULL PRIMARY KEY,
  dependenceid     INT,
  name             VARCHAR(150),
  identification   VARCHAR(32),
  adress           VARCHAR(255)
);

DROP TABLE IF EXISTS alliedcap;
CREATE TABLE alliedcap (                      -- joined ON alliedcap.alliedcapid = alliedlogistic.alliedlogisticid (sic)
  alliedcapid INT NOT NULL,
  cityid      INT NOT NULL,
  KEY (alliedcapid)
);

DROP TABLE IF EXISTS identification_type;
CREATE TABLE identification_type (
  id   INT NOT NULL PRIMARY KEY,
  name VARCHAR(100)
);

DROP TABLE IF EXISTS process_hseq_novelty;
CREATE TABLE process_hseq_novelty (
  id          INT NOT NULL PRIMARY KEY,
  name        VARCHAR(150),
  observation TEXT
);

DROP TABLE IF EXISTS type_form_hseq;
CREATE TABLE type_form_hseq (
  id        INT NOT NULL PRIMARY KEY,
  name      VARCHAR(150),
  noneabove VARCHAR(20)
);

DROP TABLE IF EXISTS form_hseq;
CREATE TABLE form_hseq (
  id                INT NOT NULL PRIMARY KEY,
  roleid            INT,
  name              VARCHAR(255),
  observation       TEXT,
  order_by          INT,
  type_form_hseq_id INT,
  noneabove         VARCHAR(20)
);

DROP TABLE IF EXISTS client;
CREATE TABLE client (                         -- corporate senders
  clientid               INT NOT NULL PRIMARY KEY,
  dependenceid           INT,
  identification         VARCHAR(32),
  identification_type_id INT,                 -- note: _type_id here, _typeid elsewhere
  digitVerification      VARCHAR(4),
  name                   VARCHAR(150),
  adress                 VARCHAR(255),
  contact                VARCHAR(150),
  mail                   VARCHAR(150),
  phone                  VARCHAR(50),
  enabled                TINYINT DEFAULT 1
);

DROP TABLE IF EXISTS request;
CREATE TABLE request (
  requestid INT NOT NULL PRIMARY KEY,
  clientid  INT
);

DROP TABLE IF EXISTS typesend;
CREATE TABLE typesend (
  id   INT NOT NULL PRIMARY KEY,
  name VARCHAR(100)
);

DROP TABLE IF EXISTS aer_plane;
CREATE TABLE aer_plane (
  id             INT NOT NULL PRIMARY KEY,
  name           VARCHAR(100),
  identification VARCHAR(50)
);

-- ---------------------------------------------------------------- read and written
DROP TABLE IF EXISTS maxform;
CREATE TABLE maxform (                        -- single-row counter: SELECT maxformid+1 ..., UPDATE ... +3
  maxformid BIGINT NOT NULL
);

DROP TABLE IF EXISTS sender;
CREATE TABLE sender (
  senderid               BIGINT NOT NULL PRIMARY KEY,  -- phone sends it (epoch ms + "033")
  dependenceid           INT,
  identification_typeid  INT,
  identification         VARCHAR(32),
  identification_dv      VARCHAR(4),
  identification_city_id INT,
  name                   VARCHAR(150),
  adress                 VARCHAR(255),
  address_city_id        INT,
  contact                VARCHAR(150),
  email                  VARCHAR(150),
  phone                  VARCHAR(50),
  mobile                 VARCHAR(50),
  datetimein             DATETIME,
  ft_user_creator        INT,
  created_at             DATETIME,
  plot                   MEDIUMTEXT,
  KEY (dependenceid)
);

DROP TABLE IF EXISTS reseiver;
CREATE TABLE reseiver (                       -- sic: "reseiver"
  reseiverid            BIGINT NOT NULL PRIMARY KEY,   -- phone sends it (epoch ms + "033")
  dependenceid          INT,
  cityid                INT,
  identification_typeid INT,
  identification        VARCHAR(32),
  name                  VARCHAR(150),
  adress                VARCHAR(255),
  contact               VARCHAR(150),
  email                 VARCHAR(150),
  phone                 VARCHAR(50),
  user_creator          INT,
  created_at            DATETIME,
  plot                  MEDIUMTEXT,
  KEY (dependenceid)
);

DROP TABLE IF EXISTS form;
CREATE TABLE form (                           -- "planilla"
  formid             BIGINT NOT NULL PRIMARY KEY,       -- phone sends it: (maxformid+1)||'0'||dependenceid
  dependenceid       INT,
  assignedto         INT,                     -- dependence / user / vehicle / allied id, by typeformid
  typeformid         INT,
  date               DATE,
  time               TIME,
  userid             INT,
  recept             TINYINT DEFAULT 0,
  numberextern       VARCHAR(255),            -- the app writes its free-text observation here
  recept_user_id     INT,
  recept_created_at  DATETIME,
  recept_plot        MEDIUMTEXT,
  vehiclevehicleid   INT,
  mobile             TINYINT,
  aer_flight_id      INT,
  KEY (dependenceid), KEY (assignedto), KEY (aer_flight_id)
);

DROP TABLE IF EXISTS tag;
CREATE TABLE tag (                            -- "guía"
  tagid         BIGINT NOT NULL PRIMARY KEY,  -- pre-guides: phone sends it (epoch ms + "033")
  typestateid   INT,
  formid        BIGINT,
  senderid      BIGINT,
  reseiverid    BIGINT,
  requestid     INT,
  pointsaleid   INT DEFAULT 0,                -- <>0: sender is sender.*, else client via request
  dependenceid  INT,
  stardate      DATE,
  startime      TIME,
  presentdate   DATE,
  presenttime   TIME,
  origin        INT,                          -- city id
  destiny       INT,                          -- city id
  userid        INT,
  weight        INT,
  length        INT,
  wide          INT,
  height        INT,
  item          INT,                          -- number of pieces
  observation   TEXT,
  iscorporative TINYINT,
  plot_pre_tag  MEDIUMTEXT,
  typesend_id   INT,
  KEY (formid)
);

DROP TABLE IF EXISTS aer_flight;
CREATE TABLE aer_flight (
  id                   INT NOT NULL PRIMARY KEY,
  aer_plane_id         INT,
  datetime             DATETIME,
  recept               TINYINT DEFAULT 0,
  destiny_dependenceid INT,
  recept_user_id       INT,
  recept_created_at    DATETIME,
  recept_plot          MEDIUMTEXT
);

DROP TABLE IF EXISTS tagform;
CREATE TABLE tagform (                        -- tag <-> form link
  id     INT NOT NULL AUTO_INCREMENT PRIMARY KEY,   -- not used by the app (inserts give no id)
  tagid  BIGINT,
  formid BIGINT,
  KEY (tagid), KEY (formid)
);

-- ---------------------------------------------------------------- write only (phone -> server)
DROP TABLE IF EXISTS tagformmobile;
CREATE TABLE tagformmobile (
  id         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,  -- not used by the app
  tagid      BIGINT,
  formid     BIGINT,
  created_at DATETIME,
  userid     INT,
  remove     TINYINT
);

DROP TABLE IF EXISTS track;
CREATE TABLE track (                          -- tracking events of a tag
  id           INT NOT NULL AUTO_INCREMENT PRIMARY KEY, -- not used by the app
  tagid        BIGINT,
  typestateid  INT,
  typereturnid INT,
  datetime     DATETIME,
  userid       INT,
  formid       BIGINT,
  explanation  TEXT,
  cityid       INT,
  KEY (tagid)
);

DROP TABLE IF EXISTS aer_item;
CREATE TABLE aer_item (                       -- scanned pieces of a tag
  id             INT NOT NULL AUTO_INCREMENT PRIMARY KEY, -- not used by the app
  created_at     DATETIME,
  user_id        INT,
  tagid          BIGINT,
  aer_package_id INT,
  position       INT,
  gpslatitude    VARCHAR(32),
  gpslongitude   VARCHAR(32),
  gpsaccuracy    VARCHAR(32),
  gpstime        VARCHAR(32),
  gpsaltitude    VARCHAR(32),
  datetime       VARCHAR(32),                 -- device 'yyyy-MM-dd hh:mm:ss' (12-hour, no am/pm)
  formid         BIGINT                       -- only from the form_new paths
);

DROP TABLE IF EXISTS aer_tag_item;
CREATE TABLE aer_tag_item (                   -- scanned pieces of a flight tag
  id             INT NOT NULL AUTO_INCREMENT PRIMARY KEY, -- not used by the app
  created_at     DATETIME,
  user_id        INT,
  tagid          BIGINT,
  aer_package_id INT,
  position       INT,
  gpslatitude    VARCHAR(32),
  gpslongitude   VARCHAR(32),
  gpsaccuracy    VARCHAR(32),
  gpstime        VARCHAR(32),
  gpsaltitude    VARCHAR(32),
  datetime       VARCHAR(32)
);

DROP TABLE IF EXISTS trackGPS;
CREATE TABLE trackGPS (                       -- sic: mixed case
  id              INT NOT NULL AUTO_INCREMENT PRIMARY KEY, -- not used by the app
  ft_user_creator INT,
  created_at      DATETIME,
  messenger_id    INT,
  latitude        VARCHAR(32),
  longitude       VARCHAR(32),
  accuracy        VARCHAR(32),
  time            VARCHAR(32),
  altitude        VARCHAR(32)
);

DROP TABLE IF EXISTS imagesMobile;
CREATE TABLE imagesMobile (                   -- sic: mixed case; photos of tags/forms/flights/pre-guides
  id              INT NOT NULL AUTO_INCREMENT PRIMARY KEY, -- app inserts id = null
  ft_user_creator INT,
  created_at      DATETIME,
  tagid           VARCHAR(64),                -- the local process_id: a tagid, formid, flight id or pre-guide id
  requestid       VARCHAR(64),
  step            VARCHAR(16),
  path            VARCHAR(255),
  gpstime         VARCHAR(32),
  datetime        VARCHAR(32),                -- folder upload sends '0'
  image           MEDIUMBLOB                  -- 0x<hex> literal of a JPEG (up to 960x1280, q85): BLOB (64 KB) is too small
);

DROP TABLE IF EXISTS process_hseq;
CREATE TABLE process_hseq (                   -- PESV/HSEQ inspection
  id                      VARCHAR(40) NOT NULL,  -- phone sends it (= process_id: userid||'ydhms'); not unique-safe
  user_creator            INT,
  created_at              DATETIME,
  userid                  INT,
  observation             TEXT,
  datetimei               VARCHAR(32),
  datetimeo               VARCHAR(32),
  plot                    MEDIUMTEXT,
  gpslatitude             VARCHAR(32),
  gpslongitude            VARCHAR(32),
  gpsaccuracy             VARCHAR(32),
  gpstime                 VARCHAR(32),
  gpsaltitude             VARCHAR(32),
  process_id              VARCHAR(40),
  process_hseq_novelty_id INT,
  dependenceid            INT,
  plot_form_hseq          MEDIUMTEXT,
  plate                   VARCHAR(20),
  battery                 VARCHAR(20),
  account                 VARCHAR(64),
  KEY (id)
);

DROP TABLE IF EXISTS process_hseq_images;
CREATE TABLE process_hseq_images (
  id              INT NOT NULL AUTO_INCREMENT PRIMARY KEY, -- app inserts id = null
  user_creator    INT,
  created_at      DATETIME,
  userid          INT,
  process_id      VARCHAR(40),
  process_hseq_id VARCHAR(40),
  step            VARCHAR(16),
  path            VARCHAR(255),
  gpstime         VARCHAR(32),
  datetime        VARCHAR(32),
  image           MEDIUMBLOB
);
