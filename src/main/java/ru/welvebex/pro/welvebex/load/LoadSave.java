/*
 * Reads and writes small text files for the app: settings as one value per file under the "set"
 * folder of internal storage, line lists, arrays of doubles, copies of the same settings on
 * external storage, and read-only text bundled in the assets. Values are stored as text: numbers
 * through String.valueOf, booleans as "1" or "0", lists as one line each, so each read method
 * parses back what its matching save method wrote. Read methods catch their own I/O errors, log
 * them or print the stack trace, and return a fallback ("", an empty or partial list, 0, -1.0,
 * false or null). Settings read through read_set_with_verify fall back to the asset copy under
 * "set" when the stored value is empty.
 */
package ru.welvebex.pro.welvebex.load;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.welvebex.pro.welvebex.Activity.aMain;
import ru.welvebex.pro.welvebex.Const;
import ru.welvebex.pro.welvebex.conv.Str2Int;
import ru.welvebex.pro.welvebex.ms;

public class LoadSave {

/**
 * Supplies the internal files directory, the external path's package name and the AssetManager to
 * every instance method except read_ar_double.
 */
Context context;

/**
 * Maps a card type index to its file name for SaveLastCard: 0, 1 and 2 are the only valid indexes,
 * and any other value throws ArrayIndexOutOfBoundsException.
 */
String [] nf = new String[]{"cd_natal","cd_event","cd_natal2"};
String fs = System.getProperty("file.separator");

/**
 * Holds the trimmed text from the last call to read_str(folder, file_name), which reports through
 * its boolean only whether that text is non-empty.
 */
public String result;

public LoadSave(Context context){
    this.context = context;
}

/**
 * Overwrites set/<nf[tc]> with the given text, for example tc = 1 writes set/cd_event.
 */
public void SaveLastCard(int tc, String str_rep){
    save2folder("set", nf[tc], str_rep);
}

/**
 * Takes an absolute path, not a name under the files directory, and decodes it as windows-1251; if
 * reading fails partway, the lines read so far are still returned.
 */
public ArrayList<String> readListFromFile3(String fileName){
    ArrayList<String> rep_list = new ArrayList<>();
    FileInputStream inputStream = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
        inputStream = new FileInputStream(new File(fileName));
        isr = new InputStreamReader(inputStream, "windows-1251");
        reader = new BufferedReader(isr);
        String line;
        while ((line = reader.readLine()) != null) {
            rep_list.add(line);
        }
        inputStream.close();
    } catch (Throwable t) {
        ms.lis( "Exception: " + t.toString());
    }
    return rep_list;
}//readListFromFile3(String fileName)

/**
 * Same as readListFromFile3 but decodes with the platform default charset.
 */
public ArrayList<String> readListFromFile4(String fileName){
    ArrayList<String> rep_list = new ArrayList<>();
    FileInputStream inputStream = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
        inputStream = new FileInputStream(new File(fileName));
        isr = new InputStreamReader(inputStream);
        reader = new BufferedReader(isr);
        String line;
        while ((line = reader.readLine()) != null) {
            rep_list.add(line);
        }
        inputStream.close();
    } catch (Throwable t) {
        ms.lis("Exception: " + t.toString());
    }
    return rep_list;
}//readListFromFile4(String fileName)

/**
 * Appends to the caller's list without clearing it, so calling it twice on one list duplicates
 * every line.
 */
public void readListFromFile(String fileName, ArrayList<String> rep_list){
    FileInputStream inputStream = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    try {
        inputStream = new FileInputStream(new File(fileName));
        isr = new InputStreamReader(inputStream);
        reader = new BufferedReader(isr);
        String line;
        while ((line = reader.readLine()) != null) {
            rep_list.add(line);
        }
        inputStream.close();
    } catch (Throwable t) {
        ms.lis("Exception: " + t.toString());
    }
}//readListFromFile(String fileName)

public void save2folder(String fileName, int value){
    save2folder(fileName, String.valueOf(value));
}

/**
 * Writes to the root of the internal files directory and replaces any existing content; an
 * exception is swallowed without logging, so the caller cannot tell the write failed.
 */
public void save2folder(String fileName,String write_text){
    File file = new File(context.getFilesDir() + fs + fileName);
    try {
        OutputStream outputStream = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(outputStream);
        osw.write(write_text);
        osw.close();
    } catch (Throwable e) {
    }
}//save2folder(String fileName,String write_text)

/**
 * Builds <external storage>/Android/data/<package>/<folder>; mkdir creates only that last level,
 * so if a parent is missing the directory is not made and the write fails and is logged.
 */
