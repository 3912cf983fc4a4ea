/*
 * Holds one int setting, read at construction from the string stored under "set"/"author_trk_md"
 * through ms.ls, and left at 0 when reading or parsing throws.
 */
package ru.welvebex.pro.welvebex.Settings;

import ru.welvebex.pro.welvebex.ms;

public class SetTrk {

   private int author_trk;

    public SetTrk() {
        author_trk=0;
        try{
            author_trk=Integer.parseInt(ms.ls.read_str_from_folder("set", "author_trk_md"));
        }catch(Exception err){}
    }

    public void set_author_trk_md(int author){
        author_trk=author;
    }
    public int get_author_trk_md(){
        return author_trk;
    }
}
