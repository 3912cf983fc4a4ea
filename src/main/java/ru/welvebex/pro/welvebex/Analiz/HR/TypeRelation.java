/*
 * Maps a pair of sign indices to a leader-worker relation code and a (jup, sol) pair to a person
 * type, then turns those codes into display strings. find_relations returns a relation code 0..5,
 * or -1 when no table entry matches. get_name_relations names that code, and calc_knt_relation
 * reduces it to a flag stored in the static Data4Sinastr.select. find_type_person returns a person
 * type 1..7 from a fixed table, which get_title_person names. Apart from that static flag no state
 * is kept, so the methods can be called in any order.
 */
package ru.welvebex.pro.welvebex.Analiz.HR;

public class TypeRelation {
    /**
     * Person-type codes 1..7; get_title_person names them in this order, and every entry of
     * find_type_person's rows is one of them.
     */
    final int TYPE_PERSON_KOROL         = 1;                // Король
    final int TYPE_PERSON_VOJDI         = 2;                // Вождь
    final int TYPE_PERSON_PROFESSOR     = 3;                // Профессор
    final int TYPE_PERSON_RICARI        = 4;                // Рыцарь
    final int TYPE_PERSON_ARISTOKRAT    = 5;                // Аристократ
    final int TYPE_PERSON_SHUT          = 6;                // Шут
    final int TYPE_PERSON_VECTOR        = 7;                // Вектор

    public TypeRelation() {
    }

    // знаки начальника и сотрудника (0..11) -> тип отношений (см. get_name_relations)
    public int find_relations(int zn_leader, int zn_worker) {

        // Both signs are shifted to 1-based numbers, so the case labels read leader_worker from 1
        // to 12. For example, zn_leader 0 and zn_worker 4 build "1_5", which falls in the first
        // group and returns 0.
        String s_relations = String.valueOf(zn_leader + 1) + "_" + String.valueOf(zn_worker + 1);
        int i_relations = -1;
        // Each group of labels sets one code; a key matched by no group, including any built from
        // a sign outside 0..11, reaches default and gives -1.
        switch (s_relations) {
            case "10_2":
            case "11_7":
            case "11_5":
            case "11_9":
            case "12_4":
            case "12_6":
            case "12_2":
            case "1_5":
            case "1_9":
            case "2_12":
            case "2_8":
            case "2_10":
            case "3_7":
            case "3_9":
            case "4_12":
            case "4_8":
            case "5_1":
            case "5_11":
            case "6_12":
            case "6_8":
            case "7_3":
            case "7_11":
            case "8_6":
            case "8_2":
            case "8_4":
            case "9_3":
            case "9_11":
            case "9_1":
                i_relations = 0; // Соратник
                break;
            case "10_5":
            case "10_1":
            case "10_9":
            case "11_10":
            case "11_6":
            case "11_2":
            case "12_7":
            case "12_3":
            case "1_4":
            case "1_12":
            case "1_8":
            case "2_5":
            case "3_10":
            case "3_2":
            case "4_7":
            case "4_11":
            case "4_3":
            case "5_4":
            case "5_8":
            case "6_5":
            case "6_1":
            case "6_9":
            case "7_2":
            case "7_10":
            case "7_6":
            case "8_3":
            case "9_12":
            case "9_8":
                i_relations = 1; // Подчиненный
                break;
            case "10_7":
            case "10_3":
            case "10_11":
            case "11_4":
            case "12_1":
            case "12_9":
            case "1_10":
            case "1_6":
            case "2_7":
            case "2_3":
            case "2_11":
            case "3_4":
            case "3_8":
            case "3_12":
            case "4_5":
            case "4_1":
            case "5_6":
            case "5_10":
            case "5_2":
            case "6_7":
            case "6_11":
            case "7_4":
            case "7_12":
            case "8_5":
            case "8_1":
            case "8_9":
            case "9_6":
            case "9_10":
                i_relations = 2; // Советник
                break;
            // All twelve equal-sign pairs, "1_1" through "12_12", fall in this group, so a leader
            // and worker of the same sign always get 3.
            case "10_10":
            case "10_12":
            case "10_8":
            case "11_11":
            case "11_1":
            case "11_3":
            case "12_12":
            case "12_8":
            case "12_10":
            case "1_1":
            case "1_3":
            case "1_11":
            case "2_2":
            case "2_6":
            case "2_4":
            case "3_3":
            case "3_11":
            case "3_1":
            case "4_4":
            case "4_6":
            case "4_2":
            case "5_5":
            case "5_9":
            case "5_7":
            case "6_6":
            case "6_2":
            case "6_4":
            case "7_7":
            case "7_5":
            case "7_9":
            case "8_8":
            case "8_12":
            case "8_10":
            case "9_9":
            case "9_5":
            case "9_7":
                i_relations = 3; // Клон
                break;
            // Codes 4 and 5 mirror each other: each of the twelve leader numbers appears once in
            // each group, and swapping the two numbers of a pair here gives a pair in the next
            // group, e.g. "1_2" gives 4 while "2_1" gives 5.
            case "10_6":
            case "11_8":
            case "12_11":
            case "1_2":
            case "2_9":
            case "3_5":
            case "4_10":
            case "5_12":
            case "6_3":
            case "7_1":
            case "8_7":
            case "9_4":
                i_relations = 4; // Вектор Хозяин
                break;
            case "10_4":
            case "11_12":
            case "12_5":
            case "1_7":
            case "2_1":
            case "3_6":
            case "4_9":
            case "5_3":
            case "6_10":
            case "7_8":
            case "8_11":
            case "9_2":
                i_relations = 5; // Вектор Слуга
                break;
            default:
                i_relations = -1;
                break;
        }

        return i_relations;
    }

