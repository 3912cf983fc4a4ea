-- base/default.db: copied over databases/events.db at the first start (ms constructor).
-- user_version 1 = the DBHelper version of events.db, so a second start keeps the copy.
PRAGMA user_version = 1;

CREATE TABLE tbl_events (id integer primary key AUTOINCREMENT, db_id text, parent text, event_id text,
  name text, sex integer, jd real, tz real, lat real, lon real, city_id integer, cityname text,
  marker integer, comment text, time_zone TEXT DEFAULT 0);

CREATE TABLE tbl_db (db_id text, name text, update_at text, last_at integer, marker integer, vers integer,
  access integer, comment text, author text, deleted TEXT DEFAULT '', uid text);

CREATE TABLE tbl_news (id integer primary key, title text, text text, start text, link text, lang text,
  created_at text, updated_at text);

CREATE TABLE tbl_kit_events_name (id text, name text);
CREATE TABLE tbl_kit_events (kit_events_id text, event_id text);

-- the example collection, found by name at the first start and kept in files/db_id
INSERT INTO tbl_db (db_id, name, update_at, last_at, marker, vers, access, comment, author, deleted, uid)
  VALUES ('1700000000000AAA', 'example.dbs', '2024-01-01 00:00:00', 0, 0, 1, 0, '', '', '', '0');

-- a folder (jd 0) with records inside; jd is the Julian day (UT), tz the UTC offset in hours
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('1700000000000AAA', '0', '1700000000001AAB', 'Примеры', 1, 0, 0, 0, 0, 0, '', 0, '', '0');
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('1700000000000AAA', '1700000000001AAB', '1700000000002AAC', 'Москва 2000', 1, 2451545.0, 3.0, 55.7558, 37.6173, 1, 'Москва', 0, '', 'Europe/Moscow');
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('1700000000000AAA', '1700000000001AAB', '1700000000003AAD', 'Киев 1990', 0, 2448070.25, 4.0, 50.4501, 30.5234, 5, 'Киев', 0, '', 'Europe/Kiev');
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('1700000000000AAA', '1700000000001AAB', '1700000000004AAE', 'Новосибирск 1985', 1, 2446281.0, 8.0, 55.0411, 82.9344, 3, 'Новосибирск', 0, '', 'Asia/Novosibirsk');
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('1700000000000AAA', '0', '1700000000005AAF', 'Лондон 1970', 0, 2440588.0, 1.0, 51.5072, -0.1276, 7, 'Лондон', 0, '', 'Europe/London');

-- the last cards of slots 0, 7 and 8 (parent "temp", event_id "t<slot>", db_id = the record shown)
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('1700000000002AAC', 'temp', 't0', 'Москва 2000', 1, 2451545.0, 3.0, 55.7558, 37.6173, 1, 'Москва', 0, '', 'Europe/Moscow');
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('1700000000003AAD', 'temp', 't7', 'Киев 1990', 0, 2448070.25, 4.0, 50.4501, 30.5234, 5, 'Киев', 0, '', 'Europe/Kiev');
INSERT INTO tbl_events (db_id, parent, event_id, name, sex, jd, tz, lat, lon, city_id, cityname, marker, comment, time_zone)
  VALUES ('0', 'temp', 't8', 'Событие', 1, 2460676.875, 3.0, 55.7558, 37.6173, 1, 'Москва', 0, '', 'Europe/Moscow');