public void save2folder_ext(String folder,String fileName,String write_text){
    File file = new File(Environment.getExternalStorageDirectory() +
            "/Android/data/" + context.getPackageName() + fs + folder);
    if(!file.exists()) file.mkdir();
    file = new File(file.getAbsolutePath() + fs + fileName);
    try {
        OutputStream outputStream = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(outputStream);
        osw.write(write_text);
        osw.close();
    } catch (Throwable t) {
        ms.lis("Exception: " + t.toString());
    }
}//save2folder_ext(String folder,String fileName,String write_text)

/**
 * Copies the asset into the path the context gives for database DB, 1024 bytes at a time,
 * replacing any file there; the finally block closes both streams on success and on error.
 */
public void copyDB(String assetfile, String DB){
    InputStream myInput = null;
    OutputStream myOutput = null;
    try {
        myInput = context.getAssets().open(assetfile);
        myOutput = new FileOutputStream(context.getDatabasePath(DB));
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, so the loop writes only the bytes actually read
        // in each pass.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
    } catch (FileNotFoundException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
        try {
            if (myOutput != null) {
                myOutput.flush();
                myOutput.close();
            }
            if (myInput != null) {
                myInput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/**
 * Creates the external folder as a side effect even though it only reads; a missing file gives "".
 */
public String read_str_from_folder_ext(String folder, String fileName){
    String rep_list = "";
    FileInputStream inputStream = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    File file = new File(Environment.getExternalStorageDirectory() +
            "/Android/data/" + context.getPackageName() + fs + folder);
    if(!file.exists()) file.mkdir();
    file = new File(file.getAbsolutePath()+ fs + fileName);
    if (file.exists()){
        try {
            inputStream = new FileInputStream(file);
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is followed by "\n" and the final trim removes leading and trailing
                // whitespace, so "a", "b", "" comes back as "a\nb".
                rep_list = rep_list + line + "\n";
            }
            inputStream.close();
        } catch (Throwable t) {
            ms.lis("Exception: " + t.toString());
        }
    }
    return rep_list.trim();
}//read_str_from_folder_ext(String folder, String fileName)

public void save2folder(String folder, String fileName,int value){
    save2folder(folder, fileName, String.valueOf(value));
}

public void save2set(String fileName, int value){
    save2folder("set", fileName, String.valueOf(value));
}

public void save2set(String fileName, double value){
    save2folder("set", fileName, String.valueOf(value));
}

/**
 * Stored as "1" or "0", the form read_bool_from_folder expects.
 */
public void save_boolean2set(String fileName, boolean value){
    save2set(fileName, value ? "1" : "0");
}

public void save2set(String fileName, String str){
    save2folder("set", fileName, str);
}

public void save2set(String fileName, ArrayList<String> str){
    save2folder("set", fileName, str);
}

public void save2folder(String folder, String fileName, StringBuffer sb){
    save2folder(folder, fileName, sb.toString());
}

public void save2folder(String folder, String fileName, String write_text){
    File file = new File(context.getFilesDir() + fs + folder);
    if(!file.exists()) file.mkdir();
    file = new File(file.getAbsolutePath() + fs + fileName);
    try {
        OutputStream outputStream = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(outputStream);
        osw.write(write_text);
        osw.close();
    } catch (Throwable t) {
        ms.lis("Exception: " + t.toString());
    }
}//save2folder(String folder, String fileName, String write_text)

public void save_bool2folder(String folder, String fileName, boolean content){
    save2folder(folder, fileName, content? "1" : "0");
}

/**
 * Writes each element followed by "\n"; a list with no elements writes nothing and leaves any
 * existing file unchanged, while a list of empty strings still writes its newlines.
 */
public void save2folder(String folder, String fileName, ArrayList<String> write_text){
    StringBuffer str4rec = new StringBuffer();
    for (int i = 0; i < write_text.size(); i++) {
        str4rec.append(write_text.get(i));
        str4rec.append("\n");
    }
    if (!str4rec.toString().equals("")){
        save2folder(folder, fileName, str4rec.toString());
    }
}

/**
 * Reads <files>/<folder>/<fileName> with the default charset; a missing file returns an empty
 * list.
 */
public ArrayList<String> read_list_from_folder(String folder, String fileName){
    ArrayList<String> report_list = new ArrayList<>();
    File file = new File(context.getFilesDir() + fs + folder + fs + fileName);
    if (file.exists()){
        FileInputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(file);
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                report_list.add(line);
            }
            inputStream.close();
        } catch (Throwable t) {
            ms.lis("read_list_from_folder.Exception: " + t.toString());
        }
    }
    return report_list;
}//read_list_from_folder(String fileName)

/**
 * A missing or empty file gives "", which parseDouble rejects, so the result is -1.0; a stored
 * value of -1.0 looks the same as no value.
 */
public double read_set_double(String fileName){
    try {
        return Double.parseDouble(read_set(fileName));
    } catch (NumberFormatException e){
    } return -1.0d;
}

public String read_set(String fileName){
    return read_str_from_folder("set", fileName);
}

/**
 * Trimming in read_str_from_folder means a whitespace-only stored file also falls back to the
 * asset set/<name_file>.
 */
public String read_set_with_verify(String name_file){
    String s  = read_set(name_file);
    if(s.equals("")){
        return get_set_str_from_AssetFile(name_file);
    } return s;
}

//Прочитать настройку из каталога set без пробельных символов
public String read_set_json(String name_file) {
    // Removes every whitespace character, including those inside JSON string values, so {"a": "b
    // c"} becomes {"a":"bc"}.
    return read_set_with_verify(name_file).replaceAll("\\s","");
}

//Получить джсон данные из файла настроек
JSONObject get_json_from_file(String name_file){
    // Goes through ms.ls rather than this instance; a parse error is logged and null is returned,
    // so callers must check for null.
    String s = ms.ls.read_set_json(name_file);
    try {
        return new JSONObject(s);
    } catch (JSONException e) {
        ms.lis( "ERROR! get_json_from_file()" +
                " name_file: " + name_file +
                " JSONException e: " + e.toString());
        return null;
    }
}

public String read_str_from_folder(String folder, String fileName){
    StringBuffer rep_list = new StringBuffer();
    FileInputStream inputStream = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    // A null folder reads from the files directory root; an empty folder gives a doubled
    // separator, which File collapses, so it reaches the same root file.
    File file = new File(context.getFilesDir() + (folder == null? "" : fs + folder) + fs + fileName);
    if (file.exists()){
        try {
            inputStream = new FileInputStream(file);
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                rep_list.append(line);    rep_list.append("\n");
            }
            inputStream.close();
        } catch (Throwable t) {
            ms.lis("Exception: " + t.toString());
        }
    }
    return rep_list.toString().trim();
}

