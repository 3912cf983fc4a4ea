-- base/city.db: places for the city search (name LIKE '<typed>%') and the zone lookup by lat/lon.
-- user_version 2 = the DBHelper version of city.db.
PRAGMA user_version = 2;

CREATE TABLE city_old (cc_id integer, name text, lat real, lon real, zone text, name1 text, lang text, adm1 text);

INSERT INTO city_old VALUES (1, 'Москва', 55.7558, 37.6173, 'Europe/Moscow', 'Moscow', 'ru', 'Москва');
INSERT INTO city_old VALUES (2, 'Санкт-Петербург', 59.9386, 30.3141, 'Europe/Moscow', 'Saint Petersburg', 'ru', 'Санкт-Петербург');
INSERT INTO city_old VALUES (3, 'Новосибирск', 55.0411, 82.9344, 'Asia/Novosibirsk', 'Novosibirsk', 'ru', 'Новосибирская область');
INSERT INTO city_old VALUES (4, 'Екатеринбург', 56.8389, 60.6057, 'Asia/Yekaterinburg', 'Yekaterinburg', 'ru', 'Свердловская область');
INSERT INTO city_old VALUES (5, 'Киев', 50.4501, 30.5234, 'Europe/Kiev', 'Kyiv', 'ru', 'Киев');
INSERT INTO city_old VALUES (6, 'Минск', 53.9006, 27.5590, 'Europe/Minsk', 'Minsk', 'ru', 'Минск');
INSERT INTO city_old VALUES (7, 'Лондон', 51.5072, -0.1276, 'Europe/London', 'London', 'ru', 'England');
INSERT INTO city_old VALUES (8, 'Нью-Йорк', 40.7128, -74.0060, 'America/New_York', 'New York', 'ru', 'New York');
