-- base/setting.db: the legacy settings tables that the settings sync (aSync, JsonConv) names.
-- Start-up only checks that tbl_kit_asp exists; the settings themselves live in set/*.json.
PRAGMA user_version = 1;

CREATE TABLE tbl_kit_asp (kit_asp_id integer, name text);
CREATE TABLE tbl_obj_name (num_obj integer, type integer, symbol integer, clr integer);
CREATE TABLE tbl_asp (asp_id integer, asp text, symbol integer, line integer, clr integer);
CREATE TABLE tbl_orb (kit_orb_id integer, type_obj integer, asp_id integer, orb_s real, orb_r real);
CREATE TABLE tbl_asp_on (kit_id integer, asp_id integer, chart_on integer, table_on integer);
CREATE TABLE tbl_hs (tc_id integer, num_hs integer, on_off integer, asp_from integer, asp_to integer);
CREATE TABLE tbl_obj (tc_id integer, num_obj integer, on_off integer, asp_from integer, asp_to integer);
CREATE TABLE tbl_asp_symbol (asp_id integer, asp text, num_symbol integer);
CREATE TABLE tbl_aspects (kit_asp_id integer, asp_id integer, asp text, asp_line integer, clr integer, chart_on integer, table_on integer);