    // Установка Data4Sinastr.select по типу отношений
    public void calc_knt_relation(Data4Sinastr d4s) {
        // Codes 0, 1 and 2 set the flag true; 3, 4, 5, -1 and any other value set it false. The
        // flag is written through the class, not through d4s, so one call changes it for every
        // reader of Data4Sinastr.select.
        switch (d4s.type_relation) {
            case 0:
                Data4Sinastr.select = true;
                break;
            case 1:
                Data4Sinastr.select = true;
                break;
            case 2:
                Data4Sinastr.select = true;
                break;
            case 3:
                Data4Sinastr.select = false;
                break;
            case 4:
                Data4Sinastr.select = false;
                break;
            case 5:
                Data4Sinastr.select = false;
                break;
            default:
                Data4Sinastr.select = false;
                break;
        }
    }

    /**
     * Names the codes find_relations returns; any other code, including -1, comes back as
     * "relation: " plus the number, e.g. "relation: -1".
     */
    public String get_name_relations(int relations) {
        String res = "";
        switch (relations) {
            case 0:
                res = "Начальник - Соратник";
                break;
            case 1:
                res = "Начальник - Подчиненный";
                break;
            case 2:
                res = "Начальник - Советник";
                break;
            case 3:
                res = "Начальник - Клон";
               break;
            case 4:
                res = "Начальник - Вектор Хозяин";
                break;
            case 5:
                res = "Начальник - Вектор Слуга";
                break;
            default:
                res = "relation: " + relations;
                break;
        }
        return res;
    }

    /**
     * Codes outside 1..7 return an empty string, not null.
     */
    public String get_title_person(int type_person) {
        String res = "";
        switch (type_person) {
            case 1:
                res = "Король";
                break;
            case 2:
                res = "Вождь";
                break;
            case 3:
                res = "Профессор";
                break;
            case 4:
                res = "Рыцарь";
                break;
            case 5:
                res = "Аристократ";
                break;
            case 6:
                res = "Шут";
                break;
            case 7:
                res = "Вектор";
                break;
        }
        return res;
    }

    public int find_type_person(int jup, int sol) { // jup, sol - знаки Юпитера и Солнца
        String solution = "";
        int type_person;
        // jup picks a row of twelve semicolon-separated codes: rows exist for 0..10, and 11 as
        // well as any other value, negative ones included, uses the default row.
        switch (jup) {
            case 0:  solution ="4;3;6;1;7;3;4;5;2;7;2;5;";
                break;
            case 1:  solution ="5;4;3;7;1;6;3;4;5;2;4;7;";
                break;
            case 2:  solution ="2;5;4;3;6;1;6;7;7;5;2;4;";
                break;
            case 3:  solution ="7;2;5;4;3;6;1;6;3;4;5;7;";
                break;
            case 4:  solution ="2;4;7;5;4;7;6;1;6;3;4;5;";
                break;
            case 5:  solution ="7;2;4;2;5;7;3;6;1;6;3;4;";
                break;
            case 6:  solution ="4;5;2;7;2;5;4;3;6;1;7;3;";
                break;
            case 7:  solution ="3;7;5;2;4;2;5;4;3;7;1;6;";
                break;
            case 8:  solution ="6;3;4;5;7;4;7;5;4;3;6;1;";
                break;
            case 9:  solution ="1;6;3;4;5;2;6;2;7;4;3;6;";
                break;
            case 10: solution ="6;1;7;3;4;5;2;6;2;5;7;3;";
                break;
            default: solution = "3;7;1;6;3;4;5;7;4;2;5;4;";
                break;
        }
        // split discards the trailing empty string after the last semicolon, so each row yields
        // exactly twelve entries, indexes 0..11.
        String arr_solution[] = solution.split(";");

        // sol indexes the row directly and must be 0..11, otherwise ArrayIndexOutOfBoundsException
        // is thrown. Example: jup 0, sol 3 takes the fourth entry of "4;3;6;1;..." and returns 1,
        // which get_title_person names Король.
        type_person = Integer.valueOf(arr_solution[sol]);
        return type_person;
    }
}
