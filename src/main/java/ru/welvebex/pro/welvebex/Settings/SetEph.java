/*
 * Holds the settings for ephemeris calculation: the centre and position modes, node type, ayanamsa
 * number, geoid and direction flags, and the chosen house system. The house system is kept both as
 * its letter and as the character code that hs_letter2int derives from it, and set_house_system is
 * the method that updates the two together. The static list l_hss fixes an order of house system
 * letters, which get_index_house_system uses to turn the stored letter into a list position.
 */
package ru.welvebex.pro.welvebex.Settings;

import java.util.Arrays;
import java.util.List;

public class SetEph {

    final public static boolean CENTER_GEOCENTRIC = true;
    final public static boolean CENTER_TOPOCENTRIC = false;
    
    /**
     * An int, unlike the two boolean centre constants above, so it is not a value that topo_center
     * can hold.
     */
    final public static int CENTER_HELIOCENTRIC=2;

    final public boolean NODE_TRUE = true;
    final public boolean NODE_MID = false;


    final public static boolean POSITION_VISIBLE = true;
    final public static boolean POSITION_TRUE = false;

    /**
     * Starts equal to CENTER_TOPOCENTRIC, which is false; true matches CENTER_GEOCENTRIC.
     */
    private boolean topo_center = CENTER_TOPOCENTRIC;
    /**
     * Starts as POSITION_VISIBLE (true); false matches POSITION_TRUE.
     */
    private boolean true_position = POSITION_VISIBLE;

    public static List<String> l_hss;
    static {
        // Order matters: get_index_house_system returns positions in this list, and a letter
        // absent from it, such as "E" or "F", gives -1 even though hs_letter2int accepts it.
        l_hss = Arrays.asList("B", "C", "G", "H", "K", "k", "M", "O", "P", "R", "T", "U", "V", "Z", "X", "Y", "A", "W", "J", "S", "D");
    }

    private int ayanamsa = 0;
    private boolean geoid = false;
    private boolean node_type = NODE_TRUE;
    private boolean left_direction = false;
    private String house_system = "T";
    /**
     * Stays 0 until set_house_system runs, because the initial "T" above is assigned directly
     * without going through hs_letter2int.
     */
    private int num_house_system;


    public boolean check_night_lot = false;



    public SetEph() {

    }

    
    public boolean get_topo_center() {
        return topo_center;
    }

    public void set_topo_center(boolean s) {
        topo_center = s;
    }

    public void changeCenter_coordinates() {
        // XOR with true flips the flag, so false becomes true and the next call turns it back to
        // false.
        topo_center = topo_center ^ true;
    }

    public void changePosition() {
        true_position = true_position ^ true;
    }

    public boolean get_geoid() {
        return geoid;
    }

    public void set_geoid(boolean s) {
        geoid = s;
    }

    public boolean get_true_position() {
        return true_position;
    }

    public void set_true_position(boolean s) {
        true_position = s;
    }

    public boolean get_left_direction() {
        return left_direction;
    }

    public void set_left_direction(boolean s) {
        left_direction = s;
    }

    public void set_ayanamsa(int num) {
        ayanamsa = num;
    }

    public int get_ayanamsa() {
        return ayanamsa;
    }

    public boolean get_node_type() {
        return node_type;
    }

    public void set_node_type(boolean s) {
        node_type = s;
    }

    public String get_house_system() {
        return house_system;
    }

    public int get_num_house_system() {
        return num_house_system;
    }

    public int get_index_house_system() {
        // Uses List.indexOf, so the default "T" gives 10 and any letter not in l_hss gives -1.
        return l_hss.indexOf(house_system);
    }

    public void set_house_system(String s) {
        house_system = s;
        // Recomputes the code on every set so letter and code stay in step; for example "P" stores
        // 80, and an unmatched string such as "q" also stores 80.
        num_house_system = hs_letter2int(s);
    }

    // maps a house system letter to its character code, 'P' when unknown
    int hs_letter2int(String c) {
        // Starting from 'P' means any string matched by no case below keeps that default.
        int res = 'P';
        // A switch on a String throws NullPointerException when c is null.
        switch (c) {
            case "A":
                res = 'A';
                break;
            case "D":
                res = 'D';
                break;
            case "E":
                res = 'E';
                break;
            case "J":
                res = 'J';
                break;
            // The one case whose result differs from its own letter: lowercase "k" yields the
            // digit '4' (52), while "K" yields 75.
            case "k":
                res = '4';
                break;

            case "B":
                res = 'B';
                break;
            case "C":
                res = 'C';
                break;
            case "G":
                res = 'G';
                break;
            case "H":
                res = 'H';
                break;
            case "K":
                res = 'K';
                break;
            case "M":
                res = 'M';
                break;
            case "O":
                res = 'O';
                break;
            case "P":
                res = 'P';
                break;
            case "R":
                res = 'R';
                break;
            case "T":
                res = 'T';
                break;
            case "U":
                res = 'U';
                break;
            case "V":
                res = 'V';
                break;
            case "W":
                res = 'W';
                break;
            case "X":
                res = 'X';
                break;
            case "Z":
                res = 'Z';
                break;
                
            case "Y": 
                res = 'Y';
                break;
                
            case "F": 
                res = 'F';
                break;
                
            case "N": 
                res = 'N';
                break;
                
                
                
            case "I": 
                res = 'I';
                break;    
                
            case "i": 
                res = 'i';
                break;    
                
            case "S": 
                res = 'S';
                break;    
                  
            case "L":
                res = 'L';
                break;   
                
            case "Q":
                res = 'Q';
                break;        
                                
        }


        return res;
    }
    
}