public String read_str_from_path_set(String str_req){
    return read_str_from_folder("set", str_req);
}

public int read_int_from_path_set(String str_req){
    try {
        // The text is already trimmed, so "42\n" parses as 42; a missing file or non-numeric text
        // gives 0.
        return Integer.valueOf(read_str_from_folder("set", str_req));
    }
    catch (NumberFormatException e) {    }
    return 0;
}

public boolean read_bool_from_folder(String folder, String fileName){
    // Only the exact text "1" counts as true; a missing file, "0" or "true" all give false.
    return read_str_from_folder(folder, fileName).equals("1");
}

public boolean read_bool_from_path_set(String fileName){
    return read_bool_from_folder("set", fileName);
}

public boolean read_str(String folder, String file_name){
    result = read_str_from_folder(folder,file_name).trim();
    return !result.equals("");
}

/**
 * Reads and writes the root file db_id, so get_db_id sees what save_db_id stored.
 */
public String get_db_id() {
    return read_str("db_id");
}

public void save_db_id(String db_id) {
    save2folder("db_id", db_id);
}

public String read_str(String fileName){
    return read_str_from_folder("", fileName);
}

public int read_int(String fileName){
    return new Str2Int().convert(read_str_from_folder("", fileName), 0);
}

/**
 * Sizes the buffer from available() and decodes with the platform default charset; if the asset
 * cannot be opened, the empty buffer yields "".
 */
