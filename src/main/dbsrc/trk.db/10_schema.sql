-- base/trk.db: moon-day texts (MoonDays). user_version 2 = the version verify_db("trk.db", 2) expects;
-- any other value makes every start copy the asset again.
PRAGMA user_version = 2;

CREATE TABLE tbl_trk_md (num_day integer, trk text, persons text, symbol text, author_id integer);
