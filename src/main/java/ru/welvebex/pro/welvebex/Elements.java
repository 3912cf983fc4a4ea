/*
 * Groups sign indexes by remainder mod 4 and rates how the groups of two indexes relate, writing
 * the rating into VisAsp.rodstvo.
 */
package ru.welvebex.pro.welvebex;

public class Elements {

    /**
     * For 0–11 this is index mod 4; any other value, including negatives or 12 and up, gives 3.
     */
    public int get_element(int zn) {
        switch(zn) {
            case 0:
            case 4:  
            case 8: return(0);  
            case 1: 
            case 5:  
            case 9:  return(1);  
            case 2:  
            case 6:  
            case 10: return(2);  
            }
            return(3); 
        }          

    /**
     * Symmetric: {0,3} and {1,2} give 2, {0,2} and {1,3} give 1, equal groups give 0, {0,1} and
     * {2,3} give 3. For example, indexes 0 and 7 fall in groups 0 and 3, so the rating is 2.
     * get_element returns only 0–3, so the 777 branch is not reached.
     */
    public void calc_rodstvo(int zn_vne, int zn_vnu, VisAsp visAsp){
        Elements el = new Elements();
        int stih_vne=el.get_element(zn_vne), 
            stih_vnu=el.get_element(zn_vnu);
            
        if ((stih_vne==0 && stih_vnu==3) ||
            (stih_vnu==0 && stih_vne==3) ||
            (stih_vne==1 && stih_vnu==2) ||
            (stih_vnu==1 && stih_vne==2)) visAsp.rodstvo=2;
        else if ((stih_vne==0 && stih_vnu==2) ||    
                (stih_vnu==0 && stih_vne==2) || 
                (stih_vne==1 && stih_vnu==3) || 
                (stih_vnu==1 && stih_vne==3)) visAsp.rodstvo=1;
        else if ((stih_vne==0 && stih_vnu==0) || 
                 (stih_vnu==1 && stih_vne==1) || 
                 (stih_vne==2 && stih_vnu==2) || 
                 (stih_vnu==3 && stih_vne==3)) visAsp.rodstvo=0;
        else if ((stih_vne==0 && stih_vnu==1) || 
                 (stih_vnu==0 && stih_vne==1) || 
                 (stih_vne==2 && stih_vnu==3) || 
                 (stih_vnu==2 && stih_vne==3)) visAsp.rodstvo=3;
        else visAsp.rodstvo=777;
        }
    }