public String getStrFromAssetFile(String nf){
    byte[] buffer = new byte[0];
    try {
        InputStream is = context.getAssets().open(nf);
        int size = is.available();
        buffer = new byte[size];
        is.read(buffer);
        is.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    return new String(buffer);
}//getStrFromAssetFile(String nf)

public String read_set_from_AssetFile(String nf){
    // Passes the name with a leading "/" to get_StringFromAssetFile, which decodes as US-ASCII,
    // drops blank lines and joins the rest without separators.
    return get_StringFromAssetFile("set", "/" + nf);
}

public String read_spiral_reports_from_AssetFile(String nf){
    return get_StringFromAssetFile("spiral_reports", nf);
}

/**
 * Appends "folder/name" entries to the caller's list; if listing throws, nothing is added and the
 * list is left unchanged.
 */
public void read_list_files_from_asset_folder(String folder_name, ArrayList<String> al_file_name) {
    AssetManager amgr = context.getAssets();
    try {
        String[] list = amgr.list(folder_name);
        if (list != null){
            for (int i = 0; i < list.length; i++) {
                ms.lis("Assets: " + folder_name + "/"+list[i]);
                al_file_name.add(folder_name + "/" + list[i]);
            }
        }
    } catch (IOException e) {
        ms.lis("read_list_files_from_asset_folder() can't list" + folder_name);
        return;
    }
}

/**
 * Keeps every line, blank ones included, decoded with the default charset; on an IOException the
 * lines read so far are returned.
 */
public ArrayList get_list_from_asset_file(String path) {
    ArrayList<String> arrayList = new ArrayList<>();
    try {
        InputStream is = context.getAssets().open(path);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            arrayList.add(str);
        }
        reader.close();
        is.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    return arrayList;
}//get_list_from_asset_file(String path)

public ArrayList getListFromAssetFile(String folder,String nf){
        return get_list_from_asset_file(folder + Const.FS + nf);
        }


/**
 * Returns true only when the whole asset was read; on false, the caller's list may already hold
 * some of its lines.
 */
public boolean get_list_1251(String nf,ArrayList l){
    try {
        InputStream is = context.getAssets().open(nf);
        InputStreamReader isr = new InputStreamReader(is,"windows-1251");
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            l.add(str);
        }
        reader.close();
        is.close();
        return true;
    } catch (IOException e) {
        e.printStackTrace();
        return false;
    }
}

/**
 * Lines are joined with no separator, so "a" and "b" on two lines come back as "ab"; a read error
 * returns "".
 */
public String get_str_assets_1251(String nf){
    StringBuffer sb = new StringBuffer();
    try {
        InputStream is = context.getAssets().open(nf);
        InputStreamReader isr = new InputStreamReader(is,"windows-1251");
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            sb.append(str);
        }
        reader.close();
        is.close();
        return sb.toString();
    } catch (IOException e) {
        e.printStackTrace();
    } return "";
}


/**
 * Same as get_str_assets_1251 but decoded with the platform default charset.
 */
public String get_str(String nf) {
    StringBuffer sb_res = new StringBuffer();
    try {
        InputStream is = context.getAssets().open(nf);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            sb_res.append(str);
        }
        reader.close();
        is.close();
        return sb_res.toString();
    } catch (IOException e) {
        e.printStackTrace();
    }  return "";
}//get_str получает строки из файла ассет

/**
 * Creates the folder if it is missing, so false means only that mkdir failed.
 */
public boolean folder_exist(String name_folder) {
    File ff = new File (context.getFilesDir()+ Const.FS + name_folder);
    ms.lis("ff: " + ff.getPath());
    if(!ff.exists()){
        //Внутренняя директория
        ff.mkdir();
    }
    return ff.exists();
}//folder_exist(String name_folder)

/**
 * When the folder is missing it is created and ff still points at that directory, so isFile() is
 * false and the result is false even if mkdir succeeded.
 */
public boolean f_f_exist(String name_folder,String name_file) {
    File ff = new File (context.getFilesDir()+ Const.FS + name_folder);
    if (ff.exists()){
        ff = new File(ff.getAbsolutePath() + Const.FS + name_file);
    }else{
        ff.mkdir();
    }
    if (ff.exists() && ff.isFile()) return true;
    return false;
}//f_f_exist(String name_folder,String name_file)

/**
 * File.listFiles returns null when the path is not a directory or cannot be read, so callers must
 * check for null.
 */
public File[] getListFiles(String name_folder){
    File file = new File(context.getFilesDir() + fs + name_folder);
    return file.listFiles();
}//getListFiles()

/**
 * Does nothing if the folder is missing, and ignores delete's result.
 */
public void delete_file(String name_folder, String name_file) {
    File ff = new File (context.getFilesDir()+ fs+ name_folder);
    if (ff.exists()){
        ff = new File(ff.getAbsolutePath() + fs + name_file);
        ff.delete();
    }
}//delete_file(String name_file)

/**
 * Uses aMain.getContext() instead of this.context; if the folder is missing, ff stays the folder
 * path, the open fails and false is returned.
 */
public boolean read_ar_double(String path_set, String nf, double[] middle_days) {
    File ff = new File(aMain.getContext().getFilesDir() + fs + path_set);
    if (ff.exists()) ff = new File(ff.getAbsolutePath() + fs + nf);

    ArrayList<String> al_temp = new ArrayList<String>();
    FileInputStream inputStream = null;
    InputStreamReader isr = null;
    BufferedReader reader = null;
    int cnt = 0;
    double[] ds;

    try{
        inputStream = new FileInputStream(ff);
        isr = new InputStreamReader(inputStream, "windows-1251");
        reader = new BufferedReader(isr);
        String line;
        while ((line = reader.readLine()) != null) {
            al_temp.add(line);
            cnt++;
        } inputStream.close();

        // Every line is parsed before anything is copied, so a blank or non-numeric line returns
        // false with middle_days unchanged.
        ds = new double[al_temp.size()];
        for(int i=0; i<al_temp.size(); i++){
            ds[i] = Double.valueOf(al_temp.get(i));
        }
        // Copies as many values as both arrays hold: 5 values into an array of 7 overwrite slots 0
        // to 4 and keep the last two, while 9 values fill all 7 and drop the rest.
        System.arraycopy(ds, 0, middle_days, 0, Math.min(ds.length, middle_days.length));
    }
    catch (Throwable t) {
        Log.d("MyLog", "Exception: " + t.toString());
        return false;
    }
    return true;
}

/**
 * Writes one value per line with Double's text form, for example 2 becomes "2.0"; these characters
 * are ASCII, so read_ar_double's windows-1251 decoding reads them back unchanged.
 */
public void write_ar_double(String folder, final String fileName, double[] inp_array){
    String str4rec = "";
    for (int i = 0; i < inp_array.length; i++) {
        str4rec = str4rec + inp_array[i] + "\n" ;
    }
    save2folder(folder, fileName, str4rec);
}

/**
 * Creates the parent directories and an empty destination file before checking the source, so a
 * missing source leaves an existing destination unchanged and a new one empty; I/O errors reach
 * the caller.
 */
public static void copyFile(File sourceFile, File destFile) throws IOException {
    if (!destFile.getParentFile().exists())
        destFile.getParentFile().mkdirs();

    if (!destFile.exists()) { destFile.createNewFile(); }

    FileChannel source = null, destination = null;

    if(sourceFile.exists()) {
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {source.close();}
            if (destination != null) {destination.close();}
        }
    }
}//copyFile(File sourceFile, File destFile)

/**
 * Appends only lines that are not blank after trimming, though each kept line keeps its spaces.
 */
public void get_listFromAssetFile(String folder,String nf, ArrayList<String> al_out) {
    try {
        InputStream is = context.getAssets().open(folder + File.separator + nf);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            if(str.trim().length() != 0){
                al_out.add(str);
            }
        }
        reader.close();
        is.close();
        return;
    } catch (IOException e) {
        e.printStackTrace();
    } return;
}//get_listFromAssetFile(String nf)

public String get_str_from_asset_file_UTF_8(String path) {
    ms.lis("path: " + path);
    return get_string_from_asset_file(path, StandardCharsets.UTF_8);
}

/**
 * Decodes as US-ASCII, so any non-ASCII byte becomes a replacement character.
 */
public String get_StringFromAssetFile(String folder,String fileName) {
    return get_string_from_asset_file(folder + File.separator + fileName, StandardCharsets.US_ASCII);
}

/**
 * Drops blank lines and joins the rest without separators, each with its own spaces: "{", "", "
 * \"a\":1", "}" gives "{ \"a\":1}"; on an IOException the text read so far is returned.
 */
public String get_string_from_asset_file(String path, Charset charsetName) {
    String result = "";

    try {
        InputStream is = context.getAssets().open(path);
        InputStreamReader isr = new InputStreamReader(is, charsetName);
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            if(str.trim().length() != 0){
                result += str;
            }
        }
        reader.close();
        is.close();
    } catch (IOException e) {
        ms.lis("e: " + e.toString());
        e.printStackTrace();
    }

    return result;
}

/**
 * Same joining as the Charset version, but decoded as windows-1251.
 */
public String get_string_from_asset_file(String path) {
    ms.lis("get_string_from_asset_file() fileName: " + path);
    String result = "";
    try {
        InputStream is = context.getAssets().open(path);
        InputStreamReader isr = new InputStreamReader(is, "windows-1251");
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            if(str.trim().length() != 0){
                result += str;
            }
        }
        reader.close();
        is.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    return result;
}

public String get_string_from_asset_file_UTF8(String path) {
    ms.lis("get_string_from_asset_file() fileName: " + path);
    String result = "";
    try {
        InputStream is = context.getAssets().open(path);
        InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
        BufferedReader reader = new BufferedReader(isr);
        String str;
        while ((str = reader.readLine()) != null) {
            if(str.trim().length() != 0){
                result += str;
            }
        }
        reader.close();
        is.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    return result;
}

/**
 * Reads the bundled default for a setting; read_set_with_verify uses it when the stored file is
 * empty or missing.
 */
public String get_set_str_from_AssetFile(String nf){
    return get_string_from_asset_file("set" + Const.FS + nf);
}


}
